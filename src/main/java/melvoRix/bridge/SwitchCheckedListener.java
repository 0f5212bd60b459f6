/*
 * Handles a switch toggle by storing the new selected index on the widget, 0 for on and 1 for off.
 * If an onSlide handler is set, it then gives optional haptic feedback, reports a touch event and
 * sends that handler with the widget in a message.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.HapticFeedbackConstants;
import android.widget.CompoundButton;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SwitchWidget widget;

    SwitchCheckedListener(SwitchWidget switchWidget) {
        this.widget = switchWidget;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isSwitchOn) {
        double selectValue = isSwitchOn ? 0.0D : 1.0D;
        this.widget.setTable(SwitchWidget.selectedIndexKey, selectValue);
        // In a flex parent with both xz and a data change holder set, the new index is also passed
        // in a fresh table to xz.onWidgetCreated.
        if (this.widget.isParentTypeFlex() && ((LuaWidget) this.widget).xz != null && this.widget.mSegUIWidgetDataChangeHolder != null) {
            LuaTable dataTable = new LuaTable();
            dataTable.setTable(SwitchWidget.selectedIndexKey, selectValue);
            ((LuaWidget) this.widget).xz.onWidgetCreated(this.widget, this.widget.mSegUIWidgetDataChangeHolder, dataTable);
        }

        LuaTable kdialogObj = null;
        // kdialogObj stays null when Zz is unset, and then key1 is left out of the bundle.
        if (((LuaWidget) this.widget).Zz != null) {
            kdialogObj = (((LuaWidget) this.widget).Zz.createTable(compoundButton, ((LuaWidget) this.widget).Uz, true));
        }

        Object onSlide = this.widget.getTable(SwitchWidget.onSlideKey);
        // LuaNil.nil marks an unset onSlide, in which case nothing further happens.
        if (onSlide != LuaNil.nil) {
            if (this.widget.enableHapticFeedback && ((LuaWidget) this.widget).Qz != null) {
                ((LuaWidget) this.widget).Qz.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }

            this.widget.reportUIEvent("Touch", "Switch_onSlide");
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = onSlide;
            Bundle data = new Bundle(3);
            data.putSerializable("key0", this.widget);
            if (kdialogObj != null) {
                data.putSerializable("key1", kdialogObj);
            }

            msg.setData(data);
            KonyMain.getActContext();
            KonyMain.uz().sendMessage(msg);
        }

    }
}
