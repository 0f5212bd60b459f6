/*
 * Holds a block description (size, its half, offset, stride, count and a private int array) chosen
 * by a variant number of 1, 2 or 3. For each variant, the constructor decodes a class name and a
 * method name at run time. It looks up a method with the parameter list (int, int, int, int,
 * int[]) and invokes it reflectively on the new instance with five preset arguments. init has that
 * shape and is the only shown method that fills the fields. Any other variant throws
 * IllegalArgumentException with a decoded message.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class BlockSpec {
    /**
     * init stores the caller's array by reference, while getValues only ever hands out copies.
     */
    private int[] values;
    public int size;
    /**
     * Always size / 2 as set by init, truncated toward zero.
     */
    public int half;
    public int count;
    public int offset;
    public int stride;

    /**
     * Declared to throw Throwable because the reflective call's InvocationTargetException is
     * unwrapped and its cause rethrown as is, whatever its type.
     */
    public BlockSpec(int variant) throws Throwable {
        // Variant 1 takes the outermost else branch, variant 2 the inner else, variant 3 the
        // innermost path, and every other value reaches the rejection block.
        if (variant != 1) {
            if (variant != 2) {
                if (variant != 3) {
                    // Unsupported variant: decode the message and reject it.
                    int x0 = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b7e426;
                    int x1 = LazyKeyHolder.getKey();
                    // The key XOR 0x31884d28, written as (~x | C) & (x | ~C), because the two
                    // constants here are bitwise complements.
                    int x2 = (~x1 | 0xce77b2d7) & (0x31884d28 | x1);
                    int r0 = RandomSource.nextInt();
                    // x0 XOR r0, cut to 16 bits by the short cast.
                    short s0 = (short) (x0 & ~r0 | ~x0 & r0);
                    int r1 = RandomSource.nextInt();
                    // x2 XOR r1 in and/or/not form, also cut to 16 bits.
                    short s1 = (short) ((~x2 | ~r1) & (r1 | x2));

                    int[] buf = new int[12];
                    StringCursor cur = new StringCursor("");
                    int n = 0;
                    // Each code point of the encoded text is mapped through its FlagsMapper: its
                    // index is shifted by a position-dependent offset, and the value at the
                    // shifted index becomes the next output character.
                    while (cur.hasMore()) {
                        int code = cur.nextCode();
                        FlagsMapper desc = FlagsMapper.forFlags(code);
                        int idx = desc.getIndexOf(code);

                        int b = n * s1;
                        // (~b | ~s0) & (b | s0) equals b XOR s0, so the offset for position n is
                        // (n * s1) ^ s0.
                        int a = (~b | ~s0) & (b | s0);
                        // carry-propagating add of idx into a
                        while (idx != 0) {
                            // Example: a = 5, idx = 3 gives a = 6 with carry 2, then a = 4 with
                            // carry 4, then a = 0 with carry 8, then a = 8 with carry 0, which is
                            // 5 + 3.
                            int sum = a ^ idx;
                            idx = (idx & a) << 1;
                            a = sum;
                        }
                        buf[n] = desc.getValueAt(a);
                        // The same carry loop with an addend of 1 increments n: n = 3 goes to 2
                        // with carry 2, then to 0 with carry 4, then to 4.
                        int carry = 1;
                        while (carry != 0) {
                            int sum = n ^ carry;
                            carry = (n & carry) << 1;
                            n = sum;
                        }
                    }
                    // n counts the decoded characters, so only that prefix of buf forms the
                    // message.
                    String message = new String(buf, 0, n);

                    throw new IllegalArgumentException(message);
                }

                // Variant 3: t is passed as the final int[] argument.
                int[] t = new int[]{12, 16};

                int x0 = LazyKeyHolder.getKey();
                // a0 and a3 are key-derived ints that fill argument slots 0 and 3 below.
                int a0 = ~x0 & 0x318832f8 | 0xce77cd07 & x0;
                int x1 = LazyKeyHolder.getKey();
                int a3 = (0x38135f64 | x1) & (0xc7eca09b | ~x1);
                int x2 = SeedGenerator.getSeedInt();
                short s0 = (short) (~x2 & 0x429d | ~0x429d & x2);
                short s1 = (short) (SeedGenerator.getSeedInt() ^ 0x2da2);

                int[] s = new int[20];
                StringCursor cur = new StringCursor("");
                int n = 0;
                while (cur.hasMore()) {
                    int code = cur.nextCode();
                    FlagsMapper desc = FlagsMapper.forFlags(code);
                    int idx = desc.getIndexOf(code);

                    int a = s0 + n;
                    // carry-propagating add of idx into a
                    while (idx != 0) {
                        int sum = a ^ idx;
                        idx = (a & idx) << 1;
                        a = sum;
                    }
                    // (a & s1) + (a | s1) equals a + s1; for example a = 6 and s1 = 3 give 2 + 7 =
                    // 9.
                    s[n] = desc.getValueAt((a & s1) + (a | s1));
                    // (n & 1) + (n | 1) is n + 1: n = 2 gives 0 + 3 = 3, and n = 3 gives 1 + 3 =
                    // 4.
                    n = (n & 1) + (n | 1);
                }
                // If the decoded name does not resolve, ClassNotFoundException propagates out of
                // the constructor.
                Class<?> clazz = Class.forName(new String(s, 0, n));

                // getDeclaredMethod needs an exact type match, and two of these slots are indexed
                // by key-derived expressions rather than literals.
                Class<?>[] params = new Class<?>[5];
                params[0] = int.class;
                params[1] = int.class;
                int x3 = LazyKeyHolder.getKey();
                params[(~x3 | 0xc7eca09a) & (x3 | 0x38135f65)] = int.class;
                int x4 = LazyKeyHolder.getKey();
                params[(0x8e39131f | x4) & (~x4 | 0x71c6ece0)] = int.class;
                params[4] = int[].class;

                // The arguments are positional, so each entry must be assignable to the parameter
                // type at the same index.
                Object[] vals = new Object[LazyKeyHolder.getKey() ^ 0x38135f62];
                vals[0] = a0;
                vals[1] = 25;
                int x5 = LazyKeyHolder.getKey();
                vals[~x5 & 0x38135f65 | 0xc7eca09a & x5] = 8;
                vals[3] = a3;
                vals[4] = t;

                int k = RuntimeKeyCache.getCachedKeyInt();
                short s2 = (short) ((~k & 0xe1b7d858 | 0x1e4827a7 & k) ^ RandomSeed.nextSeedInt());
                int[] nameBuf = new int[2];
                StringCursor nameCur = new StringCursor("");
                int m = 0;
                while (nameCur.hasMore()) {
                    int code = nameCur.nextCode();
                    FlagsMapper desc = FlagsMapper.forFlags(code);
                    // ((s2 | m) & (~s2 | ~m)) is s2 XOR m, which is added to the code index.
                    nameBuf[m] = desc.getValueAt(((s2 | m) & (~s2 | ~m)) + desc.getIndexOf(code));
                    m = (m | 1) + (m & 1);
                }

                // Only methods declared directly on clazz are searched; a private one is found,
                // but a name mismatch throws NoSuchMethodException.
                Method method = clazz.getDeclaredMethod(new String(nameBuf, 0, m), params);
                try {
                    // Required so that a private target method can be called through reflection.
                    method.setAccessible(true);
                    // this must be an instance of the declaring class, otherwise invoke throws
                    // IllegalArgumentException.
                    method.invoke(this, vals);
                } catch (InvocationTargetException e) {
                    // Unwrapped so that callers see the exception the target threw, not the
                    // reflection wrapper.
                    throw e.getCause();
                }
            } else {
                // Variant 2: t {9, 12} becomes the int[] argument, with the literal 6 in slot 0
                // and 3 in a key-indexed slot.
                int[] t = new int[]{9, 12};

                int x0 = RuntimeKeyCache.getCachedKeyInt();
                int a0 = (~x0 | 0x1e48034e) & (0xe1b7fcb1 | x0);
                int a1 = RandomSeed.nextSeedInt() ^ 0x1d527a53;
                int x3 = RuntimeKeyCache.getCachedKeyInt() ^ 0x1e485111;
                int x4 = RandomIntSource.nextRandomInt();
                // x3 XOR x4 in and/or/not form, cut to 16 bits.
                short s0 = (short) ((~x3 | ~x4) & (x4 | x3));

                int[] s = new int[20];
                StringCursor cur = new StringCursor("");
                int n = 0;
                while (cur.hasMore()) {
                    int code = cur.nextCode();
                    FlagsMapper desc = FlagsMapper.forFlags(code);
                    // The character index is the code index minus (2 * s0 + n).
                    s[n] = desc.getValueAt(desc.getIndexOf(code) - (s0 + s0 + n));
                    n++;
                }
                Class<?> clazz = Class.forName(new String(s, 0, n));

                Class<?>[] params = new Class<?>[5];
                params[0] = int.class;
                params[1] = int.class;
                params[2] = int.class;
                params[LazyKeyHolder.getKey() ^ 0x38135f64] = int.class;
                int x5 = RandomSource.nextInt();
                params[~x5 & 0x1b15e1b | 0xfe4ea1e4 & x5] = int[].class;

                Object[] vals = new Object[5];
                vals[0] = 6;
                vals[1] = a0;
                int x6 = RandomIntSource.nextRandomInt();
                vals[~x6 & 0xe1ecd98d | 0x1e132672 & x6] = a1;
                int x7 = LazyKeyHolder.getKey();
                vals[~x7 & 0x38135f64 | 0xc7eca09b & x7] = 3;
                vals[4] = t;

                short s1 = (short) (SeedGenerator.getSeedInt() ^ 0x3f3);
                int[] nameBuf = new int[2];
                StringCursor nameCur = new StringCursor("");
                int m = 0;
                while (nameCur.hasMore()) {
                    int code = nameCur.nextCode();
                    FlagsMapper desc = FlagsMapper.forFlags(code);
                    // The index is the code index minus (s1 + m); the carry loop below then
                    // advances m by one.
                    nameBuf[m] = desc.getValueAt(desc.getIndexOf(code) - (s1 + m));
                    int carry = 1;
                    while (carry != 0) {
                        int sum = m ^ carry;
                        carry = (m & carry) << 1;
                        m = sum;
                    }
                }

                Method method = clazz.getDeclaredMethod(new String(nameBuf, 0, m), params);
                try {
                    method.setAccessible(true);
                    method.invoke(this, vals);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } else {
            // Variant 1: t holds a single 8, and the literals 4 and 2 go to slot 0 and a
            // key-indexed slot.
            int[] t = new int[]{8};

            int x0 = RandomSource.nextInt();
            int a0 = ~x0 & 0x1b15e0b | 0xfe4ea1f4 & x0;
            int a1 = RandomIntSource.nextRandomInt() ^ 0xe1ecd988;
            int x1 = RandomSeed.nextSeedInt();
            // The class name comes from LibraryLocator.decodeLiteral rather than an inline loop,
            // keyed by a 16-bit mix of a seed and the lazy key.
            Class<?> clazz = Class.forName(LibraryLocator.decodeLiteral("",
                    (short) ((~x1 | 0xe2adfff7) & (0x1d520008 | x1) ^ LazyKeyHolder.getKey())));

            int x2 = RandomIntSource.nextRandomInt();
            // Here both the params and vals lengths are key-derived rather than literal.
            Class<?>[] params = new Class<?>[(~x2 | 0x1e132675) & (x2 | 0xe1ecd98a)];
            params[0] = int.class;
            params[1] = int.class;
            params[2] = int.class;
            params[0x38135f64 ^ LazyKeyHolder.getKey()] = int.class;
            params[4] = int[].class;

            Object[] vals = new Object[RandomIntSource.nextRandomInt() ^ 0xe1ecd98a];
            vals[0] = 4;
            vals[1] = a0;
            vals[SeedGenerator.getSeedInt() ^ 0x4d267221] = a1;
            vals[0x8e39131f ^ LazyKeyHolder.getKey()] = 2;
            vals[4] = t;

            int x3 = LazyKeyHolder.getKey() ^ 0x38132101;
            int x4 = LazyKeyHolder.getKey() ^ 0x8e390b3e;
            short s0 = (short) (x3 ^ RandomSeed.nextSeedInt());
            int x5 = RandomSeed.nextSeedInt();
            // The method name is decoded by NativeUtils.decodeString with two 16-bit keys; the
            // second is x4 XOR x5 in and/or/not form.
            Method method = clazz.getDeclaredMethod(NativeUtils.decodeString("", s0, (short) ((~x4 | ~x5) & (x5 | x4))), params);
            try {
                method.setAccessible(true);
                method.invoke(this, vals);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /**
     * Its signature matches the reflective lookup because varargs compile to an int[] parameter.
     */
    private void init(int size, int offset, int stride, int count, int... values) {
        this.size = size;
        // Integer division truncates toward zero: size 5 gives 2, and size -5 gives -2.
        this.half = size / 2;
        this.offset = offset;
        this.stride = stride;
        this.count = count;
        this.values = values;
    }

    public int[] getValues() {
        // Returns a fresh copy so callers cannot alter the stored array; Arrays.copyOf throws
        // NullPointerException if values is null.
        return Arrays.copyOf(values, values.length);
    }
}
