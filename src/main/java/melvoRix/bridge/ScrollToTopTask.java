/*
 * Scrolls a segmented list widget back to its first item, for a caller waiting on WidgetBridge's
 * lock. run and dispatch both go through onWatcherTrigger, which acts only when its argument
 * modulo a run-time key equals 4246 and then works under that lock. A null widget, a type that
 * does not match the decoded name, or a widget that is not a RecyclerSegUI each fall through to
 * notify and a LuaError with code 208.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class ScrollToTopTask implements Runnable {
    final LuaWidget val$widget;

    ScrollToTopTask(LuaWidget luaWidget) {
        this.val$widget = luaWidget;
    }

    private Object onWatcherTrigger(int i, Object... objArr) {
        int nextSeedInt = LazyKeyHolder.getKey() ^ 0x318826d3;
        if (i % nextSeedInt == 4246) {
            synchronized (WidgetBridge.getLock()) {
                LuaWidget luaWidget = this.val$widget;
                if (luaWidget != null) {
                    String type = luaWidget.getType().intern();
                    short seed = (short) (SeedGenerator.getSeedInt() ^ 0x4c03);
                    short seed2 = (short) (SeedGenerator.getSeedInt() ^ 0x7988);
                    // The expected type name is rebuilt in a ten-slot buffer on every call before
                    // the comparison.
                    int[] typeCodePoints = new int[10];
                    StringCursor typeCursor = new StringCursor("");
                    int typeLength = 0;
                    while (typeCursor.hasNext()) {
                        int codePoint = typeCursor.nextCodePoint();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        typeCodePoints[typeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (seed + typeLength) - seed2);
                        typeLength++;
                    }
                    if (Objects.equals(type, new String(typeCodePoints, 0, typeLength))) {
                        LuaWidget luaWidget2 = this.val$widget;
                        if (luaWidget2 instanceof RecyclerSegUI) {
                            RecyclerView recyclerView = (SegRecyclerView) luaWidget2.getViewForAutomation();
                            RecyclerSegUI recyclerSegUI = (RecyclerSegUI) this.val$widget;
                            int findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            // Nothing scrolls unless the row controller reports that a scroll to
                            // top is needed; in that case the waiter is simply notified.
                            if (recyclerSegUI.getRowController().needsScrollToTop()) {
                                // A first visible position of 0 is bumped to 1, so positions 0 and
                                // 1 share the near-top path. For example, 0 becomes 1 and skips
                                // the listener, while 5 stays 5 and takes the listener path.
                                if (findFirstVisibleItemPosition == 0) {
                                    findFirstVisibleItemPosition++;
                                }
                                if (findFirstVisibleItemPosition != 1) {
                                    // Far from the top, this registers ScrollStateListener2,
                                    // starts the scroll and returns without notifying the lock.
                                    recyclerView.addOnScrollListener(new ScrollStateListener2(this, recyclerSegUI));
                                    recyclerView.smoothScrollToPosition(0);
                                    return null;
                                }
                                // Near the top, the scroll starts and the controller is told at
                                // once that the top was reached, without waiting for the scroll to
                                // end.
                                recyclerView.smoothScrollToPosition(0);
                                recyclerSegUI.getRowController().onScrolledToTop();
                            }
                            WidgetBridge.getLock().notify();
                            return null;
                        }
                    }
                }
                WidgetBridge.getLock().notify();
                String errorName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4be4), (short) (LazyKeyHolder.getKey() ^ 0x3915));
                short nextSeedInt2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff93e9);
                int[] iArr = new int[82];
                StringCursor stringCursor = new StringCursor("");
                int length = 0;
                while (stringCursor.hasNext()) {
                    int codePoint = stringCursor.nextCodePoint();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    iArr[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nextSeedInt2 ^ length));
                    length++;
                }
                throw new LuaError(208, errorName, new String(iArr, 0, length));
            }
        }
        return null;
    }

    public Object dispatch(int iArg0, Object... iArg1) {
        return onWatcherTrigger(iArg0, iArg1);
    }

    @Override
    public void run() {
        onWatcherTrigger(97036);
    }
}
