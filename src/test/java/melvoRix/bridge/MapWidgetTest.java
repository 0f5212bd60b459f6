package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HuaweiMapWidgetTest.Skins.class, MapWidgetTest.GoogleMapLayout.class, MapWidgetTest.HuaweiMapLayout.class})
public class MapWidgetTest {

	// The map fragments inflate a layout named by hidden strings and find their map view in it by a
	// hidden id; these give the map view that the layout holds.

	@Implements(MapFragment2.class)
	public static class GoogleMapLayout {
		@RealObject MapFragment2 fragment;

		@Implementation
		protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return fragment.mapView = new KonyMapV2View(inflater.getContext());
		}
	}

	@Implements(MapFragment.class)
	public static class HuaweiMapLayout {
		@RealObject MapFragment fragment;

		@Implementation
		protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return fragment.mapView = new KonyHuaweiMapView(inflater.getContext());
		}
	}

	/** On a Huawei device, the check of Huawei's services (through a class of a hidden name) answers yes. */
	@Implements(HuaweiLocationManager.class)
	public static class HuaweiServices {
		@Implementation
		protected static boolean isHuaweiAvailable() {
			return true;
		}
	}

	// Berlin, Munich, and a square around Berlin, as the script's location tables (map.decode's).
	static final LuaTable CITIES = BaseMapUtils.decodePolyline(GeoContainment.encodePolyline(List.of(
			new LatLng(52.52, 13.405), new LatLng(48.137, 11.575))));
	static final LuaTable SQUARE = BaseMapUtils.decodePolyline(GeoContainment.encodePolyline(List.of(
			new LatLng(52, 13), new LatLng(53, 13), new LatLng(53, 14), new LatLng(52, 14))));

	static LuaTable city(int index) {
		return (LuaTable) CITIES.list.get(index);
	}

	/** The map widget as the engine builds it, shown in the activity with its map ready. */
	static Component shownMap() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "map");
		Component component = new Component(basic, new LuaTable(), null);
		main.setContentView(component.getWidget());
		shadowOf(Looper.getMainLooper()).idle();
		return component;
	}

	@After
	public void noProvider() {
		GoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
		BaseMapUtils.instance = null;
	}

	@Test
	public void onGoogleMapsTheWidgetPlacesAPinAndTheMapAnswersTheDistance() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		Component component = shownMap();

		component.setData(city(0));
		KonyMapV2View2 view = (KonyMapV2View2) component.nativeLayout;
		com.google.android.gms.maps.model.Marker pin = (com.google.android.gms.maps.model.Marker) view.shapes.get(0).getTag();
		assertEquals(52.52, pin.getPosition().latitude, 1e-4);
		assertEquals(13.405, pin.getPosition().longitude, 1e-4);

		Double distance = (Double) BaseMapUtils.getInstance().getValue(new Object[] {city(0), city(1)});
		assertEquals(504_000, distance, 2_000);
	}

	@Test
	public void onGoogleMapsAPinWhoseSourceTableNamesNoSourceKeepsNoSource() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		Component component = shownMap();
		LuaTable location = new LuaTable();
		location.map.putAll(city(0).map);
		location.setTable(AbstractMapView.SOURCE_KEY, new LuaTable());

		component.setData(location);
		assertNull(((KonyMapV2View2) component.nativeLayout).shapes.get(0).sourceData);
	}

	@Test
	public void onGoogleMapsAPathWithoutLocationsOrWithAnUnreadableOneContainsNothing() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		Robolectric.setupActivity(KonyMain.class);
		BaseMapUtils map = BaseMapUtils.getInstance();
		assertFalse(map.isEnabled(new Object[] {(double) BaseMapUtils.debugCode, city(0), new LuaTable()}));
		LuaTable unreadable = new LuaTable();
		unreadable.list.add(new LuaTable());
		unreadable.list.add(city(1));
		LuaTable around = new LuaTable();
		around.setTable(AbstractMapView.LOCATIONS_KEY, unreadable);
		around.setTable(AbstractMapView.RADIUS_KEY, 600_000.0);
		assertFalse(map.isEnabled(new Object[] {(double) BaseMapUtils.invalidArgCode, city(0), around}));
	}

	@Test
	@Config(shadows = HuaweiServices.class)
	public void onHuaweiMapsTheWidgetPlacesAPinAndTheMapAnswersDistanceAndContainment() {
		Component component = shownMap();

		component.setData(city(0));
		HuaweiMapWidget widget = (HuaweiMapWidget) component.nativeLayout;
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
		assertFalse(map.isEnabled(new Object[] {(double) BaseMapUtils.debugCode, city(0), new LuaTable()}));
		LuaTable unreadable = new LuaTable();
		unreadable.list.add(new LuaTable());
		unreadable.list.add(city(1));
		around.setTable(AbstractMapView.LOCATIONS_KEY, unreadable);
		assertFalse(map.isEnabled(new Object[] {(double) BaseMapUtils.invalidArgCode, city(0), around}));
	}

	@Test
	public void onGoogleMapsTheMapViewShownAgainKeepsItsOneMapFragment() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		Component component = shownMap();

		component.nativeLayout.getView();
		shadowOf(Looper.getMainLooper()).idle();
		// the map fragment's view is the one map in the widget's view
		assertEquals(1, component.nativeLayout.getChildCount());
	}

	@Test
	@Config(shadows = HuaweiServices.class)
	public void onHuaweiMapsTheMapViewShownAgainKeepsItsOneMapFragment() {
		Component component = shownMap();

		component.nativeLayout.getView();
		shadowOf(Looper.getMainLooper()).idle();
		// the map fragment's view is the one map in the widget's view
		assertEquals(1, component.nativeLayout.getChildCount());
	}
}
