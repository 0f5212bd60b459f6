package sync.kony.com.syncv2library.core.utils;

/**
 * SQL form of values that are not stored as text: booleans become 1 or 0.
 */
public class ValueFormatter {
    public static String format(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
