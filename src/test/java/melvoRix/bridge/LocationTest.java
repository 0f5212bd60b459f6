package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.solvavo.android.KonyMain;
import com.solvavo.api.location.KonyLocationUpdatesJobIntentService;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The location library's requests once its permission check has passed (the check itself looks
 * its permissions up by hidden names and stops): what LuaCallbackBridge (current position) and
 * DispatchingCallback (watch) hand on to the location manager that the device's services choose.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	/** What a script's callback receives, call after call. */
	static class Callback extends Function {
		final List<Object> received = new ArrayList<>();

		@Override
		public synchronized Object[] execute(Object[] args) {
			received.add(args[0]);
			return null;
		}

		double latitude(int call) {
			LuaTable coords = (LuaTable) ((LuaTable) received.get(call)).getTable(EventDispatcher.COORDS);
			return (Double) coords.getTable(LocationKeys.KEY_LATITUDE);
		}
	}

	final RuntimePermissionLibrary library = new RuntimePermissionLibrary();
	final Callback success = new Callback();
	final Callback error = new Callback();

	static Location at(double latitude, double longitude) {
		Location location = new Location("fused");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	@Before
	public void start() {
		Robolectric.setupActivity(KonyMain.class);
		// The start-up would make the engine and the script thread, where callbacks run, but stops at
		// its first hidden lookup under Robolectric.
		KonyMain.jT(new KonyJavaScriptVM());
		ScriptThread scripts = new ScriptThread();
		KonyMain.xb(scripts);
		scripts.start();
	}

	/** Runs what the main looper has due, then the script callbacks that it handed on. */
	static void runFor(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		shadowOf(KonyMain.qz().getHost().getLooper()).idle();
	}

	@After
	public void noServicesAgain() throws Exception {
		GoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
		FusedLocationProviderClient.location = null;
		LogUtil.currentWatcher = null;
		LogUtil.watchers = null;
		KonyMain.qz().getHost().getLooper().quitSafely();
		KonyMain.xb(null);
		Field instance = EventDispatcher.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		KonyMain.jT(null);
	}

	@Test
	public void theCurrentPositionFromPlayServicesReachesTheSuccessCallbackOnce() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		FusedLocationProviderClient.location = at(52.52, 13.40);
		new LuaCallbackBridge(library, success, error, null).onComplete();
		runFor(Duration.ofMinutes(1));

		assertEquals(1, success.received.size());
		assertEquals(52.52, success.latitude(0), 0);
		assertEquals(0, error.received.size());
	}

	@Test
	public void aWatchGetsAnUpdateAtEachMinimumTimeUntilItIsCleared() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		LuaTable options = new LuaTable();
		options.setTable(EventDispatcher.MINIMUM_TIME, 5000.0);
		long watchId = EventDispatcher.nextRequestId();
		FusedLocationProviderClient.location = at(1, 2);
		new DispatchingCallback(library, success, error, options, watchId).onComplete();
		runFor(Duration.ZERO);
		FusedLocationProviderClient.location = at(3, 4);
		runFor(Duration.ofMillis(5000));
		assertEquals(2, success.received.size());

		EventDispatcher.getInstance().clearWatch(watchId);
		FusedLocationProviderClient.location = at(5, 6);
		runFor(Duration.ofMinutes(1));

		assertFalse(EventDispatcher.getInstance().hasWatch(watchId));
		assertEquals(2, success.received.size());
		assertEquals(1, success.latitude(0), 0);
		assertEquals(3, success.latitude(1), 0);
	}

	@Test
	public void aBatchThatTheUpdatesServiceGetsReachesItsWatch() throws Exception {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		long watchId = EventDispatcher.nextRequestId();
		new DispatchingCallback(library, success, error, null, watchId).onComplete();

		// what KonyLocationUpdatesBroadcastReceiver hands the service, oldest location first
		Intent updates = new Intent(KonyLocationUpdatesJobIntentService.processUpdatesAction);
		updates.addCategory(String.valueOf(watchId));
		updates.putParcelableArrayListExtra("locations", new ArrayList<>(Arrays.asList(at(7, 8), at(9, 10))));
		KonyLocationUpdatesJobIntentService service = Robolectric.buildService(KonyLocationUpdatesJobIntentService.class, updates)
				.create().startCommand(0, 1).get();
		for (int wait = 0; wait < 100 && !shadowOf(service).isStoppedBySelf(); wait++) {
			Thread.sleep(50);
		}
		runFor(Duration.ZERO);

		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(1, success.received.size());
		assertEquals(9, success.latitude(0), 0);
	}

	@Test
	public void aGeofenceThatTheScriptListsTwiceIsReportedAsADuplicate() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		library.delegateState(new Object[] {success});
		LuaTable fences = new LuaTable();
		for (int i = 0; i < 2; i++) {
			LuaTable fence = new LuaTable();
			fence.setTable("geofenceID", "branch");
			fence.setTable("lat", 52.52);
			fence.setTable("lon", 13.40);
			fence.setTable("radius", "100");
			fences.add(fence);
		}
		// what HandlerInvoker posts once the permission is granted (its post is a hidden lookup)
		new ScriptRunnable(new Object[] {fences}).run();
		runFor(Duration.ZERO);

		assertEquals(1, success.received.size());
		LuaTable errorInfo = (LuaTable) ((LuaTable) success.received.get(0)).getTable("errorInfo");
		assertEquals("100", errorInfo.getTable("errorCode"));
	}

	@Test
	public void readingTheStoredGeofenceIdsLeavesTheirFileClosed() throws Exception {
		CacheFileStore store = new CacheFileStore(KonyMain.getAppContext());
		Hashtable<String, String> ids = new Hashtable<>();
		ids.put("branch", "1");
		store.writeFile("geoFenceRequestIds", ids);
		assertEquals(ids, store.readFile("geoFenceRequestIds"));
		// the store's file suffix is a hidden string (""); an open file shows among the process's descriptors
		String path = new File(StoragePaths.baseDir(), "geoFenceRequestIds").getCanonicalPath();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(path, fd.getCanonicalPath());
		}
	}

	@Test
	public void withNeitherPlayNorHuaweiServicesTheLibraryRaisesItsError() {
		LuaError raised = assertThrows(LuaError.class, () -> new LuaCallbackBridge(library, success, error, null).onComplete());
		assertEquals(101, raised.getErrorCode());
		assertEquals(0, success.received.size());
	}

	@Test
	public void aLocationPermissionRequestLeftWithoutAnAnswerReachesTheErrorCallback() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		// the request's outcome when the permission dialog is closed without an answer: no permissions, no results
		new PermissionCallback2(library, false, new LuaCallbackBridge(library, success, error, null)).onPermissionsResult(new String[0], new int[0]);
		runFor(Duration.ZERO);

		assertEquals(1, error.received.size());
		assertEquals(0, success.received.size());
	}

	@Test
	public void aLocationPermissionRequestThatNoDialogCanAskReachesTheErrorCallback() {
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		// what PermissionHelper.requestGroup posts when it has no activity or no declared permission
		// to ask for (its own start-up stops at a hidden lookup here)
		new ErrorTask(new PermissionCallback2(library, false, new LuaCallbackBridge(library, success, error, null))).run();
		runFor(Duration.ZERO);

		assertEquals(1, error.received.size());
		assertEquals(0, success.received.size());
	}
}
