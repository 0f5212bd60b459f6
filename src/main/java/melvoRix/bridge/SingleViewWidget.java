package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A widget whose native view is one control that it makes from its table the first time the view
 * is asked for (buildView); from then on each attribute set is applied to the control (applyAttribute).
 * The label, button, selection, slider, calendar, picker, camera, browser and tab pane widgets are of this kind.
 */
public abstract class SingleViewWidget extends LuaWidget {

	protected SingleViewWidget() {
		super();
	}

	/** A widget that starts with all the entries of the table. */
	protected SingleViewWidget(LuaTable table) {
		super(table, (Hashtable) null);
	}

	/** Keeps the tables and stores the widget's id, visibility and the given keys of the basic table. */
	protected void init(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig, String... keys) {
		super.setTable(ATTR_WIDGET_ID, basicConfig.getTable(ATTR_WIDGET_ID));
		super.init(basicConfig, layoutConfig, platformConfig);
		Object visible = basicConfig.getTable(ATTR_WIDGET_ISVISIBLE);
		super.setTable(ATTR_WIDGET_ISVISIBLE, visible instanceof Boolean ? visible : Boolean.TRUE);
		String[] shared = {ATTR_WIDGET_SKIN, ATTR_WIDGET_FOCUS_SKIN, ATTR_WIDGET_ACCESSIBILITY_CONFIG};
		for (String[] group : new String[][]{shared, keys}) {
			for (String key : group) {
				Object value = basicConfig.getTable(key);
				if (value != LuaNil.nil) {
					super.setTable(key, value);
				}
			}
		}
	}

	/** Makes the control from the attributes stored so far; null while it can't be made yet. */
	protected abstract View buildView();

	/** Applies an attribute of the widget's own kind to its control; a kind with none keeps this. */
	protected void applyAttribute(String key, Object value) {
	}

	/** Stores a value without applying it to the control. */
	void store(Object key, Object value) {
		super.setTable(key, value);
	}

	/** The skin named under the key, or null. */
	SkinStyle skinOf(String key) {
		Object skin = super.getTable(key);
		return skin != LuaNil.nil ? SkinResolver.resolveStyle(skin) : null;
	}

	static String text(Object value) {
		return value == null || value == LuaNil.nil ? null : value.toString();
	}

	@Override
	public void setTable(Object key, Object value) {
		super.setTable(key, value);
		VAz(key, value);
	}

	@Override
	protected void kAz(Object key, Object value) {
		super.kAz(key, value);
		if (key instanceof String && this.Qz != null) {
			applyAttribute(((String) key).intern(), value);
		}
	}

	@Override
	public View getWidget() {
		if (this.Qz == null && (this.Qz = buildView()) != null) {
			this.Fz = KONY_WIDGET_RESTORE;
			this.widgetState = KONY_WIDGET_RESTORE;
			kAz(ATTR_WIDGET_ISVISIBLE, super.getTable(ATTR_WIDGET_ISVISIBLE));
			DAz();
			setWidgetEvents();
		}
		return this.Qz;
	}

	@Override
	public String getID() {
		return text(super.getTable(ATTR_WIDGET_ID));
	}

	@Override
	public LuaWidget getParent() {
		return this.Kz;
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
	public Hashtable getProperties() {
		return this.map;
	}

	@Override
	public Object getProperty(String name) {
		return super.getTable(name);
	}

	@Override
	public int getWidth() {
		return this.Qz != null ? this.Qz.getWidth() : 0;
	}

	@Override
	public void handleOrientationChange(int orientation) {
	}

	@Override
	public void setEnabled(boolean enabled) {
		setTable(ATTR_WIDGET_ENABLE, enabled);
	}

	@Override
	public void setFocus() {
		if (this.Qz != null) {
			this.Qz.requestFocus();
		}
	}

	@Override
	public void setFontColor(Object[] colors) {
	}

	@Override
	public void setHeight(int height) {
	}

	@Override
	public void setVisibility(boolean visible) {
		setTable(ATTR_WIDGET_ISVISIBLE, visible);
	}

	@Override
	public void setWeight() {
	}

	@Override
	public void setWidth(int width) {
	}
}
