package melvoRix.bridge;

/**
 * Key and value pair tied to the dispatcher that made it; the short constructor leaves key and
 * value null.
 */
public class TaggedValue {
    public String key;
    final Dispatcher owner;
    public Object value;

    public TaggedValue(Dispatcher mID) {
        this.owner = mID;
    }

    public TaggedValue(Dispatcher mID, String k, Object d) {
        this.owner = mID;
        this.key = k;
        this.value = d;
    }
}
