package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Looper;
import android.text.Spanned;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;
import com.solvavo.vm.ScriptCallback;
import com.solvavo.vmintf.KonyJavaScriptVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The rich text, the selection widgets, the picker and the alert, each built as the engine builds it. */
@RunWith(RobolectricTestRunner.class)
public class SelectionWidgetsTest {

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

	private static LuaTable list(Object... values) {
		LuaTable table = new LuaTable();
		for (Object value : values) {
			table.add(value);
		}
		return table;
	}

	private static LuaTable basic(String id, Object... entries) {
		LuaTable table = new LuaTable();
		table.setTable(LuaWidget.ATTR_WIDGET_ID, id);
		for (int i = 0; i < entries.length; i += 2) {
			table.setTable(entries[i], entries[i + 1]);
		}
		return table;
	}

	private static final LuaTable ACCOUNTS = list(list("savings", "Savings"), list("checking", "Checking"), list("card", "Card"));

	@Test
	public void aTappedLinkOfARichTextReachesTheCallbackWithItsHref() {
		LuaWidgetHolder terms = new LuaWidgetHolder(basic("terms", LuaWidget.ATTR_WIDGET_LABEL,
				"Read the <a href=\"https://bank.test/terms\">terms</a>", LuaWidgetHolder.EVENT_KEY, handler), new LuaTable(), new LuaTable());
		RichTextView view = (RichTextView) terms.getWidget();
		assertEquals("Read the terms", view.getText().toString());

		((Spanned) view.getText()).getSpans(0, view.length(), LinkSpan.class)[0].onClick(view);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("terms", handler.calls.get(0)[1]);
		assertEquals("https://bank.test/terms", ((LuaTable) handler.calls.get(0)[2]).getTable("href"));
	}

	@Test
	public void aCheckBoxGroupReportsTheCheckedKeys() {
		DragController group = new DragController(basic("accounts", DragController.MASTER_DATA, ACCOUNTS,
				DragController.responseKey, list("card"), DragController.eventKey, handler), new LuaTable(), new LuaTable());
		CheckGroup view = (CheckGroup) group.getWidget();
		assertTrue(((CheckBox) view.getChildAt(2)).isChecked());

		((CheckBox) view.getChildAt(0)).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(list("savings", "card"), group.getTable(DragController.responseKey));
		assertEquals(list(list("savings", "Savings"), list("card", "Card")), group.getTable(DragController.contextKey));
		assertEquals(1, handler.calls.size());
		assertEquals(group, handler.calls.get(0)[0]);
	}

	@Test
	@Config(shadows = {WidgetNamespacesTest.Skins.class, WidgetNamespacesTest.Themes.class})
	public void eachCheckBoxGroupPadsItsItemsByItsOwnSkinsCornerRadius() {
		CheckGroup plain = (CheckGroup) new DragController(basic("plain", DragController.MASTER_DATA, ACCOUNTS),
				new LuaTable(), new LuaTable()).getWidget();
		SkinStyle rounded = new SkinStyle();
		rounded.setCornerRadius(12);
		CheckGroup round = (CheckGroup) new DragController(basic("round", LuaWidget.ATTR_WIDGET_SKIN, new ColorParser(rounded),
				DragController.MASTER_DATA, ACCOUNTS), new LuaTable(), new LuaTable()).getWidget();

		assertEquals(plain.getChildAt(0).getPaddingLeft() + rounded.getCornerRadius(), round.getChildAt(0).getPaddingLeft());
	}

	@Test
	public void aDashedBorderIsDashedFromItsFirstDrawAndSolidOnceMadeSolid() {
		List<PathEffect> effects = new ArrayList<>();
		Canvas canvas = new Canvas() {
			@Override
			public void drawPath(Path path, Paint paint) {
				effects.add(paint.getPathEffect());
			}
		};
		BorderShape border = new BorderShape();
		border.setStroke(2, Color.BLACK);
		border.setDashStyle("dashed", new float[] {4, 2});
		border.drawStroke(canvas);
		border.setDashStyle("solid", new float[] {4, 2});
		border.drawStroke(canvas);

		assertNotNull(effects.get(0));
		assertNull(effects.get(1));
	}

	@Test
	public void aRadioGroupReportsTheSelectedKeyAndSelectsTheScriptsKey() {
		RadioWidget group = new RadioWidget(basic("account", RadioWidget.TABLE_KEY, ACCOUNTS, RadioWidget.ITEM_KEY, handler),
				new LuaTable(), new LuaTable());
		RadioGroupWidget view = (RadioGroupWidget) group.getWidget();

		((RadioButton) view.getChildAt(1)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("checking", group.getTable(RadioWidget.VALUE_KEY));
		assertEquals(1, handler.calls.size());

		group.setTable(RadioWidget.VALUE_KEY, "card");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) view.getChildAt(2)).isChecked());
		assertEquals("card", view.getCheckedItem().key);
		assertEquals(1, handler.calls.size());
	}

	@Test
	public void aPickersSelectedRowReachesTheHandler() {
		DragHandler picker = new DragHandler(basic("term", DragHandler.MASTER_DATA, list(ACCOUNTS), DragHandler.tableKey, handler),
				new LuaTable(), new LuaTable());
		// The wheels (WheelPickerView) stop at their class's hidden resource lookup; a wheel tells its
		// listener the item that it settles on:
		new WidgetEventDispatcher(picker).onIndexedResult(0, new LabeledItem("checking", "Checking", 1, "checking"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(list("checking"), picker.getTable(DragHandler.SELECTED_KEYS));
		assertEquals(0.0, handler.calls.get(0)[1]);
		assertEquals("checking", handler.calls.get(0)[2]);
	}

	@Test
	public void aShowHandlerSetOnABuiltBottomSheetReplacesTheOldOne() {
		ScriptCallback later = new ScriptCallback();
		BottomSheetWidget sheet = new BottomSheetWidget(basic("sheet", BottomSheetWidget.KEY_ON_SHOW, handler));
		sheet.widgetState = BottomSheetWidget.STATE_READY;
		sheet.buildDialog();
		sheet.setTable(BottomSheetWidget.KEY_ON_SHOW, later);

		assertSame(later, BottomSheetWidget.getShowCallback(sheet));
	}

	@Test
	public void anAlertsButtonsCarryTheirLabelsAndTheAnswerReachesTheHandler() {
		int target = KonyMain.appInfoValue;
		// DialogBuilder looks its theme up by a hidden name for apps that target API 22 and later.
		KonyMain.appInfoValue = 21;
		try {
			new AlertWidget(basic("confirm", AlertWidget.MESSAGE, "Transfer 50?", AlertWidget.ALERT_TYPE, 2.0,
					AlertWidget.YES_LABEL, "Sí", AlertWidget.NO_LABEL, "No", AlertWidget.HANDLER_KEY, handler), null, null);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals("Sí", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(false, handler.calls.get(0)[0]);
			assertTrue(AlertWidget.activeEntries.isEmpty());
		} finally {
			KonyMain.appInfoValue = target;
		}
	}

	@Test
	@Config(qualifiers = "xhdpi", shadows = WidgetNamespacesTest.Skins.class)
	public void aLineMadeDashedAndThenSolidAgainKeepsItsThickness() {
		LineView line = new LineView(KonyMain.getAppContext());
		line.setOrientation(LineView.ORIENTATION_HORIZONTAL);
		line.attach();
		for (int thickness : new int[] {2, 3}) {
			line.applyThickness(thickness);
			line.setLineStyle(LineView.STYLE_DASHED);
			line.setLineStyle(LineView.STYLE_SOLID);

			assertEquals(SkinStyle.dpToPx(thickness), line.getLayoutParams().height);
		}
	}
}
