/*
 * Applies a stored integer value to a widget's automation view while holding the shared
 * WidgetBridge lock, but only when the widget's getType matches a name decoded at runtime. Both
 * run and callWithArgs go through execute, which first checks the call code against
 * LazyKeyHolder's key and returns null if it fails. Once past that check, the lock is notified
 * once before execute returns or throws. A null widget or a type mismatch ends in LuaError 208.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class AutomationNotifier implements Runnable {
    final LuaWidget widget;
    final int value;

    AutomationNotifier(LuaWidget widget, int value) {
        this.widget = widget;
        this.value = value;
    }

    private Object execute(int code, Object... args) {
        // Calls without the expected code do nothing
        if (code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        // Object.notify must be called while holding this monitor, or it throws
        // IllegalMonitorStateException, so every notify below stays inside this block.
        synchronized (WidgetBridge.getLock()) {
            if (this.widget != null) {
                String typeName = this.widget.getType().intern();
                short seedA = (short) (RandomIntSource.nextRandomInt() ^ 0xffff92da);
                short seedB = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9cfe);
                String encoded = "";
                int[] decodedChars = new int[3];
                StringCursor cursor = new StringCursor(encoded);
                int index = 0;
                // Builds the expected type name one code point at a time through FlagsMapper,
                // offsetting each by both seeds and its position; index ends as the count
                // produced.
                while (cursor.hasNextChar()) {
                    int ch = cursor.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(ch);
                    decodedChars[index] = mapper.getValueAt(mapper.getIndexOf(ch) + seedA + index - seedB);
                    index++;
                }
                // Only on a match is the automation view cast to AutomationTarget and given value.
                if (Objects.equals(typeName, new String(decodedChars, 0, index))) {
                    ((AutomationTarget) this.widget.getViewForAutomation()).applyAutomationValue(this.value);
                    WidgetBridge.getLock().notify();
                    return null;
                }
            }
            // Reached when widget is null or its type differed. A waiter is notified first, and
            // the monitor is released as the throw leaves the synchronized block.
            WidgetBridge.getLock().notify();
            short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x177b);
            String encoded1 = "";
            int[] decoded1 = new int[16];
            StringCursor cursor1 = new StringCursor(encoded1);
            int idx1 = 0;
            while (cursor1.hasNextChar()) {
                int ch1 = cursor1.nextChar();
                FlagsMapper mapper1 = FlagsMapper.forFlags(ch1);
                decoded1[idx1] = mapper1.getValueAt(mapper1.getIndexOf(ch1) - (KeyTable.values[idx1 % KeyTable.values.length] ^ seed1 + idx1));
                idx1++;
            }
            String suffix1 = new String(decoded1, 0, idx1);
            short seed2 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc721);
            String encoded2 = "";
            int[] decoded2 = new int[82];
            StringCursor cursor2 = new StringCursor(encoded2);
            int idx2 = 0;
            while (cursor2.hasNextChar()) {
                int ch2 = cursor2.nextChar();
                FlagsMapper mapper2 = FlagsMapper.forFlags(ch2);
                decoded2[idx2] = mapper2.getValueAt(seed2 + idx2 + mapper2.getIndexOf(ch2));
                idx2++;
            }
            String suffix2 = new String(decoded2, 0, idx2);
            // The two decoded strings become the message parts of LuaError code 208.
            throw new LuaError(208, suffix1, suffix2);
        }
    }

    public Object callWithArgs(int code, Object... args) {
        return this.execute(code, args);
    }

    @Override
    public void run() {
        this.execute(447576);
    }
}
