package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextView;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Forms built as the engine builds them (constructors with basic, layout and platform tables),
 * filled and shown through the "Form" namespace, in KonyMain's window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FormsOnScreenTest.Skins.class, FormsOnScreenTest.Resources.class, FormsOnScreenTest.Views.class,
		FormsOnScreenTest.Layouts.class, FormsOnScreenTest.Scrolls.class, FormsOnScreenTest.Labels.class})
public class FormsOnScreenTest {

	// The set-up of the skins, resources, layouts, scroll views and labels looks Android classes
	// and methods up by names that the code hides, and stops there. Each shadow below runs the code
	// as it is up to that lookup and gives what the lookup reads (the display metrics, the package
	// name, the density), so the test goes on past it.

	@Implements(SkinStyle.class)
	public static class Skins {
		@Implementation
		protected static void __staticInitializer__() {
			ReflectionHelpers.setStaticField(SkinStyle.class, "displayMetrics", metrics());
		}
	}

	@Implements(ResourceReader.class)
	public static class Resources {
		@Implementation
		protected static void __staticInitializer__() {
			ReflectionHelpers.setStaticField(ResourceReader.class, "PACKAGE_NAME", RuntimeEnvironment.getApplication().getPackageName());
			ReflectionHelpers.setStaticField(ResourceReader.class, "valueCache", new java.util.Hashtable<String, Long>());
		}
	}

	@Implements(ViewUtils.class)
	public static class Views {
		@Implementation
		protected static void __staticInitializer__() {
			ReflectionHelpers.setStaticField(ViewUtils.class, "density", metrics().density);
		}
	}

	@Implements(FlexLayout.class)
	public static class Layouts extends ShadowViewGroup {
		@RealObject FlexLayout layout;

		@Implementation
		protected void __constructor__(Context context) {
			upToTheHiddenLookup(() -> Shadow.invokeConstructor(FlexLayout.class, layout, ClassParameter.from(Context.class, context)));
		}
	}

	@ForType(TwoDScrollView.class)
	interface ScrollSetUp {
		@Direct
		void initScroller();
	}

	@Implements(TwoDScrollView.class)
	public static class Scrolls extends ShadowViewGroup {
		@RealObject TwoDScrollView scroll;

		@Implementation
		protected void initScroller() {
			upToTheHiddenLookup(() -> Reflector.reflector(ScrollSetUp.class, scroll).initScroller());
		}
	}

	@Implements(LabelWidget.class)
	public static class Labels extends ShadowTextView {
		@RealObject LabelWidget label;

		@Implementation
		protected void __constructor__(Context context) {
			upToTheHiddenLookup(() -> Shadow.invokeConstructor(LabelWidget.class, label, ClassParameter.from(Context.class, context)));
		}
	}

	static android.util.DisplayMetrics metrics() {
		return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
	}

	/** Runs the code; a stop at a class looked up by a hidden name ends it, anything else fails. */
	static void upToTheHiddenLookup(Runnable code) {
		try {
			code.run();
		} catch (Throwable e) {
			Throwable cause = e;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			if (!(cause instanceof ClassNotFoundException)) {
				throw new AssertionError(e);
			}
		}
	}

	/** A script's callback: the arguments of each call. */
	static class Callback extends Function {
		final List<Object[]> calls = new ArrayList<>();

		@Override
		public synchronized Object[] execute(Object[] args) {
			calls.add(args);
			return null;
		}
	}

	static LuaTable table(Object... entries) {
		LuaTable table = new LuaTable();
		for (int i = 0; i < entries.length; i += 2) {
			table.setTable(entries[i], entries[i + 1]);
		}
		return table;
	}

	/** The basic table of a widget at left, top with a width and height, all in dp. */
	static LuaTable frame(String id, int left, int top, int width, int height) {
		return table(LuaWidget.ATTR_WIDGET_ID, id, LuaWidget.ATTR_WIDGET_LEFT, left + "dp", LuaWidget.ATTR_WIDGET_TOP, top + "dp",
				LuaWidget.ATTR_WIDGET_WIDTH, width + "dp", LuaWidget.ATTR_WIDGET_HEIGHT, height + "dp");
	}

	static WidgetController form(String id, String title) {
		return new WidgetController(table(LuaWidget.ATTR_WIDGET_ID, id, LuaWidget.ATTR_WIDGET_TITLE, title), table(), table());
	}

	static void show(WidgetController form) throws Exception {
		KonyJSVM.callFunction(JSLibraryRegistry.FormLibraryName, LibraryFactoryA.SHOW, new Object[] {form});
		ShadowLooper.idleMainLooper();
	}

	static void assertFrame(View view, int left, int top, int width, int height) {
		float density = metrics().density;
		assertEquals(Math.round(left * density), view.getLeft());
		assertEquals(Math.round(top * density), view.getTop());
		assertEquals(Math.round(width * density), view.getWidth());
		assertEquals(Math.round(height * density), view.getHeight());
	}

	@After
	public void noEngine() {
		KonyMain.jT(null);
	}

	@Test
	public void aFormShownThroughItsNamespaceFillsTheWindowWithItsWidgetsWhereTheirTablesPutThemAndTitlesTheActionBar() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		WidgetController form = form("frmFirst", "First");
		FlexWidget flex = new FlexWidget(frame("flxBox", 0, 0, 300, 200), table(), table());
		LuaTable labelBasic = frame("lblName", 10, 20, 50, 30);
		labelBasic.setTable(LuaWidget.ATTR_WIDGET_LABEL, "Name");
		FlexWidget2 label = new FlexWidget2(labelBasic, table(), table());
		ButtonWidget button = new ButtonWidget(frame("btnGo", 70, 20, 100, 40), table(), table());
		// the flex container's add (FlexContainerLib), then the form's
		NativeLibraryBridge.createFlexContainerLib().execute("add", new Object[] {flex, label, button});
		KonyJSVM.callFunction(JSLibraryRegistry.FormLibraryName, LibraryFactoryA.ADD, new Object[] {form, flex});

		show(form);

		assertSame(form.getWidget(), KonyMain.Vz(main).getChildAt(0));
		assertSame(form, KonyMain.xz(main));
		assertEquals("First", main.getActionBar().getTitle().toString());
		assertFrame(flex.Qz, 0, 0, 300, 200);
		assertFrame(label.Qz, 10, 20, 50, 30);
		assertFrame(button.Qz, 70, 20, 100, 40);
		assertEquals("Name", ((LabelWidget) ((ViewGroup) label.Qz).getChildAt(0)).getText().toString());
		// the automation's widget tree measures the label in its layout where its frame puts it
		WidgetLayoutNode node = new WidgetLayoutNode(new Dispatcher());
		node.setWidget(label);
		node.update(-1, null);
		assertEquals(label.Qz.getLeft(), WidgetLayoutNode.getLeft2(node));

		// the widget namespace acts on the widget given first
		KonyJSVM.callFunction(JSLibraryRegistry.WidgetLibraryName, LibraryFactoryA.SET_VISIBILITY, new Object[] {label, false});
		assertEquals(View.GONE, label.Qz.getVisibility());
	}

	@Test
	public void aBoxLayoutGivenARippleBeforeAnyPaddingShowsTheRipple() {
		BoxLayout box = new BoxLayout(Robolectric.setupActivity(KonyMain.class));
		Hashtable<Object, Object> ripple = new Hashtable<>();
		ripple.put("rippleColor", "0000ff00");
		box.setBackgroundProvider(RippleDrawableBuilder.create(ripple, null));
		box.applyBackground();

		assertTrue(box.getBackground() instanceof RippleDrawable);
	}

	@Test
	public void aBoxLayoutTouchReachesADetectorAddedAfterAnEarlierOneWasRemovedAndTheOneStillThere() {
		BoxLayout box = new BoxLayout(Robolectric.setupActivity(KonyMain.class));
		List<Integer> downs = new ArrayList<>();
		GestureDetector[] detectors = new GestureDetector[3];
		for (int i = 0; i < 3; i++) {
			int index = i;
			detectors[i] = new GestureDetector(box.getContext(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					downs.add(index);
					return false;
				}
			});
		}
		box.addGestureDetector(detectors[0], 1);
		box.addGestureDetector(detectors[1], 1);
		box.removeGestureDetector(detectors[0], 1);
		box.addGestureDetector(detectors[2], 1);

		box.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(List.of(1, 2), downs);
	}

	@Test
	public void aFlexLayoutTouchReachesADetectorAddedAfterAnEarlierOneWasRemovedAndTheOneStillThere() {
		FlexLayout flex = new FlexLayout(Robolectric.setupActivity(KonyMain.class));
		List<Integer> downs = new ArrayList<>();
		GestureDetector[] detectors = new GestureDetector[3];
		for (int i = 0; i < 3; i++) {
			int index = i;
			detectors[i] = new GestureDetector(flex.getContext(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					downs.add(index);
					return false;
				}
			});
		}
		flex.addGestureDetector(detectors[0], 1);
		flex.addGestureDetector(detectors[1], 1);
		flex.removeGestureDetector(detectors[0], 1);
		flex.addGestureDetector(detectors[2], 1);

		flex.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(List.of(1, 2), downs);
	}

	@Test
	public void theBackKeyShowsTheFormShownBeforeAndOnTheFirstFormClosesTheApplication() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		// the engine that the start makes after its first hidden lookup, which runs script messages
		KonyMain.jT(new KonyJavaScriptVM());
		Callback entry = new Callback();
		WidgetController first = form("frmHome", "Home");
		first.setTable(WidgetController.entryKey, entry);
		WidgetController second = form("frmDetail", "Detail");
		show(first);
		show(second);
		assertEquals("Detail", main.getActionBar().getTitle().toString());

		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertSame(first, KonyMain.xz(main));
		assertEquals(1, entry.calls.size());
		assertSame(first, entry.calls.get(0)[0]);
		assertSame(first.getWidget(), KonyMain.Vz(main).getChildAt(0));
		assertEquals("Home", main.getActionBar().getTitle().toString());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aFormWithItsOwnBackHandlerKeepsTheBackKeyAndHandsItToTheScript() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		Callback onBack = new Callback();
		WidgetController first = form("frmStart", "Start");
		WidgetController second = form("frmForm", "Form");
		second.setTable(AnimationHelper.callbackTable, onBack);
		show(first);
		show(second);

		main.onBackPressed();
		ShadowLooper.idleMainLooper();

		assertSame(second, KonyMain.xz(main));
		assertEquals(1, onBack.calls.size());
		assertSame(second, onBack.calls.get(0)[0]);
	}

	@Test
	public void aComponentIsLaidOutInTheFormWhereItsTableSays() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		WidgetController form = form("frmCard", "Card");
		// What WidgetLibrary.createInstance builds once the script's controller has made the
		// component's root container: the component over that container, with its tables.
		LuaTable basic = frame("cmpCard", 20, 220, 150, 60);
		FlexWidget root = new FlexWidget(basic, table(), table());
		FlexWidget2 caption = new FlexWidget2(frame("lblCaption", 5, 5, 40, 20), table(), table());
		NativeLibraryBridge.createFlexContainerLib().execute("add", new Object[] {root, caption});
		UserWidget component = new UserWidget(root, new Object[] {basic, table(), table()});
		KonyJSVM.callFunction(JSLibraryRegistry.FormLibraryName, LibraryFactoryA.ADD, new Object[] {form, component});

		show(form);

		assertSame(form.getWidget(), KonyMain.Vz(main).getChildAt(0));
		assertSame(root.Qz, component.getWidget());
		assertFrame(component.getWidget(), 20, 220, 150, 60);
		assertFrame(caption.Qz, 5, 5, 40, 20);
	}

	@Test
	public void aPathThroughAComponentToAWidgetThatItDoesNotHoldFindsNone() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		FlexWidget row = new FlexWidget(frame("flxRow", 0, 0, 300, 60), table(), table());
		LuaTable basic = frame("cmpCard", 0, 0, 150, 60);
		UserWidget component = new UserWidget(new FlexWidget(basic, table(), table()), new Object[] {basic, table(), table()});
		NativeLibraryBridge.createFlexContainerLib().execute("add", new Object[] {row, component});
		row.setTable("cmpCard", component); // the engine's widget under its id

		assertNull(WidgetCloner.findWidgetByPath(row, "cmpCard.lblMissing"));
	}

	@Test
	public void aComponentWhoseViewIsSwitchedBackAndForthInARightToLeftLocaleIsMirroredOnce() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(new Locale("ar"));
		try {
			Robolectric.setupActivity(KonyMain.class);
			WidgetController form = form("frmCard", "Card");
			FlexWidget first = new FlexWidget(frame("cmpCard", 20, 220, 150, 60), table(), table());
			UserWidget component = new UserWidget(first, new Object[] {frame("cmpCard", 20, 220, 150, 60), table(), table()});
			KonyJSVM.callFunction(JSLibraryRegistry.FormLibraryName, LibraryFactoryA.ADD, new Object[] {form, component});
			show(form);

			// What selectWidget does with a view that changeView built, and then with the cached ones.
			FlexWidget second = new FlexWidget(table(LuaWidget.ATTR_WIDGET_ID, "cmpCard"), table(), table());
			component.replaceWidget(second);
			component.replaceWidget(first);
			assertEquals(LuaNil.nil, first.getTable(LuaWidget.ATTR_WIDGET_LEFT));
			assertEquals("20dp", first.getTable(LuaWidget.ATTR_WIDGET_RIGHT));
			component.replaceWidget(second);
			assertEquals(LuaNil.nil, second.getTable(LuaWidget.ATTR_WIDGET_LEFT));
			assertEquals("20dp", second.getTable(LuaWidget.ATTR_WIDGET_RIGHT));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aScrollContainerOnAFormTellsTheScriptOfTheTouchAndTheScrollingOfItsScrollView() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		Callback start = new Callback(), scrolling = new Callback(), released = new Callback(), end = new Callback();
		LuaTable basic = frame("flxScroll", 0, 0, 300, 200);
		basic.setTable(FlexWidget.KEY_SCROLL_DIRECTION, (double) TwoDScrollView.MODE_VERTICAL);
		basic.setTable(RecyclerSegUI.onScrollStartKey, start);
		basic.setTable(RecyclerSegUI.ON_SCROLLING_KEY, scrolling);
		basic.setTable(RecyclerSegUI.onScrollTouchReleasedKey, released);
		basic.setTable(RecyclerSegUI.ON_SCROLL_END, end);
		FlexWidget scroll = new FlexWidget(basic, table(), table());
		ButtonWidget button = new ButtonWidget(frame("btnLong", 0, 0, 100, 600), table(), table());
		NativeLibraryBridge.createFlexContainerLib().execute("add", new Object[] {scroll, button});
		WidgetController form = form("frmScroll", "Scroll");
		KonyJSVM.callFunction(JSLibraryRegistry.FormLibraryName, LibraryFactoryA.ADD, new Object[] {form, scroll});
		show(form);

		View view = scroll.Jz;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.scrollTo(0, 100);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);

		for (Callback callback : new Callback[] {start, scrolling, released, end}) {
			assertEquals(1, callback.calls.size());
			assertSame(scroll, callback.calls.get(0)[0]);
		}
		assertTrue(scroll.getProperty(FlexWidget.STATE_CONTENT_OFFSET) instanceof LuaTable);
		assertEquals("200dp", scroll.getTable(LuaWidget.ATTR_WIDGET_HEIGHT));
	}

	@Test
	public void aScrollViewHostingASingleViewAsAPageIsTappedThroughToIt() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		List<View> clicked = new ArrayList<>();
		View page = new View(main);
		page.setOnClickListener(clicked::add);
		// as the pager puts a page in its scroll view
		TwoDScrollView scroll = new TwoDScrollView(main);
		scroll.setScrollContainer(true);
		scroll.setScrollMode(2);
		scroll.addView(page, new ViewGroup.LayoutParams(300, 200));
		main.setContentView(scroll);
		ShadowLooper.idleMainLooper();

		CoverFlowTest.tap(scroll, 10);
		ShadowLooper.idleMainLooper();

		assertEquals(List.of(page), clicked);
	}

	@Test
	public void aWidgetRestoredInAFlexContainerFromATableWithAWidthAndNoHeightIsMeasuredToThatWidth() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		WidgetController form = form("frmSize", "Size");
		FlexWidget flex = new FlexWidget(frame("flxBox", 0, 0, 300, 200), table(), table());
		ButtonWidget button = new ButtonWidget(frame("btnGo", 70, 20, 100, 40), table(), table());
		NativeLibraryBridge.createFlexContainerLib().execute("add", new Object[] {flex, button});
		KonyJSVM.callFunction(JSLibraryRegistry.FormLibraryName, LibraryFactoryA.ADD, new Object[] {form, flex});
		show(form);

		LuaTable measured = new LuaTable();
		new FlexMeasureRunnable(button, table(LuaWidget.ATTR_WIDGET_WIDTH, 20.0), measured).run();

		// a plain number is a percentage of the container: a fifth of the 300dp box
		assertEquals(60, measured.getTable(LuaWidget.ATTR_WIDGET_WIDTH));
	}

	@Test
	public void flexLayoutParamsCopiedKeepTheOrderAndPreferredSizeOfTheirSource() {
		FlexLayoutParams params = new FlexLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.order = 2;
		params.preferredWidth = Double.doubleToLongBits(120);

		FlexLayoutParams copy = new FlexLayoutParams(params);
		assertEquals(2, copy.order);
		assertEquals(params.preferredWidth, copy.preferredWidth);
	}

	@Test
	public void aFormWithPullToRefreshLeavesAMoveSmallerThanTheTouchSlopToItsContent() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		WidgetController form = form("frmPull", "Pull");
		form.setTable(WidgetController.WIDGET_KEY, table(WidgetController.READY_KEY, new Callback()));
		ViewGroup layout = (ViewGroup) form.getWidget();
		PullToRefreshView pull = null;
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof PullToRefreshView)
				pull = (PullToRefreshView) layout.getChildAt(i);

		assertFalse(pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertFalse(pull.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 12, 0)));
	}
}
