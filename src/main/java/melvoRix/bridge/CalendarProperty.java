package melvoRix.bridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CalendarProperty {
    public static final String EXDATE_NAME = "EXDATE";

    public static final String DTSTART_NAME = "DTSTART";

    public static final String DTEND_NAME = "DTEND";

    public static final String DURATION_NAME = "DURATION";

    public static final String EXRULE_NAME = "EXRULE";

    public static final String RDATE_NAME = "RDATE";

    public static final String RRULE_NAME = "RRULE";

    /**
     * Lists of parameters, keyed by parameter name in insertion order.
     */
    private LinkedHashMap<String, ArrayList<CalendarParameter>> propertiesByName = new LinkedHashMap<String, ArrayList<CalendarParameter>>();

    /**
     * The property name, set once at construction.
     */
    private final String name;

    /**
     * The property value; null until assigned when the one-argument constructor is used.
     */
    private String value;

    public CalendarProperty(String name) {
        this.name = name;
    }

    public CalendarProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public List<CalendarParameter> getPropertiesByName(String propertyName) {
        return propertiesByName.get(propertyName);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the first entry stored under the given name, or null if there is none.
     */
    public CalendarParameter getFirstProperty(String propertyName) {
        List<CalendarParameter> props = propertiesByName.get(propertyName);
        return (props != null && props.size() != 0) ? props.get(0) : null;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds the given entry to the list stored under its name.
     */
    public void addProperty(CalendarParameter property) {
        ArrayList<CalendarParameter> propertyList = propertiesByName.get(property.name);
        if (propertyList == null) {
            propertyList = new ArrayList<CalendarParameter>();
            propertiesByName.put(property.name, propertyList);
        }
        propertyList.add(property);
    }

    public void appendTo(StringBuilder builder) {
        builder.append(name);
        // Get all possible property names
        for (String propertyName : getPropertyNames()) {
            // Get all properties of this name
            for (CalendarParameter property : getPropertiesByName(propertyName)) {
                builder.append(";");
                property.appendTo(builder);
            }
        }
        builder.append(":");
        builder.append(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        return sb.toString();
    }

    public Set<String> getPropertyNames() {
        return propertiesByName.keySet();
    }
}
