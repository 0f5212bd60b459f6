package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.huawei.hms.maps.HuaweiMap;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyHuaweiMapView;
import com.solvavo.vm.LuaTable;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class HuaweiMapWidgetTest {

	/** Line widths in dp as pixels: the skins' own set-up looks classes up by hidden names and stops. */
	@Implements(SkinStyle.class)
	public static class Skins {
		@Implementation
		protected static void __staticInitializer__() { }

		@Implementation
		protected static int dpToPx(int dp) { return dp; }
	}

	/** Counts the clears of the map stand-in, which keeps nothing it could clear. */
	@Implements(HuaweiMap.class)
	public static class ClearedMap {
		static int clears;

		@Implementation
		protected void clear() { clears++; }
	}

	static LuaTable table(Object... keysAndValues) {
		LuaTable table = new LuaTable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.setTable(keysAndValues[i], keysAndValues[i + 1]);
		return table;
	}

	@Test
	public void aFingerLiftedOnTheMapViewBeforeItsMapIsReadyIsHandedOn() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyHuaweiMapView view = new KonyHuaweiMapView(main);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	@Config(shadows = {Skins.class, ClearedMap.class})
	public void aScriptRemovesACircleALineAndAPinByIdAndThenClearsTheMap() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		ClearedMap.clears = 0;
		Component component = new Component(new LuaTable(), new LuaTable(), null);
		// getWidget() builds no map: isHuaweiAvailable() looks its class up by a hidden name. What
		// MapFragment.onActivityCreated does once its view (hidden layout names too) is there:
		HuaweiMapWidget widget = new HuaweiMapWidget(KonyMain.getActivityContext());
		component.nativeLayout = widget;
		MapFragment fragment = new MapFragment();
		fragment.setListener(widget);
		fragment.mapView = new KonyHuaweiMapView(main);
		widget.mapFragment = fragment;
		fragment.mapView.getMapAsync(new HuaweiMapReadyListener(fragment));
		shadowOf(Looper.getMainLooper()).idle();

		LuaTable center = table("lat", 52.5, "lon", 13.4);
		LuaTable path = new LuaTable();
		path.list.add(center);
		for (String id : new String[] {"a", "b"}) {
			component.setTableEnabled(table(AbstractMapView.ID_KEY, id, AbstractMapView.CENTER_LOCATION_KEY, center,
					AbstractMapView.RADIUS_KEY, 100.0), true);
			component.applyTableFlag(table(AbstractMapView.ID_KEY, id, AbstractMapView.LOCATIONS_KEY, path), true);
			component.setData(table(AbstractMapView.ID_KEY, id, "lat", 52.5, "lon", 13.4));
		}
		assertEquals(Set.of("a", "b"), widget.circles.keySet());
		assertEquals(Set.of("a", "b"), widget.polylines.keySet());
		assertEquals(2, widget.shapes.size());

		component.setValue("a");
		component.setText("b");
		LuaTable ids = new LuaTable();
		ids.list.add("a");
		component.setOptions(ids);

		assertEquals(Set.of("b"), widget.circles.keySet());
		assertEquals(Set.of("a"), widget.polylines.keySet());
		assertEquals(1, widget.shapes.size());
		assertEquals("b", widget.shapes.get(0).label);

		component.reset();
		assertEquals(1, ClearedMap.clears);
	}
}
