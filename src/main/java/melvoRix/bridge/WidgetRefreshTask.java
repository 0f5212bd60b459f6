/*
 * Runnable that runs the pinch handlers for one widget id of a GestureWidget while holding the
 * WidgetLock lock. For each GestureBinder in that id's tap-detector entry, it reads the listener's
 * table and function under PINCH_SUFFIX. It then calls WidgetLock.handleWidgetState with the
 * primary table (mode 1), each table in the handler list (mode 2) and the fallback table (mode 3).
 * run and dispatch both go through runRefresh, which first checks the call code against a value
 * derived from LazyKeyHolder.getKey(). Each exit from the locked block, whether normal or by
 * LuaError, calls notify on the lock first.
 */
package melvoRix.bridge;

import android.util.SparseArray;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

class WidgetRefreshTask implements Runnable {
    final LuaTable handlerList;
    final LuaTable primaryHandlers;
    final int widgetId;
    final LuaWidget widget;
    final LuaTable fallbackHandlers;

    /**
     * The order differs from the fields: the second table is primaryHandlers, the third is
     * handlerList and the fourth is fallbackHandlers. Any of the three may be null, in which case
     * that stage is skipped.
     */
    WidgetRefreshTask(LuaWidget widget, int widgetId, LuaTable luaTable2, LuaTable luaTable3, LuaTable luaTable4) {
        this.widget = widget;
        this.widgetId = widgetId;
        this.primaryHandlers = luaTable2;
        this.handlerList = luaTable3;
        this.fallbackHandlers = luaTable4;
    }

    /**
     * Always returns null when it finishes, or throws LuaError 200 when a required entry is
     * missing.
     */
    private Object runRefresh(int code, final Object... args) {
        // only calls carrying the expected dispatch code do any work
        if (code % (LazyKeyHolder.getKey() ^ 0x318826D3) != 4246) { return null; }
        synchronized (WidgetLock.getLock()) {
            LuaWidget luaWidget = this.widget;
            if (luaWidget instanceof GestureWidget) {
                // The entry for this widget id is cast to a SparseArray of binders. A missing
                // entry leads to the first error branch.
                SparseArray<GestureBinder> sparseArray = (SparseArray) ((GestureWidget) luaWidget).getTapDetectors().get(this.widgetId);
                if (sparseArray == null) {
                    // builds the error texts from their encoded form
                    short base = (short) (RandomSource.nextInt() ^ 0x676a);
                    short step = (short) (RandomSource.nextInt() ^ 0x56c3);
                    int[] typeCodePoints = new int[16];
                    StringCursor typeReader = new StringCursor("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        typeCodePoints[typeLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.VALUES[typeLength % KeyTable.VALUES.length] ^ typeLength * step + base));
                        typeLength++;
                    }
                    String errorType = new String(typeCodePoints, 0, typeLength);
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x5b93);
                    int[] messageCodePoints = new int[42];
                    StringCursor messageReader = new StringCursor("");
                    int messageLength = 0;
                    while (messageReader.hasNext()) {
                        int codePoint = messageReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        messageCodePoints[messageLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (key ^ messageLength));
                        messageLength++;
                    }
                    String errorMessage = new String(messageCodePoints, 0, messageLength);
                    // notify runs before the throw because the exception leaves the synchronized
                    // block, and a thread waiting on the lock would otherwise not be woken.
                    WidgetLock.getLock().notify();
                    throw new LuaError(200, errorType, errorMessage);
                }
                // Each binder is handled in turn. An error in a later binder comes after earlier
                // binders have already been processed.
                for (int i = 0; i < sparseArray.size(); ++i) {
                    WidgetState2 listener = sparseArray.valueAt(i).listener;
                    // Both the table and the function are required, and each missing one has its
                    // own error branch ending in LuaError 200.
                    LuaTable luaTable = (LuaTable) listener.tables.get(WidgetState2.PINCH_SUFFIX);
                    if (luaTable == null) {
                        String errorType = AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x3D31));
                        short offset = (short) (RandomSource.nextInt() ^ 0x4e20);
                        short shift = (short) (RandomSource.nextInt() ^ 0x2d31);
                        int[] codePoints = new int[42];
                        StringCursor reader = new StringCursor("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            codePoints[length] = codec.getValueAt(codec.getIndexOf(codePoint) - (offset + length) - shift);
                            length++;
                        }
                        String errorMessage = new String(codePoints, 0, length);
                        WidgetLock.getLock().notify();
                        throw new LuaError(200, errorType, errorMessage);
                    }
                    Function function = (Function) listener.values.get(WidgetState2.PINCH_SUFFIX);
                    if (function == null) {
                        String errorType = IntegrityChecks.decodeStringWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x1A26));
                        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFCF25);
                        int[] codePoints = new int[42];
                        StringCursor reader = new StringCursor("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            codePoints[length] = codec.getValueAt(key + length + codec.getIndexOf(codePoint));
                            length++;
                        }
                        String errorMessage = new String(codePoints, 0, length);
                        WidgetLock.getLock().notify();
                        throw new LuaError(200, errorType, errorMessage);
                    }
                    // New arrays are created for each binder, and the same three are passed to
                    // every handleWidgetState call for that binder.
                    Double[] firstPair = new Double[2];
                    Double[] secondPair = new Double[2];
                    Double[] thirdPair = new Double[2];
                    if (this.primaryHandlers != null) {
                        WidgetLock.handleWidgetState(this.widget, function, luaTable, this.widgetId, this.primaryHandlers, firstPair, secondPair, thirdPair, 1);
                    }
                    if (this.handlerList != null) {
                        // Every element of the handler list must be a LuaTable, or the cast
                        // throws.
                        Vector entries = this.handlerList.list;
                        for (int j = 0; j < entries.size(); ++j) {
                            LuaTable entry = (LuaTable) entries.get(j);
                            WidgetLock.handleWidgetState(this.widget, function, luaTable, this.widgetId, entry, firstPair, secondPair, thirdPair, 2);
                        }
                    }
                    if (this.fallbackHandlers != null) {
                        WidgetLock.handleWidgetState(this.widget, function, luaTable, this.widgetId, this.fallbackHandlers, firstPair, secondPair, thirdPair, 3);
                    }
                }
            }
            // Also reached when the widget is not a GestureWidget, in which case no handler runs.
            WidgetLock.getLock().notify();
            return null;
        }
    }

    /**
     * Passes its code and arguments to runRefresh, so only a matching code does any work.
     */
    public Object dispatch(int code, Object... args)
    {
        return this.runRefresh(code, args);
    }

    @Override
    public void run()
    {
        // Uses a fixed code, so whether a scheduled run does anything depends on the key check in
        // runRefresh.
        this.runRefresh(339321);
    }
}
