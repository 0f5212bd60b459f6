package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FormsOnScreenTest.Skins.class, FormsOnScreenTest.Labels.class, TabPaneTest.Automation.class})
public class CameraWidgetTest {

	final List<Object> failures = new ArrayList<>();

	@After
	public void noEngine() {
		KonyMain.jT(null);
	}

	@Test
	public void theCameraLibraryOpensTheCaptureReportsAFailedRecordingAndClosesIt() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "camera");
		basic.setTable(LuaController.ON_FAILURE, new Function() {
			@Override
			public synchronized Object[] execute(Object[] args) {
				failures.addAll(Arrays.asList(args));
				return null;
			}
		});
		CameraWidget camera = new CameraWidget(basic, new LuaTable(), null);
		Bridge library = new Bridge();

		// What the Camera library's calls post, past their hidden names:
		new BridgeInvoker(library, new Object[] {camera}).run();
		main.setContentView(camera.getWidget());
		SurfaceHolder surface = camera.cameraView.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(camera.cameraView).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface);
		assertEquals(View.VISIBLE, camera.getWidget().getVisibility());
		assertNotNull(camera.cameraView.camera);

		for (SurfaceHolder.Callback callback : shadowOf(camera.cameraView).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceChanged(surface, 0, 320, 240);
		// The device has no camcorder profile: the capture can't record, and the script hears why.
		new ActionRunnable(library, new Object[] {camera}).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(camera, 6.0), failures);
		new ExecuteLuaRunnable(library, new Object[] {camera}).run();
		assertNull(camera.cameraView.camera);
		assertEquals(View.GONE, camera.getWidget().getVisibility());
	}

	/** A device with no camcorder profile for the capture's quality: the lookup throws, as the device's media profiles do. */
	@Implements(CamcorderProfile.class)
	public static class NoProfile {
		@Implementation
		protected static CamcorderProfile get(int cameraId, int quality) {
			throw new RuntimeException("Error retrieving camcorder profile params");
		}
	}

	@Test
	@Config(shadows = NoProfile.class)
	public void aCaptureWhoseQualityHasNoCamcorderProfileClosesTheCameraWhenItsPreviewIsSetUp() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "camera");
		CameraWidget camera = new CameraWidget(basic, new LuaTable(), null);
		new BridgeInvoker(new Bridge(), new Object[] {camera}).run();
		main.setContentView(camera.getWidget());
		SurfaceHolder surface = camera.cameraView.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(camera.cameraView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface);
			callback.surfaceChanged(surface, 0, 320, 240);
		}

		assertNull(camera.cameraView.camera);
	}

	@Test
	public void aMediaItemThatTheCameraLibraryHandsOnIsDeleted() throws Exception {
		KonyMain.jT(new KonyJavaScriptVM());
		File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "capture.mp4");
		assertTrue(video.createNewFile());
		// the library compares the item's uri scheme with a hidden one: the item has that scheme
		Uri uri = new Uri.Builder().scheme(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x708a),
				(short) (RandomSeed.nextSeedInt() ^ 0x5208))).path(video.getPath()).build();
		RawBytes item = new RawBytes(uri);

		// What the Camera library (Bridge) hands on, past its hidden function name, to the deletion library:
		new melvoRix.ek.MediaDeletionLibrary().execute(ReflectionUtil.decodeStringWithShift("",
				(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff979a)), new Object[] {item});

		assertFalse(video.exists());
	}
}
