/*
 * A StringPair that also carries a title and an index. The constructor trims the key and leaves a
 * null key as null.
 */
package melvoRix.bridge;

public class LabeledItem extends StringPair {

    public String title;
    public int index;

    public LabeledItem(String label, String value, int index, String key) {
        this.title = label;
        this.value = value;
        this.index = index;
        this.key = (key != null ? key.trim() : null);
    }
}
