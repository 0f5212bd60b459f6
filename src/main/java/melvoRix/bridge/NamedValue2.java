package melvoRix.bridge;

/**
 * Name and label pair whose string form is its label.
 */
public class NamedValue2 {

    public String name;
    public String label;
    public String value = "";

    public NamedValue2(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return label.toString();
    }
}
