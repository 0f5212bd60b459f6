/*
 * Delivers an event for one widget key to its Lua handlers while holding the shared widget lock.
 * For a GestureWidget, it finds the binders registered under widgetKey and checks that each
 * listener has both a table and a function under LONG_PRESS_SUFFIX. For each binder it builds an
 * event table holding a constant, the listener table, the two sizes and the view's width and
 * height. It posts that table in a Message whose obj is the handler function. Every exit, normal
 * or by LuaError, first calls notify on the lock, so a waiting thread is woken even on failure.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

class WidgetEventTask2 implements Runnable {
    /**
     * Must be a GestureWidget for anything to happen; any other widget just notifies the lock and
     * returns.
     */
    final LuaWidget widget;
    /**
     * Used as the key into getTapDetectors and appended to the reported UI event.
     */
    final int widgetKey;
    /**
     * Entries 0 and 1 are read, so at least two are required.
     */
    final Double[] sizes;

    WidgetEventTask2(LuaWidget luaWidget, int i, Double[] sizeValues) {
        this.widget = luaWidget;
        this.widgetKey = i;
        this.sizes = sizeValues;
    }

    private Object runEvent(int i, Object... objArr) {
        // only the run opcode does any work
        if (i % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        // notify requires holding this monitor, which is why every exit stays inside the block.
        synchronized (WidgetLock.getLock()) {
            LuaWidget luaWidget = this.widget;
            if (luaWidget instanceof GestureWidget) {
                View widget = luaWidget.getWidget();
                // Binders are grouped per key, and a missing group means nothing is registered for
                // widgetKey.
                SparseArray<GestureBinder> sparseArray = (SparseArray) ((GestureWidget) this.widget).getTapDetectors().get(this.widgetKey);
                if (sparseArray == null) {
                    short salt = (short) (RandomSeed.nextSeedInt() ^ 0x3e60);
                    short shift = (short) (RandomSeed.nextSeedInt() ^ 0x256b);
                    // The loop writes one code point per cursor character, so the cursor must
                    // yield at most 16 of them; each later array bounds its own loop the same way.
                    int[] codePoints = new int[16];
                    StringCursor stringCursor = new StringCursor("");
                    int i2 = 0;
                    while (stringCursor.hasNext()) {
                        int ch = stringCursor.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(ch);
                        codePoints[i2] = mapper.getValueAt(mapper.getIndexOf(ch) - (salt + i2) - shift);
                        i2++;
                    }
                    // Notify comes before the throw so a waiter is released even though the event
                    // fails.
                    WidgetLock.getLock().notify();
                    throw new LuaError(200, new String(codePoints, 0, i2), ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x7984), (short) (LazyKeyHolder.getKey() ^ 0x2a90)));
                }
                // Each binder gets its own event table and Message, so a binder that fails the
                // checks throws after earlier binders were already sent.
                for (int i3 = 0; i3 < sparseArray.size(); i3++) {
                    WidgetState2 widgetState2 = sparseArray.valueAt(i3).listener;
                    // Both this table and the function below must exist for the binder; otherwise
                    // the whole run fails with LuaError code 200.
                    LuaTable luaTable = (LuaTable) widgetState2.tables.get(WidgetState2.LONG_PRESS_SUFFIX);
                    if (luaTable == null) {
                        WidgetLock.getLock().notify();
                        throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x2050)), AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x7a9f)));
                    }
                    if (((Function) widgetState2.values.get(WidgetState2.LONG_PRESS_SUFFIX)) == null) {
                        WidgetLock.getLock().notify();
                        throw new LuaError(200, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5a52), (short) (LazyKeyHolder.getKey() ^ 0x1f40)), IntegrityChecks.decodeStringWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x2b1e)));
                    }
                    // Created fresh for each binder so handlers never share an event table.
                    LuaTable luaTable2 = new LuaTable();
                    // each table key is decoded from a protected string at runtime
                    short salt = (short) (RandomSeed.nextSeedInt() ^ 0x5eb8);
                    short step = (short) (RandomSeed.nextSeedInt() ^ 0x3526);
                    int[] codePoints2 = new int[11];
                    StringCursor stringCursor2 = new StringCursor("");
                    int i4 = 0;
                    while (stringCursor2.hasNext()) {
                        int ch = stringCursor2.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(ch);
                        int index = mapper.getIndexOf(ch);
                        codePoints2[i4] = mapper.getValueAt((KeyTable.table[i4 % KeyTable.table.length] ^ (salt + salt + i4 * step)) + index);
                        i4++;
                    }
                    // Stored as a double, the type used for every numeric entry in this table.
                    luaTable2.setTable(new String(codePoints2, 0, i4), 3.0d);
                    short salt2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffad13);
                    short shift2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd59b);
                    int[] codePoints3 = new int[18];
                    StringCursor stringCursor3 = new StringCursor("");
                    int i5 = 0;
                    while (stringCursor3.hasNext()) {
                        int ch = stringCursor3.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(ch);
                        codePoints3[i5] = mapper.getValueAt(mapper.getIndexOf(ch) - (salt2 + i5) + shift2);
                        i5++;
                    }
                    // The listener's own table is nested inside the event table.
                    luaTable2.setTable(new String(codePoints3, 0, i5), luaTable);
                    short salt3 = (short) (RandomSeed.nextSeedInt() ^ 0x4576);
                    short step3 = (short) (RandomSeed.nextSeedInt() ^ 0x5482);
                    int[] codePoints4 = new int[8];
                    StringCursor stringCursor4 = new StringCursor("");
                    int i6 = 0;
                    while (stringCursor4.hasNext()) {
                        int ch = stringCursor4.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(ch);
                        codePoints4[i6] = mapper.getValueAt(((i6 * step3) ^ salt3) + mapper.getIndexOf(ch));
                        i6++;
                    }
                    // The sizes values are stored as given, while width and height are converted
                    // from int pixels to double.
                    luaTable2.setTable(new String(codePoints4, 0, i6), this.sizes[0]);
                    luaTable2.setTable(SecurityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x7cd5), (short) (RandomSource.nextInt() ^ 0x75d5)), this.sizes[1]);
                    luaTable2.setTable(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9145)), (double) widget.getWidth());
                    short salt4 = (short) (LazyKeyHolder.getKey() ^ 0x14fe);
                    int[] codePoints5 = new int[12];
                    StringCursor stringCursor5 = new StringCursor("");
                    int i7 = 0;
                    while (stringCursor5.hasNext()) {
                        int ch = stringCursor5.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(ch);
                        codePoints5[i7] = mapper.getValueAt(mapper.getIndexOf(ch) - (salt4 + salt4 + i7));
                        i7++;
                    }
                    luaTable2.setTable(new String(codePoints5, 0, i7), (double) widget.getHeight());
                    // Message.obtain takes a message from the pool; what is set to 1 and obj
                    // carries the handler function.
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = widgetState2.values.get(WidgetState2.LONG_PRESS_SUFFIX);
                    Bundle bundle = new Bundle(1);
                    short salt5 = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff9d6);
                    int[] codePoints6 = new int[4];
                    StringCursor stringCursor6 = new StringCursor("");
                    int i8 = 0;
                    while (stringCursor6.hasNext()) {
                        int ch = stringCursor6.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(ch);
                        codePoints6[i8] = mapper.getValueAt(mapper.getIndexOf(ch) - (salt5 + i8));
                        i8++;
                    }
                    // putSerializable takes the widget directly, so LuaWidget has to be
                    // Serializable.
                    bundle.putSerializable(new String(codePoints6, 0, i8), this.widget);
                    short salt6 = (short) (LazyKeyHolder.getKey() ^ 0x3114);
                    int[] codePoints7 = new int[4];
                    StringCursor stringCursor7 = new StringCursor("");
                    int i9 = 0;
                    while (stringCursor7.hasNext()) {
                        int ch = stringCursor7.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(ch);
                        int index = mapper.getIndexOf(ch);
                        codePoints7[i9] = mapper.getValueAt((KeyTable.table[i9 % KeyTable.table.length] ^ (salt6 + salt6 + i9)) + index);
                        i9++;
                    }
                    // The event table travels in the same Bundle, next to an entry whose value is
                    // null.
                    bundle.putSerializable(new String(codePoints7, 0, i9), luaTable2);
                    bundle.putSerializable(ReflectionUtil.decodeStringWithKey("", (short) (RandomSource.nextInt() ^ 0x15ed), (short) (RandomSource.nextInt() ^ 0x2e95)), null);
                    message.setData(bundle);
                    // The UI event is reported before the message is sent, with widgetKey appended
                    // to its second argument.
                    this.widget.reportUIEvent(ReflectionHelper.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffffae3)), IntegrityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x4827)) + this.widgetKey);
                    // The message is sent while the lock is still held.
                    KonyMain.uz().sendMessage(message);
                }
            }
            // Reached after all binders succeed, or directly when the widget is not a
            // GestureWidget.
            WidgetLock.getLock().notify();
            return null;
        }
    }

    /**
     * Lets other classes pass their own number, and only a matching remainder does any work.
     */
    public Object dispatch(int i, Object... objArr) {
        return runEvent(i, objArr);
    }

    @Override // java.lang.Runnable
    public void run() {
        runEvent(344476);
    }
}
