package com.solvavo.api.ui;

import android.view.View;

import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Base of the widgets an app writes in Java: the app builds the native view, the widget's
 * attribute table keeps the properties, and property reads and writes reach the view through
 * onPropertyGet and onPropertySet on the main thread.
 */
public abstract class KonyCustomWidget extends LuaWidget {
	static final long serialVersionUID = 1L;

	/** The app's native view, once built. */
	private View customView;
	/** The value read by the last property read on the main thread. */
	public Object zz;

	public KonyCustomWidget(LuaTable config) {
		super(config, (LuaTable) null);
	}

	/** Builds the app's view for the widget. */
	protected abstract View createView();

	/** Applies a property to the app's view. */
	protected abstract void onPropertySet(View view, Object key, Object value);

	/** Reads a property from the app's view. */
	public abstract Object onPropertyGet(View view, Object key);

	/** The app's view of a widget. */
	public static View rz(KonyCustomWidget widget) {
		return widget.customView;
	}

	@Override
	public View getWidget() {
		if (this.Qz != null) {
			return this.Qz;
		}
		if (this.Fz == KONY_WIDGET_BACKUP) {
			this.customView = this.createView();
			this.Qz = this.customView;
			this.Fz = KONY_WIDGET_RESTORE;
			this.widgetState = KONY_WIDGET_RESTORE;
			// The view takes every property stored while it did not exist.
			for (Object key : this.map.keySet().toArray()) {
				this.kAz(key, this.map.get(key));
			}
		}
		return this.Qz;
	}

	@Override
	public void setTable(Object key, Object value) {
		super.setTable(key, value);
		this.VAz(key, value);
	}

	/** Applies a property to the view: the shared attributes, then the app's own handling. */
	@Override
	public void kAz(Object key, Object value) {
		if (this.customView == null) {
			return;
		}
		super.kAz(key, value);
		this.onPropertySet(this.customView, key, value);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		this.customView = null;
	}

	@Override
	public String getID() {
		return String.valueOf(this.getTable(ATTR_WIDGET_ID));
	}

	@Override
	public String getType() {
		return "CustomWidget";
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
		return new Hashtable();
	}

	@Override
	public Object getProperty(String name) {
		return this.getTable(name);
	}

	@Override
	public int getWidth() {
		return this.customView != null ? this.customView.getWidth() : 0;
	}

	@Override
	public void handleOrientationChange(int orientation) {
		if (this.customView != null) {
			this.customView.requestLayout();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.setTable(ATTR_WIDGET_ENABLE, enabled);
	}

	@Override
	public void setFocus() {
		if (this.customView != null) {
			this.customView.requestFocus();
		}
	}

	@Override
	public void setFontColor(Object[] colors) {
	}

	@Override
	public void setHeight(int height) {
		if (this.customView != null && this.customView.getLayoutParams() != null) {
			this.customView.getLayoutParams().height = height;
			this.customView.requestLayout();
		}
	}

	@Override
	public void setWidth(int width) {
		if (this.customView != null && this.customView.getLayoutParams() != null) {
			this.customView.getLayoutParams().width = width;
			this.customView.requestLayout();
		}
	}

	@Override
	public void setVisibility(boolean visible) {
		this.setTable(ATTR_WIDGET_ISVISIBLE, visible);
	}

	@Override
	public void setWeight() {
	}

	@Override
	public String toString() {
		Object id = this.getTable(ATTR_WIDGET_ID);
		return "KonyCustomWidget: " + (id != LuaNil.nil ? id : "");
	}
}
