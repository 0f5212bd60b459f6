/*
 * Wraps one shared Library behind the JSLibrary interface: the first constructed proxy creates it,
 * and execute and createInstance forward to it. The name constant and the namespace are both
 * rebuilt from code points. Each code point is mapped through FlagsMapper with a key that depends
 * on its position.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

public class LibraryProxy extends JSLibrary {
    // ── Class fields ────────────────────────────────────────────────────────
    private static Library library;
    public static final String decodedName;

    // ── Initialiser ──────────────────────────────────────────────────────────
    static {
        short k1 = (short) (LazyKeyHolder.getKey() ^ 22888);
        int tmp2 = LazyKeyHolder.getKey();
        // This reduces to tmp2 ^ 0x6b70, because (~a | ~c) & (a | c) equals a ^ c and 0xffff948f
        // is ~0x6b70.
        short k2 = (short) ((~tmp2 | 0xffff948f) & (tmp2 | 0x6b70));
        // Holds at most 13 code points, so the input must not be longer.
        int[] buf = new int[13];
        int idx = 0;
        StringCursor cur = new StringCursor("");
        // Decodes the name one code point at a time with a position-dependent key.
        while (cur.hasMore()) {
            int cp = cur.nextCodePoint();
            FlagsMapper enumeration = FlagsMapper.forFlags(cp);
            int ord = enumeration.getIndexOf(cp);
            short mask = KeyTable.keys[idx % KeyTable.keys.length];
            // (a & b) + (a | b) equals a + b, so seed is 2 * k1 and key is seed + idx * k2.
            int seed = (k1 & k1) + (k1 | k1);
            int salt = idx * k2;
            int key = (seed & salt) + (seed | salt);
            // The mask expression equals mask ^ key, which is added to the code point's index.
            int decoded = ord + (~mask & key | ~key & mask);
            buf[idx] = enumeration.getValueAt(decoded);
            idx++;
        }
        decodedName = new String(buf, 0, idx);
    }

    // ── Instance methods ─────────────────────────────────────────────────────
    public LibraryProxy() {
        // Only the first proxy creates the library; later ones reuse the static instance.
        if (library != null) return;
        library = NativeLibraryBridge.createWLLibrary();
    }

    @Override
    public final Object[] execute(String p_lib_name, Object[] args)
            throws ClassNotFoundException, IllegalAccessException,
                   InterruptedException, NoSuchMethodException {
        // The name is interned before it is forwarded.
        String name = p_lib_name.intern();
        return library.execute(name, args);
    }

    @Override
    public Object createInstance(Object[] args, long id) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Requires the created library to also be a JSLibrary, otherwise the cast fails.
        return ((JSLibrary) library).createInstance(args, id);
    }

    @Override
    public String getNameSpace() {
        // The keys are drawn again on each call, so the namespace is recomputed every time.
        short k1 = (short) (RandomIntSource.nextRandomInt() ^ -13971);
        short k2 = (short) (RandomIntSource.nextRandomInt() ^ -4642);
        int[] buf = new int[16];
        int idx = 0;
        StringCursor cur = new StringCursor("");
        // Decodes the namespace one code point at a time.
        while (cur.hasMore()) {
            int cp = cur.nextCodePoint();
            FlagsMapper enumeration = FlagsMapper.forFlags(cp);
            int ord = enumeration.getIndexOf(cp);
            int key = k1 + idx;
            // Each index is shifted by k2 - k1 - idx; for example, at idx 2 the shift is k2 - k1 -
            // 2.
            int decoded = ord - key + k2;
            buf[idx] = enumeration.getValueAt(decoded);
            idx++;
        }
        return new String(buf, 0, idx);
    }
}
