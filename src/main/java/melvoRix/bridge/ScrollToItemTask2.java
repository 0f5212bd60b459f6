/*
 * Runnable that, while holding the WidgetBridge lock, brings the item named by a Lua table of
 * section and row numbers into view in a segmented list or a pager widget. For a recycler widget,
 * it either returns a visible row's click listener through result[0] at once, or smooth-scrolls
 * and gives the target to a PendingScrollListener. For a pager, it moves to the page and passes a
 * TagWaiter and a 500 ms delay to a handler method found by reflection. When the widget is null,
 * of the wrong type or the item is missing, notify is called on the lock before returning or
 * throwing.
 */
package melvoRix.bridge;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Vector;

class ScrollToItemTask2 implements Runnable {

    final LuaTable table;
    final LuaWidget widget;
    final Object[] result;

    ScrollToItemTask2(final LuaTable luaTable, final LuaWidget widget, final Object[] result) {
        this.table = luaTable;
        this.widget = widget;
        this.result = result;
    }

    private Object scrollToPosition(final int taskId, final Object... args) {
        try {
            // Work proceeds only when taskId modulo the key-derived divisor is 4246. Any other id
            // returns null at once, without notifying the lock.
            if (taskId % (((int) 0x318826d3) ^ LazyKeyHolder.getKey()) != 4246) {
                return null;
            }

            synchronized (WidgetBridge.getLock()) {
                Vector list = this.table.list;
                int sectionIndex;
                int rowIndex;
                // A one-element list is read as a row in section 0; otherwise the first two
                // elements are section and row. Elements must be Doubles or the cast throws, so
                // [2.0, 5.0] means section 2, row 5.
                if (list.size() == 1) {
                    rowIndex = ((Double) list.get(0)).intValue();
                    sectionIndex = 0;
                } else {
                    sectionIndex = ((Double) list.get(0)).intValue();
                    rowIndex = ((Double) list.get(1)).intValue();
                }
                // Object.notify requires holding the lock's monitor, and it does so here inside
                // the synchronized block. A waiting thread resumes only after the block exits.
                if (this.widget == null) {
                    WidgetBridge.getLock().notify();
                    return null;
                }


                // The widget type must equal a decoded name before either branch runs. The decode
                // adds (key byte XOR twice the key plus position) to each index.
                String name = this.widget.getType().intern();
                short typeKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9d2a);
                int[] typeChars = new int[10];
                int typeLength = 0;
                for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); typeLength += 1) {
                    int enc = cursor.nextCodePoint();
                    FlagsMapper mapper = FlagsMapper.forFlags(enc);
                    int pos = mapper.getIndexOf(enc);
                    typeChars[typeLength] = mapper.getValueAt((KeyTable.keyBytes[typeLength % KeyTable.keyBytes.length] ^ typeKey + typeKey + typeLength) + pos);
                }
                if (!Objects.equals(name, new String(typeChars, 0, typeLength))) {
                    WidgetBridge.getLock().notify();
                    return null;
                }

                if (this.widget instanceof RecyclerSegUI) {
                    SegRecyclerView segRecyclerView = (SegRecyclerView) this.widget.getViewForAutomation();

                    int first = ((LinearLayoutManager) segRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int last = ((LinearLayoutManager) segRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    // indexAt maps section and row to a flat adapter position. A result of -1
                    // means the pair does not exist, and it becomes LuaError 204 after the waiter
                    // is woken.
                    int logicalPosition = ((RecyclerSegUI) this.widget).getSegmentState().indexAt(sectionIndex, rowIndex);
                    if (logicalPosition == -1) {
                        String errorType = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x2601),
                                (short) (RandomSource.nextInt() ^ 0x30e7));
                        short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x4b10);
                        int[] messageChars = new int[141];
                        int messageLength = 0;
                        for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); messageLength += 1) {
                            int enc = cursor.nextCodePoint();
                            FlagsMapper mapper = FlagsMapper.forFlags(enc);
                            messageChars[messageLength] = mapper.getValueAt(messageKey + messageKey + messageLength + mapper.getIndexOf(enc));
                        }
                        String errorMessage = new String(messageChars, 0, messageLength);

                        WidgetBridge.getLock().notify();
                        throw new LuaError(204, errorType, errorMessage);
                    }

                    // A position outside [first, last] is scrolled to, and PendingScrollListener
                    // receives the position to finish the work there, so nothing is notified on
                    // this path. A visible item's view holder is read directly, and its
                    // clickListener is returned through result[0].
                    if (logicalPosition < first || logicalPosition > last) {
                        segRecyclerView.addOnScrollListener(new PendingScrollListener(this, segRecyclerView, logicalPosition));
                        segRecyclerView.smoothScrollToPosition(logicalPosition);
                    } else {
                        ItemViewHolder h = (ItemViewHolder) segRecyclerView.findViewHolderForAdapterPosition(logicalPosition);
                        result[0] = h.clickListener;
                        WidgetBridge.getLock().notify();
                    }

                } else if (this.widget instanceof PagerWidget) {


                    CarouselContext carouselContext = (CarouselContext) widget.getViewForAutomation();
                    PagerWidget pagerWidget = (PagerWidget) this.widget;

                    // computeFlatIndex turns section and row into a page index over
                    // pagerWidget.sections. A result of -1 only wakes the waiter.
                    int pageIndex = KonyUtils.computeFlatIndex(pagerWidget.sections, sectionIndex, rowIndex);

                    if (pageIndex != -1) {

                        // setCurrentPage runs only when the pager is on another page, and it runs
                        // before the waiter is scheduled.
                        if (carouselContext.pager.getCurrentItem() != pageIndex) {
                            carouselContext.setCurrentPage(pageIndex);

                        }

                        // The TagWaiter and 500L become the two arguments of a method looked up by
                        // decoded name on a decoded class and invoked on the Handler in handler.
                        // The long literal matches the Long.TYPE parameter.
                        final Handler handler = KonyMain.Lz();
                        TagWaiter waiter = new TagWaiter(this, pagerWidget);

                        Class<?> cls = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4cfa)));
                        Class<?>[] params = new Class[2];
                        short runnableKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc47e);
                        short runnableOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd8fb);
                        int[] runnableChars = new int[18];
                        int runnableLength = 0;
                        for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); runnableLength += 1) {
                            int enc = cursor.nextCodePoint();
                            FlagsMapper mapper = FlagsMapper.forFlags(enc);
                            runnableChars[runnableLength] = mapper.getValueAt(runnableKey + runnableLength + mapper.getIndexOf(enc) - runnableOffset);
                        }
                        params[0] = Class.forName(new String(runnableChars, 0, runnableLength));
                        params[1] = Long.TYPE;
                        Object[] args2 = new Object[]{waiter, 500L};

                        // getMethod sees only public methods whose parameter list is exactly the
                        // decoded class followed by primitive long.
                        Method m = cls.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7069)), params);
                        try {
                            m.setAccessible(true);
                            m.invoke(handler, args2);
                        } catch (final InvocationTargetException reflective) {
                            throw reflective.getCause();
                        }

                    } else {
                        WidgetBridge.getLock().notify();
                    }
                } else {

                    // The waiter is woken before the error text is decoded, so it is not left
                    // blocked when LuaError 208 propagates out of run.
                    WidgetBridge.getLock().notify();
                    short typeErrorKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9a9f);
                    int[] typeErrorChars = new int[16];
                    int typeErrorLength = 0;
                    for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); typeErrorLength += 1) {
                        int enc = cursor.nextCodePoint();
                        FlagsMapper mapper = FlagsMapper.forFlags(enc);
                        typeErrorChars[typeErrorLength] = mapper.getValueAt(typeErrorKey + typeErrorLength + mapper.getIndexOf(enc));
                    }
                    String errorType = new String(typeErrorChars, 0, typeErrorLength);
                    String errorMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x33fe));
                    throw new LuaError(208, errorType, errorMessage);
                }
            }


            return null;
        } catch (final Throwable thrown) {
            // Reflection failures and exceptions unwrapped from the invoked method leave unchanged
            // through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the same work with a taskId chosen by the caller; only ids that pass the modulo check
     * do anything.
     */
    public Object performScroll(final int taskId, final Object... args) {
        return this.scrollToPosition(taskId, args);
    }

    @Override
    public void run() {
        // 452731 is the id that run passes to scrollToPosition's modulo check.
        this.scrollToPosition(452731);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
