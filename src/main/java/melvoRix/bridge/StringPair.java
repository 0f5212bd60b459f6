/*
 * Mutable holder for a key string and a value string, both null until assigned.
 */
package melvoRix.bridge;

public class StringPair {
    public String key;
    public String value;

    public StringPair() {
    }
}
