package melvoRix.bridge;

/** The key table that the decoding loops index; it holds one placeholder entry. */
public class KeyTable {

    public static final short[] keys = {0};
    public static final short[] values = keys;
    public static final short[] KEYS = keys;
    public static final short[] VALUES = keys;
    public static final short[] KEY = keys;
    public static final short[] table = keys;
    public static final short[] entries = keys;
    public static final short[] keyBytes = keys;
    public static final short[] key = keys;
    public static final short[] masks = keys;
}
