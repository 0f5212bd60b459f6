package melvoRix.bridge;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class SegRecyclerViewTest {

	/** Sizes in dp as pixels: the skins' own set-up looks classes up by hidden names and stops. */
	@Implements(SkinStyle.class)
	public static class Skins {
		@Implementation
		protected static void __staticInitializer__() { }

		@Implementation
		protected static int dpToPx(int dp) { return dp; }
	}

	static LuaTable list(Object... values) {
		LuaTable table = new LuaTable();
		for (Object value : values)
			table.list.add(value);
		return table;
	}

	/** A row of the app's data: the value of one of its template's widgets. */
	static LuaTable row(String value) {
		LuaTable row = new LuaTable();
		row.setTable("name", value);
		return row;
	}

	/**
	 * The segment that WidgetFactory makes of a table whose data are sections (a title and its
	 * rows; rows without a template): its list shows each title, then the rows of its section.
	 */
	@Test
	@Config(shadows = Skins.class)
	public void theSegmentListShowsEachSectionsTitleAboveItsRows() {
		Robolectric.setupActivity(KonyMain.class);
		LuaTable props = new LuaTable();
		props.setTable(LuaWidget.ATTR_WIDGET_ID, "segment");
		props.setTable(ContextHost.PROP_DATA, list(list("A", list(row("a1"), row("a2"))), list("B", list(row("b1")))));
		RecyclerSegUI segment = (RecyclerSegUI) WidgetFactory.createWidget(props, 1);
		segment.getWidget();
		SegRecyclerView view = RecyclerSegUI.getRecyclerHost(segment);
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 320, 480);

		assertEquals(5, view.getChildCount());
		assertEquals("A", ((TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals(0, ((ViewGroup) view.getChildAt(1)).getChildCount());
		assertEquals(0, ((ViewGroup) view.getChildAt(2)).getChildCount());
		assertEquals("B", ((TextView) ((ViewGroup) view.getChildAt(3)).getChildAt(0)).getText().toString());
	}
}
