/*
 * Runnable that acts on a list-like widget, either a RecyclerView-backed segment widget or a pager
 * widget, to bring the item at a given section and row into view and click it. All of the work
 * runs while holding the monitor from WidgetBridge.getLock(). Paths that finish inside the task
 * call notify on that lock so a thread waiting on it can continue. The path that must scroll first
 * hands the click to a ScrollClickListener. The pager path schedules a delayed
 * PerformClickRunnable on the main handler through a reflective call. Errors become LuaErrors, and
 * any Throwable is rethrown unchecked.
 */
package melvoRix.bridge;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

class WidgetScrollTask2 implements Runnable {

    /**
     * The list holds either one number (a row in section 0) or two numbers (section, then row),
     * stored as Doubles.
     */
    final LuaTable table;
    final LuaWidget widget;

    WidgetScrollTask2(LuaTable table, LuaWidget widget) {
        this.table = table;
        this.widget = widget;
    }

    /**
     * Shared body of run and dispatch. It does nothing and returns null unless the id passes the
     * key check below.
     */
    private Object scrollToItem(int id, Object... args) {
        try {
            if (id % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
                return null;
            }
            // notify is only legal while holding this monitor, so every notify call below must
            // stay inside this block, or it throws IllegalMonitorStateException.
            synchronized (WidgetBridge.getLock()) {
                int sectionIndex;
                int rowIndex;
                // For example, [5.0] gives section 0 and row 5, and [2.0, 3.0] gives section 2 and
                // row 3. Fractions are truncated toward zero. A non-Double entry fails the cast
                // and surfaces through the outer catch.
                if (this.table.list.size() == 1) {
                    sectionIndex = 0;
                    rowIndex = (int) ((double) ((Double) this.table.list.get(0)));
                } else {
                    sectionIndex = (int) ((double) ((Double) this.table.list.get(0)));
                    rowIndex = (int) ((double) ((Double) this.table.list.get(1)));
                }

                if (this.widget != null) {
                    // The widget's type string is compared with a string assembled below. On a
                    // mismatch the lock is notified and nothing else happens.
                    String widgetType = this.widget.getType().intern();
                    short keyA = (short) (SeedSourceE.nextSecureInt() ^ 0x5d91);
                    short keyB = (short) (SeedSourceE.nextSecureInt() ^ 0x6e2a);
                    int[] decoded = new int[10];
                    StringCursor cursor = new StringCursor("");
                    int length = 0;
                    // decode the protected string
                    while (cursor.hasNext()) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        decoded[length] = mapper.getValueAt(keyA + length + mapper.getIndexOf(code) - keyB);
                        length++;
                    }

                    if (Objects.equals(widgetType, new String(decoded, 0, length))) {
                        if (this.widget instanceof RecyclerSegUI) {
                            RecyclerView recyclerView = (SegRecyclerView) this.widget.getViewForAutomation();
                            // Both lookups assume the layout manager is a LinearLayoutManager; any
                            // other type fails the cast.
                            int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager())
                                    .findFirstVisibleItemPosition();
                            int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager())
                                    .findLastVisibleItemPosition();
                            // indexAt maps the section and row to a flat adapter position. A
                            // result of -1 means the pair does not exist.
                            int position = ((RecyclerSegUI) this.widget).getSegmentState()
                                    .indexAt(sectionIndex, rowIndex);
                            if (position == -1) {
                                short errorKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd2d9);
                                int[] messageChars = new int[17];
                                StringCursor messageCursor = new StringCursor("");
                                int messageLength = 0;
                                while (messageCursor.hasNext()) {
                                    int code = messageCursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                            - (KeyTable.key[messageLength % KeyTable.key.length] ^ errorKey + messageLength));
                                    messageLength++;
                                }
                                String message = new String(messageChars, 0, messageLength);
                                String details = LibraryLocator.decodeLiteral("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x25fd));
                                // The waiter is woken before the throw so it is not left blocked
                                // on a request that has already failed.
                                WidgetBridge.getLock().notify();
                                throw new LuaError(204, message, details);
                            }

                            // An item that is already on screen has a bound view holder, so it is
                            // clicked at once.
                            if (position >= firstVisible && position <= lastVisible) {
                                recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
                                WidgetBridge.getLock().notify();
                            } else {
                                // The listener is registered before the scroll starts so it can
                                // react to that scroll, and the click and the notify are deferred
                                // to it.
                                recyclerView.addOnScrollListener(new ScrollClickListener(this, position));
                                recyclerView.smoothScrollToPosition(position);
                            }
                        } else {
                            // Any widget that is neither the recycler nor the pager type is
                            // rejected with error 208, after waking the waiter.
                            if (!(this.widget instanceof PagerWidget)) {
                                WidgetBridge.getLock().notify();
                                short errorKey = (short) (SeedGenerator.getSeedInt() ^ 0x26b4);
                                int[] messageChars = new int[16];
                                StringCursor messageCursor = new StringCursor("");
                                int messageLength = 0;
                                while (messageCursor.hasNext()) {
                                    int code = messageCursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(code) - (errorKey ^ messageLength));
                                    messageLength++;
                                }
                                String message = new String(messageChars, 0, messageLength);
                                String details = AppBootstrap.decodeWithKeys("",
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffd5b9),
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffc87d));
                                throw new LuaError(208, message, details);
                            }

                            CarouselContext carousel = (CarouselContext) this.widget.getViewForAutomation();
                            PagerWidget pagerWidget = (PagerWidget) this.widget;
                            // Section and row are flattened into a page index across the pager's
                            // sections. A result of -1 skips the click and only notifies.
                            int pageIndex = KonyUtils.computeFlatIndex(pagerWidget.sections, sectionIndex, rowIndex);
                            if (pageIndex != -1) {
                                // The page is changed without animation, and only when it differs
                                // from the current one.
                                if (carousel.pager.getCurrentItem() != pageIndex) {
                                    carousel.pager.setCurrentItem(pageIndex, false);
                                }

                                Handler handler = KonyMain.Lz();
                                PerformClickRunnable clickTask = new PerformClickRunnable(this, pagerWidget);

                                // the target class, parameter type and method are resolved by reflection
                                short classKey = (short) (SeedSourceE.nextSecureInt() ^ 0x4bd7);
                                // The target class is resolved by name from the characters built
                                // here, and the handler is later passed as the receiver of the
                                // method looked up on it.
                                int[] classChars = new int[18];
                                StringCursor classCursor = new StringCursor("");
                                int classLength = 0;
                                while (classCursor.hasNext()) {
                                    int code = classCursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    classChars[classLength] = mapper.getValueAt(classKey + classKey + classKey + classLength + mapper.getIndexOf(code));
                                    classLength++;
                                }
                                Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));

                                Class[] paramTypes = new Class[2];
                                short paramKeyA = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff96ce);
                                short paramKeyB = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdc65);
                                int[] paramChars = new int[18];
                                StringCursor paramCursor = new StringCursor("");
                                int paramLength = 0;
                                while (paramCursor.hasNext()) {
                                    int code = paramCursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    paramChars[paramLength] = mapper.getValueAt(mapper.getIndexOf(code) - (paramKeyA + paramLength) - paramKeyB);
                                    paramLength++;
                                }
                                paramTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
                                // The method is looked up with two parameters, the resolved type
                                // and a long, matching callArgs: the click task and a delay of
                                // 500.
                                paramTypes[1] = long.class;
                                Object[] callArgs = {clickTask, 500L};

                                short methodKeyA = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbfe9);
                                short methodKeyB = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff849e);
                                int[] methodChars = new int[11];
                                StringCursor methodCursor = new StringCursor("");
                                int methodLength = 0;
                                while (methodCursor.hasNext()) {
                                    int code = methodCursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    methodChars[methodLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                            - (KeyTable.key[methodLength % KeyTable.key.length] ^ methodLength * methodKeyB + methodKeyA));
                                    methodLength++;
                                }
                                // getMethod only finds public methods, including inherited ones,
                                // that have exactly this name and these parameter types.
                                Method method = targetClass.getMethod(new String(methodChars, 0, methodLength), paramTypes);

                                try {
                                    method.setAccessible(true);
                                    method.invoke(handler, callArgs);
                                } catch (InvocationTargetException e) {
                                    // The wrapper is unwrapped so the exception thrown by the
                                    // invoked method itself reaches the outer catch.
                                    throw e.getCause();
                                }
                            } else {
                                WidgetBridge.getLock().notify();
                            }
                        }
                    } else {
                        WidgetBridge.getLock().notify();
                    }
                } else {
                    WidgetBridge.getLock().notify();
                }
            }
            return null;
        } catch (Throwable thrown) {
            // Rethrows the Throwable unchanged, checked or not, without wrapping it.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Passes the id through, so a caller gets the same key check as run.
     */
    public Object dispatch(int id, Object... args) {
        return scrollToItem(id, args);
    }


    @Override
    public void run() {
        // run goes through the same id check, using a fixed id.
        scrollToItem(323856);
    }

    /**
     * T is inferred as RuntimeException at the call site, and the cast is erased at runtime. This
     * lets a checked Throwable escape without being declared, and the return type lets callers
     * write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
