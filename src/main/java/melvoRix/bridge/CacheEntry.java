package melvoRix.bridge;

/**
 * An entry read from a record: the first field of the record names it; subclasses parse the rest.
 */
public class CacheEntry {
    public final String name;

    public CacheEntry(String name) {
        this.name = name;
    }
}
