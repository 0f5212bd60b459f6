package com.solvavo.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LuaWidgetStateTest {

	/** A widget as an app writes one: the app builds the view and applies its own property. */
	static class LabelBox extends KonyCustomWidget {
		LabelBox(LuaTable config) {
			super(config);
		}

		@Override protected View createView() { return new View(RuntimeEnvironment.getApplication()); }
		@Override protected void onPropertySet(View view, Object key, Object value) {
			if ("tag".equals(key)) view.setTag(value);
		}
		@Override public Object onPropertyGet(View view, Object key) { return view.getTag(); }
		@Override public String getType() { return "LabelBox"; }
		@Override public String getID() { return "box"; }
		@Override public LuaWidget getParent() { return null; }
		@Override public LuaWidget getChildWidget(String id) { return null; }
		@Override public ArrayList<LuaWidget> getChildWidgets() { return null; }
		@Override public Hashtable getProperties() { return null; }
		@Override public Object getProperty(String name) { return null; }
		@Override public int getWidth() { return 0; }
		@Override public void handleOrientationChange(int orientation) { }
		@Override public void setEnabled(boolean enabled) { }
		@Override public void setFocus() { }
		@Override public void setFontColor(Object[] colors) { }
		@Override public void setHeight(int height) { }
		@Override public void setVisibility(boolean visible) { }
		@Override public void setWeight() { }
		@Override public void setWidth(int width) { }
	}

	@Test
	public void anAttributeWaitsInTheTableWhileTheWidgetHasNoViewAndReachesTheViewWhenItHasOne() {
		LabelBox box = new LabelBox(new LuaTable());
		box.setTable(LuaWidget.ATTR_WIDGET_ISVISIBLE, false);
		box.setTable("tag", "first");
		assertEquals(LuaWidget.KONY_WIDGET_BACKUP, box.getWidgetState());

		View view = box.getWidget();
		assertEquals(LuaWidget.KONY_WIDGET_RESTORE, box.getWidgetState());
		assertEquals(View.GONE, view.getVisibility());
		assertEquals("first", view.getTag());

		box.setTable(LuaWidget.ATTR_WIDGET_ISVISIBLE, true);
		assertEquals(View.VISIBLE, view.getVisibility());

		box.cleanup();
		assertEquals(LuaWidget.KONY_WIDGET_BACKUP, box.getWidgetState());
		assertNull(KonyCustomWidget.rz(box));
		box.setTable("tag", "second");
		assertEquals("first", view.getTag());
		assertEquals("second", box.getWidget().getTag());
	}
}
