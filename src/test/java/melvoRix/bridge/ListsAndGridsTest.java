package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The segment and the data grid, each made through its namespace's createInstance as the engine
 * makes a script object, and given its rows through a function of that namespace; the collection
 * view, made by its constructor, given its items past its library's hidden names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FormsOnScreenTest.Skins.class, FormsOnScreenTest.Resources.class, FormsOnScreenTest.Views.class,
		FormsOnScreenTest.Layouts.class, FormsOnScreenTest.Labels.class, ListsAndGridsTest.Lists.class})
public class ListsAndGridsTest {

	/** The collection's list reads the display's density through classes of hidden names: up to there. */
	@Implements(StickyRecyclerView.class)
	public static class Lists extends ShadowViewGroup {
		@RealObject StickyRecyclerView list;

		@Implementation
		protected void __constructor__(Context context) {
			FormsOnScreenTest.upToTheHiddenLookup(
					() -> Shadow.invokeConstructor(StickyRecyclerView.class, list, ClassParameter.from(Context.class, context)));
		}
	}

	/** The segment functions' names, as SegmentedUI2 (ScriptEngine2) gives them. */
	static final String SET_DATA = "setData";
	static final String ADD_ALL = "addAll";

	private KonyMain main;

	@Before
	public void start() {
		this.main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
	}

	@After
	public void stop() {
		KonyMain.jT(null);
	}

	/** What the engine does for a script's new object of the namespace's type. */
	static Object create(String namespace, Object... tables) throws Exception {
		return ((JSLibrary) JSLibraryRegistry.getLibraries().get(namespace)).createInstance(tables, 1L);
	}

	static LuaTable rows(String key, String... values) {
		LuaTable rows = new LuaTable();
		for (String value : values)
			rows.list.add(SegmentListTest.table(key, value));
		return rows;
	}

	static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 320, 480);
	}

	@Test
	public void aSegmentMadeThroughItsNamespaceShowsTheRowsSetAndAddedThere() throws Exception {
		FlexWidget template = new FlexWidget(SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "rowTemplate"), new LuaTable(), null);
		NativeLibraryBridge.createFlexContainerLib().execute(LibraryFactoryA.ADD, new Object[] {template,
				new FlexWidget2(SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "lblName"), new LuaTable(), null)});
		String segments = JSLibraryRegistry.SegmentedUiLibraryName;
		Object segment = create(segments, SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "segList", ContextHost.PROP_ROWS, template),
				new LuaTable(), new LuaTable());
		assertTrue(segment instanceof RecyclerSegUI);
		View list = ((RecyclerSegUI) segment).getWidget();
		this.main.setContentView(list);

		KonyJSVM.callFunction(segments, SET_DATA, new Object[] {segment, rows("lblName", "a", "b")});
		KonyJSVM.callFunction(segments, ADD_ALL, new Object[] {segment, rows("lblName", "c")});

		layOut(list);
		SegRecyclerView shown = RecyclerSegUI.getRecyclerHost((RecyclerSegUI) segment);
		assertEquals(3, shown.getChildCount());
		for (int i = 0; i < 3; i++)
			assertEquals(String.valueOf((char) ('a' + i)), SegmentListTest.text(shown.getChildAt(i)));
	}

	@Test
	public void aSegmentsViewTypeChoosesItsKind() throws Exception {
		Object pages = create(JSLibraryRegistry.SegmentedUiLibraryName, SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "segPages",
				WidgetFactory.KEY_VIEW_TYPE, (double) WidgetFactory.VIEW_TYPE_SIMPLE));
		assertTrue(pages instanceof PagerWidget);
	}

	@Test
	public void aDataGridMadeThroughItsNamespaceShowsItsColumnsAndTheRowsOfItsData() throws Exception {
		LuaTable columns = new LuaTable();
		columns.list.add(SegmentListTest.table(DataGridWidget.COLUMN_ID, "name", DataGridWidget.COLUMN_HEADER, "Name"));
		columns.list.add(SegmentListTest.table(DataGridWidget.COLUMN_ID, "amount", DataGridWidget.COLUMN_HEADER, "Amount"));
		String grids = JSLibraryRegistry.DataGridClassLibraryName;
		DataGridWidget grid = (DataGridWidget) create(grids, SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "gridPayments",
				DataGridWidget.COLUMNS, columns, ContextHost.PROP_DATA, rows("name", "old")), new LuaTable(), new LuaTable());
		ViewGroup view = (ViewGroup) grid.getWidget();
		this.main.setContentView(view);

		LuaTable data = rows("name", "rent", "power");
		((LuaTable) data.list.get(0)).setTable("amount", 500.0);
		KonyJSVM.callFunction(grids, LibraryFactoryH.SET_DATA, new Object[] {grid, data});

		layOut(view);
		assertEquals(3, view.getChildCount());
		assertEquals("Name", SegmentListTest.text(view.getChildAt(0)));
		assertEquals("rent", SegmentListTest.text(view.getChildAt(1)));
		assertEquals("power", SegmentListTest.text(view.getChildAt(2)));
		assertEquals("500.0", ((LabelWidget) ((DataGridLayout) grid.getViewForAutomation()).getRows().get(0).getViewMap().get("amount"))
				.getText().toString());
	}

	@Test
	public void aCollectionViewShowsTheItemsAddedToItAndReportsTheTappedItem() throws Exception {
		FlexWidget template = new FlexWidget(SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "itemTemplate"), new LuaTable(), null);
		NativeLibraryBridge.createFlexContainerLib().execute(LibraryFactoryA.ADD, new Object[] {template,
				new FlexWidget2(SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "lblTitle"), new LuaTable(), null)});
		FormsOnScreenTest.Callback onItemSelect = new FormsOnScreenTest.Callback();
		SegmentCollectionView collection = new SegmentCollectionView(SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "cvCards",
				ContextHost.PROP_ROWS, template, SegmentCollectionView.ON_ITEM_SELECT_KEY, onItemSelect), new LuaTable(), new LuaTable());
		View view = collection.getWidget();
		this.main.setContentView(view);

		// The library's functions have hidden names, so its first one (the items added) takes the call,
		// as it does past the library's hidden lookup of the main looper.
		new CallbackTask2(new MainThreadLibrary(), "", new Object[] {collection, rows("lblTitle", "a", "b", "c")}).run();

		layOut(view);
		// laid out again from the items on screen, they stay where they are
		view.requestLayout();
		layOut(view);
		ViewGroup items = (ViewGroup) view;
		assertEquals(3, items.getChildCount());
		for (int i = 0; i < 3; i++)
			assertEquals(String.valueOf((char) ('a' + i)), SegmentListTest.text(items.getChildAt(i)));
		items.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, onItemSelect.calls.size());
		assertSame(collection, onItemSelect.calls.get(0)[0]);
		assertEquals(0.0, onItemSelect.calls.get(0)[1]);
		assertEquals(2.0, onItemSelect.calls.get(0)[2]);
	}

	@Test
	public void anEmptyCollectionViewStaysEmptyWhenDraggedOrMovedToAnItem() throws Exception {
		FlexWidget template = new FlexWidget(SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "itemTemplate"), new LuaTable(), null);
		SegmentCollectionView collection = new SegmentCollectionView(SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "cvCards",
				ContextHost.PROP_ROWS, template), new LuaTable(), new LuaTable());
		RecyclerView view = (RecyclerView) collection.getWidget();
		this.main.setContentView(view);
		layOut(view);

		view.scrollBy(0, 100);
		view.scrollToPosition(0);
		assertEquals(0, view.getChildCount());
	}

	@Test
	public void aCollectionViewTakesAnItemDecorationThatIsNotADivider() throws Exception {
		FlexWidget template = new FlexWidget(SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "itemTemplate"), new LuaTable(), null);
		SegmentCollectionView collection = new SegmentCollectionView(SegmentListTest.table(LuaWidget.ATTR_WIDGET_ID, "cvCards",
				ContextHost.PROP_ROWS, template), new LuaTable(), new LuaTable());
		RecyclerView view = (RecyclerView) collection.getWidget();
		this.main.setContentView(view);
		List<RecyclerView> drawn = new ArrayList<>();
		view.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDraw(Canvas canvas, RecyclerView parent) {
				drawn.add(parent);
			}
		});

		layOut(view);
		view.draw(new Canvas());
		assertEquals(Collections.singletonList(view), drawn);
	}
}
