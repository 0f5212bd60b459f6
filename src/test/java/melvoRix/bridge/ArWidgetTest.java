package melvoRix.bridge;

import static melvoRix.bridge.FormsOnScreenTest.frame;
import static melvoRix.bridge.FormsOnScreenTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FormsOnScreenTest.Skins.class, FormsOnScreenTest.Resources.class, FormsOnScreenTest.Views.class,
		FormsOnScreenTest.Layouts.class, FormsOnScreenTest.Scrolls.class, FormsOnScreenTest.Labels.class})
public class ArWidgetTest {

	@After
	public void noEngine() {
		KonyMain.qz().getHost().getLooper().quitSafely();
		KonyMain.xb(null);
		KonyMain.jT(null);
	}

	@Test
	public void theArWidgetShownOnAFormRendersInAnAnchorViewThatTheArRendererLibraryReaches() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		// the device renders OpenGL ES 3.0, which Sceneform needs
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x30000;
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		KonyMain.jT(new KonyJavaScriptVM());
		ScriptThread scripts = new ScriptThread();
		KonyMain.xb(scripts);
		scripts.start();
		WidgetController form = FormsOnScreenTest.form("frmAr", "AR");
		WebController ar = new WebController(frame("arScene", 0, 0, 300, 400), table(), table());
		KonyJSVM.callFunction(JSLibraryRegistry.FormLibraryName, LibraryFactoryA.ADD, new Object[] {form, ar});

		FormsOnScreenTest.show(form);

		ArAnchorView view = (ArAnchorView) ar.Qz;
		assertTrue(view.tagBase.startsWith("arScene"));
		assertSame(view, view.arFragment.getArSceneView().getParent());

		// the function placing an anchor and the anchor table's keys are hidden (all one key): the
		// options, with the handler, stand where the name would, so the view reports a failure to it
		FormsOnScreenTest.Callback handler = new FormsOnScreenTest.Callback();
		handler.setSkipMVCFlow(true);
		LuaTable anchors = new LuaTable();
		anchors.add(table("", table("", handler)));
		KonyJSVM.callFunction(JSLibraryRegistry.ArRendererLibraryName, "", new Object[] {ar, anchors});
		shadowOf(KonyMain.qz().getHost().getLooper()).idle();
		assertEquals(1, handler.calls.size());
	}
}
