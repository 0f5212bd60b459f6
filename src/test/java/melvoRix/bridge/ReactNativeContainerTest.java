package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.reactNative.bridge.KonyReactNativeModule;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeContainerTest {

	final NativeBridgeLibrary4 library = new NativeBridgeLibrary4();
	final List<Object> heardByScript = new ArrayList<>();
	final List<Object> heardByReact = new ArrayList<>();

	/** The script's kony callback: it hears the label and the map, and answers the event. */
	class ScriptCallback extends Function {
		@Override
		public synchronized Object[] execute(Object[] args) {
			heardByScript.addAll(Arrays.asList(args));
			LuaTable result = new LuaTable();
			result.list.add(((LuaTable) args[1]).getTable("amount"));
			library.sendResult(new Object[] {"paid", result});
			return null;
		}
	}

	@After
	public void noEngine() {
		NativeBridgeLibrary4.callback = null;
		KonyMain.qz().getHost().getLooper().quitSafely();
		KonyMain.xb(null);
		KonyMain.jT(null);
	}

	static String key(String name) throws Exception {
		Field field = ReactNativeContainer.class.getDeclaredField(name);
		field.setAccessible(true);
		return (String) field.get(null);
	}

	@Test
	public void aReactNativeAppsCallReachesTheScriptAndItsResultComesBack() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		ScriptThread scripts = new ScriptThread();
		KonyMain.xb(scripts);
		scripts.start();

		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "rn");
		basic.setTable(key("appIdKey"), "demo");
		ReactNativeContainer container = new ReactNativeContainer(basic, new LuaTable(), null);
		StopTarget view = (StopTarget) container.getWidget();
		library.registerCallback(new Object[] {new ScriptCallback()});

		// The React Native app's JavaScript calls the app's native module.
		KonyReactNativeModule module = view.hostListener.getCurrentReactContext().getNativeModule(KonyReactNativeModule.class);
		WritableNativeMap params = new WritableNativeMap();
		params.putDouble("amount", 12.5);
		module.invokeKonyCallback("pay", params, "paid", args -> heardByReact.addAll(Arrays.asList(args)));
		shadowOf(KonyMain.qz().getHost().getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("pay", heardByScript.get(0));
		assertEquals(12.5, ((LuaTable) heardByScript.get(1)).getTable("amount"));
		assertEquals(1, heardByReact.size());
		assertEquals(List.of(12.5), ((WritableNativeArray) heardByReact.get(0)).toArrayList());
	}
}
