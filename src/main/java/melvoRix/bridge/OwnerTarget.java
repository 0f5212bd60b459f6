package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

/**
 * The script side of an image strip shown by a CoverFlowWidget. When the view reports a click or a
 * scroll, FocusedItemClickListener writes the focused and selected item and index back into the
 * widget's table and raises the handler stored under messageKey. Only what those classes use is
 * written so far.
 */
public abstract class OwnerTarget extends LuaWidget {

    public static final String itemKey = "item";
    public static final String indexKey = "index";
    public static final String messageKey = "message";

    /** The data rows of the strip, one table a shown item, in the view's order. */
    Vector<LuaTable> headerLayout = new Vector<>();
    CoverFlowWidget view;

    static CoverFlowWidget ownerView(OwnerTarget owner) {
        return owner.view;
    }

    /** Redraws the view after the table changed. */
    static void refresh(OwnerTarget owner) {
        if (owner.view != null) {
            owner.view.refresh();
        }
    }

    /**
     * These write to the base table directly, with no handling of the key by the widget. Indexes
     * are script numbers.
     */
    static void setFocusedItemValue(OwnerTarget owner, String key, LuaTable item) {
        owner.superSetTable(key, item);
    }

    static void setItemValue(OwnerTarget owner, String key, LuaTable item) {
        owner.superSetTable(key, item);
    }

    static void setFocusedIndexValue(OwnerTarget owner, String key, int index) {
        owner.superSetTable(key, new Double(index));
    }

    static void setIndexValue(OwnerTarget owner, String key, int index) {
        owner.superSetTable(key, new Double(index));
    }

    static void clearFocusedItemValue(OwnerTarget owner, String key, Object nil) {
        owner.superSetTable(key, nil);
    }

    static void clearItemValue(OwnerTarget owner, String key, Object nil) {
        owner.superSetTable(key, nil);
    }

    static void clearFocusedIndexValue(OwnerTarget owner, String key, Object nil) {
        owner.superSetTable(key, nil);
    }

    static void clearIndexValue(OwnerTarget owner, String key, Object nil) {
        owner.superSetTable(key, nil);
    }

    private void superSetTable(Object key, Object value) {
        super.setTable(key, value);
    }
}
