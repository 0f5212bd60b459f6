/*
 * Returns the pooled canonical instance of a string, passing null through unchanged.
 */
package melvoRix.bridge;

public class StringInterner {
    public static String intern(String str) {
        if (str != null) {
            return str.intern();
        }
        return str;
    }
}
