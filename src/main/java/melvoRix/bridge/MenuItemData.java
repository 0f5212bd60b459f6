/*
 * Holds one menu entry: id, title, callback, priority, enabled state, icon path and show-as-action
 * code. It is built either from explicit arguments or from a LuaTable in list or map form. Both
 * constructors and the id, title and callback setters reject null with a plain Exception. Priority
 * is clamped, so any value outside DEFAULT_PRIORITY to MAX_PRIORITY becomes DEFAULT_PRIORITY.
 * getShowAsAction translates the class's own SHOW_AS_ codes into MenuItem flags on newer platform
 * levels. getAccessibilityLabel joins fields of an optional accessibility table with the title.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MenuItem;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Map;
import java.util.Vector;

public class MenuItemData {

    public static final String TYPE_NAME = "KonyMenuItem";
    public static int MAX_PRIORITY = 2;
    public static String SHOW_AS_FLAG_KEY = "showAsFlag";
    public static int DEFAULT_PRIORITY = 0;
    public static int PRIORITY_HIGH = 1;
    public static int SHOW_AS_ALWAYS = 2;
    public static int SHOW_AS_IF_ROOM = 3;
    public static int SHOW_AS_COLLAPSED = 4;
    public static int SHOW_AS_NEVER = 5;
    /**
     * Codes 1 to 5 are this class's own values, turned into MenuItem flags only inside
     * getShowAsAction.
     */
    public static int SHOW_AS_DEFAULT = 1;
    public String iconPath;
    public Drawable icon;
    public Object callback;
    public String id;
    public String title;
    public int priority;
    public boolean enabled;
    /**
     * New items start with code 1, which getShowAsAction reports as SHOW_AS_ACTION_NEVER on newer
     * platform levels.
     */
    public int showAsAction = SHOW_AS_DEFAULT;
    Bitmap bitmap;
    private LuaTable accessibilityTable;

    public MenuItemData(String id, String title, int priorty, Object closure) throws Exception {
        super();
        if (null == id) {
            final Exception exp = new Exception("Menu ID is null");
            throw exp;
        }
        if (null == title) {
            final Exception exp = new Exception("Menu title is null");
            throw exp;
        }
        if (null == closure) {
            final Exception exp = new Exception("Menu callback is null");
            throw exp;
        }
        this.id = id;
        this.title = title;
        this.callback = closure;
        this.enabled = true;
        // Out-of-range values fall back rather than fail: 2 is kept, while 3 or -1 becomes 0.
        if (priorty >= DEFAULT_PRIORITY && priorty <= MAX_PRIORITY) {
            this.priority = priorty;
        } else {
            this.priority = DEFAULT_PRIORITY;
        }
    }

    public MenuItemData(LuaTable menuItem, int priority) throws Exception {
        super();
        String title = null;
        String id = null;
        Object closure = null;
        // A non-empty list wins over the map. Elements 0, 1 and 3 give id, title and callback, and
        // element 2 is not read. A list shorter than four elements throws from elementAt, and a
        // non-String id or title throws ClassCastException.
        if (menuItem != null && menuItem.list.size() > 0) {
            Vector list = menuItem.list;
            id = (String) list.elementAt(0);
            title = (String) list.elementAt(1);
            closure = list.elementAt(3);
        } else if (menuItem != null && menuItem.map.size() > 0) {
            Map map = menuItem.map;
            id = (String) map.get("id");
            title = (String) map.get("text");
            closure = map.get("onclick");
        }

        // A null table, or one with both parts empty, leaves id null and fails here with "Menu ID
        // is null".
        if (null == id) {
            final Exception exp = new Exception("Menu ID is null");
            throw exp;
        }
        if (null == title) {
            final Exception exp = new Exception("Menu title is null");
            throw exp;
        }
        if (null == closure) {
            final Exception exp = new Exception("Menu callback is null");
            throw exp;
        }
        this.id = id;
        this.title = title;
        this.callback = closure;
        this.enabled = true;
        if (priority >= DEFAULT_PRIORITY && priority <= MAX_PRIORITY) {
            this.priority = priority;
        } else {
            this.priority = DEFAULT_PRIORITY;
        }
    }

    /**
     * Returns null for a missing table or when a11yHidden is true. Otherwise it joins label, value
     * and hint in that order with no separators, then appends the title; label "A", value "B", no
     * hint and title "T" give "ABT". Absent keys come back as LuaNil.nil and are skipped.
     */
    private String buildAccessibilityLabel(LuaTable accessibilityTable) {
        if (accessibilityTable == null)
            return null;

        Object a11yHidden = accessibilityTable.getTable("a11yHidden");

        // A present a11yHidden that is not a Boolean throws ClassCastException.
        if (a11yHidden != LuaNil.nil && (Boolean) a11yHidden) {
            return null;
        }

        String retText = "";

        Object a11yLabel = accessibilityTable.getTable("a11yLabel");
        if (a11yLabel != LuaNil.nil) {
            retText += (String) a11yLabel;
        }

        Object a11yValue = accessibilityTable.getTable("a11yValue");
        if (a11yValue != LuaNil.nil) {
            retText += (String) a11yValue;
        }

        Object a11yHint = accessibilityTable.getTable("a11yHint");
        if (a11yHint != LuaNil.nil) {
            retText += (String) a11yHint;
        }

        retText += title;
        return retText;
    }

    public Object getAccessibilityLabel() {
        return buildAccessibilityLabel(accessibilityTable);
    }

    public void setAccessibilityTable(LuaTable accessibilityTable) {
        this.accessibilityTable = accessibilityTable;
    }

    /**
     * Looks the drawable up from iconPath through SkinStyle on each call.
     */
    public Drawable getIcon() {
        return SkinStyle.resolveImage(iconPath);

    }

    public void setIconPath(String icon) {
        this.iconPath = icon;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) throws Exception {
        if (null == title) {
            final Exception exp = new Exception("Menu title is null");
            throw exp;
        }

        this.title = title;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) throws Exception {
        if (null == id) {
            final Exception exp = new Exception("Menu ID is null");
            throw exp;
        }

        this.id = id;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Clamped the same way as in the constructors, so setPriority(5) stores 0.
     */
    public void setPriority(int pritoty) {

        if (pritoty >= DEFAULT_PRIORITY && pritoty <= MAX_PRIORITY) {
            this.priority = pritoty;
        } else {
            this.priority = DEFAULT_PRIORITY;
        }
    }

    public int getShowAsAction() {
        // On levels below HONEYCOMB, and for codes outside 1 to 5, the stored code is returned
        // unchanged; a stored 7 comes back as 7.
        if (KonyMain.zo >= Build.VERSION_CODES.HONEYCOMB) {
            if (showAsAction == SHOW_AS_DEFAULT) {
                return MenuItem.SHOW_AS_ACTION_NEVER;
            } else if (showAsAction == SHOW_AS_ALWAYS) {
                return MenuItem.SHOW_AS_ACTION_ALWAYS;
            } else if (showAsAction == SHOW_AS_IF_ROOM) {
                return MenuItem.SHOW_AS_ACTION_IF_ROOM;
            } else if (showAsAction == SHOW_AS_COLLAPSED) {
                return MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT;
            } else if (showAsAction == SHOW_AS_NEVER) {
                return MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT;
            }
        }
        return showAsAction;
    }

    /**
     * Not validated; any int is stored and later passed through or translated by getShowAsAction.
     */
    public void setShowAsAction(int showAsAction) {
        this.showAsAction = showAsAction;
    }

    public void setCallback(Object callback) throws Exception {
        if (null == callback) {
            final Exception exp = new Exception("Menu callback is null");
            throw exp;
        }

        this.callback = callback;
    }

    public Object getCallback() {
        return this.callback;
    }

}
