/*
 * Scrolls a segmented list or pager widget to the item named by a script table, for a caller
 * waiting on WidgetBridge's lock. run and dispatch both go through onWatcherTrigger. It acts only
 * when its argument modulo a run-time key equals 4246, and it does its work while holding the
 * lock. Except for the off-screen list scroll, each branch calls notify on the lock before it
 * returns or throws its LuaError (code 204 or 208).
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;
import java.util.Vector;

class ScrollToItemTask implements Runnable {
    final LuaTable val$dataTable;
    final LuaWidget val$widget;

    ScrollToItemTask(LuaTable luaTable, LuaWidget luaWidget) {
        this.val$dataTable = luaTable;
        this.val$widget = luaWidget;
    }

    /**
     * The modulus comes from a run-time key, so which arguments pass the 4246 check depends on
     * that key; run always passes the same fixed argument.
     */
    private Object onWatcherTrigger(int iArg0, Object... objArr) {
        int call = LazyKeyHolder.getKey() ^ 0x318826d3;
        if (iArg0 % call == 4246) {
            synchronized (WidgetBridge.getLock()) {
                Vector vector = this.val$dataTable.list;
                int rowIndex = 0;
                int segmentNumber = 0;
                // A one-element list is read as the segment number only, with row 0. Otherwise
                // element 0 is the row and element 1 the segment. For example, {3} means row 0 of
                // segment 3 and {2, 5} means row 2 of segment 5. Elements must be Double, and an
                // empty list throws from get.
                if (vector.size() == 1) {
                    segmentNumber = ((Double) vector.get(0)).intValue();
                } else {
                    rowIndex = ((Double) vector.get(0)).intValue();
                    segmentNumber = ((Double) vector.get(1)).intValue();
                }
                LuaWidget luaWidget = this.val$widget;
                // Only a widget whose type equals the decoded name gets scrolled; any other widget
                // just wakes the waiter.
                if (luaWidget != null && Objects.equals(luaWidget.getType().intern(), SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xa52), (short) (SeedGenerator.getSeedInt() ^ 0x7c97)))) {
                    LuaWidget luaWidget2 = this.val$widget;
                    if (luaWidget2 instanceof RecyclerSegUI) {
                        RecyclerView segRecyclerView = (SegRecyclerView) luaWidget2.getViewForAutomation();
                        int firstVisible = ((LinearLayoutManager) segRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        int lastVisible = ((LinearLayoutManager) segRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // indexAt maps the row and segment pair to an adapter position; -1 means
                        // there is no such item and becomes error 204.
                        int position = ((RecyclerSegUI) this.val$widget).getSegmentState().indexAt(rowIndex, segmentNumber);
                        if (position == -1) {
                            String errorName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2246));
                            short seed = (short) (RandomSeed.nextSeedInt() ^ 0x20ed);
                            int[] iArr = new int[141];
                            StringCursor stringCursor = new StringCursor("");
                            int length = 0;
                            while (stringCursor.hasNext()) {
                                int codePoint = stringCursor.nextCodePoint();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                iArr[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (seed + seed + length));
                                length++;
                            }
                            WidgetBridge.getLock().notify();
                            throw new LuaError(204, errorName, new String(iArr, 0, length));
                        }
                        // An item already between the first and last visible positions stays where
                        // it is. Only an off-screen item is smooth-scrolled, and then the method
                        // returns without notifying the lock.
                        if (position < firstVisible || position > lastVisible) {
                            segRecyclerView.addOnScrollListener(new ScrollIdleListener(this));
                            segRecyclerView.smoothScrollToPosition(position);
                            return null;
                        }
                    } else if (luaWidget2 instanceof PagerWidget) {
                        CarouselContext carouselContext = (CarouselContext) luaWidget2.getViewForAutomation();
                        // Pagers use a flat page index computed from their sections; -1, or the
                        // page already shown, leaves the pager unchanged.
                        int computeFlatIndex = KonyUtils.computeFlatIndex(((PagerWidget) this.val$widget).sections, rowIndex, segmentNumber);
                        if (computeFlatIndex != -1 && carouselContext.pager.getCurrentItem() != computeFlatIndex) {
                            carouselContext.selectPage(computeFlatIndex);
                        }
                    } else {
                        // Any other widget class with the matching type is rejected with error 208
                        // after the waiter is woken.
                        WidgetBridge.getLock().notify();
                        String errorName = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffecd2));
                        short seed = (short) (RandomSource.nextInt() ^ 0x6a52);
                        int[] iArr2 = new int[82];
                        StringCursor stringCursor2 = new StringCursor("");
                        int length = 0;
                        while (stringCursor2.hasNext()) {
                            int codePoint = stringCursor2.nextCodePoint();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            int index = mapper.getIndexOf(codePoint);
                            iArr2[length] = mapper.getValueAt((KeyTable.keys[length % KeyTable.keys.length] ^ seed + seed + length) + index);
                            length++;
                        }
                        throw new LuaError(208, errorName, new String(iArr2, 0, length));
                    }
                    WidgetBridge.getLock().notify();
                } else {
                    WidgetBridge.getLock().notify();
                }
            }
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return onWatcherTrigger(i, objArr);
    }

    @Override
    public void run() {
        onWatcherTrigger(401181);
    }
}
