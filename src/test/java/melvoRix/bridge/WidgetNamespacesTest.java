package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;
import com.solvavo.vm.ScriptCallback;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import melvoRix.widget.WheelPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLinearLayout;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextView;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;
import org.robolectric.util.reflector.Static;

/**
 * The label, the button, the image, the slider, the calendar and the picker, each built as the engine
 * builds it and acted on through its own method or its namespace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetNamespacesTest.Skins.class, WidgetNamespacesTest.Themes.class, WidgetNamespacesTest.Wheels.class, FormsOnScreenTest.Resources.class,
		FormsOnScreenTest.Views.class, FormsOnScreenTest.Labels.class, FormsOnScreenTest.Layouts.class, FormsOnScreenTest.Scrolls.class})
public class WidgetNamespacesTest {

	// The class set-ups of SkinStyle, SkinResolver (the application's themes) and WheelPickerView and
	// the wheel's background look Android classes up by hidden names and stop there: these run the
	// code up to that lookup and give what it makes past it (the display metrics and the image
	// caches; no theme files; no divider layers).

	@Implements(SkinStyle.class)
	public static class Skins {
		@Implementation
		protected static void __staticInitializer__() {
			ReflectionHelpers.setStaticField(SkinStyle.class, "displayMetrics", FormsOnScreenTest.metrics());
			ReflectionHelpers.setStaticField(SkinStyle.class, "drawableCache", new HashMap<>());
			ReflectionHelpers.setStaticField(SkinStyle.class, "pendingRequests", new HashMap<>());
			ReflectionHelpers.setStaticField(SkinStyle.class, "softDrawableCache", new Hashtable<>());
		}
	}

	@Implements(SkinResolver.class)
	public static class Themes {
		/** No theme of the application's own: the lookup of its files stops the code. */
		@Implementation
		protected static Vector<String> loadBuiltInThemeNames() {
			FormsOnScreenTest.upToTheHiddenLookup(() -> Reflector.reflector(ThemeNames.class).loadBuiltInThemeNames());
			return null;
		}
	}

	@ForType(SkinResolver.class)
	interface ThemeNames {
		@Static
		@Direct
		Vector<String> loadBuiltInThemeNames();
	}

	@ForType(WheelPickerView.class)
	interface WheelBackground {
		@Direct
		void applyBackground(int layout);
	}

	@Implements(WheelPickerView.class)
	public static class Wheels extends ShadowViewGroup {
		@RealObject WheelPickerView wheel;

		@Implementation
		protected static void __staticInitializer__() {
		}

		@Implementation
		protected void applyBackground(int layout) {
			FormsOnScreenTest.upToTheHiddenLookup(() -> Reflector.reflector(WheelBackground.class, wheel).applyBackground(layout));
		}
	}

	@Implements(BadgeDrawable.class)
	public static class Badges {
		/** The paints are made past a hidden lookup: the case gives its own. */
		@Implementation
		protected void initPaints() {
		}
	}

	/** The text field and its editor look their resources and clipboard up by hidden names: up to there. */
	@Implements(FormTextField.class)
	public static class TextFields extends ShadowLinearLayout {
		@RealObject FormTextField field;

		@Implementation
		protected void __constructor__(Context context, int orientation) {
			FormsOnScreenTest.upToTheHiddenLookup(() -> Shadow.invokeConstructor(FormTextField.class, field,
					ClassParameter.from(Context.class, context), ClassParameter.from(int.class, orientation)));
		}
	}

	@Implements(KonyEditText.class)
	public static class EditTexts extends ShadowTextView {
		@RealObject KonyEditText editText;

		@Implementation
		protected void __constructor__(FormTextField controller, Context context) {
			FormsOnScreenTest.upToTheHiddenLookup(() -> Shadow.invokeConstructor(KonyEditText.class, editText,
					ClassParameter.from(FormTextField.class, controller), ClassParameter.from(Context.class, context)));
		}
	}

	private final ScriptCallback handler = new ScriptCallback();

	@Before
	public void start() {
		Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
	}

	@After
	public void stop() {
		KonyMain.jT(null);
	}

	private static LuaTable basic(String id, Object... entries) {
		LuaTable table = FormsOnScreenTest.table(entries);
		table.setTable(LuaWidget.ATTR_WIDGET_ID, id);
		return table;
	}

	@Test
	public void aLabelsTextChangedAfterItIsShownReachesItsView() {
		FlexWidget2 label = new FlexWidget2(basic("lblBalance", LuaWidget.ATTR_WIDGET_LABEL, "Balance"), new LuaTable(), new LuaTable());
		LabelWidget view = (LabelWidget) ((ViewGroup) label.getWidget()).getChildAt(0);
		assertEquals("Balance", view.getText().toString());

		label.setTable(LuaWidget.ATTR_WIDGET_LABEL, "Balance: 50");
		assertEquals("Balance: 50", view.getText().toString());
	}

	@Test
	public void aCanvasCleanedUpWhileStillOnScreenLaysOutAndDrawsAgain() {
		ShapeCanvasWidget chart = new ShapeCanvasWidget(basic("chart"), new LuaTable(), new LuaTable());
		View view = chart.getWidget();
		chart.cleanup();

		view.layout(0, 0, 100, 50);
		view.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aLineAppendedToACanvasWithoutShapesDataCanBeRemoved() {
		ShapeCanvasWidget chart = new ShapeCanvasWidget(basic("chart"), new LuaTable(), new LuaTable());
		chart.getWidget();
		LuaTable points = new LuaTable();
		for (String[] point : new String[][] {{"0", "0"}, {"10", "10"}}) {
			LuaTable xy = new LuaTable();
			xy.add(point[0]);
			xy.add(point[1]);
			points.add(xy);
		}
		LuaTable shapes = new LuaTable();
		shapes.add(FormsOnScreenTest.table(ShapeCanvasWidget.KEY_SHAPE_ID, "axis", ShapeCanvasWidget.KEY_SHAPE_TYPE, 0.0,
				ShapeCanvasWidget.KEY_POINTS, points));
		chart.appendShapes(shapes);
		LuaTable ids = new LuaTable();
		ids.add("axis");

		chart.removeShapes(ids);

		assertEquals(0, ShapeCanvasWidget.getShapesById(chart).size());
	}

	@Test
	public void anOvalShapeWithALeftInsetIsCentredInTheInsetBounds() {
		FlexWidget2 label = new FlexWidget2(basic("lblDot"), new LuaTable(), new LuaTable());
		View view = label.getWidget();
		view.layout(0, 0, 100, 50);
		LuaTable bounds = new LuaTable();
		for (double side : new double[] {10, 0, 0, 0}) {
			bounds.add(side);
		}
		Hashtable<String, Object> shape = new Hashtable<>();
		shape.put("shape", 2.0);
		shape.put("boundsInPixel", true);
		shape.put("bounds", bounds);

		Outline outline = new Outline();
		ShapeOutlineFactory.createOutlineProvider(shape, label).getOutline(view, outline);

		Rect rect = new Rect();
		outline.getRect(rect);
		assertEquals(new Rect(30, 0, 80, 50), rect);
	}

	@Test
	public void aTappedButtonRunsItsClickCallbackWithTheButton() {
		ButtonWidget button = new ButtonWidget(basic("btnPay", LuaWidget.ATTR_WIDGET_LABEL, "Pay", ButtonWidget.CLICK_KEY, handler),
				new LuaTable(), new LuaTable());
		KonyButton view = (KonyButton) button.getWidget();
		button.setTable(LuaWidget.ATTR_WIDGET_LABEL, "Pay now");
		assertEquals("Pay now", view.getText().toString());

		view.performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(1, handler.calls.size());
		assertSame(button, handler.calls.get(0)[0]);
	}

	@Test
	@Config(shadows = Badges.class)
	public void aButtonsBadgeBackgroundColorFillsTheBadgeAndKeepsItsTextColor() {
		BadgeDrawable badge = new BadgeDrawable(null);
		Paint text = new Paint();
		Paint fill = new Paint();
		text.setColor(Color.WHITE);
		ReflectionHelpers.setField(badge, "textPaint", text);
		ReflectionHelpers.setField(badge, "fillPaint", fill);

		badge.setBackgroundColor(Color.BLUE);

		assertEquals(Color.BLUE, fill.getColor());
		assertEquals(Color.WHITE, text.getColor());
	}

	@Test
	public void anImageWidgetShowsTheBitmapOfTheImageObjectThatItIsGiven() {
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Object image = KonyJSVM.createJSObject(JSLibraryRegistry.ImageViewLibraryName, new Object[] {bitmap});
		GridWidget widget = new GridWidget(basic("imgCard", GridWidget.IMAGE, image), new LuaTable(), new LuaTable());

		ContainerWidget view = (ContainerWidget) ((ViewGroup) widget.getWidget()).getChildAt(0);

		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(4, shown.getWidth());
		assertEquals(3, shown.getHeight());
		assertEquals(Color.RED, shown.getPixel(1, 1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageFileStreamIsDecodedAtItsSampledSize() throws Exception {
		File png = File.createTempFile("image", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		try (FileInputStream in = new FileInputStream(png)) {
			Bitmap decoded = BitmapLoader.decodeSampledStream(in, 4, 3);
			assertEquals(4, decoded.getWidth());
			assertEquals(3, decoded.getHeight());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aClippedImageDrawsTheWholeImageUntilAClipIsSet() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ClippedImageView view = new ClippedImageView(KonyMain.getAppContext());
		view.setImageBitmap(bitmap);
		view.layout(0, 0, 4, 4);

		Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(3, 3));
	}

	@Test
	public void anOverlayAddedThroughImage2IsShownOverTheImageAtItsFlexPosition() throws Exception {
		WidgetController form = FormsOnScreenTest.form("frmCard", "Card");
		GridWidget image = new GridWidget(FormsOnScreenTest.frame("imgCard", 0, 0, 300, 200), new LuaTable(), new LuaTable());
		KonyJSVM.callFunction(JSLibraryRegistry.FormLibraryName, LibraryFactoryA.ADD, new Object[] {form, image});
		FormsOnScreenTest.show(form);
		FlexWidget2 label = new FlexWidget2(FormsOnScreenTest.frame("lblBadge", 10, 20, 50, 30), new LuaTable(), new LuaTable());

		KonyJSVM.callFunction("Image2", "addOverlayWidgets", new Object[] {image, label});
		ShadowLooper.idleMainLooper();

		ViewGroup layout = (ViewGroup) image.getWidget();
		assertSame(ContainerWidget.class, layout.getChildAt(0).getClass());
		FormsOnScreenTest.assertFrame(layout.getChildAt(0), 0, 0, 300, 200);
		assertSame(label.getWidget(), layout.getChildAt(1));
		FormsOnScreenTest.assertFrame(label.getWidget(), 10, 20, 50, 30);

		KonyJSVM.callFunction("Image2", "removeOverlayWidgets", new Object[] {image, label});
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void aSliderDraggedToAValueTellsTheScriptAndShowsTheValueThatTheScriptSets() {
		SliderWidget slider = new SliderWidget(basic("sldAmount", SliderWidget.MIN, 10.0, SliderWidget.MAX, 110.0,
				SliderWidget.ON_SELECTION, handler), new LuaTable(), new LuaTable());
		TrackView track = (TrackView) slider.getWidget();
		track.layout(0, 0, 100 + track.getPaddingLeft() + track.getPaddingRight(), 40);

		// the user drags the thumb to three quarters of the track
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			track.onTouchEvent(MotionEvent.obtain(time, time, action, track.getPaddingLeft() + 75, 20, 0));
		}
		ShadowLooper.idleMainLooper();

		assertEquals(85.0, slider.getTable(SliderWidget.SELECTED_VALUE));
		assertEquals(1, handler.calls.size());
		assertSame(slider, handler.calls.get(0)[0]);
		assertEquals(85.0, handler.calls.get(0)[1]);

		slider.setTable(SliderWidget.SELECTED_VALUE, 40.0);
		ShadowLooper.idleMainLooper();
		assertEquals(30, track.getProgress());
		assertEquals(40, track.getValue());
		assertEquals(1, handler.calls.size());
	}

	@Test
	public void aSliderFromMinusFiftyStartsAtItsSelectedValueOfZero() {
		SliderWidget slider = new SliderWidget(basic("sldTemp", SliderWidget.MIN, -50.0, SliderWidget.MAX, 50.0,
				SliderWidget.SELECTED_VALUE, 0.0), new LuaTable(), new LuaTable());
		TrackView track = (TrackView) slider.getWidget();

		assertEquals(50, track.getProgress());
		assertEquals(0, track.getValue());
	}

	@Test
	public void aCalendarSetToADateThroughItsNamespaceShowsItAndReportsItToTheScript() throws Exception {
		// the field shows its text in its skin: a script's skin object
		ActionContext calendar = new ActionContext(basic("calDue", LuaWidget.ATTR_WIDGET_SKIN, new ColorParser(new SkinStyle()),
				ActionContext.SELECTION_KEY, handler), new LuaTable(), new LuaTable());
		calendar.getWidget();
		CalendarField field = (CalendarField) calendar.getControl();

		KonyJSVM.callFunction(JSLibraryRegistry.CalendarLibraryName, LibraryFactoryA.SET_DATE, new Object[] {calendar, 5.0, 3.0, 2024.0});
		ShadowLooper.idleMainLooper();

		assertEquals("05/03/2024", field.getText2());
		assertEquals("05/03/2024", calendar.stringValue);
		assertEquals(3.0, calendar.getTable(ActionContext.MONTH));
		assertEquals(2024.0, calendar.tableValue.list.get(2));
		assertEquals(1, handler.calls.size());
		assertSame(calendar, handler.calls.get(0)[0]);
		assertEquals(true, handler.calls.get(0)[1]);
	}

	@Test
	public void aPickerTurnedThroughItsNamespaceSelectsTheRowOfTheKey() throws Exception {
		LuaTable accounts = new LuaTable();
		for (String key : new String[] {"savings", "checking", "card"}) {
			LuaTable item = new LuaTable();
			item.add(key);
			item.add(key.toUpperCase());
			accounts.add(item);
		}
		LuaTable components = new LuaTable();
		components.add(accounts);
		DragHandler picker = new DragHandler(basic("pkAccount", DragHandler.MASTER_DATA, components), new LuaTable(), new LuaTable());
		WheelPickerView wheel = (WheelPickerView) ((ViewGroup) picker.getWidget()).getChildAt(0);
		LuaTable keys = new LuaTable();
		keys.add("checking");

		KonyJSVM.callFunction(JSLibraryRegistry.PickerViewLibraryName, LibraryFactoryB.SET_SELECTED_KEYS, new Object[] {picker, keys});

		assertEquals(1, wheel.getSelectedIndex());
		assertSame(keys, picker.getTable(DragHandler.SELECTED_KEYS));
	}

	@Test
	@Config(shadows = {TextFields.class, EditTexts.class})
	public void aTextFieldWhosePasswordIsShownAndThenTurnedOffTakesPlainText() {
		HolderWidget textBox = new HolderWidget(basic("txtPin"), new LuaTable(), new LuaTable());
		textBox.getWidget();
		FormTextField field = HolderWidget.getTextField(textBox);

		field.setShowPassword(true);
		field.setPasswordMode(true);
		field.setPasswordMode(false);

		assertEquals(InputType.TYPE_CLASS_TEXT, field.getEditor().getInputType());
	}

	@Test
	@Config(shadows = {TextFields.class, EditTexts.class})
	public void theBackKeyReleasedWhileATextFieldsKeyboardOpensTellsTheScriptTheKeyboardCloses() {
		HolderWidget textBox = new HolderWidget(basic("txtName", HolderWidget.ON_KEYBOARD_WILL_HIDE, handler), new LuaTable(), new LuaTable());
		textBox.getWidget();
		KonyEditText editor = (KonyEditText) HolderWidget.getTextField(textBox).getEditor();

		editor.onCreateInputConnection(new EditorInfo());
		editor.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();

		assertEquals(1, handler.calls.size());
		assertSame(textBox, handler.calls.get(0)[0]);
	}

	@Test
	@Config(shadows = {TextFields.class, EditTexts.class})
	public void aTextAreasFocusStatePropertiesGiveItsFocusedTextTheirFontColor() throws Exception {
		TextArea2 notes = new TextArea2(basic("txtNotes"), new LuaTable(), new LuaTable());
		notes.setTable(LuaWidget.ATTR_WIDGET_FOCUS_STATE_SKIN_PROPERTIES,
				FormsOnScreenTest.table(SkinResolver.fontKey, FormsOnScreenTest.table("fontColor", "ff000000")));
		FlexWidget box = new FlexWidget(basic("flxNotes"), new LuaTable(), new LuaTable());
		NativeLibraryBridge.createFlexContainerLib().execute(LibraryFactoryA.ADD, new Object[] {box, notes});
		box.getWidget();

		EditText editor = TextArea2.getNativeWidget(notes).getEditor();
		assertEquals(Color.RED, editor.getTextColors().getColorForState(new int[] {android.R.attr.state_focused}, 0));
	}

	@Test
	@Config(shadows = {TextFields.class, EditTexts.class})
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTextAreasFocusedBackgroundFromAThemesGradientRunsAtItsAngle() throws Exception {
		// What the theme namespace hands on when the script creates a theme and makes it current:
		SkinResolver.loadThemeFromString("{\"theme_styles\": {\"background\": {\"sunrise\": {\"type\": \"multiStep\","
				+ " \"color\": [\"ff000000\", \"0000ff00\"], \"color_stops\": [0, 100], \"gradient_type\": \"custom\", \"angle\": 90}}}, \"sknNotes\": {}}", "day");
		SkinResolver.setCurrentTheme("day");
		try {
			TextArea2 notes = new TextArea2(basic("txtNotes"), new LuaTable(), new LuaTable());
			notes.setTable(LuaWidget.ATTR_WIDGET_FOCUS_STATE_SKIN_PROPERTIES, FormsOnScreenTest.table(SkinResolver.backgroundKey, "$sunrise"));
			FlexWidget box = new FlexWidget(basic("flxNotes"), new LuaTable(), new LuaTable());
			NativeLibraryBridge.createFlexContainerLib().execute(LibraryFactoryA.ADD, new Object[] {box, notes});
			box.getWidget();

			Drawable background = TextArea2.getNativeWidget(notes).getEditor().getBackground();
			background.setState(new int[] {android.R.attr.state_focused});
			Bitmap drawn = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
			background.getCurrent().setBounds(0, 0, 100, 10);
			background.getCurrent().draw(new Canvas(drawn));
			assertTrue(Color.red(drawn.getPixel(2, 5)) > 200 && Color.blue(drawn.getPixel(97, 5)) > 200);
		} finally {
			SkinResolver.reset();
		}
	}

	@Test
	public void aLabelGivenUnderlineInItsPropertiesUnderlinesItsText() {
		FlexWidget2 label = new FlexWidget2(basic("lblLink", LuaWidget.ATTR_WIDGET_LABEL, "Terms"), new LuaTable(), new LuaTable());
		LabelWidget view = (LabelWidget) ((ViewGroup) label.getWidget()).getChildAt(0);

		view.applyProperties(FormsOnScreenTest.table(LabelStateKeys.underline, true));

		assertEquals(Paint.UNDERLINE_TEXT_FLAG, view.getPaintFlags() & (Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aButtonShowingAnImageIsMeasuredToTheImagesAspectRatio() {
		ButtonWidget button = new ButtonWidget(basic("btnCard"), new LuaTable(), new LuaTable());
		KonyButton view = (KonyButton) button.getWidget();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		view.setImageBytes(png.toByteArray());

		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(100, view.getMeasuredHeight());

		png.reset();
		Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		view.setImageBytes(png.toByteArray());
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(400, view.getMeasuredHeight());
	}

	@Test
	public void aTwoFingerLongPressIsToldOnlyOnceTheSecondFingerHasRestedForTheLongPressTime() {
		FlexWidget pad = new FlexWidget(basic("flxPad"), new LuaTable(), new LuaTable());
		pad.getWidget();
		pad.registerGesture(GestureWidget.TYPE_LONG_PRESS, FormsOnScreenTest.table("fingers", 2.0), handler);

		// one finger rests for longer than a long press, then a second one joins it
		long down = SystemClock.uptimeMillis();
		pad.container.onInterceptTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] places = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			places[i].x = 10 + 20 * i;
			places[i].y = 10;
		}
		pad.container.onInterceptTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(0, handler.calls.size());

		ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
		assertEquals(1, handler.calls.size());
		assertSame(pad, handler.calls.get(0)[0]);
	}
}
