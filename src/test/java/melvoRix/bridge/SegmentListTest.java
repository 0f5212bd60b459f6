package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FormsOnScreenTest.Skins.class, FormsOnScreenTest.Resources.class, FormsOnScreenTest.Views.class,
		FormsOnScreenTest.Layouts.class, FormsOnScreenTest.Labels.class})
public class SegmentListTest {

	final List<Object> clicked = new ArrayList<>();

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

	/** The text of the first label in a row's views. */
	static String text(View view) {
		if (view instanceof LabelWidget)
			return ((LabelWidget) view).getText().toString();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = text(((ViewGroup) view).getChildAt(i));
				if (text != null)
					return text;
			}
		return null;
	}

	@Test
	public void theSegmentShowsItsDataRowsAndReportsTheClickedRow() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		Function onRowClick = new Function() {
			@Override
			public synchronized Object[] execute(Object[] args) {
				clicked.addAll(Arrays.asList(args));
				return null;
			}
		};
		FlexWidget template = new FlexWidget(table(LuaWidget.ATTR_WIDGET_ID, "rowTemplate"), new LuaTable(), null);
		NativeLibraryBridge.createFlexContainerLib().execute("add", new Object[] {template,
				new FlexWidget2(table(LuaWidget.ATTR_WIDGET_ID, "lblName"), new LuaTable(), null)});
		RecyclerSegUI segment = new RecyclerSegUI(table(LuaWidget.ATTR_WIDGET_ID, "segList",
				ContextHost.PROP_ROWS, template, WidgetKeys.KEY_ON_CLICK, onRowClick), new LuaTable(), null, 1L);
		View list = segment.getWidget();
		main.setContentView(list);

		LuaTable data = new LuaTable();
		for (String name : new String[] {"a", "b", "c"})
			data.list.add(table("lblName", name));
		// What SegmentedUI2.setData runs on the main looper, past the library's hidden looper lookup:
		new ScriptRunnable2(new ScriptEngine2(), "setData", new Object[] {segment, data}).run();
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 480);
		SegRecyclerView rows = RecyclerSegUI.getRecyclerHost(segment);
		assertEquals(3, rows.getChildCount());
		for (int i = 0; i < 3; i++)
			assertEquals(String.valueOf((char) ('a' + i)), text(rows.getChildAt(i)));

		rows.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(segment, 0.0, 1.0), clicked.subList(0, 3));
	}

	@Test
	public void aSensitiveTextAreaOfARowTemplateKeepsItsTextWhenARowsCopyGetsNewText() {
		TextArea2 template = new TextArea2(table(LuaWidget.ATTR_WIDGET_ID, "txtNote", TextArea2.TEXT, "secret",
				TextArea2.IS_SENSITIVE_TEXT, true), new LuaTable(), null);
		TextArea2 row = (TextArea2) template.createClone();
		row.setTable(TextArea2.TEXT, new RawBytes("other".toCharArray(), 1007, 0L));

		assertEquals("secret", HolderWidget.toText(TextArea2.getTextBytes(template)));
	}
}
