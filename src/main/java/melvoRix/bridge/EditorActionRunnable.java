/*
 * Delivers a finished-edit event to a text widget for a queued task. run calls
 * dispatchEditorAction with a fixed key, and dispatch passes the caller's key. Under
 * WidgetBridge's lock, the method builds a key event and compares the widget's type with two names
 * assembled through StringCursor and FlagsMapper. On a match it calls either the HolderWidget
 * editor action listener or the TextArea2 focus change listener, notifies a waiter on the lock,
 * and throws LuaError 208 for any other type.
 */
package melvoRix.bridge;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class EditorActionRunnable implements Runnable {

    /**
     * If this is null, nothing is dispatched, no notify is sent and null is returned.
     */
    final LuaWidget widget;

    EditorActionRunnable(LuaWidget luaWidget) {
        widget = luaWidget;
    }

    private Object dispatchEditorAction(int key, Object... inputArgs) {
        // A key that fails this modulus check against LazyKeyHolder's key returns null before the
        // lock is taken.
        if ((key % (LazyKeyHolder.getKey() ^ 0x318826d3)) != 4246) {
            return null;
        }

        synchronized (WidgetBridge.getLock()) {

            long downTime = SystemClock.uptimeMillis();
            // Builds a key-down event for KEYCODE_ENTER (66), timed at the current uptime, for the
            // editor action listener.
            KeyEvent keyEvent = new KeyEvent(downTime, downTime, 0, 66, 0, 0, -1, 0, 16);

            LuaWidget widget = this.widget;
            if (widget != null) {
                String type = widget.getType().intern();

                // type name of the widget handled through its editor action listener
                short editorKey = (short) (LazyKeyHolder.getKey() ^ 0x461f);
                int[] editorChars = new int[8];
                StringCursor editorCursor = new StringCursor("");
                int editorLength = 0;
                while (editorCursor.hasNext()) {
                    int code = editorCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    editorChars[editorLength] = codec.getValueAt(editorKey + editorKey + editorLength + codec.getIndexOf(code));
                    editorLength++;
                }

                // On a match, the editor action listener receives the EditText with action id 6,
                // the value of EditorInfo.IME_ACTION_DONE.
                if (Objects.equals(type, new String(editorChars, 0, editorLength))) {
                    EditText widgetRef = (EditText) this.widget.getWidget();
                    ((HolderWidget) this.widget).editorActionListener.onEditorAction(widgetRef, 6, keyEvent);
                } else {
                    // type name of the widget handled through its focus change listener
                    short focusKey = (short) (LazyKeyHolder.getKey() ^ 0x6d70);
                    int[] focusChars = new int[9];
                    StringCursor focusCursor = new StringCursor("");
                    int focusLength = 0;
                    while (focusCursor.hasNext()) {
                        int code = focusCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        focusChars[focusLength] = codec.getValueAt(codec.getIndexOf(code) - (focusKey + focusKey + focusKey + focusLength));
                        focusLength++;
                    }

                    // A type that matches neither name first wakes the lock's waiter, so it is not
                    // left blocked, and then throws.
                    if (!Objects.equals(type, new String(focusChars, 0, focusLength))) {
                        WidgetBridge.getLock().notify();
                        String title = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x1a19), (short) (RandomSeed.nextSeedInt() ^ 0xd42));
                        short messageKey = (short) (RandomSeed.nextSeedInt() ^ 0x3bbe);
                        int[] messageChars = new int[82];
                        StringCursor messageCursor = new StringCursor("");
                        int messageLength = 0;
                        while (messageCursor.hasNext()) {
                            int code = messageCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            messageChars[messageLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.keys[messageLength % KeyTable.keys.length] ^ messageKey + messageLength));
                            messageLength++;
                        }
                        String message = new String(messageChars, 0, messageLength);
                        throw new LuaError(208, title, message);
                    }

                    // Passes false as hasFocus, so the listener handles a loss of focus.
                    EditText widgetRef = (EditText) this.widget.getWidget();
                    ((TextArea2) this.widget).focusChangeListener.onFocusChange(widgetRef, false);
                }

                // Wakes one thread waiting on the shared lock once the listener has run.
                WidgetBridge.getLock().notify();
            }
            return null;
        }
    }

    public Object dispatch(int key, Object... inputArgs) {
        return dispatchEditorAction(key, inputArgs);
    }

    @Override
    public void run() {
        dispatchEditorAction(390871);
    }
}
