/*
 * Clears the editor text of a LuaWidget while holding WidgetBridge's lock. First it checks the
 * widget's type against two accepted names, and any other type raises LuaError 208. run passes a
 * fixed code; dispatch passes a caller's code, and the body does nothing unless the code passes a
 * key-based modulus test. Waiters on the lock are notified both before the error and after
 * clearing.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class WidgetTextClearer implements Runnable
{
    final LuaWidget widget;

    WidgetTextClearer(final LuaWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        this.checkAndClear(406336);
    }

    private Object checkAndClear(final int codeCheck, final Object... array) {
        // The code modulo the key-derived divisor must equal 4246; run always supplies 406336.
        if (codeCheck % (LazyKeyHolder.getKey() ^ 0x318826D3) != 4246) {
            return null;
        }
        // Holding this monitor is required for the notify calls below, which would otherwise throw
        // IllegalMonitorStateException.
        synchronized (WidgetBridge.getLock()) {
            final LuaWidget widget = this.widget;
            // A null widget skips all checks and still returns null.
            if (widget != null) {
                final String typeName = widget.getType().intern();
                // first accepted widget type
                final short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x1869);
                final short firstStep = (short) (LazyKeyHolder.getKey() ^ 0x1877);
                final int[] firstChars = new int[9];
                final StringCursor firstReader = new StringCursor("");
                int firstLength = 0;
                while (firstReader.hasNext()) {
                    final int codePoint = firstReader.next();
                    final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    firstChars[firstLength] = codec.getValueAt(codec.getIndexOf(codePoint)
                            - (KeyTable.values[firstLength % KeyTable.values.length] ^ firstLength * firstStep + firstKey));
                    firstLength++;
                }
                // A match on the first name skips the second comparison and goes straight to
                // clearing.
                if (!Objects.equals(typeName, new String(firstChars, 0, firstLength))) {
                    // second accepted widget type
                    final short secondKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb5db);
                    final int[] secondChars = new int[8];
                    final StringCursor secondReader = new StringCursor("");
                    int secondLength = 0;
                    while (secondReader.hasNext()) {
                        final int codePoint = secondReader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The second name uses only the key XORed with the position, without a
                        // KeyTable term or step.
                        secondChars[secondLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (secondKey ^ secondLength));
                        secondLength++;
                    }
                    if (!Objects.equals(typeName, new String(secondChars, 0, secondLength))) {
                        // Wakes one waiter before the error unwinds through the synchronized
                        // block.
                        WidgetBridge.getLock().notify();
                        final short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x245);
                        final short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x4da9);
                        final int[] errorChars = new int[16];
                        final StringCursor errorReader = new StringCursor("");
                        int errorLength = 0;
                        while (errorReader.hasNext()) {
                            final int codePoint = errorReader.next();
                            final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            final int decoded = codec.getIndexOf(codePoint);
                            errorChars[errorLength] = codec.getValueAt((KeyTable.values[errorLength % KeyTable.values.length]
                                    ^ errorKey + errorKey + errorLength * errorStep) + decoded);
                            errorLength++;
                        }
                        final String errorName = new String(errorChars, 0, errorLength);
                        final String errorMessage = NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x761e), (short) (LazyKeyHolder.getKey() ^ 0x5d48));
                        // The error carries code 208 with the derived name and message.
                        throw new LuaError(208, errorName, errorMessage);
                    }
                }
                ((FormTextField) this.widget.getViewForAutomation()).getEditor().setText("");
                WidgetBridge.getLock().notify();
            }
            return null;
        }
    }

    /**
     * The varargs array is passed through but never read.
     */
    public Object dispatch(final int codeCheck, final Object... array) {
        return this.checkAndClear(codeCheck, array);
    }
}
