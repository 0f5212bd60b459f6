package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;
import com.solvavo.vm.ScriptCallback;
import com.solvavo.vmintf.KonyJavaScriptVM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetNamespacesTest.Skins.class)
public class CoverFlowTest {

	@After
	public void noEngine() {
		KonyMain.jT(null);
	}

	static void tap(View view, float x) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void aTappedImageOfTheStripBecomesItsFocusedItemAndTheScriptHearsIt() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		LuaTable rows = new LuaTable();
		for (String image : new String[] {"card.png", "loan.png", "savings.png"}) {
			LuaTable row = new LuaTable();
			row.setTable(OwnerTarget.IMAGE, image);
			rows.add(row);
		}
		ScriptCallback handler = new ScriptCallback();
		LuaTable basic = TabPaneTest.table(LuaWidget.ATTR_WIDGET_ID, "offers", OwnerTarget.DATA, rows, OwnerTarget.messageKey, handler);
		OwnerTarget strip = new OwnerTarget(basic, new LuaTable(), null);
		main.setContentView(strip.getWidget());
		shadowOf(Looper.getMainLooper()).idle();

		// the second image stands right of the first, which is in the middle
		View second = strip.view.getChildAt(1);
		tap(strip.view, second.getLeft() - strip.view.getScrollX() + 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1.0, strip.getTable(OwnerTarget.indexKey));
		assertSame(rows.list.get(1), strip.getTable(OwnerTarget.itemKey));
		assertEquals(1, handler.calls.size());
		assertSame(strip, handler.calls.get(0)[0]);
	}

	@Test
	public void aPagerWithoutPageIndicatorsGivesItsWholeHeightAsItsScrollOffset() {
		CarouselContext pager = new CarouselContext(Robolectric.setupActivity(KonyMain.class), false);

		assertEquals(pager.getMeasuredHeight(), pager.getScrollOffset());
	}

	@Test
	public void anEmptyRowTableLeavesTheRowsAfterItAtTheirOwnIndex() {
		Robolectric.setupActivity(KonyMain.class);
		GroupWidget strip = new GroupWidget(TabPaneTest.table(LuaWidget.ATTR_WIDGET_ID, "offers"), 1L);
		LuaTable rows = new LuaTable();
		rows.add(TabPaneTest.table(OwnerTarget.IMAGE, "card.png"));
		rows.add(new LuaTable());
		rows.add(TabPaneTest.table(OwnerTarget.IMAGE, "savings.png"));
		strip.Izj(rows, null);

		// the second item shown is the row at index 1 of the widget's rows
		int[] indices = strip.indexMapper.mapPosition(1, new int[2]);
		assertEquals(0, indices[0]);
		assertEquals(1, indices[1]);
	}

	@Test
	public void hidingAPagerThatWrapsAroundKeepsItWrappingAround() {
		Robolectric.setupActivity(KonyMain.class);
		PagerWidget pages = new PagerWidget(TabPaneTest.table(LuaWidget.ATTR_WIDGET_ID, "pages", WidgetKeys.KEY_WRAP_AROUND, true),
				new LuaTable(), new LuaTable(), 1L);
		pages.getWidget();

		pages.setTable(LuaWidget.ATTR_WIDGET_VISIBLE, false);

		assertEquals(true, PagerWidget.isWrapAround(pages));
	}
}
