/*
 * Turns broadcasts into LuaTable payloads for one script callback. onReceive compares the intent
 * action with strings rebuilt at runtime, in a fixed else-if order, and the first match fills a
 * fresh table. Depending on the branch, the table holds location provider states read through a
 * LocationManager that is looked up by reflection, the default locale's display language, a string
 * extra from the intent, only fixed values, or two int extras passed through KonyMain.Tz. A branch
 * runs only after setCallback has stored a non-null Function, and an exception inside a branch is
 * logged instead of propagating.
 */
package melvoRix.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Objects;

/**
 * Holds no state except the callback. The setter and onReceive both lock this instance, so a
 * callback swap never interleaves with a payload being built.
 */
public class BroadcastEventReceiver extends BroadcastReceiver {
    /**
     * Stays null until setCallback runs. While it is null, a matching broadcast is recognised but
     * no payload is built or sent.
     */
    Function callback = null;

    public Object dispatch(int methodId, Object... args) {
        throw null;
    }

    /**
     * Passing null turns delivery off: actions are still compared, but every branch body is
     * skipped.
     */
    public void setCallback(Function function) {
        synchronized (this) {
            synchronized (this) {
                this.callback = function;
            }
        }
    }

    /**
     * Calls the callback synchronously on the delivering thread while holding the instance lock. A
     * slow callback therefore delays later broadcasts and any setCallback call.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (this) {
            synchronized (this) {
                // One table is created per broadcast, and only the branch that matches writes to
                // it.
                LuaTable data = new LuaTable();
                String action = intent.getAction();
                // An intent with no action skips every comparison and sends nothing.
                if (action != null) {
                    // Action names and table keys are decoded at runtime from protected data
                    short actionKey = (short) (SeedGenerator.getSeedInt() ^ 0x1ada);
                    // The buffer holds at most 34 characters. This loop sits outside the branch
                    // try blocks, so the cursor must yield no more codes than that.
                    int[] actionChars = new int[34];
                    StringCursor actionReader = new StringCursor("");
                    int actionLength = 0;
                    // Each code chooses its own FlagsMapper. The code's index in that mapper is
                    // shifted back, and the shifted index is mapped to an output character. The
                    // shift uses KeyTable entries picked by position modulo the table length; if
                    // the table held 4 entries, position 5 would reuse entry 1.
                    while (actionReader.hasNext()) {
                        int code = actionReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        // Java binds + tighter than ^, so the shift is the KeyTable entry XOR
                        // (actionKey + position).
                        actionChars[actionLength] = codec.getValueAt(codec.getIndexOf(code)
                                - (KeyTable.values[actionLength % KeyTable.values.length] ^ actionKey + actionLength));
                        actionLength++;
                    }
                    // The match is exact and case-sensitive, and because of the else chain at most
                    // one branch runs per broadcast.
                    if (Objects.equals(action, new String(actionChars, 0, actionLength))) {
                        try {
                            if (this.callback != null) {
                                // The table is new, so this clear only makes sure its list part is
                                // empty before the keyed entries are added.
                                data.list.clear();
                                // Each rebuilt string has its own key: a seed value XOR a
                                // constant, narrowed by the short cast so only its low 16 bits
                                // count.
                                short serviceKey = (short) (RandomSeed.nextSeedInt() ^ 0x41ee);
                                int[] serviceChars = new int[8];
                                StringCursor serviceReader = new StringCursor("");
                                int serviceLength = 0;
                                while (serviceReader.hasNext()) {
                                    int code = serviceReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    // Here the key plus the position is added to the index instead
                                    // of subtracted.
                                    serviceChars[serviceLength] = codec.getValueAt(serviceKey + serviceLength + codec.getIndexOf(code));
                                    serviceLength++;
                                }
                                String serviceName = new String(serviceChars, 0, serviceLength);
                                // The class and the method are resolved by name at runtime. A
                                // wrong name ends as ClassNotFoundException or
                                // NoSuchMethodException, which is caught and logged below.
                                Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("",
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffb1e4)));
                                // There is one parameter type, matching the single service-name
                                // argument passed to invoke.
                                Class[] parameterTypes = new Class[1];
                                short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x3e0c);
                                short typeOffset = (short) (LazyKeyHolder.getKey() ^ 0x3785);
                                int[] typeChars = new int[16];
                                StringCursor typeReader = new StringCursor("");
                                int typeLength = 0;
                                while (typeReader.hasNext()) {
                                    int code = typeReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(code) - (typeKey + typeLength) - typeOffset);
                                    typeLength++;
                                }
                                parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                                Object[] arguments = {serviceName};
                                // Look up the location service through reflection
                                Method method = contextClass.getMethod(NativeUtils.decodeString("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x1da1), (short) (LazyKeyHolder.getKey() ^ 0x213c)), parameterTypes);
                                Object service;
                                try {
                                    // getMethod finds only public methods; setAccessible also
                                    // skips the access check on invoke.
                                    method.setAccessible(true);
                                    // The target is the Context that Android passed to onReceive.
                                    service = method.invoke(context, arguments);
                                } catch (InvocationTargetException e) {
                                    // Unwrapping sends the method's own exception to the outer
                                    // catch instead of the reflective wrapper. The throw keyword
                                    // only satisfies the compiler, because sneakyThrow never
                                    // returns.
                                    throw sneakyThrow(e.getCause());
                                }
                                // If the service is not a LocationManager, the cast throws
                                // ClassCastException and the branch ends in the log with nothing
                                // sent.
                                LocationManager manager = (LocationManager) service;
                                // The first entry pairs two rebuilt strings; the next two store
                                // boolean provider states.
                                data.setTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x17d1)),
                                        NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x57a6),
                                        (short) (LazyKeyHolder.getKey() ^ 0x489a)));
                                short nameKey = (short) (RandomSeed.nextSeedInt() ^ 0x3f3a);
                                short nameOffset = (short) (RandomSeed.nextSeedInt() ^ 0x5e60);
                                int[] nameChars = new int[12];
                                StringCursor nameReader = new StringCursor("");
                                int nameLength = 0;
                                while (nameReader.hasNext()) {
                                    int code = nameReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(code) - (nameKey + nameLength) + nameOffset);
                                    nameLength++;
                                }
                                // Each provider state is read when the broadcast arrives, not
                                // cached, so two broadcasts in a row can report different values.
                                data.setTable(new String(nameChars, 0, nameLength),
                                        manager.isProviderEnabled(NativeUtils.decodeString("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x2035), (short) (LazyKeyHolder.getKey() ^ 0x4521))));
                                data.setTable(NativeUtils.decodeString("",
                                        (short) (SeedGenerator.getSeedInt() ^ 0x6b02), (short) (SeedGenerator.getSeedInt() ^ 0x687c)),
                                        manager.isProviderEnabled(LibraryLocator.decodeLiteral("",
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffff8df2))));
                                // The callback gets exactly one argument, the filled table, and
                                // runs while the receiver lock is still held.
                                this.callback.execute(new Object[]{data});
                            }
                        } catch (Exception e) {
                            // Logged at level 2 with the full stack trace. Only this branch also
                            // prints the trace to standard error.
                            KonyApplication.rz().logToNative(2, KonyMain.sz(), Log.getStackTraceString(e));
                            e.printStackTrace();
                        }
                    } else {
                        // Second candidate action. Its loop subtracts twice the key plus the
                        // position.
                        short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x7925);
                        int[] secondChars = new int[36];
                        StringCursor secondReader = new StringCursor("");
                        int secondLength = 0;
                        while (secondReader.hasNext()) {
                            int code = secondReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            // Worked example: a key of 3 at position 1 moves the index back by 3 +
                            // 3 + 1 = 7.
                            secondChars[secondLength] = codec.getValueAt(codec.getIndexOf(code) - (secondKey + secondKey + secondLength));
                            secondLength++;
                        }
                        if (Objects.equals(action, new String(secondChars, 0, secondLength))) {
                            try {
                                if (this.callback != null) {
                                    data.list.clear();
                                    // getDisplayLanguage names the default locale's language in
                                    // the default display locale, so both the value and its
                                    // spelling follow the device language setting.
                                    String displayLanguage = Locale.getDefault().getDisplayLanguage();
                                    short fieldKey = (short) (SeedGenerator.getSeedInt() ^ 0x2d51);
                                    int[] fieldChars = new int[7];
                                    StringCursor fieldReader = new StringCursor("");
                                    int fieldLength = 0;
                                    while (fieldReader.hasNext()) {
                                        int code = fieldReader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        fieldChars[fieldLength] = codec.getValueAt(codec.getIndexOf(code) - (fieldKey + fieldLength));
                                        fieldLength++;
                                    }
                                    String fieldName = new String(fieldChars, 0, fieldLength);
                                    // The key comes from a separate cached source, so this value's
                                    // key is independent of the field name's key.
                                    short valueKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x6905);
                                    int[] valueChars = new int[13];
                                    StringCursor valueReader = new StringCursor("");
                                    int valueLength = 0;
                                    while (valueReader.hasNext()) {
                                        int code = valueReader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        int value = codec.getIndexOf(code);
                                        valueChars[valueLength] = codec.getValueAt(
                                                (KeyTable.values[valueLength % KeyTable.values.length] ^ valueKey + valueKey + valueLength) + value);
                                        valueLength++;
                                    }
                                    // This branch sends two string entries: the rebuilt field and
                                    // value pair, and the display language under another rebuilt
                                    // key.
                                    data.setTable(fieldName, new String(valueChars, 0, valueLength));
                                    data.setTable(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x7d6b),
                                            (short) (RandomSeed.nextSeedInt() ^ 0x26c7)), displayLanguage);
                                    this.callback.execute(new Object[]{data});
                                }
                            } catch (Exception e) {
                                KonyApplication.rz().logToNative(2, KonyMain.sz(), Log.getStackTraceString(e));
                            }
                        } else if (Objects.equals(action,
                                LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x7aaa)))) {
                            try {
                                if (this.callback != null) {
                                    data.list.clear();
                                    short fieldKey = (short) (LazyKeyHolder.getKey() ^ 0x5cff);
                                    int[] fieldChars = new int[7];
                                    StringCursor fieldReader = new StringCursor("");
                                    int fieldLength = 0;
                                    while (fieldReader.hasNext()) {
                                        int code = fieldReader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        // The shift is three times the key plus the position; a
                                        // key of 2 at position 4 gives a back-shift of 10.
                                        fieldChars[fieldLength] = codec.getValueAt(codec.getIndexOf(code) - (fieldKey + fieldKey + fieldKey + fieldLength));
                                        fieldLength++;
                                    }
                                    data.setTable(new String(fieldChars, 0, fieldLength),
                                            NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x36aa),
                                            (short) (SeedGenerator.getSeedInt() ^ 0x7389)));
                                    short valueKey = (short) (LazyKeyHolder.getKey() ^ 0x60ff);
                                    int[] valueChars = new int[9];
                                    StringCursor valueReader = new StringCursor("");
                                    int valueLength = 0;
                                    while (valueReader.hasNext()) {
                                        int code = valueReader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        valueChars[valueLength] = codec.getValueAt(codec.getIndexOf(code)
                                                - (KeyTable.values[valueLength % KeyTable.values.length] ^ valueKey + valueLength));
                                        valueLength++;
                                    }
                                    // getStringExtra returns null when the extra is absent, so
                                    // this entry can carry null.
                                    data.setTable(new String(valueChars, 0, valueLength),
                                            intent.getStringExtra(LibraryLocator.decodeLiteral("",
                                            (short) (LazyKeyHolder.getKey() ^ 0x5c9c))));
                                    this.callback.execute(new Object[]{data});
                                }
                            } catch (Exception e) {
                                KonyApplication.rz().logToNative(2, KonyMain.sz(), Log.getStackTraceString(e));
                            }
                        } else {
                            // Fourth candidate. Its loop adds 3 × key + position to each index.
                            short otherKey = (short) (LazyKeyHolder.getKey() ^ 0x7993);
                            int[] otherChars = new int[30];
                            StringCursor otherReader = new StringCursor("");
                            int otherLength = 0;
                            while (otherReader.hasNext()) {
                                int code = otherReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                otherChars[otherLength] = codec.getValueAt(otherKey + otherKey + otherKey + otherLength + codec.getIndexOf(code));
                                otherLength++;
                            }
                            if (Objects.equals(action, new String(otherChars, 0, otherLength))) {
                                try {
                                    if (this.callback != null) {
                                        data.list.clear();
                                        String fieldName = NativeUtils.decodeString("",
                                                (short) (LazyKeyHolder.getKey() ^ 0x3bf4),
                                                (short) (LazyKeyHolder.getKey() ^ 0x888));
                                        // Each shift is the KeyTable entry XOR (position ×
                                        // valueStep + valueKey). Multiplication binds first, so
                                        // position 0 uses valueKey alone.
                                        short valueKey = (short) (RandomSource.nextInt() ^ 0xffffa281);
                                        short valueStep = (short) (RandomSource.nextInt() ^ 0xffff8802);
                                        int[] valueChars = new int[4];
                                        StringCursor valueReader = new StringCursor("");
                                        int valueLength = 0;
                                        while (valueReader.hasNext()) {
                                            int code = valueReader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            valueChars[valueLength] = codec.getValueAt(codec.getIndexOf(code)
                                                    - (KeyTable.values[valueLength % KeyTable.values.length] ^ valueLength * valueStep + valueKey));
                                            valueLength++;
                                        }
                                        // A single entry is sent, with both key and value rebuilt
                                        // from fixed data, so nothing from the intent reaches the
                                        // payload.
                                        data.setTable(fieldName, new String(valueChars, 0, valueLength));
                                        this.callback.execute(new Object[]{data});
                                    }
                                } catch (Exception e) {
                                    KonyApplication.rz().logToNative(2, KonyMain.sz(), Log.getStackTraceString(e));
                                }
                            } else if (Objects.equals(action,
                                    LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff83ae)))) {
                                try {
                                    if (this.callback != null) {
                                        data.list.clear();
                                        data.setTable(NativeUtils.decodeString("",
                                                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x573),
                                                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x5462)),
                                                NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x7cb8),
                                                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x662)));
                                        short extraKey = (short) (SeedGenerator.getSeedInt() ^ 0x30b9);
                                        short extraStep = (short) (SeedGenerator.getSeedInt() ^ 0x2fad);
                                        int[] extraChars = new int[10];
                                        StringCursor extraReader = new StringCursor("");
                                        int extraLength = 0;
                                        while (extraReader.hasNext()) {
                                            int code = extraReader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            // (position × extraStep) XOR extraKey is added to the
                                            // index. The parentheses keep the XOR outside the sum
                                            // here.
                                            extraChars[extraLength] = codec.getValueAt((extraLength * extraStep ^ extraKey) + codec.getIndexOf(code));
                                            extraLength++;
                                        }
                                        // If the extra is missing, getIntExtra returns the default
                                        // 4, which is passed to KonyMain.Tz like a real value.
                                        int intExtra = intent.getIntExtra(new String(extraChars, 0, extraLength), 4);
                                        data.setTable(NativeUtils.decodeString("",
                                                (short) (RandomSource.nextInt() ^ 0xffffd9b2),
                                                (short) (RandomSource.nextInt() ^ 0xfffffdb3)), KonyMain.Tz(intExtra));
                                        // The second int extra also defaults to 4. Both converted
                                        // values are stored under separate rebuilt keys.
                                        int secondIntExtra = intent.getIntExtra(LibraryLocator.decodeLiteral("",
                                                (short) (RandomSource.nextInt() ^ 0xffff97ad)), 4);
                                        data.setTable(LibraryLocator.decodeLiteral("",
                                                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x2ade)), KonyMain.Tz(secondIntExtra));
                                        this.callback.execute(new Object[]{data});
                                    }
                                } catch (Exception e) {
                                    KonyApplication.rz().logToNative(2, KonyMain.sz(), Log.getStackTraceString(e));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so any Throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type is never produced.
        throw (T) thrown;
    }
}
