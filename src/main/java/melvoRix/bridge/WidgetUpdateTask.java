/*
 * Applies a widget's registered scale-gesture handlers to up to three Lua tables. run passes a
 * fixed code to dispatch, which acts only when that code passes a key-derived check. Holding
 * WidgetLock's lock, it finds the handlers stored for widgetId on a GestureWidget. For each
 * handler it passes the handler's gesture parameters and Lua function to
 * WidgetLock.applyWidgetTable, together with table, listTable entries and extraTable. Every exit,
 * whether a normal return or a thrown LuaError, first notifies the lock so a thread waiting on it
 * can resume.
 */
package melvoRix.bridge;

import android.util.SparseArray;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

class WidgetUpdateTask implements Runnable {
    final LuaWidget widget;
    final int widgetId;
    /**
     * Applied with mode 1. The list and extra tables are applied with mode 2. Any of the three may
     * be null, and a null table is skipped.
     */
    final LuaTable table;
    final LuaTable listTable;
    final LuaTable extraTable;

    WidgetUpdateTask(LuaWidget widget, int widgetId, LuaTable table, LuaTable listTable, LuaTable extraTable) {
        this.widget = widget;
        this.widgetId = widgetId;
        this.table = table;
        this.listTable = listTable;
        this.extraTable = extraTable;
    }

    private Object dispatch(int code, Object... args) {
        // Returns null without doing anything unless the code leaves a remainder of 4246 when
        // divided by the key-derived value.
        if (code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        } else {
            // notify must be called while holding this monitor, or Java throws
            // IllegalMonitorStateException. For that reason every notify below sits inside this
            // block.
            synchronized(WidgetLock.getLock()) {
                if (!(this.widget instanceof GestureWidget)) {
                    // A widget that is not a GestureWidget has no scale handlers, so the task ends
                    // quietly after waking any waiter.
                    WidgetLock.getLock().notify();
                    return null;
                } else {
                    SparseArray handlerSparseArray = ((GestureWidget)this.widget).getScaleHandlers();
                    // The outer SparseArray is keyed by widget id, and each value is a SparseArray
                    // of ScaleGestureHandler objects.
                    SparseArray scaleHandlers = (SparseArray)handlerSparseArray.get(this.widgetId);
                    int startIndex;
                    // No handlers registered for this widget id is treated as an error. A LuaError
                    // with code 200 and a message built from the codec is raised.
                    if (scaleHandlers == null) {
                        String title = LibraryLocator.decodeSequence("", (short)(LazyKeyHolder.getKey() ^ 0x9ab));
                        short seed = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd428);
                        int[] codePoints = new int[42];
                        StringCursor cursor = new StringCursor("");
                        int length = 0;
                        while (cursor.hasNext()) {
                            int c = cursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(c);
                            int value = codec.getIndexOf(c);
                            // The seed for each character is mixed with a KeyTable entry chosen by
                            // position modulo the table length, so the key entries repeat
                            // cyclically.
                            codePoints[length] = codec.getValueAt((KeyTable.keys[length % KeyTable.keys.length] ^ seed + seed + length) + value);
                            length++;
                        }
                        String message = new String(codePoints, 0, length);
                        // Waiters are woken before the throw, because the exception leaves the
                        // synchronized block without reaching the final notify.
                        WidgetLock.getLock().notify();
                        throw new LuaError(200, title, message);
                    } else {
                        // Handlers are processed in SparseArray index order. The first failing
                        // check aborts the remaining handlers.
                        for(startIndex = 0; startIndex < scaleHandlers.size(); ++startIndex) {
                            ScaleGestureHandler scaleHandler = (ScaleGestureHandler)scaleHandlers.valueAt(startIndex);
                            GestureScaleListener listener = scaleHandler.handler;
                            LuaTable gestureParams = (LuaTable)listener.gestureParams.get(GestureScaleListener.GESTURE_HANDLER_ID);
                            // A handler without parameters stored under GESTURE_HANDLER_ID aborts
                            // the whole task with a LuaError.
                            if (gestureParams == null) {
                                short seed = (short)(LazyKeyHolder.getKey() ^ 0x506);
                                int[] codePoints = new int[16];
                                StringCursor cursor = new StringCursor("");
                                int length = 0;
                                while (cursor.hasNext()) {
                                    int c = cursor.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(c);
                                    codePoints[length] = codec.getValueAt((seed ^ length) + codec.getIndexOf(c));
                                    length++;
                                }
                                String title = new String(codePoints, 0, length);
                                String message = ReflectionUtil.decodeStringWithShift("", (short)(SeedGenerator.getSeedInt() ^ 0x1bdd));
                                WidgetLock.getLock().notify();
                                throw new LuaError(200, title, message);
                            }

                            // Boolean.TRUE.equals yields true only for a stored Boolean true. A
                            // missing or non-Boolean value gives false, which restricts listTable
                            // processing to its first entry.
                            Boolean applyToAll = Boolean.TRUE.equals(gestureParams.getTable(SecurityChecks.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x64aa), (short)(RandomSeed.nextSeedInt() ^ 0x7e82))));
                            Function function = (Function)listener.handlers.get(GestureScaleListener.GESTURE_HANDLER_ID);
                            // A handler with no Lua function under GESTURE_HANDLER_ID is also a
                            // LuaError with code 200.
                            if (function == null) {
                                WidgetLock.getLock().notify();
                                throw new LuaError(200, NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x69db), (short)(RandomSeed.nextSeedInt() ^ 0x3de)), NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x1875), (short)(LazyKeyHolder.getKey() ^ 0x7d24)));
                            }

                            // One two-element array is shared by every applyWidgetTable call for
                            // this handler, so values written by one call are visible to the next.
                            Double[] dimensions = new Double[2];
                            if (this.table != null) {
                                WidgetLock.applyWidgetTable(this.widget, function, gestureParams, this.widgetId, this.table, dimensions, 1);
                            }

                            int k;
                            if (this.listTable != null) {
                                Vector internal = this.listTable.list;

                                // With applyToAll false, only entry 0 is applied. For example, a
                                // list of three tables, all applied when applyToAll is true, is
                                // reduced to just the first.
                                for(k = 0; k < internal.size(); ++k) {
                                    LuaTable internalTable = (LuaTable)internal.get(k);
                                    WidgetLock.applyWidgetTable(this.widget, function, gestureParams, this.widgetId, internalTable, dimensions, 2);
                                    if (applyToAll == null || !applyToAll) {
                                        break;
                                    }
                                }
                            }

                            if (this.extraTable != null) {
                                WidgetLock.applyWidgetTable(this.widget, function, gestureParams, this.widgetId, this.extraTable, dimensions, 2);
                            }
                        }

                        // Reached only after every handler succeeded. It wakes the waiter and
                        // finishes.
                        WidgetLock.getLock().notify();
                        return null;
                    }
                }
            }
        }
    }

	/**
	 * Exposes dispatch with a caller-chosen code, so the same key check applies.
	 */
	public Object invoke(int code, Object... args) {
		return dispatch(code, args);
	}

	@Override
	public void run() {
		// The fixed code must pass dispatch's key check, or running the task does nothing.
		dispatch(303236);
	}
}
