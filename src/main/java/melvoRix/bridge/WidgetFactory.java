/*
 * Picks and constructs a segment widget from a property table: viewType 1 gives PagerWidget, 2
 * gives GroupWidget, and any other value, including a missing viewType, gives RecyclerSegUI. The
 * two public entry points share buildWidget and differ only in whether item and header templates
 * are passed; the template-taking constructors are used only when both templates are non-null.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

public class WidgetFactory {

    public static String KEY_VIEW_TYPE = "viewType";
    public static String KEY_SCREEN_LEVEL_WIDGET = "screenLevelWidget";
    public static String KEY_AUTOGROW_MODE = "autogrowMode";
    public static final int VIEW_TYPE_BASE = 0;
    public static final int VIEW_TYPE_SIMPLE = 1;
    public static final int VIEW_TYPE_GROUP = 2;
    public static final int VIEW_TYPE_SCROLL = 3;

    /**
     * True when screenLevelWidget is true or autogrowMode coerces to any value other than -1; a
     * missing or uncoercible autogrowMode keeps the -1 default, while autogrowMode 0 returns true.
     */
    private static boolean isScreenLevelOrAutogrow(LuaTable props) {
        Object screenLevelRaw = props.getTable(KEY_SCREEN_LEVEL_WIDGET);
        boolean screenLevel = (screenLevelRaw != null && screenLevelRaw != LuaNil.nil)
                ? ((Boolean) screenLevelRaw).booleanValue()
                : false;
        Object autogrowRaw = props.getTable(KEY_AUTOGROW_MODE);
        int autogrow = -1;
        if (autogrowRaw != LuaNil.nil) {
            Object coerced = CommonUtil.Yz(autogrowRaw, 1);
            if (coerced != null) {
                autogrow = ((Double) coerced).intValue();
            }
        }
        boolean autogrowEnabled = (autogrow != -1);
        return screenLevel || autogrowEnabled;
    }

    private static LuaTable buildWidget(LuaTable props, LuaTable itemTemplate, LuaTable headerWidget, long templateId) {
        int viewType;
        Object viewTypeRaw = props.getTable(KEY_VIEW_TYPE);
        if (viewTypeRaw != LuaNil.nil && viewTypeRaw != null) {
            // viewType must be a Double here; 2.0 truncates to 2 and selects GroupWidget.
            viewType = ((Double) viewTypeRaw).intValue();
            isScreenLevelOrAutogrow(props);
            Object containerHeightRaw = props.getTable(LuaWidget.ATTR_WIDGET_CONTAINER_HEIGHT);
            // When props lack a container height, the item template's value is read instead.
            if ((containerHeightRaw == null || containerHeightRaw == LuaNil.nil) && itemTemplate != null) {
                containerHeightRaw = itemTemplate.getTable(LuaWidget.ATTR_WIDGET_CONTAINER_HEIGHT);
            }
            if (containerHeightRaw != null && containerHeightRaw != LuaNil.nil) {
                ((Double) containerHeightRaw).floatValue();
            }
            Object heightRaw = props.getTable(LuaWidget.ATTR_WIDGET_HEIGHT);
            if (heightRaw != null && heightRaw != LuaNil.nil) {
                SizeUnits.parseSize(heightRaw);
            }
        } else {
            isScreenLevelOrAutogrow(props);
            viewType = VIEW_TYPE_BASE;
        }
        // With both templates present the template-taking constructors run; a single template
        // alone falls through to the plain ones.
        if (itemTemplate != null && headerWidget != null) {
            switch (viewType) {
                case VIEW_TYPE_SIMPLE:
                    return new PagerWidget(props, itemTemplate, headerWidget, templateId);
                case VIEW_TYPE_GROUP:
                    return new GroupWidget(props, itemTemplate, headerWidget, templateId);
                default:
                    return new RecyclerSegUI(props, itemTemplate, headerWidget, templateId);
            }
        }
        switch (viewType) {
            case VIEW_TYPE_SIMPLE:
                return new PagerWidget(props, templateId);
            case VIEW_TYPE_GROUP:
                return new GroupWidget(props, templateId);
            default:
                return new RecyclerSegUI(props, templateId);
        }
    }

    public static LuaTable createWidget(LuaTable props, long templateId) {
        return buildWidget(props, null, null, templateId);
    }

    /**
     * Passes the last two arguments on as the header template and the template id, in that order.
     */
    public static LuaTable createWidgetWithTemplates(LuaTable props, LuaTable itemTemplate, LuaTable headerFooterClassTemplate, long headerFooterViewWrapperTemplate) {
        return buildWidget(props, itemTemplate, headerFooterClassTemplate, headerFooterViewWrapperTemplate);
    }
}
