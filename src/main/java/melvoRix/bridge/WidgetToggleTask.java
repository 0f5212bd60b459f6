/*
 * Runs under WidgetBridge's shared lock. When the wrapped LuaWidget's type equals a name built at
 * runtime, it toggles the widget's KonySwitch view; otherwise it builds an error name and message
 * and throws LuaError 208. Both the toggle path and the error path notify one thread waiting on
 * that lock, and run and invoke both go through dispatch.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class WidgetToggleTask implements Runnable {
    final LuaWidget widget;

    WidgetToggleTask(LuaWidget luaWidget) {
        this.widget = luaWidget;
    }

    // Toggles the switch behind the widget when its type matches; otherwise raises a script error
    private Object dispatch(int selector, Object... args) {
        // A selector whose remainder by the key-derived value is not 4246 returns null at once,
        // without locking or notifying.
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        synchronized (WidgetBridge.getLock()) {
            LuaWidget widget = this.widget;
            if (widget != null) {
                String type = widget.getType().intern();
                short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x4188);
                int[] typeCodePoints = new int[6];
                StringCursor typeCursor = new StringCursor("");
                int typeLength = 0;
                while (typeCursor.hasMore()) {
                    int codePoint = typeCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Each code point is replaced by the FlagsMapper value whose index is lower by
                    // twice the key plus its position, and the results form the expected type.
                    typeCodePoints[typeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (typeKey + typeKey + typeLength));
                    typeLength++;
                }
                if (Objects.equals(type, new String(typeCodePoints, 0, typeLength))) {
                    ((KonySwitch) this.widget.getViewForAutomation()).toggle();
                    WidgetBridge.getLock().notify();
                    return null;
                }
            }
            // Reached when the widget is null or its type differs; waking the waiter before
            // throwing keeps it from staying blocked.
            WidgetBridge.getLock().notify();
            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffa00f);
            int[] nameCodePoints = new int[16];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasMore()) {
                int codePoint = nameCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // The name shifts each index down by the key plus position, while the message
                // below adds a KeyTable entry XORed with twice the key plus position.
                nameCodePoints[nameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nameKey + nameLength));
                nameLength++;
            }
            String errorName = new String(nameCodePoints, 0, nameLength);
            short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x993);
            int[] messageCodePoints = new int[82];
            StringCursor messageCursor = new StringCursor("");
            int messageLength = 0;
            while (messageCursor.hasMore()) {
                int codePoint = messageCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int indexOf = mapper.getIndexOf(codePoint);
                messageCodePoints[messageLength] = mapper.getValueAt((KeyTable.table[messageLength % KeyTable.table.length] ^ messageKey + messageKey + messageLength) + indexOf);
                messageLength++;
            }
            String errorMessage = new String(messageCodePoints, 0, messageLength);
            throw new LuaError(208, errorName, errorMessage);
        }
    }

    public Object invoke(int selector, Object... args) {
        return dispatch(selector, args);
    }

    @Override
    public void run() {
        dispatch(483661);
    }
}
