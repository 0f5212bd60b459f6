/*
 * Exposes static entry points that take the script runtime's arguments as an Object[] and use its
 * LuaTable, LuaNil, LuaError and Function types. They check and request runtime permissions, read
 * a package label, and start activities from a Uri. The strings it uses are rebuilt at run time,
 * either by character loops over StringCursor and FlagsMapper or by helpers such as
 * LibraryLocator, and are keyed by values from the seed classes. Synchronous checks return a
 * LuaTable holding a numeric status. Asynchronous paths post a LuaTable to the script's Function
 * through a Message sent to KonyMain.uz(). Context methods are reached by reflection, and
 * sneakyThrow rethrows their failures unchecked.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Holds no instance state: every member is static, and the key strings are fixed once class
 * initialization completes.
 */
public class NativeBridge {

    /**
     * Filled by the static block below during class initialization, before any method of this
     * class can run. Each code point from the cursor is looked up with FlagsMapper.getIndexOf.
     * That position is moved by an offset built from the seeds and the character's index, and
     * getValueAt turns the moved position back into a code point.
     */
    private static final String keyNameA;
    static {
        int seedA = RandomSource.nextInt();
        // The two masks are bitwise complements, so the expression equals seedA ^ 0x1B14070 ^
        // LazyKeyHolder.getKey(), cut to its low 16 bits by the short cast.
        short p1 = (short) ((~seedA | 0xFE4EBF8F) & (0x1B14070 | seedA) ^ LazyKeyHolder.getKey());
        int seedB = LazyKeyHolder.getKey();
        // 0xFFFFC916 is the complement of 0x36E9, so p2 reduces to seedB ^ 0x36E9 kept to 16 bits.
        short p2 = (short) ((~seedB | 0xFFFFC916) & (seedB | 0x36E9));
        // A capacity of 0x15 (21) caps how many characters this literal may yield. A longer one
        // would throw ArrayIndexOutOfBoundsException during class initialization and leave the
        // class unusable.
        int[] newCodePoints = new int[0x15];
        int idx = 0;
        StringCursor stringCursor = new StringCursor("");
        while (stringCursor.hasNext()) {
            int chInt = stringCursor.next();
            FlagsMapper staticCharMap = FlagsMapper.forFlags(chInt);
            int indexOfFlags = staticCharMap.getIndexOf(chInt);
            // (p1 & idx) + (p1 | idx) always equals p1 + idx. With p1 = 5 and idx = 3 it is 1 + 7
            // = 8, so the position moves back by p1 + idx + p2.
            newCodePoints[idx] = staticCharMap.getValueAt(indexOfFlags - ((p1 & idx) + (p1 | idx)) - p2);
            idx++;
        }
        // Only the first idx slots are filled, so the String takes exactly the characters
        // produced, not the whole array.
        keyNameA = new String(newCodePoints, 0, idx);
    }

    /**
     * Built once through a helper instead of an inline loop; both shorts come from
     * RuntimeKeyCache.
     */
    public static final String keyNameB;
    static {
        int seedC = RuntimeKeyCache.getCachedKeyInt();
        // ~0x2990 is 0xFFFFD66F, so this reduces to seedC ^ 0xFFFFD66F in 16 bits.
        short p1 = (short) ((~seedC | 0x2990) & (seedC | 0xFFFFD66F));
        short p2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFDB85);
        keyNameB = ProtectionUtils.decodeStringKeyed("", p1, p2);
    }

    public static final String keyNameC;
    static {
        short p1 = (short) (RandomSeed.nextSeedInt() ^ 0x26AD);
        int[] newCodePoints = new int[0x17];
        int idx = 0;
        StringCursor stringCursor = new StringCursor("");
        while (stringCursor.hasNext()) {
            int chInt = stringCursor.next();
            FlagsMapper staticCharMap = FlagsMapper.forFlags(chInt);
            int indexOfFlags = staticCharMap.getIndexOf(chInt);
            // (p1 | idx) & (~p1 | ~idx) is p1 ^ idx. With p1 = 6 and idx = 3 the position moves
            // back by 5.
            newCodePoints[idx] = staticCharMap.getValueAt(indexOfFlags - ((p1 | idx) & (~p1 | ~idx)));
            idx++;
        }
        keyNameC = new String(newCodePoints, 0, idx);
    }

    public static final String keyNameD;
    static {
        int seedD = RandomIntSource.nextRandomInt();
        // The masks are complements, so seedE is seedD ^ 0xE1ECDFF6.
        int seedE = (~seedD | 0x1E132009) & (0xE1ECDFF6 | seedD);
        int seedF = LazyKeyHolder.getKey();
        // Reduces to seedF ^ 0x27C1 in 16 bits.
        short p1 = (short) ((~seedF | 0xFFFFD83E) & (seedF | 0x27C1));
        int seedG = LazyKeyHolder.getKey();
        // seedE & ~seedG | ~seedE & seedG is seedE ^ seedG.
        short p2 = (short) (seedE & ~seedG | ~seedE & seedG);
        int[] newCodePoints = new int[0x16];
        int idx = 0;
        StringCursor stringCursor = new StringCursor("");
        while (stringCursor.hasNext()) {
            int chInt = stringCursor.next();
            FlagsMapper staticCharMap = FlagsMapper.forFlags(chInt);
            int indexOfFlags = staticCharMap.getIndexOf(chInt);
            // The modulo wraps idx over KeyTable.values, so the table can be shorter than the
            // string.
            int arrIdx = idx % KeyTable.values.length;
            short candidate = KeyTable.values[arrIdx];
            // Java binds + and * tighter than ^, so this is candidate ^ (2 * p1 + idx * p2).
            int computed = candidate ^ p1 + p1 + idx * p2;
            // (a & b) + (a | b) equals a + b, so the position moves forward by computed.
            newCodePoints[idx] = staticCharMap.getValueAt((indexOfFlags & computed) + (indexOfFlags | computed));
            idx++;
        }
        keyNameD = new String(newCodePoints, 0, idx);
    }

    public static final String keyNameE;
    static {
        short p1 = (short) (SeedGenerator.getSeedInt() ^ 0x7B9E);
        short p2 = (short) (SeedGenerator.getSeedInt() ^ 0x1DD9);
        int[] newCodePoints = new int[0xF];
        int idx = 0;
        StringCursor stringCursor = new StringCursor("");
        while (stringCursor.hasNext()) {
            int chInt = stringCursor.next();
            FlagsMapper staticCharMap = FlagsMapper.forFlags(chInt);
            int indexOfFlags = staticCharMap.getIndexOf(chInt);
            // This is indexOfFlags - (p1 + idx), and p2 is added next. With p1 = 4, idx = 2 and p2
            // = 1 the net shift is -5.
            int computed = indexOfFlags - ((p1 & idx) + (p1 | idx));
            newCodePoints[idx] = staticCharMap.getValueAt(computed + p2);
            idx++;
        }
        keyNameE = new String(newCodePoints, 0, idx);
    }

    /**
     * Builds a Uri from a prefix string plus the String returned by a no-argument method, found by
     * name on a Context class and invoked on the application context. It wraps that Uri in an
     * Intent with a run-time action and category, then hands the Intent to a one-argument method
     * invoked reflectively on the application context. The args array is not read.
     */
    public static void launchUriIntent(Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // The outer try funnels every Throwable, including the causes unwrapped below, into
        // sneakyThrow, so the declared checked exceptions need not cover them.
        try {
            StringBuilder sb1 = new StringBuilder();
            short prefixSeed = (short) (LazyKeyHolder.getKey() ^ 0x3369);
            StringBuilder uriBuilder;
            {
                int[] prefixChars = new int[0x8];
                int i = 0;
                StringCursor prefixCursor = new StringCursor("");
                while (prefixCursor.hasNext()) {
                    int k = prefixCursor.next();
                    FlagsMapper map = FlagsMapper.forFlags(k);
                    // The offset is 2 * prefixSeed + i, subtracted from the mapper position.
                    prefixChars[i] = map.getValueAt(map.getIndexOf(k) - (prefixSeed + prefixSeed + i));
                    i++;
                }
                // uriBuilder and sb1 are the same builder, so the append inside Uri.parse adds to
                // this prefix.
                uriBuilder = sb1.append(new String(prefixChars, 0, i));
            }
            Context context = KonyMain.getAppContext();
            Class<?> contextClass = Class.forName(LibraryLocator.decodeSequence("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFC1BE)));
            Class[] pTypes = new Class[0];
            Object[] emptyArgs = new Object[0];
            short nameSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFCDBD);
            int[] nameChars = new int[0xE];
            int ix = 0;
            StringCursor nameCursor = new StringCursor("");
            while (nameCursor.hasNext()) {
                int chn = nameCursor.next();
                FlagsMapper f2 = FlagsMapper.forFlags(chn);
                int idx = f2.getIndexOf(chn);
                short keyValue = KeyTable.values[ix % KeyTable.values.length];
                int sum = nameSeed + nameSeed + ix;
                int xi = keyValue ^ sum;
                nameChars[ix] = f2.getValueAt(xi + idx);
                ix++;
            }
            // getMethod finds only public methods, inherited ones included, whose parameter list
            // matches the empty pTypes.
            Method method = contextClass.getMethod(new String(nameChars, 0, ix), pTypes);
            Object result;
            try {
                method.setAccessible(true);
                // The result must be a String for the cast at Uri.parse; anything else throws
                // ClassCastException, which reaches sneakyThrow.
                result = method.invoke(context, emptyArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException rethrows what the target method itself
                // threw instead of the reflection wrapper.
                throw e.getCause();
            }
            Uri uri = Uri.parse(uriBuilder.append((String) result).toString());
            String action = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x2F7F), (short) (LazyKeyHolder.getKey() ^ 0x32FD));
            Intent intent = new Intent(action, uri);
            short s1 = (short) (RandomSeed.nextSeedInt() ^ 0x6D60);
            {
                int[] chars = new int[0x1F];
                int idx = 0;
                StringCursor sc = new StringCursor("");
                while (sc.hasNext()) {
                    int cp = sc.next();
                    FlagsMapper map = FlagsMapper.forFlags(cp);
                    int mixed = map.getIndexOf(cp);
                    chars[idx] = map.getValueAt(s1 + s1 + idx + mixed);
                    idx++;
                }
                String category = new String(chars, 0, idx);
                intent.addCategory(category);
            }
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags the Intent
            // already had rather than adding to them.
            intent.setFlags(0x10000000);
            Context context2 = KonyMain.getAppContext();
            short cls = (short) (RandomSource.nextInt() ^ 0x3B08);
            int[] cs2 = new int[0x17];
            int n = 0;
            StringCursor enc = new StringCursor("");
            while (enc.hasNext()) {
                int v = enc.next();
                FlagsMapper fm = FlagsMapper.forFlags(v);
                int index = fm.getIndexOf(v);
                // control is 3 * cls + n, subtracted from the position.
                int control = cls + cls + cls + n;
                index -= control;
                cs2[n] = fm.getValueAt(index);
                n++;
            }
            // The method is looked up on klazz but invoked on context2, so the application context
            // must be an instance of that class.
            Class<?> klazz = Class.forName(new String(cs2, 0, n));
            Class[] paramTypes = new Class[1];
            short processValue = (short) (RandomSource.nextInt() ^ 0x6F9F);
            short mix = (short) (RandomSource.nextInt() ^ 0x3675);
            int[] indices = new int[0x16];
            int p = 0;
            StringCursor cursor = new StringCursor("");
            while (cursor.hasNext()) {
                int ch = cursor.next();
                FlagsMapper flags = FlagsMapper.forFlags(ch);
                int codePoint = flags.getIndexOf(ch);
                // The position moves by processValue + p - mix.
                indices[p] = flags.getValueAt(processValue + p + codePoint - mix);
                p++;
            }
            // The single parameter type is loaded by name too, and getMethod needs an exact match,
            // so it must be the declared parameter class for the intent argument.
            paramTypes[0] = Class.forName(new String(indices, 0, p));
            Object[] methodArgs = {intent};
            Method targetMethod = klazz.getMethod(IntegrityChecks.decodeStringWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x2F6E)), paramTypes);
            try {
                targetMethod.setAccessible(true);
                targetMethod.invoke(context2, methodArgs);
            } catch (InvocationTargetException ita) {
                throw ita.getCause();
            }
            // Logging happens only after the reflective call returns, so a launch that throws is
            // not logged here.
            AppLogger logger = KonyApplication.rz();
            short tagSeed = (short) (LazyKeyHolder.getKey() ^ 0x2593);
            int[] tagChars = new int[0x15];
            int t = 0;
            StringCursor tagCursor = new StringCursor("");
            while (tagCursor.hasNext()) {
                int cp = tagCursor.next();
                FlagsMapper map = FlagsMapper.forFlags(cp);
                tagChars[t] = map.getValueAt(tagSeed + t + map.getIndexOf(cp));
                t++;
            }
            logger.logToNative(0x1, new String(tagChars, 0, t), LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFEFF2)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks one permission or permission group synchronously and returns a one-element array
     * holding a LuaTable. args[0] is a Number group id or a String permission, and an optional
     * args[1] must be a LuaTable of options. An empty or null args throws LuaError 100, and a
     * non-table second argument with a Number or String first argument throws 101. A nil or
     * other-typed first argument, or an unsupported group, returns status 50000.
     */
    public static Object[] queryWithCallback(Object[] args) {
        String errorSource = ReflectionUtil.decodeStringWithShift("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFDFA4));
        // Checked before args[0] is read, so an empty array throws a LuaError instead of indexing
        // out of range.
        if (args == null || args.length < 0x1) {
            short s00 = (short) (RandomSeed.nextSeedInt() ^ 0xb00);
            int[] chars = new int[0x4E];
            int ptr = 0;
            StringCursor iterator = new StringCursor("");
            for (; iterator.hasNext(); ++ptr) {
                int code = iterator.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int rawIndex = mapper.getIndexOf(code);
                // The position moves forward by s00 + ptr.
                int adjust = s00 + ptr;
                rawIndex += adjust;
                chars[ptr] = mapper.getValueAt(rawIndex);
            }
            String errMsg = new String(chars, 0, ptr);
            throw new LuaError(100, errorSource, errMsg);
        }
        Object possibleArg = args[0x0];
        String category = LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x1c32));
        short q = (short) (LazyKeyHolder.getKey() ^ 0x5735);
        int[] lit = new int[0x6];
        int c = 0;
        StringCursor chars = new StringCursor("");
        while (chars.hasNext()) {
            int cp1 = chars.next();
            FlagsMapper codec = FlagsMapper.forFlags(cp1);
            int index = codec.getIndexOf(cp1);
            // Precedence makes this the KeyTable entry ^ (2 * q + c), added to the position.
            lit[c] = codec.getValueAt((KeyTable.values[c % KeyTable.values.length] ^ q + q + c) + index);
            c++;
        }
        // idKey is the key under which every table returned from this method stores its status.
        String idKey = new String(lit, 0, c);
        // Both Java null and the runtime's LuaNil.nil count as a missing first argument and fall
        // through to the 50000 fallback.
        if (possibleArg != null && args[0x0] != LuaNil.nil) {
            Object value = args[0x0];
            if (value instanceof Number || value instanceof String) {
                // This guard lets the later (LuaTable) cast of args[1] succeed whenever a second
                // argument exists.
                if (args.length > 0x1 && !(args[0x1] instanceof LuaTable)) {
                    short base = (short) (SeedGenerator.getSeedInt() ^ 0x466A);
                    short step = (short) (SeedGenerator.getSeedInt() ^ 0x4E65);
                    int[] arr = new int[0x48];
                    int idx = 0;
                    StringCursor enc = new StringCursor("");
                    while (enc.hasNext()) {
                        int codePoint = enc.next();
                        FlagsMapper helper = FlagsMapper.forFlags(codePoint);
                        // idx * step ^ base parses as (idx * step) ^ base.
                        arr[idx] = helper.getValueAt(helper.getIndexOf(codePoint) - (idx * step ^ base));
                        idx++;
                    }
                    String msg = new String(arr, 0, idx);
                    throw new LuaError(101, errorSource, msg);
                }
                int status;
                if (value instanceof Number) {
                    // intValue truncates, so 3.7 becomes group 3.
                    int flagVal = ((Number) value).intValue();
                    // Unsupported groups return 50000 and log, without consulting resolveFlags or
                    // the options.
                    if (!PermissionHelper.isGroupSupported(flagVal)) {
                        LuaTable errTable = new LuaTable();
                        // 50000 is the status this class reports on each rejected-input path. Here
                        // it is boxed as an Integer, whereas a real status is stored as a Double.
                        errTable.map.put(idKey, 50000);
                        AppLogger logger = KonyApplication.rz();
                        short off = (short) (LazyKeyHolder.getKey() ^ 0x65dd);
                        {
                            int[] msgChars = new int[0x3B];
                            int cnt = 0;
                            StringCursor helm = new StringCursor("");
                            while (helm.hasNext()) {
                                int c2 = helm.next();
                                FlagsMapper fm = FlagsMapper.forFlags(c2);
                                int rawIndex = fm.getIndexOf(c2);
                                int adjust = off + off;
                                // The offset is cnt + 2 * off, added to the position.
                                int computed = (cnt + rawIndex) + adjust;
                                msgChars[cnt] = fm.getValueAt(computed);
                                cnt++;
                            }
                            String msg2 = new String(msgChars, 0, cnt);
                            logger.logToNative(0x1, category, msg2);
                        }
                        return new Object[] { errTable };
                    }
                    // Options are passed only when a second argument exists; resolveFlags ignores
                    // them unless the group is 1003.
                    Hashtable map = args.length > 0x1 ? ((LuaTable) args[1]).map : null;
                    status = PermissionHelper.checkGroup(resolveFlags(flagVal, map));
                } else {
                    status = value instanceof String ? PermissionHelper.checkPermission((String) value) : 0;
                }
                LuaTable retTable = new LuaTable();
                // The status is stored as a Double to match the runtime's numeric values.
                retTable.map.put(idKey, new Double(status));
                Hashtable retMap = retTable.map;
                Boolean flagValue = true;
                short s = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF89E4);
                {
                    int[] arr = new int[0x14];
                    int cursor = 0;
                    StringCursor helper4 = new StringCursor("");
                    while (helper4.hasNext()) {
                        int cp = helper4.next();
                        FlagsMapper fm = FlagsMapper.forFlags(cp);
                        int off = fm.getIndexOf(cp);
                        // The position moves back by 3 * s + cursor.
                        off -= (s + s + s + cursor);
                        arr[cursor] = fm.getValueAt(off);
                        cursor++;
                    }
                    String flagKey = new String(arr, 0, cursor);
                    // A success table carries the status under idKey plus this second key set to
                    // true, which the 50000 tables lack.
                    retMap.put(flagKey, flagValue);
                }
                KonyApplication.rz().logToNative(0x1, category, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3073), (short) (LazyKeyHolder.getKey() ^ 0x78ED)));
                return new Object[]{retTable};
            }
        }
        // Reached when args[0] is null, LuaNil.nil, or neither a Number nor a String.
        Object[] fallback = new Object[1];
        LuaTable tbl = new LuaTable();
        Hashtable tblMap = tbl.map;
        fallback[0] = tbl;
        tblMap.put(idKey, 50000);
        KonyApplication.rz().logToNative(0x1, category, IntegrityChecks.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFDF8D)));
        return fallback;
    }

    /**
     * Packs keys[i] to statuses[i] into a LuaTable and puts it in a Message whose obj is the
     * callback and whose data Bundle holds the table. The Message is sent to the handler returned
     * by KonyMain.uz(). keys must have at least statuses.length entries, and a null callback
     * returns before any work.
     */
    private static void postResultTable(Function callback, int[] statuses, String[] keys) {
        if (callback == null) return;
        int len = statuses.length;
        LuaTable responseTable = new LuaTable();
        for (int idx = 0; idx < len; idx++) {
            responseTable.setTable(keys[idx], new Double(statuses[idx]));
        }
        // Message.obtain may hand back a pooled Message, so what, obj and data are all set before
        // sendMessage.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle data = new Bundle(1);
        String dataKey = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x3262));
        // putSerializable requires LuaTable to be Serializable; the table travels under dataKey.
        data.putSerializable(dataKey, responseTable);
        message.setData(data);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(message);
    }
    /**
     * Package-level entry that forwards to postIntResult; a null callback makes it a no-op.
     */
    static void postStatus(Function callback, int status) {
        postIntResult(callback, status);
    }
    /**
     * Package-level entry that forwards to postResultTable under the same preconditions.
     */
    static void postValues(Function callback, int[] statuses, String[] keys) {
        postResultTable(callback, statuses, keys);
    }
    /**
     * Posts a one-entry table mapping keyName to retId, using the same Message layout and handler
     * as postResultTable; a null callback returns at once.
     */
    private static void postIntResult(Function callback, int retId) {
        if (callback == null) return;
        LuaTable result = new LuaTable(0, 1);
        String keyName;
        Double val = new Double(retId);
        short keyBase = (short) (RandomSource.nextInt() ^ 0x2CC6);
        short shft = (short) (RandomSource.nextInt() ^ 0x6be9);
        {
            int[] codeUnits = new int[0x6];
            int ix = 0;
            StringCursor encoder = new StringCursor("");
            while (encoder.hasNext()) {
                int cp = encoder.next();
                FlagsMapper flags = FlagsMapper.forFlags(cp);
                int idx = flags.getIndexOf(cp);
                // (ix * shft) ^ keyBase is added to the position.
                int exp = ix * shft ^ keyBase;
                int off = exp + idx;
                codeUnits[ix++] = flags.getValueAt(off);
            }
            keyName = new String(codeUnits, 0, ix);
        }
        result.map.put(keyName, val);
        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle bundle = new Bundle(1);
        String dataKey = SecurityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFF03C), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFE3C2));
        bundle.putSerializable(dataKey, result);
        message.setData(bundle);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(message);
    }

    /**
     * Asynchronous counterpart of queryWithCallback. args[0] is a Number group or String
     * permission, args[1] a Function, and an optional args[2] a LuaTable of options. The outcome
     * reaches the Function later through ExtendedPermissionCallback, or, for rejected input,
     * immediately as 50000 via postIntResult. LuaError 100 means fewer than two args; 101 means a
     * non-Function callback or non-table options.
     */
    public static void checkAndQuery(Object[] args) {
        short c1 = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFc568);
        short c2 = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFf408);
        int[] charVals = new int[0x5];
        int idx = 0;
        StringCursor enc = new StringCursor("");
        while (enc.hasNext()) {
            int cp = enc.next();
            FlagsMapper flags = FlagsMapper.forFlags(cp);
            int value = flags.getIndexOf(cp);
            value -= (c1 + idx);
            value -= c2;
            charVals[idx++] = flags.getValueAt(value);
        }
        String messageId = new String(charVals, 0, idx);
        if (args == null || args.length < 0x2) {
            throw new LuaError(100, messageId, LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x32D6)));
        }
        Function onDone;
        // Accepts only when args[1] is a Function and a third argument, if present, is a LuaTable;
        // this lets the later (LuaTable) cast of args[2] succeed.
        if (args[0x1] instanceof Function && (!(args.length > 0x2 && !(args[0x2] instanceof LuaTable)))) {
            onDone = (Function) args[0x1];
        } else {
            throw new LuaError(101, messageId, SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x6698), (short) (SeedGenerator.getSeedInt() ^ 0x20E2)));
        }
        Object input = args[0x0];
        String logNs = ProtectionUtils.decodeStringKeyed("", (short) (RandomSeed.nextSeedInt() ^ 0x6AC0), (short) (RandomSeed.nextSeedInt() ^ 0x3FEC));
        // Bad input is reported to the callback rather than thrown, because a valid callback is
        // known by this point.
        if (input == null || args[0x0] == LuaNil.nil || !(input instanceof Number || input instanceof String)) {
            postIntResult(onDone, 50000);
            AppLogger logger = KonyApplication.rz();
            short base = (short) (RandomSource.nextInt() ^ 0x3080);
            short step = (short) (RandomSource.nextInt() ^ 0x1531);
            int[] msgChars = new int[0x34];
            int n = 0;
            StringCursor msgCursor = new StringCursor("");
            while (msgCursor.hasNext()) {
                int cp = msgCursor.next();
                FlagsMapper fm = FlagsMapper.forFlags(cp);
                msgChars[n] = fm.getValueAt((n * step ^ base) + fm.getIndexOf(cp));
                n++;
            }
            logger.logToNative(0x1, logNs, new String(msgChars, 0, n));
            return;
        }
        // opts stays null with only two args, and resolveFlags treats null as no options.
        Hashtable opts = args.length > 0x2 ? ((LuaTable)args[0x2]).map : null;
        boolean optionFlag = false;
        if (opts != null) {
            String mk = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0xd9f));
            if (opts.containsKey(mk)) {
                // CommonUtil.Mz with default false reads the option; the Boolean cast requires it
                // to yield a Boolean.
                optionFlag = ((Boolean) CommonUtil.Mz(opts.get(mk), 0, false)).booleanValue();
            }
        }
        // The callback object gets the script function and flag before being passed to either
        // request method.
        ExtendedPermissionCallback pc = new ExtendedPermissionCallback();
        pc.setCallback(onDone);
        pc.setFlag(optionFlag);
        if (input instanceof Number) {
            int flagsNum = ((Number) input).intValue();
            // This is the same support check as the synchronous path: rejected groups report
            // 50000, log, and start no request.
            if (!PermissionHelper.isGroupSupported(flagsNum)) {
                postIntResult(onDone, 50000);
                AppLogger logger = KonyApplication.rz();
                short base = (short) (RandomSource.nextInt() ^ 0x2F4A);
                short step = (short) (RandomSource.nextInt() ^ 0x2D96);
                int[] msgChars = new int[0x3D];
                int n = 0;
                StringCursor msgCursor = new StringCursor("");
                while (msgCursor.hasNext()) {
                    int cp = msgCursor.next();
                    FlagsMapper fm = FlagsMapper.forFlags(cp);
                    int index = fm.getIndexOf(cp);
                    msgChars[n] = fm.getValueAt((KeyTable.values[n % KeyTable.values.length] ^ base + base + n * step) + index);
                    n++;
                }
                logger.logToNative(0x1, logNs, new String(msgChars, 0, n));
                return;
            }
            // Group 1003 may become 4, 260, 1028 or 1284 here, depending on the options.
            flagsNum = resolveFlags(flagsNum, opts);
            PermissionHelper.requestGroup(flagsNum, pc);
        } else if (input instanceof String) {
            PermissionHelper.requestSinglePermission((String) input, pc);
        }
        // Logged once requestGroup or requestSinglePermission has returned, not when the result is
        // delivered.
        KonyApplication.rz().logToNative(0x1, logNs, ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2CB9), (short) (LazyKeyHolder.getKey() ^ 0x587C)));
    }

    // Maps group 1003 to 4 or 260 depending on the first option, adding 0x400 when the second option is set.
    private static int resolveFlags(int flags, final Hashtable opts) {
        // Only group 1003 with a non-empty option table is remapped; any other group, or 1003
        // without options, is returned unchanged.
        if (flags == 1003 && opts != null && !opts.isEmpty()) {
            short sh05 = (short) (RandomSource.nextInt() ^ 0xC7F);
            short sh1 = (short) (RandomSource.nextInt() ^ 0x4A02);
            String ekey;
            {
                int[] pack = new int[0xE];
                int ctr = 0;
                StringCursor encoder = new StringCursor("");
                while (encoder.hasNext()) {
                    int cp = encoder.next();
                    FlagsMapper flagMap = FlagsMapper.forFlags(cp);
                    int raw = flagMap.getIndexOf(cp);
                    int off0 = sh05 + ctr;
                    raw += off0;
                    pack[ctr++] = flagMap.getValueAt(raw - sh1);
                }
                ekey = new String(pack, 0, ctr);
            }
            Object firstValue = CommonUtil.Yz(opts.get(ekey), 0);
            // When Yz yields null, the option counts as false.
            boolean firstOption = firstValue != null ? ((Boolean) firstValue).booleanValue() : false;
            boolean secondOption = false;
            Object secondValue = CommonUtil.Yz(opts.get(IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x2335))), 0);
            if (secondValue != null) {
                secondOption = (Boolean) secondValue;
            }
            // 0x104 is 260. First true and second true gives 0x104 | 0x400 = 0x504 (1284); both
            // false gives 4.
            flags = firstOption ? 0x104 : 0x4;
            if (secondOption) {
                flags |= 0x400;
            }
        }
        return flags;
    }

    /**
     * Returns a one-element array holding whatever PermissionHelper.hasQueryAllPackagesPermission
     * reports; args is not read.
     */
    public static Object[] getAppInfo(Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        return new Object[]{PermissionHelper.hasQueryAllPackagesPermission()};
    }

    /**
     * Requests several permissions at once. args[0] is a LuaTable whose array part lists
     * permission strings, and args[1] is a Function that receives the outcome. Fewer than two args
     * throws LuaError 100, and a non-Function second argument throws 101.
     */
    public static void requestPermissions(Object[] args) {
        short p1 = (short) (LazyKeyHolder.getKey() ^ 0x6526);
        int[] messageChars = new int[0x5];
        int ix = 0;
        StringCursor decoder = new StringCursor("");
        while (decoder.hasNext()) {
            int cp = decoder.next();
            FlagsMapper fm = FlagsMapper.forFlags(cp);
            int index = fm.getIndexOf(cp);
            // The position moves back by 2 * p1 + ix.
            int combined = p1 + p1 + ix;
            int lookup = index - combined;
            messageChars[ix++] = fm.getValueAt(lookup);
        }
        String errorSource = new String(messageChars, 0, ix);
        if (args == null || args.length < 0x2) {
            short base = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFB1C1);
            int[] msgChars = new int[0x50];
            int n = 0;
            StringCursor msgCursor = new StringCursor("");
            while (msgCursor.hasNext()) {
                int cp = msgCursor.next();
                FlagsMapper fm = FlagsMapper.forFlags(cp);
                // The position moves back by 3 * base + n.
                msgChars[n] = fm.getValueAt(fm.getIndexOf(cp) - (base + base + base + n));
                n++;
            }
            throw new LuaError(100, errorSource, new String(msgChars, 0, n));
        }
        Function consumer;
        if (args[0x1] instanceof Function) {
            consumer = (Function) args[0x1];
        } else {
            throw new LuaError(101, errorSource, ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6EA3)));
        }
        boolean hasPermissionList = args[0x0] instanceof LuaTable;
        short p100 = (short) (LazyKeyHolder.getKey() ^ 0x7CE1);
        int[] rawChars = new int[0x34];
        int iter = 0;
        StringCursor rEnc = new StringCursor("");
        while (rEnc.hasNext()) {
            int p = rEnc.next();
            FlagsMapper rFlags = FlagsMapper.forFlags(p);
            int loc = rFlags.getIndexOf(p);
            int decVal = loc - (p100 + iter);
            rawChars[iter++] = rFlags.getValueAt(decVal);
        }
        String runtimeErr = new String(rawChars, 0, iter);
        String selfTag = ReflectionHelper.decodeStringXor("", (short) (RandomSeed.nextSeedInt() ^ 0x609F));
        // A non-table first argument is reported to the callback as 50000 and logged rather than
        // thrown.
        if (!hasPermissionList) {
            postIntResult(consumer, 50000);
            KonyApplication.rz().logToNative(0x1, selfTag, runtimeErr);
            return;
        }
        // Only the array part of the table is read; hash entries are ignored.
        Object[] rawArray = ((LuaTable)args[0x0]).getArrayValues();
        ArrayList<String> strListResults = new ArrayList<>();
        for (Object o : rawArray) {
            // One bad entry rejects the whole list. {"a", ""} or {"a", 5} posts 50000 and requests
            // nothing, even though "a" alone was valid.
            if (!(o instanceof String) || TextUtils.isEmpty((String) o)) {
                postIntResult(consumer, 50000);
                KonyApplication.rz().logToNative(0x1, selfTag, runtimeErr);
                return;
            }
            strListResults.add((String)o);
        }
        ExtendedPermissionCallback callback = new ExtendedPermissionCallback();
        callback.setCallback(consumer);
        // Unlike checkAndQuery, which takes the flag from options, this path always sets the flag
        // and also marks the callback silent.
        callback.setFlag(true);
        callback.setSilent(true);
        // toArray(new String[0]) sizes a fresh array to the list and keeps the table's order.
        PermissionHelper.requestPermissions(strListResults.toArray(new String[0]), callback);
        AppLogger logger = KonyApplication.rz();
        short base = (short) (RandomSeed.nextSeedInt() ^ 0x4008);
        short step = (short) (RandomSeed.nextSeedInt() ^ 0x6B50);
        int[] msgChars = new int[0x19];
        int n = 0;
        StringCursor msgCursor = new StringCursor("");
        while (msgCursor.hasNext()) {
            int cp = msgCursor.next();
            FlagsMapper fm = FlagsMapper.forFlags(cp);
            msgChars[n] = fm.getValueAt(fm.getIndexOf(cp) - (n * step ^ base));
            n++;
        }
        logger.logToNative(0x1, selfTag, new String(msgChars, 0, n));
    }

    /**
     * On API level 30 and above, gets an object from the application context by a no-argument
     * method found by name, casts it to PackageManager, and returns a one-element array with
     * PackageLabelReader.readLabel's result. Below API level 30 it returns null instead of an
     * array, so callers must handle both. Reflection failures surface unchecked through
     * sneakyThrow.
     */
    public static Object[] getPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                Context x = KonyMain.getAppContext();
                short p1 = (short) (RandomSource.nextInt() ^ 0x552f);
                int[] cs1 = new int[0x17];
                int count = 0;
                StringCursor enc1 = new StringCursor("");
                while (enc1.hasNext()) {
                    int c = enc1.next();
                    FlagsMapper flags1 = FlagsMapper.forFlags(c);
                    int idx1 = flags1.getIndexOf(c);
                    // The position moves forward by 3 * p1 + count.
                    idx1 += p1 + p1 + p1 + count;
                    cs1[count++] = flags1.getValueAt(idx1);
                }
                Class<?> klass = Class.forName(new String(cs1, 0, count));
                Class[] types = new Class[0x0];
                Object[] inputArgs = new Object[0x0];
                short mask = (short) (RandomSeed.nextSeedInt() ^ 0x113f);
                short dx = (short) (RandomSeed.nextSeedInt() ^ 0x66fa);
                int[] block = new int[0x11];
                int cnt = 0;
                StringCursor de = new StringCursor("");
                while (de.hasNext()) {
                    int ch = de.next();
                    FlagsMapper fm = FlagsMapper.forFlags(ch);
                    int li = fm.getIndexOf(ch);
                    // Subtracts mask + cnt, then dx.
                    li -= mask + cnt;
                    li -= dx;
                    block[cnt++] = fm.getValueAt(li);
                }
                Object[] resultArgs = new Object[0x1];
                Method mth = klass.getMethod(new String(block, 0, cnt), types);
                Object raw;
                try {
                    mth.setAccessible(true);
                    raw = mth.invoke(x, inputArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                // The cast requires the reflected method to return a PackageManager; anything else
                // throws ClassCastException, which sneakyThrow passes on.
                resultArgs[0x0] = PackageLabelReader.readLabel((PackageManager) raw);
                return resultArgs;
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Does nothing unless an activity context exists and the API level is at least 30. Otherwise
     * it builds a Uri as launchUriIntent does, from a prefix plus a String returned by a reflected
     * no-argument Context method. It then passes an Intent with a run-time action and that Uri to
     * a one-argument method invoked reflectively on the activity context. Unlike launchUriIntent,
     * no category or flags are added.
     */
    public static void openSettingsActivity() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            if (KonyMain.getActivityContext() != null && Build.VERSION.SDK_INT >= 30) {
                StringBuilder stringBuilder = new StringBuilder();
                short m1 = (short) (SeedGenerator.getSeedInt() ^ 0x7184);
                short m2h = (short) (SeedGenerator.getSeedInt() ^ 0x26ab);
                StringBuilder uriBuilder;
                {
                    int[] cv = new int[0x8];
                    int i = 0;
                    StringCursor cluster = new StringCursor("");
                    while (cluster.hasNext()) {
                        int y = cluster.next();
                        FlagsMapper gen = FlagsMapper.forFlags(y);
                        int a = gen.getIndexOf(y);
                        // Parses as the KeyTable entry ^ (i * m2h + m1), subtracted from the
                        // position.
                        int pos = KeyTable.values[i % KeyTable.values.length] ^ i * m2h + m1;
                        a -= pos;
                        cv[i] = gen.getValueAt(a);
                        i++;
                    }
                    uriBuilder = stringBuilder.append(new String(cv, 0, i));
                }
                Context context = KonyMain.getAppContext();
                Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3A5D)));
                Class[] cp = new Class[0x0];
                Object[] zb = new Object[0x0];
                short u1 = (short) (RandomSource.nextInt() ^ 0x37FA);
                short v2 = (short) (RandomSource.nextInt() ^ 0x43B9);
                int[] ba = new int[0xE];
                int j = 0;
                StringCursor iter = new StringCursor("");
                while (iter.hasNext()) {
                    int code = iter.next();
                    FlagsMapper fm = FlagsMapper.forFlags(code);
                    int key = fm.getIndexOf(code);
                    int left = u1 + u1;
                    int mix = left + (j * v2);
                    int other = KeyTable.values[j % KeyTable.values.length];
                    // Adds the KeyTable entry ^ (2 * u1 + j * v2) to the position.
                    key += (other ^ mix);
                    ba[j] = fm.getValueAt(key);
                    j++;
                }
                Method funcRef = contextClass.getMethod(new String(ba, 0, j), cp);
                Object output;
                try {
                    funcRef.setAccessible(true);
                    output = funcRef.invoke(context, zb);
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                Uri uri = Uri.parse(uriBuilder.append((String) output).toString());
                String action = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x51CA), (short) (LazyKeyHolder.getKey() ^ 0x40CD));
                Intent intent = new Intent(action, uri);
                // The activity context is fetched again rather than reusing the checked value. The
                // method is invoked on this object, so it must be an instance of mainClass.
                KonyMain ctx = KonyMain.getActivityContext();
                short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x381E);
                short seed2 = (short) (LazyKeyHolder.getKey() ^ 0x0155);
                int[] chunk = new int[0x17];
                int idx2 = 0;
                StringCursor cursor = new StringCursor("");
                while (cursor.hasNext()) {
                    int cp2 = cursor.next();
                    FlagsMapper gen2 = FlagsMapper.forFlags(cp2);
                    int pos2 = gen2.getIndexOf(cp2);
                    // (idx2 * seed2) ^ seed1 is added to the position.
                    pos2 += idx2 * seed2 ^ seed1;
                    chunk[idx2] = gen2.getValueAt(pos2);
                    idx2++;
                }
                Class<?> mainClass = Class.forName(new String(chunk, 0, idx2));
                // The parameter class is loaded by name as well; getMethod needs it to match the
                // declared type exactly.
                Class[] paramSpec = {Class.forName(SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x44FC), (short) (LazyKeyHolder.getKey() ^ 0x1902)))};
                Object[] iterArray = {intent};
                Method m = mainClass.getMethod(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFD348)), paramSpec);
                try {
                    m.setAccessible(true);
                    m.invoke(ctx, iterArray);
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without it having to be declared.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is rethrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(e), so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
