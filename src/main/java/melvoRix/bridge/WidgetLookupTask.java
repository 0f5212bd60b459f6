/*
 * Runnable that, while holding WidgetBridge's lock, taps one cell of a data-grid widget. When the
 * widget's type matches a name built at run time, it takes the row at index and finds the title of
 * column columnIndex in that row's data. It looks up that cell's view in the row's view map and
 * injects a tap at the view's position relative to the widget. A row index past the end skips the
 * tap silently, while a type mismatch raises a LuaError with code 208. The lock is notified before
 * returning or throwing.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.ArrayList;
import java.util.Objects;

class WidgetLookupTask implements Runnable {
    final LuaWidget luaWidget;
    /**
     * Row position in the grid's row list. Only this is compared against the row count.
     */
    final int index;
    /**
     * Position in the row data's column list. That column's title is the key into the row's view
     * map.
     */
    final int columnIndex;

    private Object doRun(int selector, Object... args) {
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
            return null;
        }
        synchronized (WidgetBridge.getLock()) {
            // The widget's on-screen position is the origin the tap offsets are measured from.
            View widget = this.luaWidget.getWidget();
            LuaWidget luaWidget = this.luaWidget;
            if (luaWidget != null) {
                String type = luaWidget.getType().intern();
                // Decode the expected widget type name
                short key = (short) (RandomSource.nextInt() ^ 0x5bf3);
                // Each character from the cursor is mapped through FlagsMapper, with its index
                // shifted by the key XOR its position. The buffer holds at most eight characters.
                int[] codePoints = new int[8];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.next();
                    FlagsMapper table = FlagsMapper.forFlags(ch);
                    codePoints[length] = table.getValueAt((key ^ length) + table.getIndexOf(ch));
                    length++;
                }
                if (Objects.equals(type, new String(codePoints, 0, length))) {
                    ArrayList<FormContainer> rows = ((DataGridLayout) this.luaWidget.getViewForAutomation()).getRows();
                    int size = rows.size();
                    int index = this.index;
                    // A row count not above index skips the tap, but the lock is still notified
                    // and null returned.
                    if (size > index) {
                        FormContainer row = rows.get(index);
                        String columnId = row.getData().getColumns().get(columnIndex).getTitle();
                        View view = (View) row.getViewMap().get(columnId);
                        int[] viewLocation = new int[2];
                        int[] widgetLocation = new int[2];
                        // Worked example: a cell at (300, 820) on screen and the widget at (100,
                        // 600) give a tap at (200, 220) inside the widget.
                        view.getLocationOnScreen(viewLocation);
                        widget.getLocationOnScreen(widgetLocation);
                        TouchInjector.tap(widget, viewLocation[0] - widgetLocation[0], viewLocation[1] - widgetLocation[1]);
                    }
                    // A thread waiting on the lock is woken here, but it regains the lock only
                    // after this synchronized block exits.
                    WidgetBridge.getLock().notify();
                    return null;
                }
            }
            WidgetBridge.getLock().notify();
            // Decode the error name and message
            short nameKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffba80);
            int[] nameCodePoints = new int[16];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int ch = nameCursor.next();
                FlagsMapper table = FlagsMapper.forFlags(ch);
                nameCodePoints[nameLength] = table.getValueAt(table.getIndexOf(ch) - (nameKey + nameKey + nameLength));
                nameLength++;
            }
            String errorName = new String(nameCodePoints, 0, nameLength);
            short messageKey = (short) (RandomSource.nextInt() ^ 0x6f2e);
            int[] messageCodePoints = new int[82];
            StringCursor messageCursor = new StringCursor("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int ch = messageCursor.next();
                FlagsMapper table = FlagsMapper.forFlags(ch);
                messageCodePoints[messageLength] = table.getValueAt(table.getIndexOf(ch) - (messageKey + messageLength));
                messageLength++;
            }
            String errorMessage = new String(messageCodePoints, 0, messageLength);
            throw new LuaError(208, errorName, errorMessage);
        }
    }

    @Override
    public void run() {
        // Uses a fixed selector and discards the result, so gating and errors behave the same as
        // through dispatch.
        doRun(442421);
    }

    WidgetLookupTask(LuaWidget luaWidget, int index, int columnIndex) {
        this.luaWidget = luaWidget;
        this.index = index;
        this.columnIndex = columnIndex;
    }

    /**
     * Returns null both when the tap ran and when the selector check fails. A type mismatch
     * surfaces as a thrown LuaError.
     */
    public Object dispatch(int selector, Object... args) {
        return this.doRun(selector, args);
    }
}
