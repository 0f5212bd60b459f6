/*
 * Makes sure a segmented widget's selected row is visible, working under the WidgetBridge lock. If
 * the widget's type matches a built name and it is a RecyclerSegUI, an out-of-view row is scrolled
 * to and a ScrollIdleWaiter listener is attached. An in-view row has its content refreshed and one
 * waiter on the lock is woken. Any other widget wakes one waiter and then throws LuaError 208 with
 * built messages.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class WidgetScrollTask implements Runnable {
    final LuaWidget widget;

    WidgetScrollTask(LuaWidget luaWidget) {
        this.widget = luaWidget;
    }

    private Object ensureVisible(int i, Object... objArr) {
        // Selector gate: work is done only when i modulo (getKey() ^ constant) equals 4246; any
        // other call returns null at once.
        if (i % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        // notify() requires holding this monitor and would otherwise throw
        // IllegalMonitorStateException, so every notify call stays inside this block.
        synchronized (WidgetBridge.getLock()) {
            LuaWidget luaWidget = this.widget;
            if (luaWidget != null) {
                String type = luaWidget.getType().intern();
                short nextSeedInt = (short) (RandomSeed.nextSeedInt() ^ 0x4132);
                int[] iArr = new int[10];
                StringCursor stringCursor = new StringCursor("");
                int i2 = 0;
                while (stringCursor.hasNext()) {
                    int next = stringCursor.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    int indexOf = forFlags.getIndexOf(next);
                    iArr[i2] = forFlags.getValueAt(indexOf - (nextSeedInt ^ i2));
                    i2++;
                }
                if (Objects.equals(type, new String(iArr, 0, i2))) {
                    LuaWidget luaWidget2 = this.widget;
                    if (luaWidget2 instanceof RecyclerSegUI) {
                        RecyclerView segRecyclerView = (SegRecyclerView) luaWidget2.getViewForAutomation();
                        RecyclerSegUI recyclerSegUI = (RecyclerSegUI) this.widget;
                        int selectedIndex = recyclerSegUI.getSegmentState().getSelectedIndex();
                        // LinearLayoutManager reports -1 when no item is visible. Then first and
                        // last are both -1, and a selected index of 0 takes the scroll path.
                        int findFirstVisibleItemPosition = ((LinearLayoutManager) segRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        int findLastVisibleItemPosition = ((LinearLayoutManager) segRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        if (selectedIndex < findFirstVisibleItemPosition || selectedIndex > findLastVisibleItemPosition) {
                            // This path returns without notifying the lock; the listener receives
                            // this task and the RecyclerSegUI.
                            segRecyclerView.addOnScrollListener(new ScrollIdleWaiter(this, recyclerSegUI));
                            segRecyclerView.smoothScrollToPosition(selectedIndex);
                            return null;
                        }
                        // The row is already visible, so its content is refreshed and one waiter
                        // is woken.
                        recyclerSegUI.getRowController().refreshContent();
                        WidgetBridge.getLock().notify();
                        return null;
                    }
                }
            }
            // Reached for a null widget, a non-matching type or a non-RecyclerSegUI widget. The
            // notify comes before the throw so a waiter is not left blocked.
            WidgetBridge.getLock().notify();
            short seedInt = (short) (SeedGenerator.getSeedInt() ^ 0x4921);
            short seedInt2 = (short) (SeedGenerator.getSeedInt() ^ 0x7cf8);
            int[] iArr = new int[16];
            StringCursor stringCursor = new StringCursor("");
            int i2 = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                int indexOf = forFlags.getIndexOf(next);
                iArr[i2] = forFlags.getValueAt((KeyTable.keys[i2 % KeyTable.keys.length] ^ seedInt + seedInt + i2 * seedInt2) + indexOf);
                i2++;
            }
            String str = new String(iArr, 0, i2);
            String strDecodeString = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8cf4), (short) (LazyKeyHolder.getKey() ^ 0xffff97ab));
            throw new LuaError(208, str, strDecodeString);
        }
    }

    /**
     * Forwards to ensureVisible, so the selector gate applies to callers of dispatch too.
     */
    public Object dispatch(int i, Object... objArr) {
        return ensureVisible(i, objArr);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Passes a fixed selector chosen to pass the gate in ensureVisible.
        ensureVisible(179516, new Object[0]);
    }
}
