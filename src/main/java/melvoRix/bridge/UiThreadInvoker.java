/*
 * Runs widget operations through KonyMain and blocks the caller until they finish, returning their
 * output in a one-element array. Each public method passes a selector constant and its arguments
 * to dispatch, which reduces the selector modulo a key-derived value to pick a case. Each case
 * posts a task, which receives resultHolder, while holding the shared lock, then waits on that
 * lock. The query and filter cases then look for an error table in the result and throw it as a
 * LuaError.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;
import java.util.Vector;

public class UiThreadInvoker {

    private static final String tag;
    /**
     * The single monitor that every dispatch case waits on; a waiting caller resumes only when
     * something calls notify or notifyAll on this object.
     */
    private static final Object lock;

    static {
        tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x41e3));
        lock = new Object();
    }

    public static Object[] callWidgetAction(Object[] target, String action) {
        return (Object[]) dispatch(443336, target, action);
    }

    public static Object[] callWidgetQuery(final Object[] target, final String action) {
        return (Object[]) dispatch(242290, target, action);
    }

    public static Object[] callWidgetUpdate(final Object[] target, final String action) {
        return (Object[]) dispatch(15469, target, action);
    }

    static Object fetchDefault() {
        return dispatch(108256);
    }

    public static Object[] callWidgetFilter(Object target, Object widget, final Object action) {
        return (Object[]) dispatch(82487, target, widget, action);
    }

    public static Object dispatch(int _selRaw, Object... argsRaw) {
        // An unmatched selector falls to default and returns null, which the public methods' casts
        // pass on as null.
        int _sel = _selRaw % (LazyKeyHolder.getKey() ^ 0x318826d3);
        switch (_sel) {
            default: return null;
            case 1: { // fetchDefault
                return lock;
            }
            case 4: { // callWidgetUpdate
                // argsRaw must hold the target array at index 0 and the action string at index 1,
                // which is exactly what callWidgetUpdate passes.
                Object[] target = (Object[]) argsRaw[0];
                String action = (String) argsRaw[1];
                Object[] resultHolder = new Object[1];

                // The widget is looked up on the calling thread before posting, so the task
                // receives the LuaWidget itself.
                LuaWidget widget = KonyUtils.findWidget(target);
                try {
                    // Posting while already holding lock means the task cannot notify before wait
                    // releases the monitor, because notify requires it, so the wakeup cannot be
                    // missed.
                    synchronized (lock) {
                        KonyMain.yb(new AutomationPropertyTask(widget, action, resultHolder));
                        // Wait here until the action is performed on the main thread or interrupted
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only printed, and the method still returns resultHolder,
                    // whose slot stays null unless the task filled it.
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Any other failure during posting becomes a LuaError with code 200 and the
                    // exception text as its detail.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x4637)),
                            e2.toString());
                }
                return resultHolder;
            }
            case 5: { // callWidgetQuery
                Object[] target = (Object[]) argsRaw[0];
                String action = (String) argsRaw[1];
                Object[] resultHolder = new Object[1];
                try {
                    synchronized (lock) {
                        // Unlike the update and action cases, the target goes to JsCallbackTask as
                        // is, with no widget lookup.
                        KonyMain.pz().KUz(new JsCallbackTask(target, action, resultHolder));
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // The error message is built only on this failure path, into a 17-slot buffer
                    // whose index shift is messageKey plus the position.
                    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x38ee);
                    int[] messageCodes = new int[17];
                    StringCursor cursor = new StringCursor("");
                    int i = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        messageCodes[i] = mapper.getValueAt(mapper.getIndexOf(code) - (messageKey + i));
                        i++;
                    }
                    String message = new String(messageCodes, 0, i);
                    String detail = e2.toString();
                    throw new LuaError(200, message, detail);
                }

                // Only a LuaTable result is checked for an error; any other value, including null,
                // is returned unchanged.
                if (resultHolder[0] instanceof LuaTable) {
                    LuaTable table = (LuaTable) resultHolder[0];
                    short errorKey = (short) (RandomSeed.nextSeedInt() ^ 0xf0c);
                    int[] errorCodes = new int[13];
                    StringCursor errorCursor = new StringCursor("");
                    int i = 0;
                    while (errorCursor.hasNext()) {
                        int code = errorCursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        int index = mapper.getIndexOf(code);
                        errorCodes[i] = mapper.getValueAt(
                                (KeyTable.values[i % KeyTable.values.length] ^ errorKey + errorKey + i) + index);
                        i++;
                    }
                    // A table without this key counts as a normal result.
                    if (table.getTable(new String(errorCodes, 0, i)) != LuaNil.nil) {
                        // the result is an error table when its class matches
                        String classname = table.getTable(NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0xffffbd14),
                                (short) (LazyKeyHolder.getKey() ^ 0xffffc544))).toString();
                        short classKey = (short) (LazyKeyHolder.getKey() ^ 0xffffcf47);
                        int[] classCodes = new int[7];
                        StringCursor classCursor = new StringCursor("");
                        int j = 0;
                        while (classCursor.hasNext()) {
                            int code = classCursor.nextCode();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            classCodes[j] = mapper.getValueAt(classKey + classKey + j + mapper.getIndexOf(code));
                            j++;
                        }
                        // A table with that key but a different class name is still returned as an
                        // ordinary result.
                        if (!Objects.equals(classname, new String(classCodes, 0, j))) {
                            return resultHolder;
                        }
                        // The code field must be a Double or the cast throws; intValue truncates
                        // it, so 404.0 becomes 404.
                        int errorCode = ((Double) table.getTable(IntegrityChecks.decodeString("",
                                (short) (RandomIntSource.nextRandomInt() ^ 0xffffe4f9)))).intValue();
                        short titleKey = (short) (LazyKeyHolder.getKey() ^ 0x40b6);
                        short titleOffset = (short) (LazyKeyHolder.getKey() ^ 0x4611);
                        int[] titleCodes = new int[17];
                        StringCursor titleCursor = new StringCursor("");
                        int k = 0;
                        while (titleCursor.hasNext()) {
                            int code = titleCursor.nextCode();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            titleCodes[k] = mapper.getValueAt(titleKey + k + mapper.getIndexOf(code) - titleOffset);
                            k++;
                        }
                        String title = new String(titleCodes, 0, k);
                        String errMsg = table.getTable(IntegrityChecks.decodeStringWithKey("",
                                (short) (RandomSource.nextInt() ^ 0x2348))).toString();
                        // The LuaError carries the table's code, a built title and the table's
                        // message text.
                        throw new LuaError(errorCode, title, errMsg);
                    }
                }
                return resultHolder;
            }
            case 6: { // callWidgetAction
                Object[] target = (Object[]) argsRaw[0];
                String action = (String) argsRaw[1];
                Object[] resultHolder = new Object[1];

                LuaWidget widget = KonyUtils.findWidget(target);
                try {
                    synchronized (lock) {
                        // The action case gives both the result array and the looked-up widget to
                        // WidgetTableFetcher.
                        KonyMain.yb(new WidgetTableFetcher(resultHolder, widget, action));
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x948)),
                            e2.toString());
                }
                return resultHolder;
            }
            case 7: { // callWidgetFilter
                Object target = argsRaw[0];
                Object widget = argsRaw[1];
                Object action = argsRaw[2];
                Object[] resultHolder = new Object[1];
                try {
                    synchronized (lock) {
                        // The filter case passes its three arguments untouched to HookCallTask.
                        KonyMain.pz().KUz(new HookCallTask(target, widget, action, resultHolder));
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x4a30);
                    int[] messageCodes = new int[17];
                    StringCursor cursor = new StringCursor("");
                    int i = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        messageCodes[i] = mapper.getValueAt(messageKey + messageKey + messageKey + i
                                + mapper.getIndexOf(code));
                        i++;
                    }
                    String message = new String(messageCodes, 0, i);
                    String detail = e2.toString();
                    throw new LuaError(200, message, detail);
                }

                if (resultHolder[0] instanceof LuaTable) {
                    LuaTable table = (LuaTable) resultHolder[0];
                    // This is the same error-table check as in the query case, but the key, class
                    // and message names come from other helpers and loops.
                    if (table.getTable(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x13e9),
                            (short) (RandomSeed.nextSeedInt() ^ 0x18b7))) != LuaNil.nil) {
                        // the result is an error table when its class matches
                        String classname = table.getTable(ProtectionUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x5c97),
                                (short) (LazyKeyHolder.getKey() ^ 0x62ea))).toString();
                        short classKey = (short) (LazyKeyHolder.getKey() ^ 0x7bbb);
                        int[] classCodes = new int[7];
                        StringCursor classCursor = new StringCursor("");
                        int i = 0;
                        while (classCursor.hasNext()) {
                            int code = classCursor.nextCode();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            classCodes[i] = mapper.getValueAt(mapper.getIndexOf(code) - (classKey ^ i));
                            i++;
                        }
                        // The error is thrown only when the class matches; otherwise control falls
                        // through to the widget conversion below.
                        if (Objects.equals(classname, new String(classCodes, 0, i))) {
                            int errorCode = ((Double) table.getTable(NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x7bb8),
                                    (short) (LazyKeyHolder.getKey() ^ 0x3b67)))).intValue();
                            String title = ProtectionUtils.decodeStringKeyed("",
                                    (short) (RandomIntSource.nextRandomInt() ^ 0xfffff2b2),
                                    (short) (RandomIntSource.nextRandomInt() ^ 0xfffffe53));
                            short keyBase = (short) (LazyKeyHolder.getKey() ^ 0x6818);
                            short keyStep = (short) (LazyKeyHolder.getKey() ^ 0x42d9);
                            int[] keyCodes = new int[8];
                            StringCursor keyCursor = new StringCursor("");
                            int j = 0;
                            while (keyCursor.hasNext()) {
                                int code = keyCursor.nextCode();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // The index shift is (j * keyStep ^ keyBase); for example, keyStep
                                // 2 and keyBase 1 at j 3 give 6 ^ 1, which is 7.
                                keyCodes[j] = mapper.getValueAt((j * keyStep ^ keyBase) + mapper.getIndexOf(code));
                                j++;
                            }
                            String errMsg = table.getTable(new String(keyCodes, 0, j)).toString();
                            throw new LuaError(errorCode, title, errMsg);
                        }
                    }
                }

                // convert the returned widgets into widget tables
                Vector list = ((LuaTable) resultHolder[0]).list;
                // This step needs resultHolder[0] to be a LuaTable. Entries that are not LuaWidget
                // are skipped, so the new table can hold fewer items than the list.
                LuaTable luaTable = new LuaTable(list.size(), 0);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof LuaWidget) {
                        luaTable.add(KonyUtils.getWidgetTable((LuaWidget) list.get(i)));
                    }
                }
                // The table of widget tables replaces the raw result in the same holder.
                resultHolder[0] = luaTable;
                return resultHolder;
            }
        }
    }
}
