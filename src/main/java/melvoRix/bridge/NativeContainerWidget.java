/*
 * A LuaWidget whose view is a NativeContainerLayout built on demand, with script callbacks for
 * creation, orientation change and cleanup read from its property table. getWidget builds the
 * layout while Fz equals KONY_WIDGET_BACKUP and wraps it in a V8 object that goes to onCreated;
 * createContainer moves Fz to KONY_WIDGET_RESTORE. cleanup runs onCleanup, disposes the object and
 * puts Fz back to KONY_WIDGET_BACKUP, so the next getWidget rebuilds. Setters record values in the
 * table but touch the layout only in KONY_WIDGET_RESTORE, and callback failures are logged and
 * rethrown as LuaError code 605.
 */
package melvoRix.bridge;

import android.view.View;
import android.widget.RelativeLayout;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

public class NativeContainerWidget extends LuaWidget {
    /**
     * Table keys for the three callbacks and an optional type override; the table constructor
     * copies each of them from its input.
     */
    static final String CREATED_KEY = "onCreated";
    private static final String ORIENTATION_CHANGE_KEY = "onOrientationChange";
    private static final String CLEANUP_KEY = "onCleanup";

    private static final String TYPE_KEY = "type";
    boolean enabled;
    private RelativeLayout container = null;
    private String widgetName = "NativeContainerModel";
    KonyJSObject jsObject = null;

    /**
     * @param tbl widget properties
     */
    public NativeContainerWidget(LuaTable tbl) {
        super.setTable(ATTR_WIDGET_ID, tbl.getTable(ATTR_WIDGET_ID));
        super.init(tbl, null, null);
        Object visbile = tbl.getTable(ATTR_WIDGET_ISVISIBLE);
        if (visbile != LuaNil.nil) {
            super.setTable(ATTR_WIDGET_ISVISIBLE, visbile);
        } else {
            // NativeContainer by default visibility is set to true.
            super.setTable(ATTR_WIDGET_ISVISIBLE, true);
        }

        super.setTable(CREATED_KEY, tbl.getTable(CREATED_KEY));
        super.setTable(ORIENTATION_CHANGE_KEY, tbl.getTable(ORIENTATION_CHANGE_KEY));
        super.setTable(CLEANUP_KEY, tbl.getTable(CLEANUP_KEY));
        super.setTable(TYPE_KEY, tbl.getTable(TYPE_KEY));

    }

    /**
     * @param widget widget whose list and map are copied
     */
    public NativeContainerWidget(NativeContainerWidget widget) {
        // Only list and map are copied, into new collections; createClone fills in the rest
        // through copyProperties.
        list = new Vector<>(widget.list);
        map = new Hashtable<>(widget.map);
    }

    /**
     * Creates the container widget
     */
    private void createContainer() {
        container = new NativeContainerLayout(KonyMain.getActContext());
        Object visibility = super.getTable(ATTR_WIDGET_ISVISIBLE);
        if (visibility != LuaNil.nil) {
            boolean vis = (Boolean) visibility;
            container.setVisibility(lAz(vis));
        }
        // From here on, setTable, setEnabled, setFocus, setVisibility and kAz act on the new
        // layout, because each checks for KONY_WIDGET_RESTORE.
        Fz = KONY_WIDGET_RESTORE;
        setWidgetEvents();
        if (KonyMain.ud) {
            setWidgetID(container);
        }
    }


    public Object[] getCallbackArgs() {
        // Scripts get the same V8 wrapper that was passed to onCreated; it is null before
        // getWidget builds the layout and again after cleanup.
        return new Object[]{jsObject};
    }

    @Override
    public void cleanup() {
        // The parent cleanup runs first, then onCleanup while the JS object is still alive, and
        // only after that is the object disposed.
        super.cleanup();
        Object cleanup = super.getTable(CLEANUP_KEY);
        if (cleanup != null && cleanup != LuaNil.nil) {
            try {
                ((Function) cleanup).execute(new Object[]{jsObject});
            } catch (Exception e) {
                // A LuaError is rethrown unchanged; any other exception is wrapped in a new
                // LuaError with code 605 and the original message.
                KonyApplication.rz().Wcz(3, widgetName, "onCleanup" + e);
                if (e instanceof LuaError) {
                    throw (LuaError) e;
                } else {
                    throw new LuaError("Error in onCleanup callback." + e.getMessage(), 605);
                }
            }

        }
        // Once the handle is disposed and Fz is back at KONY_WIDGET_BACKUP, the next getWidget
        // creates a new layout and a new handle.
        KonyJSVM.disposePersistent(jsObject.getJSObject());
        jsObject = null;
        this.Qz = null;
        this.Fz = KONY_WIDGET_BACKUP;
    }

    /**
     * creates clone of the NativeContainer widget properties
     */
    @Override
    public LuaWidget createClone() {
        NativeContainerWidget widget = new NativeContainerWidget(this);
        widget.copyProperties(this);
        Object visibility = super.getTable(ATTR_WIDGET_ISVISIBLE);
        // Visibility is copied to the clone only when stored; both null and LuaNil.nil are
        // skipped.
        if (visibility != LuaNil.nil && visibility != null) {
            widget.setVisibility(((Boolean) visibility).booleanValue());
        }
        // Left/right properties and padding are mirrored for right-to-left only when this widget's
        // layout has not already been swapped.
        if (!isLayoutSwaped && isMirroringFlexPropertiesRequiredForRTL()) {
            widget.swapLeftAndRightProperties();
            Object padding = widget.getTable(ATTR_WIDGET_PADDING);
            if (padding != LuaNil.nil) {
                Object modifiedPadding = swapRTLPaddingValues(padding);
                widget.setTable(ATTR_WIDGET_PADDING, modifiedPadding);
            }
        }
        return widget;
    }

    /**
     * Returns null
     * returns null,since the NativeContainer do not have a child widget
     */
    @Override
    public LuaWidget getChildWidget(String index) {
        return null;
    }

    /**
     * Returns null
     * returns null,since the NativeContainer do not have an array of direct child widgets
     */
    @Override
    public ArrayList<LuaWidget> getChildWidgets() {
        return null;
    }

    /**
     * @return String id
     */
    @Override
    public String getID() {
        return super.getTable(ATTR_WIDGET_ID).toString();
    }

    /**
     * gets the NativeContainer parent widget
     *
     * @return LuaWidget parent
     */
    @Override
    public LuaWidget getParent() {
        return this.Kz;
    }

    /**
     * gets NativeContainer properties
     *
     * @return an empty table
     */
    @Override
    public Hashtable getProperties() {
        return new Hashtable();
    }

    /**
     * Returns property of given key
     */
    @Override
    public Object getProperty(String key) {
        return super.getTable(key);
    }

    @Override
    public String getType() {
        Object type = super.getTable(TYPE_KEY);
        if (type != null && type != LuaNil.nil) {
            return type.toString();
        } else {
            return "kony.ui.NativeContainer";
        }
    }

    /**
     * gets the container-View
     *
     * @return Qz : container-View
     */
    @Override
    public View getWidget() {
        // Once Qz is set it is returned directly, so the layout and onCreated are created only
        // once per cycle.
        if (Qz != null) {
            return Qz;
        }
        if (this.Fz == KONY_WIDGET_BACKUP) {
            createContainer();
            long nv = KonyJSVM.createV8Object(container);
            jsObject = new KonyJSObject();
            jsObject.setJSObject(nv);
            // Qz is assigned before onCreated runs, so a callback that calls getWidget again gets
            // this layout and no second one is built.
            Qz = container;
            Object createObj = super.getTable(CREATED_KEY);
            if (createObj != null && createObj != LuaNil.nil) {
                try {
                    ((Function) createObj).execute(new Object[]{jsObject});
                } catch (Exception e) {
                    KonyApplication.rz().Wcz(3, widgetName, "onCreated" + e);
                    if (e instanceof LuaError) {
                        throw (LuaError) e;
                    } else {
                        throw new LuaError("Error in onCreated callback." + e.getMessage(), 605);
                    }
                }
            }
        }
        Qz = container;
        return Qz;
    }

    /**
     * This method implements the method in LuaWidget.java
     */
    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public void handleOrientationChange(int frequency) {
        // No callback runs before getWidget builds the layout or after cleanup.
        if (this.Fz == KONY_WIDGET_BACKUP) {
            return;
        }
        Object orientationChange = super.getTable(ORIENTATION_CHANGE_KEY);
        if (orientationChange != null && orientationChange != LuaNil.nil) {
            // The callback receives the JS object and the frequency value as its two arguments.
            try {
                ((Function) orientationChange).execute(new Object[]{jsObject, frequency});
            } catch (Exception e) {
                KonyApplication.rz().Wcz(3, widgetName, "onOrientationChange" + e);
                if (e instanceof LuaError) {
                    throw (LuaError) e;
                } else {
                    throw new LuaError("Error in onOrientationChange callback." + e.getMessage(), 605);
                }
            }
        }
    }

    /**
     * Set a NativeContainer attribute
     *
     * @param key   the key for attribute
     * @param value value of the attribute
     */
    @Override
    protected void kAz(Object key, Object value) {
        if (this.Fz == KONY_WIDGET_BACKUP) {
            return;
        }
        String propertyName = ((String) key).intern();
        Object visibility = null;
        // Only visibility is applied here, straight to the layout; null or nil values are ignored
        // and the table is not written.
        if (Objects.equals(propertyName, ATTR_WIDGET_ISVISIBLE)) {
            visibility = value;
            if (visibility != null && visibility != LuaNil.nil) {
                boolean vis = (Boolean) visibility;
                container.setVisibility(lAz(vis));
            }
        } else { // other attributes are handled by LuaWidget
            super.kAz(propertyName, value);
        }
    }

    /**
     * sets the Enabled property of the container layout
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        // The flag reaches the table in every state, but the layout is updated only when Fz equals
        // KONY_WIDGET_RESTORE.
        super.setTable(ATTR_WIDGET_ENABLE, new Boolean(enabled));
        if (this.Fz == KONY_WIDGET_RESTORE) {
            container.setEnabled(isEnabled);
        }
    }

    /**
     * sets the focus on the container view
     */
    @Override
    public void setFocus() {
        if (this.Fz == KONY_WIDGET_RESTORE) {
            // In touch mode, requestFocus has no effect on a view that is not focusable in touch
            // mode, so that setting is on only around the request.
            container.setFocusableInTouchMode(true);
            container.requestFocus();
            container.setFocusableInTouchMode(false);
        }
    }

    /**
     * Sets the Fontcolor
     *
     * @param font FontColor array
     */
    @Override
    public void setFontColor(Object[] font) {

    }

    @Override
    public void setHeight(int height) {

    }

    /**
     * sets the property in the container widget
     *
     * @param key   the key for attribute
     * @param value value of the attribute
     */
    @Override
    public void setTable(Object key, Object value) {
        // The value is always stored; VAz gets it only when Fz equals KONY_WIDGET_RESTORE.
        super.setTable(key, value);
        if (this.Fz == KONY_WIDGET_RESTORE) {
            VAz(key, value);
        }
    }

    /**
     * sets the Visibility of the container-view
     *
     * @param isVisible boolean value for visibility
     */
    @Override
    public void setVisibility(boolean isVisible) {
        super.setTable(ATTR_WIDGET_ISVISIBLE, new Boolean(isVisible));
        if (this.Fz == KONY_WIDGET_RESTORE) {
            container.setVisibility(lAz(isVisible));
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
        return "NativeContainer: " + getTable(ATTR_WIDGET_ID);
    }
}
