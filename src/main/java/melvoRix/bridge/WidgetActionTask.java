/*
 * Runnable that works under WidgetBridge's shared lock. It checks the wrapped LuaWidget's type
 * against a name built at run time and, on a match, calls performAction with the widget treated as
 * a DialogController. run and dispatch both go through doRun. doRun returns null at once unless
 * the selector passes a check against a key from LazyKeyHolder. Past that check, the lock is
 * notified on every path, so a waiting thread is woken whether the action ran or a LuaError with
 * code 208 was thrown.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class WidgetActionTask implements Runnable {
    final LuaWidget luaWidget;

    private Object doRun(int selector, Object... args) {
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        synchronized (WidgetBridge.getLock()) {
            LuaWidget luaWidget = this.luaWidget;
            if (luaWidget != null) {
                String type = luaWidget.getType().intern();
                // Decode the expected widget type name
                short base = (short) (LazyKeyHolder.getKey() ^ 0x59e4);
                short step = (short) (LazyKeyHolder.getKey() ^ 0x76f9);
                // Each character from the cursor is mapped through FlagsMapper, with its index
                // shifted by an offset from KeyTable, its position and the two keys. The buffer
                // holds at most six characters; more would throw ArrayIndexOutOfBoundsException.
                int[] codePoints = new int[6];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.next();
                    FlagsMapper table = FlagsMapper.forFlags(ch);
                    codePoints[length] = table.getValueAt(table.getIndexOf(ch) - (KeyTable.KEYS[length % KeyTable.KEYS.length] ^ length * step + base));
                    length++;
                }
                // Only an exact type match runs the action, and the cast assumes a widget of that
                // type implements DialogController.
                if (Objects.equals(type, new String(codePoints, 0, length))) {
                    ((DialogController) this.luaWidget).performAction();
                    WidgetBridge.getLock().notify();
                    return null;
                }
            }
            WidgetBridge.getLock().notify();
            // Reached when the widget is null or its type differs. The error name and message come
            // from LibraryLocator and NativeUtils with runtime keys.
            throw new LuaError(208,
                    LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x514)),
                    NativeUtils.decodeString("",
                    (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd3c8), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe4ce)));
        }
    }

    public Object dispatch(int selector, Object... args) {
        return this.doRun(selector, args);
    }

    @Override
    public void run() {
        doRun(189826);
    }

    WidgetActionTask(LuaWidget luaWidget) {
        this.luaWidget = luaWidget;
    }
}
