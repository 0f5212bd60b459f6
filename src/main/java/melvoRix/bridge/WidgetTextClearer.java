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
        if (codeCheck % (GuardKey.get() ^ 0x318826D3) != 4246) {
            return null;
        }
        synchronized (WidgetLock.get()) {
            final LuaWidget widget = this.widget;
            if (widget != null) {
                final String typeName = widget.getType().intern();
                // first accepted widget type
                final short firstKey = (short) (CipherKey.get() ^ 0x1869);
                final short firstStep = (short) (CipherKey.get() ^ 0x1877);
                final int[] firstChars = new int[9];
                final CodePointReader firstReader = new CodePointReader("");
                int firstLength = 0;
                while (firstReader.hasNext()) {
                    final int codePoint = firstReader.next();
                    final CharCodec codec = CharCodec.forCodePoint(codePoint);
                    firstChars[firstLength] = codec.encode(codec.decode(codePoint)
                            - (KeyTable.values[firstLength % KeyTable.values.length] ^ firstLength * firstStep + firstKey));
                    firstLength++;
                }
                if (!Objects.equals(typeName, new String(firstChars, 0, firstLength))) {
                    // second accepted widget type
                    final short secondKey = (short) (XorKey.get() ^ 0xffffb5db);
                    final int[] secondChars = new int[8];
                    final CodePointReader secondReader = new CodePointReader("");
                    int secondLength = 0;
                    while (secondReader.hasNext()) {
                        final int codePoint = secondReader.next();
                        final CharCodec codec = CharCodec.forCodePoint(codePoint);
                        secondChars[secondLength] = codec.encode(codec.decode(codePoint) - (secondKey ^ secondLength));
                        secondLength++;
                    }
                    if (!Objects.equals(typeName, new String(secondChars, 0, secondLength))) {
                        WidgetLock.get().notify();
                        final short errorKey = (short) (CipherKey.get() ^ 0x245);
                        final short errorStep = (short) (CipherKey.get() ^ 0x4da9);
                        final int[] errorChars = new int[16];
                        final CodePointReader errorReader = new CodePointReader("");
                        int errorLength = 0;
                        while (errorReader.hasNext()) {
                            final int codePoint = errorReader.next();
                            final CharCodec codec = CharCodec.forCodePoint(codePoint);
                            final int decoded = codec.decode(codePoint);
                            errorChars[errorLength] = codec.encode((KeyTable.values[errorLength % KeyTable.values.length]
                                    ^ errorKey + errorKey + errorLength * errorStep) + decoded);
                            errorLength++;
                        }
                        final String errorName = new String(errorChars, 0, errorLength);
                        final String errorMessage = StringDecoder.decodeText("",
                                (short) (GuardKey.get() ^ 0x761e), (short) (GuardKey.get() ^ 0x5d48));
                        throw new LuaError(208, errorName, errorMessage);
                    }
                }
                ((AutomationTextBox) this.widget.getViewForAutomation()).getEditor().setText("");
                WidgetLock.get().notify();
            }
            return null;
        }
    }

    public Object dispatch(final int codeCheck, final Object... array) {
        return this.checkAndClear(codeCheck, array);
    }
}
