package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.maps.model.LatLng;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyHuaweiMapView;
import com.solvavo.api.ui.KonyMapV2View;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HuaweiMapWidgetTest.Skins.class)
public class MapWidgetTest {

	// Berlin, Munich, and a square around Berlin, as the script's location tables (map.decode's).
	static final LuaTable CITIES = BaseMapUtils.decodePolyline(GeoContainment.encodePolyline(List.of(
			new LatLng(52.52, 13.405), new LatLng(48.137, 11.575))));
	static final LuaTable SQUARE = BaseMapUtils.decodePolyline(GeoContainment.encodePolyline(List.of(
			new LatLng(52, 13), new LatLng(53, 13), new LatLng(53, 14), new LatLng(52, 14))));

	static LuaTable city(int index) {
		return (LuaTable) CITIES.list.get(index);
	}

	static Component mapWidget() {
		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "map");
		return new Component(basic, new LuaTable(), null);
	}

	@After
	public void noProvider() {
		GoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
		BaseMapUtils.instance = null;
	}

	@Test
	public void onGoogleMapsTheWidgetPlacesAPinAndTheMapAnswersTheDistance() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		Component component = mapWidget();
		KonyMapV2View2 view = (KonyMapV2View2) component.getWidget();
		// What MapFragment2.onCreateView does once its layout (named by hidden strings) is there:
		MapFragment2 fragment = new MapFragment2();
		fragment.setCallback(view);
		fragment.mapView = new KonyMapV2View(main);
		view.mapFragment = fragment;
		fragment.mapView.getMapAsync(new MapReadyListener(fragment));
		shadowOf(Looper.getMainLooper()).idle();

		component.setData(city(0));
		com.google.android.gms.maps.model.Marker pin = (com.google.android.gms.maps.model.Marker) view.shapes.get(0).getTag();
		assertEquals(52.52, pin.getPosition().latitude, 1e-4);
		assertEquals(13.405, pin.getPosition().longitude, 1e-4);

		Double distance = (Double) BaseMapUtils.getInstance().getValue(new Object[] {city(0), city(1)});
		assertEquals(504_000, distance, 2_000);
	}

	@Test
	public void onHuaweiMapsTheWidgetPlacesAPinAndTheMapAnswersDistanceAndContainment() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		Component component = mapWidget();
		// getWidget() and getInstance() choose Huawei's map through a class of a hidden name; past it:
		HuaweiMapWidget widget = new HuaweiMapWidget(KonyMain.getActivityContext());
		component.nativeLayout = widget;
		BaseMapUtils.instance = new MapUtils();
		MapFragment fragment = new MapFragment();
		fragment.setListener(widget);
		fragment.mapView = new KonyHuaweiMapView(main);
		widget.mapFragment = fragment;
		fragment.mapView.getMapAsync(new HuaweiMapReadyListener(fragment));
		shadowOf(Looper.getMainLooper()).idle();

		component.setData(city(0));
		com.huawei.hms.maps.model.Marker pin = (com.huawei.hms.maps.model.Marker) widget.shapes.get(0).getTag();
		assertEquals(52.52, pin.getPosition().latitude, 1e-4);

		BaseMapUtils map = BaseMapUtils.getInstance();
		assertEquals(504_000, (Double) map.getValue(new Object[] {city(0), city(1)}), 2_000);
		LuaTable square = new LuaTable();
		square.setTable(AbstractMapView.LOCATIONS_KEY, SQUARE);
		assertTrue(map.isEnabled(new Object[] {(double) BaseMapUtils.debugCode, city(0), square}));
		assertFalse(map.isEnabled(new Object[] {(double) BaseMapUtils.debugCode, city(1), square}));
		assertFalse(map.isEnabled(new Object[] {(double) BaseMapUtils.errorCode, city(0), square}));
		LuaTable around = new LuaTable();
		around.setTable(AbstractMapView.LOCATIONS_KEY, CITIES);
		around.setTable(AbstractMapView.RADIUS_KEY, 600_000.0);
		assertTrue(map.isEnabled(new Object[] {(double) BaseMapUtils.invalidArgCode, city(1), around}));
	}
}
