package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HuaweiMapWidgetTest.Skins.class, TabPaneTest.Labels.class, TabPaneTest.Automation.class})
public class TabPaneTest {

	/** The automation helpers, whose set-up looks a class up by a hidden name: no automation runs. */
	@Implements(KonyUtils.class)
	public static class Automation {
		@Implementation
		protected static void __staticInitializer__() { }
	}

	/** A label (a tab's title) set up as its constructor does past its accessibility query, whose names are hidden. */
	@Implements(LabelWidget.class)
	public static class Labels extends ShadowTextView {
		@RealObject
		LabelWidget label;

		@Implementation
		protected void __constructor__(Context context) {
			ReflectionHelpers.setField(label, "container", new LinearLayout(context));
			ReflectionHelpers.setField(label, "containerParams", new LinearLayout.LayoutParams(-2, -2));
			ReflectionHelpers.setField(label, "labelParams", new LinearLayout.LayoutParams(-2, -2));
			ReflectionHelpers.setField(label, "maxLines", Integer.MAX_VALUE);
			ReflectionHelpers.setField(label, "ellipsized", false);
			ReflectionHelpers.setField(label, "fontMetricsTable", new LuaTable());
			label.stateTable = new LuaTable();
		}
	}

	final List<Object> heard = new ArrayList<>();

	class Callback extends Function {
		final String name;

		Callback(String name) {
			this.name = name;
		}

		@Override
		public synchronized Object[] execute(Object[] args) {
			heard.add(name);
			heard.addAll(Arrays.asList(args));
			return null;
		}
	}

	@After
	public void noEngine() {
		KonyMain.jT(null);
	}

	static LuaTable table(Object... keysAndValues) {
		LuaTable table = new LuaTable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.setTable(keysAndValues[i], keysAndValues[i + 1]);
		return table;
	}

	/** A tab's content: a flex container, with the view that its flex layout would make. */
	static FlexWidget content(KonyMain main, String id) {
		FlexWidget content = new FlexWidget(table(LuaWidget.ATTR_WIDGET_ID, id), new LuaTable(), null);
		content.Jz = new FrameLayout(main);
		content.Fz = LuaWidget.KONY_WIDGET_RESTORE;
		return content;
	}

	@Test
	public void openingTheSecondTabShowsItsContentAndTellsTheScript() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		ImageWidget tabs = new ImageWidget(table(LuaWidget.ATTR_WIDGET_ID, "tabPane",
				ImageWidget.ON_TAB_CLICK, new Callback("tab click")), new LuaTable(), null);
		FlexWidget first = content(main, "tabOne");
		FlexWidget second = content(main, "tabTwo");
		tabs.addTab(first, "tabOne", "One", new Callback("one opens"));
		tabs.addTab(second, "tabTwo", "Two", new Callback("two opens"));
		main.setContentView(tabs.getWidget());
		assertEquals(View.GONE, second.Jz.getVisibility());

		ItemHost host = (ItemHost) tabs.layoutView;
		SelectableView.getContainer(host.getTabs().get(1)).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, second.Jz.getVisibility());
		assertEquals(View.GONE, first.Jz.getVisibility());
		assertEquals(1, tabs.currentIndex);
		assertEquals(Arrays.asList("two opens", tabs, "tab click", tabs, 1.0, true), heard);
	}
}
