/*
 * A LuaWidget that hosts a StopTarget view. The constructor copies the app id, visibility and
 * package settings from the config tables into the widget's own table, skipping any that are
 * LuaNil.nil; getWidget later builds, configures and starts the StopTarget from those stored
 * values and caches it, and cleanup stops and drops it. Fz is set to KONY_WIDGET_RESTORE while a
 * view exists and KONY_WIDGET_BACKUP after cleanup, and setVisibility only touches the view in the
 * first state. The widget reports no children and ignores the sizing, focus and font setters.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

public class ReactNativeContainer extends LuaWidget {
    private static String appIdKey = "reactNativeAppID";
    private static String packagesKey = "nativeModulePackages";
    private StopTarget reactView = null;

    public ReactNativeContainer(LuaTable table) {
        super(table, (LuaTable)null);
    }

    public ReactNativeContainer(LuaTable mBasicConfig, LuaTable mLayoutConfig, LuaTable mPspConfig) {
        // The capacity passed up is the total entry count of the three config tables, counting a
        // null table as 0; mBasicConfig must still be non-null because it is read below.
        super(0, (mBasicConfig != null ? mBasicConfig.map.size() : 0)
                + (mLayoutConfig != null ? mLayoutConfig.map.size() : 0)
                + (mPspConfig != null ? mPspConfig.map.size() : 0), 1.0F, true);
        this.mBasicConfig = mBasicConfig;
        this.mLayoutConfig = mLayoutConfig;
        this.mPspConfig = mPspConfig;
        super.setTable(ATTR_WIDGET_ID, mBasicConfig.getTable(ATTR_WIDGET_ID));
        super.init(mBasicConfig, mLayoutConfig, mPspConfig);
        Object appId = mBasicConfig.getTable(appIdKey);
        if(appId != LuaNil.nil) {
            super.setTable(appIdKey, appId);
        }

        Object visible = mBasicConfig.getTable(ATTR_WIDGET_ISVISIBLE);
        if(visible != LuaNil.nil) {
            super.setTable(ATTR_WIDGET_ISVISIBLE, visible);
        }

        if(mPspConfig != null) {
            Object packages = mPspConfig.getTable(packagesKey);
            if(packages != LuaNil.nil) {
                super.setTable(packagesKey, packages);
            }
        }
    }

    /**
     * Settings are applied before start(), and Fz is set only afterwards, so setVisibility's state
     * check sees an assigned reactView.
     */
    private void createView() {
        this.reactView = new StopTarget(KonyMain.getActivityContext());
        Object appId = super.getTable(appIdKey);
        if(appId != LuaNil.nil) {
            Object value = CommonUtil.Yz(appId, 2);
            this.reactView.setAppId((String) value);
        }

        Object packages = super.getTable(packagesKey);
        if(packages != LuaNil.nil) {
            this.reactView.setPackageNames((LuaTable) packages);
        }

        Object visible = super.getTable(ATTR_WIDGET_ISVISIBLE);
        if(visible != LuaNil.nil) {
            boolean isVisible = (Boolean) CommonUtil.uz(visible);
            this.reactView.setVisibilityState(this.lAz(isVisible));
        }

        this.reactView.start();
        this.Fz = KONY_WIDGET_RESTORE;
    }

    /**
     * Sets Fz back to KONY_WIDGET_BACKUP so a later getWidget call that reaches the state check
     * builds a new view.
     */
    @Override
    public void cleanup() {
        super.cleanup();
        StopTarget view = this.reactView;
        if(view != null) {
            view.stop();
            this.reactView = null;
        }

        this.Fz = KONY_WIDGET_BACKUP;
    }

    @Override
    public LuaWidget getChildWidget(String id) {
        return null;
    }

    @Override
    public ArrayList<LuaWidget> getChildWidgets() {
        return null;
    }

    @Override
    public String getID() {
        return super.getTable(ATTR_WIDGET_ID).toString();
    }

    @Override
    public LuaWidget getParent() {
        return this.Kz;
    }

    /**
     * Only the two custom keys are listed, mapped to their type names.
     */
    @Override
    public Hashtable getProperties() {
        Hashtable properties = new Hashtable<>();
        properties.put(appIdKey, "string");
        properties.put(packagesKey, "table");
        return properties;
    }

    @Override
    public Object getProperty(String name) {
        return super.getTable(name);
    }

    @Override
    public String getType() {
        return "ReactNativeContainer";
    }

    @Override
    public View getWidget() {
        if(this.Qz != null) {
            return this.Qz;
        }

        // A view is built only when Fz equals KONY_WIDGET_BACKUP; in any other state the current
        // reactView, possibly null, is cached and returned.
        if(this.Fz == KONY_WIDGET_BACKUP) {
            this.createView();
        }

        this.Qz = this.reactView;
        return this.Qz;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public void handleOrientationChange(int orientation) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void setFontColor(Object[] colors) {
    }

    @Override
    public void setHeight(int height) {
    }

    @Override
    public void setVisibility(boolean visible) {
        super.setTable(ATTR_WIDGET_ISVISIBLE, new Boolean(visible));
        // Before a view exists the value is only stored, and createView applies it when the view
        // is built.
        if(this.Fz == KONY_WIDGET_RESTORE) {
            this.reactView.setVisibilityState(this.lAz(visible));
        }

    }

    @Override
    public void setWeight() {
    }

    @Override
    public void setWidth(int width) {
    }

    @Override
    public String toString() {
        return "LuaReactNativeContainer: " + this.getTable(ATTR_WIDGET_ID);
    }
}
