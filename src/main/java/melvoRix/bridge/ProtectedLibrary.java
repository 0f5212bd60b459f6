/*
 * JS library that dispatches calls by comparing the interned function name with names decoded at
 * run time. One name checks and converts a single Lua table argument. Another creates a JS object
 * and logs before and after. Two further names are passed on to a single NativeLibraryBridge
 * delegate that all instances share. Each decoded string is built the same way: the FlagsMapper
 * chosen for each source character maps it to a value at that character's index, shifted by salts
 * from LazyKeyHolder, RandomSeed or RandomIntSource and sometimes by KeyTable entries.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.util.Objects;

public class ProtectedLibrary extends JSLibrary {
    /**
     * Static, so every instance uses the same delegate; only a constructor call that finds it null
     * creates one.
     */
    private static Library delegate;
    public static final String key;
    static {
        // key is built once at class load, and the index for each character mixes the position
        // with two salts as (i * salt2) ^ salt.
        short salt = (short) (RandomSeed.nextSeedInt() ^ 0x196a);
        short salt2 = (short) (RandomSeed.nextSeedInt() ^ 0x5bbf);
        int[] keyStr = new int[7];
        StringCursor sc = new StringCursor("");
        int i = 0;
        while (sc.hasNext()) {
            int ch = sc.next();
            FlagsMapper mp = FlagsMapper.forFlags(ch);
            keyStr[i] = mp.getValueAt((i * salt2 ^ salt) + mp.getIndexOf(ch));
            i++;
        }
        key = new String(keyStr, 0, i);
    }

    public ProtectedLibrary() {
        if (null != delegate) {
            return;
        }

        delegate = new NativeLibraryBridge();
    }

    /**
     * Logs a decoded message under a decoded tag and requires exactly one LuaTable argument. It
     * converts that table with AnimatorUtil.fromLuaTable, logs again and returns the result as a
     * one-element array.
     */
    private Object[] convertTable(Object[] input) {
        KonyLogger2 logger = KonyApplication.rz();
        String message = SecurityChecks.decodeString(
                "", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb93e),
                (short) (RandomIntSource.nextRandomInt() ^ 0xfffffd5f));

        short salt = (short) (LazyKeyHolder.getKey() ^ 0x38e5);
        int[] tagChars = new int[7];
        StringCursor sc = new StringCursor("");
        int i = 0;
        while (sc.hasNext()) {
            int ch = sc.next();
            FlagsMapper mp = FlagsMapper.forFlags(ch);
            tagChars[i] = mp.getValueAt((salt ^ i) + mp.getIndexOf(ch));
            i++;
        }
        String tag = new String(tagChars, 0, i);

        logger.logToNative(1, tag, message);

        // Any other argument shape raises LuaError with code 900; for example, two arguments or a
        // single String argument both fail here.
        if (input.length != 1 || !(input[0] instanceof LuaTable)) {
            throw new LuaError(
                    LibraryLocator.decodeSequence(
                            "", (short) (LazyKeyHolder.getKey() ^ 15652)
                    ),
                    900
            );
        }

        final Object[] outputValue = {
                AnimatorUtil.fromLuaTable((LuaTable) input[0])
        };

        KonyApplication.rz().logToNative(
                1,
                tag,
                ReflectionUtil.decodeStringWithShift(
                        "", (short) (RandomSeed.nextSeedInt() ^ 13539)
                )
        );

        return outputValue;
    }

    /**
     * Runs the named library function; names that are not known return null.
     */
    @Override
    public final Object[] execute(final String funcName,
                                  final Object[] arguments)
            throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // intern is called on funcName before any comparison, so a null name throws here.
        String f = funcName.intern();

        // Because + binds tighter than ^, each index is keys[i % keys.length] ^ (2 * salt + i),
        // plus the mapper's index of the character.
        short salt = (short) (LazyKeyHolder.getKey() ^ 0x7be1);
        int[] xi = new int[5];
        StringCursor sc = new StringCursor("");
        int i = 0;
        while (sc.hasNext()) {
            int ch = sc.next();
            FlagsMapper mp = FlagsMapper.forFlags(ch);
            int ji = mp.getIndexOf(ch);
            xi[i] = mp.getValueAt((KeyTable.keys[i % KeyTable.keys.length] ^ salt + salt + i) + ji);
            i++;
        }
        String target = new String(xi, 0, i);

        Object[] returnValue;
        // A match with this first decoded name skips every branch and goes straight to the
        // delegate.
        if (!Objects.equals(f, target)) {

            if (Objects.equals(f,
                    ReflectionUtil.decodeStringWithKey(
                            "", (short) (LazyKeyHolder.getKey() ^ 0x4eb4), (short) (LazyKeyHolder.getKey() ^ 0x7b5c)))) {
                // The conversion branch returns without touching the delegate.
                return convertTable(arguments);
            }

            // Object-creation branch: the class name and the log texts are decoded locally, and
            // the delegate is not used.
            if (Objects.equals(f,
                    ReflectionHelper.decodeString(
                            "", (short) (LazyKeyHolder.getKey() ^ 0x5289)))) {

                KonyLogger2 logger = KonyApplication.rz();
                String message = IntegrityChecks.decodeString(
                        "", (short) (RandomIntSource.nextRandomInt() ^ 0xffffad0d));

                short salt2 = (short) (LazyKeyHolder.getKey() ^ 0x402a);
                short salt3 = (short) (LazyKeyHolder.getKey() ^ 0x67ac);

                int[] tagChars = new int[7];
                StringCursor sc2 = new StringCursor("");
                int n = 0;
                while (sc2.hasNext()) {
                    int ch = sc2.next();
                    FlagsMapper mp = FlagsMapper.forFlags(ch);
                    tagChars[n] = mp.getValueAt(salt2 + n + mp.getIndexOf(ch) - salt3);
                    n++;
                }
                String tag = new String(tagChars, 0, n);

                logger.logToNative(1, tag, message);

                // The JS object is created with an empty argument array.
                final Object[] expression = new Object[0];

                short salt4 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbd72);
                int[] classChars = new int[26];
                StringCursor sc3 = new StringCursor("");
                int k = 0;
                while (sc3.hasNext()) {
                    int ch = sc3.next();
                    FlagsMapper mp = FlagsMapper.forFlags(ch);
                    classChars[k] = mp.getValueAt(
                            mp.getIndexOf(ch) - (KeyTable.keys[k % KeyTable.keys.length] ^ salt4 + k));
                    k++;
                }

                returnValue = new Object[] {
                        KonyJSVM.createJSObject(
                                new String(classChars, 0, k), expression
                        )
                };

                KonyLogger2 logger2 = KonyApplication.rz();
                short salt5 = (short) (LazyKeyHolder.getKey() ^ 0x731d);
                int[] messageChars = new int[32];
                StringCursor sc4 = new StringCursor("");
                int m = 0;
                while (sc4.hasNext()) {
                    int ch = sc4.next();
                    FlagsMapper mp = FlagsMapper.forFlags(ch);
                    messageChars[m] = mp.getValueAt(salt5 + m + mp.getIndexOf(ch));
                    m++;
                }

                logger2.logToNative(1, tag, new String(messageChars, 0, m));

                return returnValue;
            }

            // The last accepted name is decoded into target, so the delegate receives this name
            // when it matches.
            short salt2 = (short) (RandomSeed.nextSeedInt() ^ 0x340e);
            int[] item = new int[12];
            StringCursor sc2 = new StringCursor("");
            int n = 0;
            while (sc2.hasNext()) {
                int ch = sc2.next();
                FlagsMapper mp = FlagsMapper.forFlags(ch);
                item[n] = mp.getValueAt(salt2 + salt2 + salt2 + n + mp.getIndexOf(ch));
                n++;
            }

            target = new String(item, 0, n);

            if (!Objects.equals(f, target)) {
                return null;
            }
        }

        // Reached when f equals the first decoded name or the last one, so the delegate receives
        // that matching decoded name together with the original arguments.
        returnValue = delegate.execute(target, arguments);
        return returnValue;
    }

    @Override
    public String getNameSpace() {
        return "";
    }

}
