/*
 * Delivers a tap to the Lua handlers registered on a gesture widget under a given key. run goes
 * through dispatch, which takes WidgetLock and walks the widget's detectors for that key, choosing
 * the single-tap or multi-tap entry by mode. For each detector with a config it sets flags[0]. If
 * a handler Function also exists, it builds a LuaTable of event details, posts it with the handler
 * as a Message, and reports a UI event. The lock is notified at the end whether or not anything
 * matched.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.io.Serializable;

class GestureEventTask implements Runnable {
    /**
     * Only elements 0 and 1 are read; both are copied into the event table.
     */
    final Double[] values;
    final int key;
    /**
     * 1 selects the single-tap entries; any other value selects multi-tap.
     */
    final int mode;
    /**
     * Shared with the creator; only element 0 is written, set to true when a matching config is
     * found.
     */
    final Boolean[] flags;

    final LuaWidget luaWidget;
    GestureEventTask(LuaWidget widget, int key, int mode, Boolean[] flags, Double[] values) {
        this.luaWidget = widget;
        this.key = key;
        this.mode = mode;
        this.flags = flags;
        this.values = values;
    }

    private Object dispatch(int selector, Object... args) {
        // Returns null unless the selector leaves remainder 4246 against the value derived from
        // LazyKeyHolder.getKey(); run's fixed selector goes through this same test.
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        synchronized (WidgetLock.getLock()) {
            LuaWidget luaWidget = this.luaWidget;
            // Widgets that are not GestureWidget are skipped, but the lock is still notified
            // below.
            if (luaWidget instanceof GestureWidget) {
                View view = luaWidget.getWidget();
                // Detectors are grouped per key; a missing group means no handlers, so nothing is
                // sent.
                SparseArray<GestureBinder> detectors = (SparseArray) ((GestureWidget) this.luaWidget).getTapDetectors().get(key);
                if (detectors != null) {
                    // count doubles as the write index for the second event-table key and must be
                    // 0 when each detector starts; every path below resets it.
                    int count = 0;
                    for (int index = 0; index < detectors.size(); index++) {
                        WidgetState2 state = detectors.valueAt(index).listener;
                        // The listener state keeps per-type entries under this suffix: tables
                        // holds the config table and values holds the handler.
                        int eventType = mode == 1 ? WidgetState2.TAP_SINGLE_SUFFIX : WidgetState2.TAP_MULTI_SUFFIX;
                        LuaTable config = (LuaTable) state.tables.get(eventType);
                        if (config != null) {
                            // Set as soon as a config exists, even if no handler is registered for
                            // it.
                            flags[0] = true;
                            Function handler = (Function) state.values.get(eventType);
                            if (handler != null) {
                                LuaTable eventInfo = new LuaTable();
                                // Event-table entry holding the tap type as a Lua number.
                                eventInfo.setTable(NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff971a),
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffff82e3)), (double) eventType);
                                short seed0 = (short) (SeedGenerator.getSeedInt() ^ 0x2b5b);
                                short step0 = (short) (SeedGenerator.getSeedInt() ^ 0x3522);
                                int[] chars0 = new int[18];
                                StringCursor cursor0 = new StringCursor("");
                                while (cursor0.hasNext()) {
                                    int ch = cursor0.next();
                                    FlagsMapper glyphs = FlagsMapper.forFlags(ch);
                                    // Each key code is mapped through FlagsMapper at an index
                                    // shifted by KeyTable, the position and the seeds; the
                                    // resulting string keys the config table.
                                    chars0[count] = glyphs.getValueAt(glyphs.getIndexOf(ch) - (KeyTable.values[count % KeyTable.values.length] ^ count * step0 + seed0));
                                    count++;
                                }
                                eventInfo.setTable(new String(chars0, 0, count), config);
                                short seed1 = (short) (SeedGenerator.getSeedInt() ^ 0x1d7);
                                int[] chars1 = new int[8];
                                StringCursor cursor1 = new StringCursor("");
                                int length1 = 0;
                                while (cursor1.hasNext()) {
                                    int ch = cursor1.next();
                                    FlagsMapper glyphs = FlagsMapper.forFlags(ch);
                                    chars1[length1] = glyphs.getValueAt(glyphs.getIndexOf(ch) - (seed1 ^ length1));
                                    length1++;
                                }
                                // values[0] and values[1] go in under separate keys, followed by
                                // the view's width and height as doubles, the numeric type these
                                // table entries use.
                                eventInfo.setTable(new String(chars1, 0, length1), values[0]);
                                eventInfo.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x34d7),
                                        (short) (LazyKeyHolder.getKey() ^ 0x6bad)), values[1]);
                                short seed2 = (short) (LazyKeyHolder.getKey() ^ 0x3abb);
                                short offset2 = (short) (LazyKeyHolder.getKey() ^ 0x460);
                                int[] chars2 = new int[11];
                                StringCursor cursor2 = new StringCursor("");
                                int length2 = 0;
                                while (cursor2.hasNext()) {
                                    int ch = cursor2.next();
                                    FlagsMapper glyphs = FlagsMapper.forFlags(ch);
                                    chars2[length2] = glyphs.getValueAt(glyphs.getIndexOf(ch) - (seed2 + length2) + offset2);
                                    length2++;
                                }
                                eventInfo.setTable(new String(chars2, 0, length2), (double) view.getWidth());
                                short seed3 = (short) (LazyKeyHolder.getKey() ^ 0x2f3);
                                short step3 = (short) (LazyKeyHolder.getKey() ^ 0x5435);
                                int[] chars3 = new int[12];
                                StringCursor cursor3 = new StringCursor("");
                                int length3 = 0;
                                while (cursor3.hasNext()) {
                                    int ch = cursor3.next();
                                    FlagsMapper glyphs = FlagsMapper.forFlags(ch);
                                    chars3[length3] = glyphs.getValueAt((length3 * step3 ^ seed3) + glyphs.getIndexOf(ch));
                                    length3++;
                                }
                                eventInfo.setTable(new String(chars3, 0, length3), (double) view.getHeight());
                                Serializable ownerData = WidgetState2.getGesture(state) != null ? WidgetState2.getGesture(state).getGestureData() : null;
                                // Message.obtain takes a message from the pool; what is 1 and obj
                                // carries the handler Function.
                                Message message = Message.obtain();
                                message.what = 1;
                                message.obj = handler;
                                // The bundle carries three entries: the widget, the event table
                                // and the gesture data, which is null when the state has no
                                // gesture.
                                Bundle bundle = new Bundle(1);
                                bundle.putSerializable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5b61),
                                        (short) (LazyKeyHolder.getKey() ^ 0x5889)), this.luaWidget);
                                short seed4 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9de5);
                                int[] chars4 = new int[4];
                                StringCursor cursor4 = new StringCursor("");
                                int length4 = 0;
                                while (cursor4.hasNext()) {
                                    int ch = cursor4.next();
                                    FlagsMapper glyphs = FlagsMapper.forFlags(ch);
                                    chars4[length4] = glyphs.getValueAt((seed4 ^ length4) + glyphs.getIndexOf(ch));
                                    length4++;
                                }
                                bundle.putSerializable(new String(chars4, 0, length4), eventInfo);
                                short seed5 = (short) (RandomSeed.nextSeedInt() ^ 0x5838);
                                int[] chars5 = new int[4];
                                StringCursor cursor5 = new StringCursor("");
                                int length5 = 0;
                                while (cursor5.hasNext()) {
                                    int ch = cursor5.next();
                                    FlagsMapper glyphs = FlagsMapper.forFlags(ch);
                                    chars5[length5] = glyphs.getValueAt(glyphs.getIndexOf(ch) - (seed5 + seed5 + length5));
                                    length5++;
                                }
                                bundle.putSerializable(new String(chars5, 0, length5), ownerData);
                                message.setData(bundle);
                                // The Lua function is handed to the handler returned by
                                // KonyMain.uz() rather than called directly here.
                                KonyMain.uz().sendMessage(message);
                                LuaWidget target;
                                String eventName;
                                String eventDetail;
                                // After posting, a UI event is reported with a decoded name and a
                                // detail that ends with the detector key. Single and multi taps
                                // decode the name differently.
                                if (eventType == WidgetState2.TAP_SINGLE_SUFFIX.intValue()) {
                                    target = this.luaWidget;
                                    short seed6 = (short) (RandomSeed.nextSeedInt() ^ 0x344c);
                                    int[] chars6 = new int[7];
                                    StringCursor cursor6 = new StringCursor("");
                                    int length6 = 0;
                                    while (cursor6.hasNext()) {
                                        int ch = cursor6.next();
                                        FlagsMapper glyphs = FlagsMapper.forFlags(ch);
                                        chars6[length6] = glyphs.getValueAt(glyphs.getIndexOf(ch) - (seed6 + length6));
                                        length6++;
                                    }
                                    eventName = new String(chars6, 0, length6);
                                    eventDetail = AppBootstrap.decodeWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x7b2b)) + key;
                                    count = 0;
                                } else {
                                    // A type that matches neither skips the report, resetting
                                    // count first so the next detector's key building starts at
                                    // index 0.
                                    if (eventType != WidgetState2.TAP_MULTI_SUFFIX.intValue()) {
                                        count = 0;
                                        continue;
                                    }
                                    target = this.luaWidget;
                                    short seed6 = (short) (LazyKeyHolder.getKey() ^ 0x1ab7);
                                    short step6 = (short) (LazyKeyHolder.getKey() ^ 0x6141);
                                    int[] chars6 = new int[7];
                                    StringCursor cursor6 = new StringCursor("");
                                    int length6 = 0;
                                    while (cursor6.hasNext()) {
                                        int ch = cursor6.next();
                                        FlagsMapper glyphs = FlagsMapper.forFlags(ch);
                                        chars6[length6] = glyphs.getValueAt(glyphs.getIndexOf(ch) - (length6 * step6 ^ seed6));
                                        length6++;
                                    }
                                    count = 0;
                                    eventName = new String(chars6, 0, length6);
                                    eventDetail = AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x48d0)) + key;
                                }
                                target.reportUIEvent(eventName, eventDetail);
                            }
                        }
                    }
                }
            }
            // notify is called inside the synchronized block, as Java requires, on every path
            // through it.
            WidgetLock.getLock().notify();
            return null;
        }
    }

    public Object invoke(int selector, Object... args) {
        return dispatch(selector, args);
    }

    @Override
    public void run() {
        // No arguments are passed; dispatch uses only the selector.
        dispatch(514591);
    }
}
