package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The script side of a text label: its view is the label's TextView, or a LinearLayout that
 * wraps it, so it is measured through that first child (WidgetLayoutNode) and reports the
 * TextView's line count and its content size (WidgetInfoRecorder).
 */
public class FlexWidget2 extends LuaWidget {

	public FlexWidget2(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		super(basicConfig, (Hashtable) null);
		super.init(basicConfig, layoutConfig, platformConfig);
	}

	/** The label's view, built from the table the first time and after each backup. */
	@Override
	public View getWidget() {
		if (this.Fz == KONY_WIDGET_RESTORE && this.Qz != null) {
			return this.Qz;
		}
		KonyMain context = KonyMain.getActivityContext();
		if (context == null) {
			return null;
		}
		LabelWidget label = new LabelWidget(context);
		Object text = super.getTable(ATTR_WIDGET_LABEL);
		label.setLabelText(text != LuaNil.nil ? text.toString() : "");
		this.Qz = label;
		this.Fz = KONY_WIDGET_RESTORE;
		this.widgetState = KONY_WIDGET_RESTORE;
		this.DAz();
		return this.Qz;
	}

	/** A copy of the label for a row or page that shows its template: its table, with no view yet. */
	@Override
	public LuaWidget createClone() {
		FlexWidget2 copy = new FlexWidget2(this, null, null);
		copy.copyProperties(this);
		return copy;
	}

	@Override
	public void setTable(Object key, Object value) {
		super.setTable(key, value);
		this.VAz(key, value);
	}

	/** The text set after the view is built goes to the label. */
	@Override
	protected void kAz(Object key, Object value) {
		super.kAz(key, value);
		if (ATTR_WIDGET_LABEL.equals(key) && this.Qz instanceof LabelWidget) {
			((LabelWidget) this.Qz).setLabelText(value != LuaNil.nil && value != null ? value.toString() : "");
		}
	}

	@Override
	public String getType() {
		return LabelWidget.LABEL_TAG;
	}

	@Override
	public String getID() {
		Object id = super.getTable(ATTR_WIDGET_ID);
		return id instanceof String ? (String) id : null;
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
		this.setTable(ATTR_WIDGET_ENABLE, enabled);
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
		this.setTable(ATTR_WIDGET_ISVISIBLE, visible);
	}

	@Override
	public void setWeight() {
	}

	@Override
	public void setWidth(int width) {
	}
}
