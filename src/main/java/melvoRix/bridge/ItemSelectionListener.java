/*
 * Turns scroll and selection events from a GroupWidget's list into a message for the widget's
 * selection callback. The flat position is mapped to a section and row, and that row's holder
 * supplies a failed flag. The widget, section, row and flag go into a Bundle under key0 to key3 on
 * a what=1 message sent through KonyMain.uz().
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;

class ItemSelectionListener implements SelectionListener {

    final GroupWidget groupWidget;
    /**
     * The same two-element array is handed to mapPosition on every event, so each mapping result
     * is read right away.
     */
    int[] sectionAndRow;

    ItemSelectionListener(GroupWidget groupWidget) {
        this.groupWidget = groupWidget;
        this.sectionAndRow = new int[2];
    }

    private void notifySelection(int position) {
        int[] indices;
        // With no callback registered, the event is dropped before any mapping or lookup is done.
        if (GroupWidget.getSelectionCallback(this.groupWidget) == null) {
            return;
        }
        indices = ((SegmentedUiBase) this.groupWidget).indexMapper.mapPosition(position, this.sectionAndRow);
        int section = indices[0];
        position = indices[1];
        boolean needsLayout = ((ExtendedRowHolder) this.groupWidget.sections.get(section).listeners.get(position)).first.failed;
        Message message = Message.obtain();
        message.what = 1;
        message.obj = GroupWidget.getSelectionCallback(this.groupWidget);
        Bundle data = new Bundle(4);
        data.putSerializable("key0", this.groupWidget);
        data.putSerializable("key1", section);
        data.putSerializable("key2", position);
        data.putSerializable("key3", needsLayout);
        message.setData(data);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(message);
    }

    @Override
    public void onClose() {
        GroupWidget.getSelectionView(this.groupWidget).close();
    }

    @Override
    public void onScrollChanged(int i) {
        notifySelection(i);
    }

    @Override
    public void onItemSelected(int i) {
        notifySelection(i);
    }
}
