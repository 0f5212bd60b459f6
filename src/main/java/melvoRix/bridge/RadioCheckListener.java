/*
 * On each check change, writes the owner's table and the checked item's value back to the radio
 * widget. Unless nothing is checked, events are suppressed or no item-click handler is set, it
 * then gives optional haptic feedback and sends a message carrying the handler and the owner to
 * the main handler.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.HapticFeedbackConstants;
import android.widget.RadioGroup;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final RadioWidget owner;

    RadioCheckListener (RadioWidget src) {
        super();
        this.owner = src;
    }

    @Override
    public void onCheckedChanged (RadioGroup group, int checkedId) {
        LuaTable originalSetTable = RadioWidget.getTableData(this.owner);
        ListItem selectedListItem = RadioWidget.getAdapter(this.owner).getCheckedItem();
        RadioWidget.putTable(this.owner, RadioWidget.TABLE_KEY, originalSetTable);
        RadioWidget.putValue(this.owner, RadioWidget.VALUE_KEY, ((null != selectedListItem) ? selectedListItem.value : null));
        // The stored state is written before this check, so clearing the group (checkedId -1)
        // still records a null value.
        if (-1 == checkedId) {
            return;
        }

        if (RadioWidget.isSuppressed(this.owner)) {
            return;
        }

        Object itemClickedObject = this.owner.getTable(RadioWidget.ITEM_KEY);
        if (itemClickedObject == LuaNil.nil) {
            return;
        }

        if (this.owner.enableHapticFeedback && null != ((LuaWidget) this.owner).Qz) {
            ((LuaWidget) this.owner).Qz.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }

        Message msg = Message.obtain();
        // The message has what code 1, and the handler object is in obj. The owner travels in the
        // bundle under "key0".
        msg.what = 1;
        msg.obj = itemClickedObject;
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("key" + 0, this.owner);
        msg.setData(bundle);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(msg);
    }
}
