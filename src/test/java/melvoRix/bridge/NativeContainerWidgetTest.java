package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeContainerWidgetTest {

	/** The script's callback: what it receives, call after call. */
	static class Callback extends Function {
		final List<Object> received = new ArrayList<>();

		@Override
		public synchronized Object[] execute(Object[] args) {
			received.add(args[0]);
			return null;
		}
	}

	@Test
	public void anAttributeWaitsInTheTableWhileTheContainerHasNoViewAndTheScriptGetsTheViewOnce() {
		Robolectric.setupActivity(KonyMain.class);
		Callback created = new Callback();
		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "container");
		basic.setTable(NativeContainerWidget.CREATED_KEY, created);
		NativeContainerWidget widget = new NativeContainerWidget(basic);
		widget.setTable(LuaWidget.ATTR_WIDGET_ISVISIBLE, false);
		assertTrue(created.received.isEmpty());

		View view = widget.getWidget();
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(1, created.received.size());
		assertTrue(created.received.get(0) instanceof KonyJSObject);

		assertSame(view, widget.getWidget());
		assertEquals(1, created.received.size());
	}
}
