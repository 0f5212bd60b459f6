/*
 * Holds static helpers that rebuild strings from encoded literals by mapping each code point
 * through a FlagsMapper table and shifting its table index by a key made from a seed and the
 * character's position. findNativeLibDir chains reflective calls: it calls a no-argument static
 * method to get a Context, gets its ApplicationInfo, and reads a String field from it. That path
 * becomes the result, unless it is an empty directory; then the method searches ABI-named entries
 * two levels above a second path read the same way. isHooked loads a class by a decoded name and
 * calls a static boolean method on it, treating every failure as true.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LibraryLocator {

    /**
     * The index shift is seed XOR position, since (seed|i)&(~seed|~i) equals seed^i; for seed 5 at
     * position 3 the index moves back by 5^3 = 6.
     */
    public static String decodeLiteral(String encoded, short seed) {
        StringCursor sc = new StringCursor(encoded);
        int[] buf = new int[encoded.length()];
        int i = 0;
        while(sc.hasNext()) {
            int cp1252 = sc.next();
            FlagsMapper flags = FlagsMapper.forFlags(cp1252);
            int index = flags.getIndexOf(cp1252);
            int seedOfs = seed | i;
            int seedInv = ~seed | ~i;
            int net = seedOfs & seedInv;
            int ofs = index - net;
            buf[i++] = flags.getValueAt(ofs);
        }
        return new String(buf, 0, i);
    }

    /**
     * Runs only for a non-null string whose length equals Counters2.count, and then stores the
     * combined length of the two labels in Defaults2.defaultScale.
     */
    public static void checkLength(String s) {
        if(s != null && s.length() == Counters2.count) {
            String prefix = Settings2.label;
            String suffix = SharedState.label;
            String combined = prefix + suffix;
            combined.concat(ReflectionUtil.decodeStringWithShift("", (short)(RandomSource.nextInt() ^ 0x276a)));
            Defaults2.defaultScale = combined.length();
        }
    }

    /**
     * Returns true only for a non-null empty string; null gives false.
     */
    public static boolean isNullOrEmpty(String s) {
        return s != null && s.isEmpty();
    }

    public static boolean isDisabled() {
        return false;
    }

    /**
     * The result is hi|lo, because ~(~hi & ~lo) is an OR; for 0x1234, hi is 0x12 and lo is 0x3400,
     * giving 0x3412.
     */
    public static short swapBytes(short v) {
        int hi = (v >>> 8) & 0xFF;
        int lo = (v << 8) & 0xFF00;
        int inv = ~hi;
        int and = inv & ~lo;
        int out = ~and;
        return (short)out;
    }

    public static File findNativeLibDir() throws Throwable {
        final int seedVal = LazyKeyHolder.getKey();
        final int v1 = seedVal | 0x409F;
        final int v2 = 0xFFFFBF60;
        // The two masks are complements, so this reduces to (short)(seedVal ^ 0x409F).
        short xorKey = (short)(v1 & (~seedVal | v2));

        // decode class name
        Class<?> appClass;
        {
            StringCursor sc = new StringCursor(new String(""));
            // The decoded name may be at most 20 code points; a longer one overflows this buffer.
            final int[] buf = new int[20];
            int idx = 0;
            while(sc.hasNext()) {
                int c = sc.next();
                FlagsMapper flags = FlagsMapper.forFlags(c);
                int ofs = flags.getIndexOf(c);
                // Since x&x and x|x both equal x, a is 2*xorKey + idx, and the next line's
                // (a&ofs)+(ofs|a) equals a + ofs.
                int a = (xorKey & xorKey) + (xorKey | xorKey) + idx;
                int val = flags.getValueAt((a & ofs) + (ofs | a));
                buf[idx++] = val;
            }
            String className = new String(buf, 0, idx);
            appClass = Class.forName(className);
        }

        // decode method name
        String methodName;
        {
            int mask = LazyKeyHolder.getKey() ^ 0xC7EC8081;
            int c1 = RandomIntSource.nextRandomInt();
            // This is the low 16 bits of mask ^ c1, written as an AND/OR form of XOR.
            int seedMask = (short)(~mask & c1 | ~c1 & mask);

            StringCursor sc = new StringCursor("");
            int[] buf = new int[2];
            int idx = 0;
            while(sc.hasNext()) {
                int c = sc.next();
                FlagsMapper flags = FlagsMapper.forFlags(c);
                int ofs = flags.getIndexOf(c);

                // 3 * seedMask + idx, added bit by bit
                int t = seedMask;
                int u = t;
                int carry = t;
                while(carry != 0) {
                    int tmp = u ^ carry;
                    carry = (u & carry) << 1;
                    u = tmp;
                }
                int substituted = u + seedMask;

                int carry2 = idx;
                while(carry2 != 0) {
                    int tmp = substituted ^ carry2;
                    carry2 = (substituted & carry2) << 1;
                    substituted = tmp;
                }

                // The buffer holds two code points, so the decoded name must not be longer.
                buf[idx++] = flags.getValueAt(ofs - substituted);
            }
            methodName = new String(buf, 0, idx);
        }

        // The method is looked up with no parameters and invoked with a null receiver, so it must
        // be static.
        Method m = appClass.getDeclaredMethod(methodName);
        Context ctx;
        try {
            m.setAccessible(true);
            Object ret = m.invoke(null, new Object[0]);
            ctx = (Context)ret;
        } catch(InvocationTargetException ite) {
            // Unwrapping the reflective wrapper makes the caller see the exception the target
            // method itself threw.
            throw ite.getCause();
        }

        Class<?> contextClass;
        {
            int seed = LazyKeyHolder.getKey();
            int a = seed ^ 0xF8;
            int b = LazyKeyHolder.getKey() ^ 0x4EF3;
            contextClass = Class.forName(NativeUtils.decodeString("", (short)a, (short)b));
        }

        int methodSeed = RandomSeed.nextSeedInt();
        // The key is methodSeed ^ 0x47F4 in its AND/OR form; getMethod finds only public methods,
        // including inherited ones.
        Method m2 = contextClass.getMethod(LibraryLocator.decodeLiteral("", (short)(~methodSeed & 0x47F4 | ~0x47F4 & methodSeed)));
        ApplicationInfo ai;
        try {
            m2.setAccessible(true);
            Object ret = m2.invoke(ctx, new Object[0]);
            ai = (ApplicationInfo)ret;
        } catch(InvocationTargetException ite) {
            throw ite.getCause();
        }

        String classPath;
        {
            final int seed = LazyKeyHolder.getKey();
            String fieldClassName = LibraryLocator.decodeLiteral("", (short)((~seed | 0xFFFF991E) & (seed | 0x66E1)));
            int ky = LazyKeyHolder.getKey();
            String fieldName = AppBootstrap.decodeWithKey("", (short)(~ky & 0x36E4 | ~0x36E4 & ky));
            Object val = null;
            try {
                Class<?> f = Class.forName(fieldClassName);
                Field fld = f.getField(fieldName);
                fld.setAccessible(true);
                // Any failure in the class lookup, the field lookup or the read is swallowed here.
                val = fld.get(ai);
            } catch(Throwable t) {
                // the value stays null
            }
            classPath = (String)val;
        }

        File nativeDir = new File(classPath);
        // The fallback search runs only when the path is an existing directory with no entries;
        // any other case, including a path that does not exist, returns nativeDir unchanged.
        if(nativeDir.isDirectory() && nativeDir.listFiles().length == 0) {
            Class<?> lib2;
            {
                int x = RandomIntSource.nextRandomInt();
                int y = RandomIntSource.nextRandomInt();
                lib2 = Class.forName(NativeUtils.decodeString("", (short)((~x | 0x3685) & (x | 0xFFFFC97A)), (short)((y | 0xFFFFAB24) & (~y | 0x54DB))));
            }
            String methodName2;
            {
                int r7 = RandomSource.nextInt();
                short base = (short)(~r7 & 0x4DE | ~0x4DE & r7);
                short step = (short)(RandomSource.nextInt() ^ 0x4846);
                StringCursor sc = new StringCursor("");
                int[] buf = new int[2];
                int i = 0;
                while(sc.hasNext()) {
                    int cp = sc.next();
                    FlagsMapper flags = FlagsMapper.forFlags(cp);
                    int ofs = flags.getIndexOf(cp);
                    short pat = KeyTable.keys[i % KeyTable.keys.length];
                    int mix = i * step + base;
                    int val = flags.getValueAt(ofs - ((pat | mix) & (~pat | ~mix)));
                    buf[i++] = val;
                }
                methodName2 = new String(buf, 0, i);
            }
            Method m3 = lib2.getDeclaredMethod(methodName2);
            Context ctx2;
            try {
                m3.setAccessible(true);
                Object ret = m3.invoke(null, new Object[0]);
                ctx2 = (Context)ret;
            } catch(InvocationTargetException ite) {
                throw ite.getCause();
            }

            Class<?> contextB;
            {
                final short base = (short)(LazyKeyHolder.getKey() ^ 0x1ED2);
                int len = 23;
                StringCursor sc = new StringCursor("");
                int[] buf = new int[len];
                int i = 0;
                while(sc.hasNext()) {
                    int cp = sc.next();
                    FlagsMapper flags = FlagsMapper.forFlags(cp);
                    int off = flags.getIndexOf(cp);
                    // The shift is base ^ i, so each position uses its own offset.
                    int seedPart = off - ((base | i) & (~base | ~i));
                    buf[i++] = flags.getValueAt(seedPart);
                }
                String name = new String(buf, 0, i);
                contextB = Class.forName(name);
            }

            int keyA = RandomSeed.nextSeedInt();
            int keyB = RandomSeed.nextSeedInt();
            Method m4 = contextB.getMethod(AppBootstrap.decodeWithKeys("", (short)(~keyA & 0x7CC3 | ~0x7CC3 & keyA), (short)((~keyB | 0xFFFFB0EE) & (keyB | 0x4F11))));
            ApplicationInfo ai2;
            try {
                m4.setAccessible(true);
                Object ret = m4.invoke(ctx2, new Object[0]);
                ai2 = (ApplicationInfo)ret;
            } catch(InvocationTargetException ite) {
                throw ite.getCause();
            }

            String path2;
            {
                final int pathSeed = RandomSeed.nextSeedInt();
                final int pathKey = RandomSeed.nextSeedInt();
                int tempK = pathKey ^ 0x7A1A;
                String classNameB = ProtectionUtils.decodeString("", (short)((~pathSeed | 0xFFFFC371) & (pathSeed | 0x3C8E)), (short)tempK);
                int k1 = LazyKeyHolder.getKey();
                int k2 = LazyKeyHolder.getKey();
                String fieldNameB = NativeUtils.decodeString("", (short)((k1 | 0x1B5E) & (~k1 | 0xFFFFE4A1)), (short)(k2 ^ 0x13B3));
                Object val2 = null;
                try {
                    Class<?> f2 = Class.forName(classNameB);
                    Field fld2 = f2.getField(fieldNameB);
                    fld2.setAccessible(true);
                    val2 = fld2.get(ai2);
                } catch(Throwable t) {
                    // the value stays null
                }
                path2 = (String)val2;
            }

            // getParentFile returns null when there is no parent, so a path with fewer than two
            // ancestors makes the second call throw.
            File parentOfParent = new File(path2).getParentFile().getParentFile();

            // look for an existing entry named after each supported ABI
            for(String abi : Build.SUPPORTED_ABIS) {
                // Each candidate name is built as a decoded prefix, then the ABI string with one
                // decoded segment replaced, then a decoded suffix.
                StringBuilder sb = new StringBuilder();
                {
                    int noise1 = RuntimeKeyCache.getCachedKeyInt();
                    int noise2 = RuntimeKeyCache.getCachedKeyInt();
                    short nk = (short)((~noise2 | 0x22C6) & (noise2 | 0xFFFFDD39));
                    StringCursor sc = new StringCursor("");
                    int[] buf = new int[13];
                    int i = 0;
                    while(sc.hasNext()) {
                        int cp = sc.next();
                        FlagsMapper flags = FlagsMapper.forFlags(cp);
                        int ofs = flags.getIndexOf(cp);
                        // The two carry loops below add i and then ofs to a, so the final index is
                        // a + i + ofs + nk.
                        int a = (short)(noise1 ^ 0xFFFFD855);
                        int b = i;
                        int sum = a;
                        while(b != 0) {
                            int tmp = sum ^ b;
                            b = (sum & b) << 1;
                            sum = tmp;
                        }
                        int c = ofs;
                        while(c != 0) {
                            int tmp = sum ^ c;
                            c = (sum & c) << 1;
                            sum = tmp;
                        }
                        buf[i++] = flags.getValueAt(sum + nk);
                    }
                    sb.append(new String(buf, 0, i));
                }
                {
                    int seedX = RandomSeed.nextSeedInt();
                    short pat = (short)((~seedX & 0x48FA) | (~0x48FA & seedX));
                    StringCursor sc = new StringCursor("");
                    int[] buf = new int[1];
                    int i = 0;
                    while(sc.hasNext()) {
                        int cp = sc.next();
                        FlagsMapper flags = FlagsMapper.forFlags(cp);
                        int ofs = flags.getIndexOf(cp);
                        // This is pat ^ i written with AND/OR, added to the table index.
                        int nb = (~pat & i) | (~i & pat);
                        buf[i++] = flags.getValueAt(ofs + nb);
                    }
                    String seg = new String(buf, 0, i);
                    int r5 = RandomIntSource.nextRandomInt();
                    short pat2 = (short)((~r5 | 0x1350) & (r5 | 0xFFFFECAF));
                    StringCursor sc2 = new StringCursor("");
                    int[] buf2 = new int[1];
                    int i2 = 0;
                    while(sc2.hasNext()) {
                        int cp = sc2.next();
                        FlagsMapper flags = FlagsMapper.forFlags(cp);
                        int ofs2 = flags.getIndexOf(cp);
                        // The shift is 2*pat2 + i2, subtracted from the index.
                        int x = pat2 + pat2 + i2;
                        buf2[i2++] = flags.getValueAt(ofs2 - x);
                    }
                    String seg2 = new String(buf2, 0, i2);
                    // String.replace substitutes every occurrence of seg in the ABI name, and
                    // leaves the name unchanged when seg is absent.
                    String replaced = abi.replace(seg, seg2);
                    sb.append(replaced);
                }
                {
                    int rr = RandomSeed.nextSeedInt();
                    short xorMask = (short)((rr | 0x416A) & (~rr | 0xFFFFBE95));
                    StringCursor sc = new StringCursor("");
                    int[] buf = new int[4];
                    int i = 0;
                    while(sc.hasNext()) {
                        int cp = sc.next();
                        FlagsMapper flags = FlagsMapper.forFlags(cp);
                        int ofs = flags.getIndexOf(cp);
                        int neg = xorMask + i;
                        buf[i++] = flags.getValueAt(ofs - neg);
                    }
                    String suffix = new String(buf, 0, i);
                    sb.append(suffix);
                }
                final String query = sb.toString();
                File res = new File(parentOfParent, query);
                // SUPPORTED_ABIS is walked in array order, so the first existing candidate wins,
                // and a missing or unreadable entry just moves on to the next ABI.
                if(res.exists()) {
                    return res;
                }
            }
        }
        return nativeDir;
    }

    public static String decodeSequence(String encoded, short seed) {
        StringCursor sc = new StringCursor(encoded);
        int[] buf = new int[encoded.length()];
        int i = 0;
        while(sc.hasNext()) {
            int cp = sc.next();
            FlagsMapper flags = FlagsMapper.forFlags(cp);
            int idx = flags.getIndexOf(cp);

            // shift back by seed plus position
            int a = seed + i;

            int val = flags.getValueAt(idx - a);
            buf[i] = val;
            // (i|1)+(i&1) always equals i+1: 4 gives 5+0 = 5, and 5 gives 5+1 = 6.
            i = (i | 1) + (i & 1);
        }
        return new String(buf, 0, i);
    }

    public static boolean isHooked() {
        final int seed = RuntimeKeyCache.getCachedKeyInt();
        // The masks are complements in the XNOR form, so a = (short)~(seed ^ 0x15BB).
        final short a = (short)((seed | 0xFFFFEA44) & (~seed | 0x15BB));
        StringCursor sc = new StringCursor("");
        int[] arr = new int[16];
        int i = 0;
        while(sc.hasNext()) {
            int ch = sc.next();
            FlagsMapper flags = FlagsMapper.forFlags(ch);
            int off = flags.getIndexOf(ch);
            int rem = i % KeyTable.keys.length;
            int pat = KeyTable.keys[rem];
            int sum = a;
            int carry = a;
            while(carry != 0) {
                int tmp = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = tmp;
            }
            int val = sum + i;
            int v2 = pat ^ val;
            int idx2 = (v2 | off) + (v2 & off);
            arr[i] = flags.getValueAt(idx2);
            i += 1;
        }
        String s = new String(arr, 0, i);
        Class<?> cls;
        try {
            cls = Class.forName(s);
        } catch(Exception e) {
            // A class that cannot be loaded counts as a positive result.
            return true;
        }
        final int key1 = LazyKeyHolder.getKey() ^ 0x91F;
        final int key2 = LazyKeyHolder.getKey() ^ 0x7A0C;
        String checkName = ReflectionUtil.decodeStringWithKey("", (short)key1, (short)key2);
        try {
            Method md = cls.getDeclaredMethod(checkName);
            // The method must be static with no parameters; a null return makes the unboxing throw
            // NullPointerException, which the catch below turns into true.
            Object ret = md.invoke(null);
            Boolean b = (Boolean)ret;
            return b.booleanValue();
        } catch(Exception e) {
            return true;
        }
    }
}
