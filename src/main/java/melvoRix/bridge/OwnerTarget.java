package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

/**
 * The image strip widget, as the engine builds it from its basic, layout and platform tables: its
 * view is a CoverFlowWidget showing the image of each row of its DATA. When the view reports a
 * click or a scroll, FocusedItemClickListener writes the focused and selected item and index back
 * into the widget's table and raises the handler stored under messageKey.
 */
public class OwnerTarget extends SingleViewWidget {

    public static final String itemKey = "item";
    public static final String indexKey = "index";
    public static final String messageKey = "message";
    /** The rows that the strip shows (a list table), and the image of a row (a name or a URL). */
    public static final String DATA = "data";
    public static final String IMAGE = "image";
    static final String COVER_FLOW = "coverFlow";

    /** The data rows of the strip, one table a shown item, in the view's order. */
    Vector<LuaTable> headerLayout = new Vector<>();
    CoverFlowWidget view;

    public OwnerTarget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        init(basicConfig, layoutConfig, platformConfig, DATA, messageKey);
    }

    @Override
    protected View buildView() {
        this.view = new CoverFlowWidget(KonyMain.getActivityContext());
        this.view.setOnItemClickListener(new FocusedItemClickListener(this));
        applyAttribute(DATA, super.getTable(DATA));
        this.view.attachToParent();
        return this.view.getContainer();
    }

    @Override
    protected void applyAttribute(String key, Object value) {
        if (key == DATA) {
            this.headerLayout.clear();
            this.view.clearItems();
            if (value instanceof LuaTable) {
                for (Object row : ((LuaTable) value).list) {
                    this.headerLayout.add((LuaTable) row);
                    this.view.addItem(text(((LuaTable) row).getTable(IMAGE)), null);
                }
            }
            this.view.refresh();
        }
    }

    @Override
    public String getType() {
        return COVER_FLOW;
    }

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
        store(key, value);
    }
}
