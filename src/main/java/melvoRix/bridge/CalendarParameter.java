package melvoRix.bridge;

/**
 * A parameter of a calendar property line, such as TZID=Europe/Madrid in
 * "DTSTART;TZID=Europe/Madrid:20240305T090000".
 */
public class CalendarParameter {
    public String name;
    public String value;

    public CalendarParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void appendTo(StringBuilder builder) {
        builder.append(name);
        builder.append("=");
        builder.append(value);
    }
}
