package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

import java.text.SimpleDateFormat;
import java.util.Objects;

/**
 * StateStore bound to one ActionContext. Reads always return null, while writes copy four known
 * keys into fields of the widget and hand every other key to ActionContext.access$1900. A
 * widget-data write may also notify the widget's xz handler first.
 */
class SegmentStateListener implements StateStore {
    final ActionContext segmentWidget;

    SegmentStateListener(ActionContext segmentWidget) {
        this.segmentWidget = segmentWidget;
    }

    @Override
    public Object getState(String str) {
        // No key is readable here; every lookup yields null.
        return null;
    }

    @Override
    public void updateState(String str, Object obj) {
        // Notifies only for widget-data writes on a flex-parented segment that is not resetting
        // its data and has both xz and the change holder set; the value travels in a one-entry
        // LuaTable under the same key.
        if (Objects.equals(str, ActionContext.WIDGET_DATA_KEY) && this.segmentWidget.isParentTypeFlex() && !this.segmentWidget.resettingSegmentData && ((LuaWidget) this.segmentWidget).xz != null && this.segmentWidget.mSegUIWidgetDataChangeHolder != null) {
            LuaTable luaTable = new LuaTable();
            luaTable.setTable(str, obj);
            ((LuaWidget) this.segmentWidget).xz.onWidgetCreated(this.segmentWidget, this.segmentWidget.mSegUIWidgetDataChangeHolder, luaTable);
        }
        // Each cast throws ClassCastException if a value of the wrong type arrives under its key.
        if (Objects.equals(str, ActionContext.STRING_VALUE_KEY)) {
            this.segmentWidget.stringValue = (String) obj;
        } else if (Objects.equals(str, ActionContext.DATE_FORMAT_KEY)) {
            this.segmentWidget.dateFormat = (SimpleDateFormat) obj;
        } else if (Objects.equals(str, ActionContext.TABLE_VALUE_KEY)) {
            this.segmentWidget.tableValue = (LuaTable) obj;
        } else {
            ActionContext.access$1900(this.segmentWidget, str, obj);
        }
    }
}
