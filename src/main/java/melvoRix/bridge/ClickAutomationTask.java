/*
 * Taps a web widget at the stored coordinates while holding the shared widget lock. run and
 * dispatch both pass a code, and the tap path runs only when that code leaves 4246 modulo a keyed
 * divisor. Inside the lock, the widget's type is compared with a string built from a cursor. On a
 * match, a touch is injected at coords[0], coords[1]. If the widget is null or the type differs, a
 * LuaError with code 208 is thrown. Both paths notify the lock first, so a waiting thread wakes.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.KonyWeb;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class ClickAutomationTask implements Runnable {
    final LuaWidget widget;
    final float[] coords;

    ClickAutomationTask(LuaWidget luaWidget, float[] coords) {
        this.widget = luaWidget;
        this.coords = coords;
    }

    private Object performClickLocked(int code, Object... args) {
        // Any code whose remainder is not 4246 does nothing and returns null.
        if (code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        synchronized (WidgetBridge.getLock()) {
            LuaWidget w = this.widget;
            if (w != null) {
                String type = w.getType().intern();
                short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9af7);
                int[] codes = new int[7];
                StringCursor reader = new StringCursor("");
                int length = 0;
                // decode the obfuscated comparison string
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Each output char is the mapper's value at the code point's index, shifted
                    // back by the key plus the char's position.
                    codes[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + length));
                    length++;
                }
                if (Objects.equals(type, new String(codes, 0, length))) {
                    KonyWeb view = (KonyWeb) this.widget.getViewForAutomation();
                    float[] coords = this.coords;
                    TouchInjector.tap(view, coords[0], coords[1]);
                    // Notifies before returning, so the thread waiting on the lock resumes after
                    // the tap.
                    WidgetBridge.getLock().notify();
                    return null;
                }
            }
            WidgetBridge.getLock().notify();
            throw new LuaError(208,
                    LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffeff9)),
                    NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x2561), (short) (LazyKeyHolder.getKey() ^ 0x7069)));
        }
    }

    public Object dispatch(int i, Object... args) {
        return performClickLocked(i, args);
    }

    @Override // java.lang.Runnable
    public void run() {
        performClickLocked(514591);
    }
}
