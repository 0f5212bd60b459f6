/*
 * Runs widget operations by handing a task object to KonyMain.yb and then blocking the calling
 * thread on one shared monitor until another thread notifies it. Each public wrapper passes a
 * fixed mode code, the widget id path and its arguments to dispatch. Dispatch reduces the code
 * modulo a key-derived divisor and picks a case; most cases resolve the widget through
 * KonyUtils.getUi, build a task and wait. In most cases an InterruptedException yields null, and
 * any other exception becomes a LuaError with code 200 and a message built by that case's decode
 * routine. setItems uses the same post-then-wait pattern without going through dispatch.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

/**
 * Every blocking operation synchronizes on the single lock field. A caller holds the monitor only
 * from posting its task until it enters wait, because wait releases the monitor; after that
 * another caller may post, so several threads can be waiting on the same object at once.
 */
public class WidgetBridge {
    /**
     * Assigned once during class initialization by the decode loop in the static block.
     */
    private static final String decodedLabel;
    /**
     * Shared monitor for every post-and-wait sequence in this class; also reachable through
     * getLock and through dispatch case 1.
     */
    private static final Object lock;

    static {
        // The XOR result is narrowed to 16 bits and sign-extended; for example, if the XOR
        // produced 0x00018000 the cast would keep 0x8000 and give -32768. The value is promoted
        // back to int in the arithmetic below.
        short key = (short) (LazyKeyHolder.getKey() ^ 0x4fba);
        short step = (short) (LazyKeyHolder.getKey() ^ 0x430d);
        // Fixed capacity of 16 code points; a source yielding more would throw
        // ArrayIndexOutOfBoundsException on the assignment below and fail class initialization.
        int[] chars = new int[16];
        StringCursor reader = new StringCursor("");
        int count = 0;
        // Reads the source one code point at a time; count is both the write position and an input
        // to the per-character shift.
        while (reader.hasNext()) {
            int codePoint = reader.next();
            // The codec is chosen per code point, so characters from different ranges can be
            // mapped by different FlagsMapper instances; getIndexOf gives the position of the
            // input, and getValueAt maps the shifted position back to a character.
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int offset = codec.getIndexOf(codePoint);
            // In Java, + and * bind tighter than ^, so the shift is keys[count % length] XOR (key
            // + key + count * step). With a table entry of 5, key 1, step 2 and count 1 this is 5
            // ^ (1 + 1 + 2) = 5 ^ 4 = 1, which is then added to offset. The modulo makes the key
            // table repeat when the source is longer than it.
            chars[count] = codec.getValueAt((KeyTable.keys[count % KeyTable.keys.length] ^ key + key + count * step) + offset);
            count++;
        }
        // Builds the string from the code points, using only the filled prefix of length count.
        decodedLabel = new String(chars, 0, count);
        // Created after the label; if the decode step throws, class initialization fails, lock is
        // never assigned, and later uses of the class fail with NoClassDefFoundError.
        lock = new Object();
    }

    /**
     * Package-private access to the same monitor that dispatch waits on, so that other code in the
     * package can synchronize on it and notify waiting callers.
     */
    static Object getLock() {
        return lock;
    }

    /**
     * The int is autoboxed to Integer, which matches the (Integer) casts that dispatch cases use
     * when reading params.
     */
    public static void setCursor(int cursorType) {
        dispatch(479422, cursorType);
    }

    /**
     * Forwards the id path and an untyped value as params[0] and params[1].
     */
    public static void setSkin(Object[] id, Object val) {
        dispatch(412428, id, val);
    }

    /**
     * The index is autoboxed to Integer before it reaches dispatch.
     */
    public static void setSelectedIndex(Object[] id, int index) {
        dispatch(123753, id, index);
    }

    public static void setTag(Object[] id, Object val) {
        dispatch(407275, id, val);
    }

    /**
     * The id is wrapped in a one-element array because an Object[] passed alone to a varargs
     * parameter becomes the params array itself, so params[0] would be the id's first element
     * instead of the whole id path.
     */
    public static void remove(Object[] id) {
        dispatch(237147, new Object[]{id});
    }

    /**
     * Forwards the id path and the text as params[0] and params[1].
     */
    public static void setText(Object[] id, String text) {
        dispatch(226834, id, text);
    }

    /**
     * Both coordinates are boxed as Float; a case that cast them to Integer would throw
     * ClassCastException before its try block, so the error would not be wrapped in a LuaError.
     */
    public static void setPosition(Object[] id, float x, float y) {
        dispatch(159817, id, x, y);
    }

    /**
     * Forwards the id path and the Lua table as params[0] and params[1].
     */
    public static void setData(Object[] id, LuaTable table) {
        dispatch(427878, id, table);
    }

    /**
     * Uses the same one-element wrapping as remove so that params[0] stays the full id path.
     */
    public static void removeAll(Object[] id) {
        dispatch(262909, new Object[]{id});
    }

    /**
     * Same argument layout as setPosition: id path followed by two boxed floats.
     */
    public static void setScale(Object[] id, float x, float y) {
        dispatch(324776, id, x, y);
    }

    /**
     * Wrapped id path, as in remove.
     */
    public static void reset(Object[] id) {
        dispatch(175293, new Object[]{id});
    }

    /**
     * Forwards the id path and the string as params[0] and params[1].
     */
    public static void setImage(Object[] id, String val) {
        dispatch(433055, id, val);
    }

    /**
     * Wrapped id path, as in remove.
     */
    public static void commit(Object[] id) {
        dispatch(355714, new Object[]{id});
    }

    /**
     * Wrapped id path, as in remove.
     */
    public static void invalidate(Object[] id) {
        dispatch(262921, new Object[]{id});
    }

    /**
     * Takes no value argument; only the wrapped id path is forwarded.
     */
    public static void setEnabled(Object[] id) {
        dispatch(195914, new Object[]{id});
    }

    /**
     * The cast succeeds only when the selected case returns an array or null; case 1 returns the
     * lock object, which would fail this cast with ClassCastException.
     */
    public static Object[] getValues(Object[] id, LuaTable value) {
        return (Object[])dispatch(175288, id, value);
    }

    /**
     * Forwards the id path and the property as params[0] and params[1].
     */
    public static void setProperty(Object[] id, Object property) {
        dispatch(5182, id, property);
    }

    /**
     * Passes no arguments, so params is an empty array; a selected case that read params[0] would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static void clear() {
        dispatch(288700);
    }

    /**
     * Width and height are boxed as Float, in the same layout as setPosition.
     */
    public static void setSize(Object[] id, float width, float height) {
        dispatch(41250, id, width, height);
    }

    /**
     * A float[] is not an Object[], so it becomes a single varargs element and params is {id,
     * values}, which matches case 8's (float[]) params[1] cast.
     */
    public static void setTransform(Object[] id, float[] values) {
        dispatch(8, id, values);
    }

    /**
     * Wrapped id path, as in remove.
     */
    public static void show(Object[] id) {
        dispatch(438197, new Object[]{id});
    }

    /**
     * Wrapped id path, as in remove.
     */
    public static void hide(Object[] id) {
        dispatch(448519, new Object[]{id});
    }

    /**
     * Forwards the id path and the Lua table as params[0] and params[1].
     */
    public static void setConfig(Object[] id, LuaTable table) {
        dispatch(433045, id, table);
    }

    /**
     * Wrapped id path, as in remove.
     */
    public static void requestLayout(Object[] id) {
        dispatch(128901, new Object[]{id});
    }

    /**
     * The name becomes params[0]; a case that casts params[0] to String, such as case 6, accepts
     * it without a widget lookup.
     */
    public static void setName(String name) {
        dispatch(489731, name);
    }

    /**
     * Wrapped id path, as in remove.
     */
    public static void requestFocus(Object[] id) {
        dispatch(283530, new Object[]{id});
    }

    /**
     * Both ints are autoboxed to Integer; the two values become params[1] and params[2].
     */
    public static void setPadding(Object[] id, int left, int top) {
        dispatch(273224, id, left, top);
    }

    /**
     * Same layout as setPosition: id path and two boxed floats.
     */
    public static void setOffset(Object[] id, float x, float y) {
        dispatch(103115, id, x, y);
    }

    /**
     * Wrapped id path, as in remove.
     */
    public static void flush(Object[] id) {
        dispatch(25796, new Object[]{id});
    }

    /**
     * Produces a four-element params array, {id, color, pressedColor, disabledColor}, matching a
     * case that reads params[1] through params[3] as Integer.
     */
    public static void setColor(Object[] id, int color, int pressedColor, int disabledColor) {
        dispatch(402121, id, color, pressedColor, disabledColor);
    }

    /**
     * The index is autoboxed to Integer.
     */
    public static void setScrollIndex(Object[] id, int index) {
        dispatch(304177, id, index);
    }

    /**
     * Performs the same post-and-wait sequence as a dispatch case, but inline and with a raw
     * Vector of items.
     */
    public static void setItems(Object[] id, Vector items) {
        // The lookup runs outside the try, so an exception from getUi reaches the caller unwrapped
        // rather than as a LuaError.
        LuaWidget widget = KonyUtils.getUi(id);
        try {
            // The task is posted while this thread holds the monitor. A notifier that synchronizes
            // on lock cannot run until wait releases the monitor, so its notify cannot arrive
            // before this thread is waiting.
            synchronized (lock) {
                KonyMain.yb(new WidgetSyncTask(widget, items));
                // wait returns after another thread calls notify or notifyAll on lock, on a
                // spurious wakeup, or with InterruptedException.
                lock.wait();
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            // The same 16-bit narrowing as in the static block, here with different XOR constants
            // for this message.
            short key = (short) (LazyKeyHolder.getKey() ^ 0xfffff210);
            short step = (short) (LazyKeyHolder.getKey() ^ 0xffffd833);
            // Capacity of 17 code points for the error message.
            int[] chars = new int[17];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int offset = codec.getIndexOf(codePoint);
                // Same shift formula as the static block: the key table entry XOR (key + key +
                // count * step), added to the codec index.
                chars[count] = codec.getValueAt((KeyTable.keys[count % KeyTable.keys.length] ^ key + key + count * step) + offset);
                count++;
            }
            String message = new String(chars, 0, count);
            // Code 200 with the decoded message, and the original exception's toString as the
            // third argument.
            throw new LuaError(200, message, exception.toString());
        }
    }

    /**
     * Calls dispatch with no arguments; the result is whatever the selected case returns, or null
     * when no case matches.
     */
    static Object getKey() {
        return WidgetBridge.dispatch(247441);
    }

    // Posts the selected widget operation to the UI thread and waits on the shared lock until it is done.
    public static Object dispatch(int mode, Object... params) {
        // The divisor comes from LazyKeyHolder.getKey, so which case runs for a mode code depends
        // on that key. Java's % takes the sign of the dividend, so for the positive mode codes
        // used here the index is non-negative; a divisor of zero would throw ArithmeticException.
        int index = mode % (LazyKeyHolder.getKey() ^ 0x318826d3);
        // An index that matches no case falls out of the switch to the final return null.
        switch (index) {
            // params[0] must be the id path; the cast and the getUi lookup sit outside the try, so
            // their failures are not converted to LuaError.
            case 4: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        // return inside synchronized releases the monitor when the block exits,
                        // after wait has reacquired it.
                        KonyMain.yb(new LuaWidgetTask(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    AppLogger logger = KonyApplication.rz();
                    // This routine uses a single key and no step value.
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x7aad);
                    int[] chars = new int[16];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Shift is (key ^ count), so the offset changes with each character
                        // position.
                        chars[count] = codec.getValueAt((key ^ count) + codec.getIndexOf(codePoint));
                        count++;
                    }
                    // Level 1 entry whose tag comes from the loop above and whose text comes from
                    // LibraryLocator.decodeLiteral with its own key.
                    logger.logToNative(1, new String(chars, 0, count),
                            LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4003)));
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    AppLogger logger = KonyApplication.rz();
                    short tagKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd552);
                    short tagStep = (short) (LazyKeyHolder.getKey() ^ 0xffff9a88);
                    int[] tagChars = new int[16];
                    StringCursor tagReader = new StringCursor("");
                    int tagCount = 0;
                    while (tagReader.hasNext()) {
                        int codePoint = tagReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Subtracts (tagKey + tagCount) from the codec index and then adds
                        // tagStep.
                        tagChars[tagCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (tagKey + tagCount) + tagStep);
                        tagCount++;
                    }
                    String logTag = new String(tagChars, 0, tagCount);
                    short textKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff281);
                    short textStep = (short) (LazyKeyHolder.getKey() ^ 0xffff9c3b);
                    // Capacity of 34 code points, more than the other buffers in this class, for
                    // the log text.
                    int[] textChars = new int[34];
                    StringCursor textReader = new StringCursor("");
                    int textCount = 0;
                    while (textReader.hasNext()) {
                        int codePoint = textReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // * binds tighter than ^, so the shift is (textCount * textStep) XOR
                        // textKey.
                        textChars[textCount] = codec.getValueAt((textCount * textStep ^ textKey) + codec.getIndexOf(codePoint));
                        textCount++;
                    }
                    logger.logToNative(1, logTag, new String(textChars, 0, textCount));
                    exception.printStackTrace();
                    short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x2ce0);
                    short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x6a3);
                    int[] errorChars = new int[17];
                    StringCursor errorReader = new StringCursor("");
                    int errorCount = 0;
                    while (errorReader.hasNext()) {
                        int codePoint = errorReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Purely additive shift: errorKey + errorCount + errorStep added to the
                        // codec index.
                        errorChars[errorCount] = codec.getValueAt(errorKey + errorCount + codec.getIndexOf(codePoint) + errorStep);
                        errorCount++;
                    }
                    String message = new String(errorChars, 0, errorCount);
                    // The LuaError carries the separately decoded message, not the logged text.
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects params {id, value}; the value is passed to ItemClickTask untyped.
            case 28: {
                Object[] id = (Object[]) params[0];
                Object value = params[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new ItemClickTask(widget, value));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    // Interrupt: trace only, null result, no log entry.
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message comes from LibraryLocator.decodeLiteral with this case's key rather
                    // than from an inline loop.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5296)), exception.toString());
                }
            }
            // Expects params {id} only.
            case 24: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetScrollTask(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xd72)), exception.toString());
                }
            }
            // No widget lookup: params[0] must be a String, and a wrong type throws
            // ClassCastException before the try.
            case 6: {
                String name = (String) params[0];
                try {
                    synchronized (lock) {
                        KonyMain.yb(new MenuItemTrigger(name));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7707)), exception.toString());
                }
            }
            // Takes no params and, unlike the other waiting cases, does not return inside the
            // synchronized block, so control continues to the log call after the try.
            case 20: {
                try {
                    synchronized (lock) {
                        KonyMain.yb(new OptionsMenuTask());
                        lock.wait();
                    }
                } catch (InterruptedException interruptedException) {
                    AppLogger logger = KonyApplication.rz();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffff9b00);
                    int[] chars = new int[16];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Shift subtracts (key + count) from the codec index.
                        chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count));
                        count++;
                    }
                    logger.logToNative(1, new String(chars, 0, count),
                            LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffa1b5)));
                    interruptedException.printStackTrace();
                } catch (Exception exception) {
                    AppLogger logger = KonyApplication.rz();
                    // The tag comes from NativeUtils.decodeString with two keys; the text comes
                    // from the inline loop below.
                    String logTag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x736a), (short) (LazyKeyHolder.getKey() ^ 0x359c));
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffffca20);
                    // Capacity of 28 code points for the log text.
                    int[] chars = new int[28];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Shift is (key ^ count), the same form as in case 4's interrupt log.
                        chars[count] = codec.getValueAt((key ^ count) + codec.getIndexOf(codePoint));
                        count++;
                    }
                    logger.logToNative(1, logTag, new String(chars, 0, count));
                    exception.printStackTrace();
                    // Thrown after logging; the trailing log below is skipped on this path.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffbfb9)), exception.toString());
                }
                // Reached after a normal wake-up or after an interrupt; it writes a level 1 entry
                // and then returns null.
                KonyApplication.rz().logToNative(1,
                        NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x574c), (short) (LazyKeyHolder.getKey() ^ 0x5669)),
                        LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x56ba)));
                return null;
            }
            // Expects {id, Integer}; unboxing a null params[1] throws NullPointerException outside
            // the try.
            case 32: {
                Object[] id = (Object[]) params[0];
                int value = (Integer) params[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new AutomationNotifier(widget, value));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Shift is key + count + step, added to the codec index.
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffff8146);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0xffffbad3);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        chars[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint) + step);
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects {id, Float, Float}, the layout produced by the float-pair wrappers.
            case 11: {
                Object[] id = (Object[]) params[0];
                float first = (Float) params[1];
                float second = (Float) params[2];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new MapMarkerRunnable(widget, first, second));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x495c)), exception.toString());
                }
            }
            // Expects params {id} only.
            case 34: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetToggleTask(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x718)), exception.toString());
                }
            }
            // Expects params {id} only.
            case 17: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetScrollTask3(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x3491);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x68c3);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        int offset = codec.getIndexOf(codePoint);
                        // Same XOR-with-table formula as the static initializer, but with this
                        // case's key and step.
                        chars[count] = codec.getValueAt((KeyTable.keys[count % KeyTable.keys.length] ^ key + key + count * step) + offset);
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects {id, String}; the text is passed unchanged to WidgetTextSetter.
            case 35: {
                Object[] id = (Object[]) params[0];
                String text = (String) params[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetTextSetter(widget, text));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xaf3)), exception.toString());
                }
            }
            // No widget: params[0] must be an Integer, the layout setCursor produces.
            case 7: {
                int value = (Integer) params[0];
                try {
                    synchronized (lock) {
                        KonyMain.yb(new CursorTask(value));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x4af1);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0xcdd);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Precedence gives (count * step) XOR key, which is subtracted from the
                        // codec index.
                        chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (count * step ^ key));
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects {id, String}, passed to StringValueTask.
            case 14: {
                Object[] id = (Object[]) params[0];
                String text = (String) params[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new StringValueTask(widget, text));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x51e5);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x228e);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Subtracts (key + count) and then step from the codec index.
                        chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count) - step);
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // The id path is still looked up; NotifyTask itself is built with no arguments.
            case 23: {
                KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new NotifyTask());
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffffc2fe);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Precedence gives keys[count % length] XOR (key + count), which is
                        // subtracted from the codec index.
                        chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[count % KeyTable.keys.length] ^ key + count));
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects {id, Float, Float}.
            case 15: {
                Object[] id = (Object[]) params[0];
                float first = (Float) params[1];
                float second = (Float) params[2];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new PairUpdateTask(widget, first, second));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via NativeUtils.decodeString with two keys.
                    throw new LuaError(200, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6e73),
                            (short) (LazyKeyHolder.getKey() ^ 0x1c4c)), exception.toString());
                }
            }
            // Expects {id, Float, Float}, passed in order to CameraAnimationTask.
            case 10: {
                Object[] id = (Object[]) params[0];
                float first = (Float) params[1];
                float second = (Float) params[2];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new CameraAnimationTask(widget, first, second));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via NativeUtils.decodeString with two keys.
                    throw new LuaError(200, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffa1fb),
                            (short) (LazyKeyHolder.getKey() ^ 0xfffff7e2)), exception.toString());
                }
            }
            // Expects {id, Integer}; a null value fails on unboxing outside the try.
            case 33: {
                Object[] id = (Object[]) params[0];
                int value = (Integer) params[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new ProgressUpdateTask(widget, value));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xfffffacb)), exception.toString());
                }
            }
            // Expects {id, value}, with the value passed untyped to WidgetCheckTask.
            case 30: {
                Object[] id = (Object[]) params[0];
                Object value = params[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetCheckTask(widget, value));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via NativeUtils.decodeString with two keys.
                    throw new LuaError(200, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7c17), (short) (LazyKeyHolder.getKey() ^ 0x732b)), exception.toString());
                }
            }
            // Expects params {id} only.
            case 22: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new EditorActionRunnable(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffff87f1);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0xffffdd1f);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Shift is key + count - step, added to the codec index.
                        chars[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint) - step);
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects params {id} only.
            case 16: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new ScrollToTopTask(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffa425)), exception.toString());
                }
            }
            // Expects {id, Float, Float}.
            case 12: {
                Object[] id = (Object[]) params[0];
                float first = (Float) params[1];
                float second = (Float) params[2];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new MarkerCameraRunnable(widget, first, second));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x5993);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Shift is key + count; for example, key 3 at position 2 with index 10
                        // maps to getValueAt(15).
                        chars[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint));
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Returns the shared monitor itself, the same object as getLock, without posting or
            // waiting.
            case 1:
                return lock;
            // Expects {id, float[]}, the layout setTransform produces because a float[] counts as
            // one varargs element.
            case 8: {
                Object[] objects = (Object[]) params[0];
                float[] values = (float[]) params[1];
                LuaWidget value1 = KonyUtils.getUi(objects);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new ClickAutomationTask(value1, values));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4a56)), exception.toString());
                }
            }
            // Expects {id, value}, with the value passed untyped to ToggleTask2.
            case 27: {
                Object[] id = (Object[]) params[0];
                Object value = params[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new ToggleTask2(widget, value));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x2765);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x4a94);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Precedence gives keys[count % length] XOR (count * step + key), which is
                        // subtracted from the codec index.
                        chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[count % KeyTable.keys.length] ^ count * step + key));
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects {id, LuaTable}. This is the only case here that returns data: objArray is a
            // one-slot holder handed to the task so it can store a result that the caller reads
            // after waking.
            case 18: {
                Object[] id = (Object[]) params[0];
                LuaTable table = (LuaTable) params[1];
                final Object[] objArray = new Object[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new ScrollToItemTask2(table, widget, objArray));
                        // No return here, so both a normal wake-up and an interrupt reach the
                        // return below.
                        lock.wait();
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x4d94);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x91);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Subtracts (key + count) from the codec index and then adds step.
                        chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count) + step);
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
                // Copies slot 0 into a fresh one-element array; if the task stored nothing, as may
                // happen after an interrupt, the result is {null}.
                return new Object[]{objArray[0]};
            }
            // Expects params {id} only.
            case 26: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetAutomationTask(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via NativeUtils.decodeString with two keys.
                    throw new LuaError(200, NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0xffff9d46), (short) (LazyKeyHolder.getKey() ^ 0xffffb5eb)), exception.toString());
                }
            }
            // Expects {id, LuaTable}; note that the task constructor takes the table before the
            // widget.
            case 13: {
                Object[] id = (Object[]) params[0];
                LuaTable table = (LuaTable) params[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetScrollTask2(table, widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2fff)), exception.toString());
                }
            }
            // Expects {id, LuaTable}, with the same constructor order as case 13 but without a
            // result holder.
            case 25: {
                Object[] id = (Object[]) params[0];
                LuaTable table = (LuaTable) params[1];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new ScrollToItemTask(table, widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x503d);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Shift is 3 * key + count; with key 2, count 1 and index 4 it maps to
                        // getValueAt(11).
                        chars[count] = codec.getValueAt(key + key + key + count + codec.getIndexOf(codePoint));
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects {id, Integer, Integer}, the layout setPadding produces.
            case 9: {
                Object[] id = (Object[]) params[0];
                int x = (Integer) params[1];
                int y = (Integer) params[2];
                LuaWidget w = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetLookupTask(w, x, y));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x44f0)), exception3.toString());
                }
            }
            // Expects params {id} only.
            case 5: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetTextClearer(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x40f5);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Subtracts (key + count) from the codec index.
                        chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + count));
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects params {id} only.
            case 19: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetActionTask(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x65e0);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x6f63);
                    int[] chars = new int[17];
                    StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Precedence gives (count * step) XOR key, which is added to the codec
                        // index.
                        chars[count] = codec.getValueAt((count * step ^ key) + codec.getIndexOf(codePoint));
                        count++;
                    }
                    String message = new String(chars, 0, count);
                    throw new LuaError(200, message, exception.toString());
                }
            }
            // Expects params {id} only.
            case 21: {
                LuaWidget widget = KonyUtils.getUi((Object[]) params[0]);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetAutomationTask2(widget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via LibraryLocator.decodeLiteral with this case's key.
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4fe1)), exception.toString());
                }
            }
            // Expects {id, Integer, Integer, Integer}, the four-element layout setColor produces.
            case 31: {
                Object[] id = (Object[]) params[0];
                int first = (Integer) params[1];
                int second = (Integer) params[2];
                int third = (Integer) params[3];
                LuaWidget widget = KonyUtils.getUi(id);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetUpdateRunnable(widget, first, second, third));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    return null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Message via NativeUtils.decodeString with two keys.
                    throw new LuaError(200, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8018),
                            (short) (LazyKeyHolder.getKey() ^ 0xffffb705)), exception.toString());
                }
            }
        }
        // Reached only when the index matches no case.
        return null;
    }
}
