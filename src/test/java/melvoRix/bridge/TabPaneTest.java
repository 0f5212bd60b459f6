package melvoRix.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.libintf.Library;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FormsOnScreenTest.Skins.class, FormsOnScreenTest.Resources.class, FormsOnScreenTest.Views.class,
		FormsOnScreenTest.Layouts.class, FormsOnScreenTest.Labels.class, TabPaneTest.Automation.class})
public class TabPaneTest {

	/** The automation helpers, whose set-up looks a class up by a hidden name: no automation runs. */
	@Implements(KonyUtils.class)
	public static class Automation {
		@Implementation
		protected static void __staticInitializer__() { }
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

	/** A tab's content: a flex container. */
	static FlexWidget content(String id) {
		return new FlexWidget(table(LuaWidget.ATTR_WIDGET_ID, id), new LuaTable(), null);
	}

	@Test
	public void openingTheSecondTabShowsItsContentAndTellsTheScript() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		ImageWidget tabs = new ImageWidget(table(LuaWidget.ATTR_WIDGET_ID, "tabPane",
				ImageWidget.ON_TAB_CLICK, new Callback("tab click")), new LuaTable(), null);
		FlexWidget first = content("tabOne");
		FlexWidget second = content("tabTwo");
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

	@Test
	public void theTabPaneNamespaceAddsTabsSwitchesBetweenThemAndRenamesOne() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		ImageWidget tabs = new ImageWidget(table(LuaWidget.ATTR_WIDGET_ID, "tabPane"), new LuaTable(), null);
		FlexWidget first = content("tabOne");
		FlexWidget second = content("tabTwo");
		Library tabPane = BrowserPageTest.delegateOf(JSLibraryRegistry.TabPaneClassLibraryName, JsLibraryBridge.class);
		tabPane.execute(LibraryFactoryA.ADD_TAB, new Object[] {tabs, first, "tabOne", "One", new Callback("one opens")});
		tabPane.execute(LibraryFactoryA.ADD_TAB, new Object[] {tabs, second, "tabTwo", "Two", new Callback("two opens")});
		main.setContentView(tabs.getWidget());

		tabPane.execute(LibraryFactoryA.SWITCH_TAB, new Object[] {tabs, 1.0});
		assertEquals(View.VISIBLE, second.Jz.getVisibility());
		assertEquals(View.GONE, first.Jz.getVisibility());
		tabPane.execute(LibraryFactoryA.SWITCH_TAB, new Object[] {tabs, 0.0});
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, first.Jz.getVisibility());
		assertEquals(View.GONE, second.Jz.getVisibility());
		assertEquals(0, tabs.currentIndex);
		assertEquals(Arrays.asList("two opens", tabs, "one opens", tabs), heard);

		tabPane.execute(LibraryFactoryA.SET_TAB_NAME, new Object[] {tabs, 1.0, "Second"});
		View secondTab = ((ItemHost) tabs.layoutView).getTabs().get(1).buildView();
		assertEquals("Second", ((TextView) secondTab.findViewById(android.R.id.title)).getText().toString());
	}

	@Test
	public void tabsCleanedUpTakeAnUnselectedValueAndASelection() {
		Robolectric.setupActivity(KonyMain.class);
		ImageWidget tabs = new ImageWidget(table(LuaWidget.ATTR_WIDGET_ID, "tabPane"), new LuaTable(), null);
		tabs.addTab(content("tabOne"), "tabOne", "One", null);
		tabs.addTab(content("tabTwo"), "tabTwo", "Two", null);
		tabs.getWidget();
		ItemHost host = (ItemHost) tabs.layoutView;
		host.cleanup();

		host.setUnselectedValue("off");
		host.setPaddings(new int[] {1});

		assertArrayEquals(new int[] {1}, host.getPaddings());
	}

	@Test
	public void aMenuItemMadeFromATableOfItsIdTextAndCallbackKeepsThem() throws Exception {
		Callback onClick = new Callback("help");
		MenuItemData item = new MenuItemData(table("id", "mnuHelp", "text", "Help", "onclick", onClick), 0);

		assertEquals("mnuHelp", item.getId());
		assertEquals("Help", item.getTitle());
		assertSame(onClick, item.getCallback());
	}
}
