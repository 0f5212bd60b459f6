/*
 * Builds the view for one calendar day. It reads that day's Lua table, a view-configuration table
 * and a source widget from the owning ActionContext, then passes them to
 * ActionContext.createDayView. A missing or wrongly typed piece makes createView return null
 * instead of a view.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.vm.LuaTable;

import java.util.GregorianCalendar;
import java.util.Hashtable;

class CalendarViewFactory2 implements CalendarViewFactory {
    final ActionContext owner;

    CalendarViewFactory2(ActionContext owner) {
        this.owner = owner;
    }

    @Override
    public View createView(GregorianCalendar date) {
        // With an empty day-data map no day can have a view, so null is returned before the
        // per-date lookup.
        if (ActionContext.getDayData(owner).size() < 1) {
            return null;
        }
        LuaTable dayData = (LuaTable) ActionContext.getDayData(owner).get(date);
        if (dayData == null) {
            return null;
        }
        Object viewObj = ActionContext.access$2000(owner, ActionContext.viewConfigKey);
        if (!(viewObj instanceof LuaTable)) {
            return null;
        }
        LuaTable view = (LuaTable) viewObj;
        Hashtable viewConfig = view.map;
        Object srcRef = ActionContext.access$1800(owner, ActionContext.sourceWidgetKey);
        // A string reference is resolved to a widget through the owner. The result must still be a
        // GestureWidget, or null is returned.
        if (srcRef instanceof String) {
            srcRef = ActionContext.resolveWidget(owner, srcRef);
        }
        if (!(srcRef instanceof GestureWidget)) {
            return null;
        }
        GestureWidget sourceViewContainer = (GestureWidget) srcRef;
        Hashtable dayConfig = dayData.map;
        return ActionContext.createDayView(owner, sourceViewContainer, viewConfig, dayConfig, date);
    }
}
