package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyCordovaWeb;
import com.solvavo.api.ui.KonyWeb;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.hybrid.KonyHybridJSInterface;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HybridWebTest {

	final List<Object> heard = new ArrayList<>();
	KonyMain main;

	/** The engine with one global script function, as a script would define it. */
	class Engine extends KonyJavaScriptVM {
		@Override
		public Function findFunction(String name) {
			return !"onPageData".equals(name) ? null : new Function() {
				@Override
				public synchronized Object[] execute(Object[] args) {
					heard.addAll(Arrays.asList(args));
					return null;
				}
			};
		}
	}

	@Before
	public void start() {
		main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new Engine());
		ScriptThread scripts = new ScriptThread();
		KonyMain.xb(scripts);
		scripts.start();
	}

	@After
	public void noEngine() {
		KonyMain.qz().getHost().getLooper().quitSafely();
		KonyMain.xb(null);
		KonyMain.jT(null);
	}

	@Test
	public void theScriptsEvalRunsInTheHybridPageAndThePagesCallReachesTheScript() {
		KonyWeb web = new KonyWeb(main, 1);

		SessionManager.eval("showTotal", new LuaTable() {{ list.add("EUR"); list.add(12.5); }});
		shadowOf(Looper.getMainLooper()).idle();
		String loaded = shadowOf(web).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith("javascript:") && loaded.contains("showTotal(\"EUR\",12.5)"));

		Map<String, Object> interfaces = ReflectionHelpers.getField(shadowOf(web), "javascriptInterfaces");
		KonyHybridJSInterface page = (KonyHybridJSInterface) interfaces.values().stream()
				.filter(bridge -> bridge instanceof KonyHybridJSInterface).findFirst().get();
		page.callFunction("onPageData", "[\"ok\", 3]");
		shadowOf(KonyMain.qz().getHost().getLooper()).idle();
		assertEquals(Arrays.asList("ok", 3.0), heard);

		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "frmHybrid");
		// The form's view as its layout (the form-on-screen part) would make it:
		View form = new WidgetController(basic, new LuaTable(), null).Qz = new FrameLayout(main);
		form.measure(0, 0);
		form.layout(0, 0, 100, 100);
		page.requestLayout("frmHybrid");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isLayoutRequested());
	}

	@Test
	public void aScriptWithQuotesAndALineBreakEvaluatedInTheCordovaPageHandsItsValueToTheCallback() throws Exception {
		KonyCordovaWeb web = new KonyCordovaWeb(main, 0);
		web.addEvalJsInterface();
		List<String> values = new ArrayList<>();
		web.evaluateJs("document.title + \"!\"\n", values::add);
		String loaded = shadowOf(web).getLastLoadedUrl();
		String call = "javascript:window.evalJsInterfaceCallback.";
		assertTrue(loaded, loaded.startsWith(call) && loaded.endsWith("(1, eval(\"document.title + \\\"!\\\"\\n\"))"));

		// the page calls the method that the script names on the interface, with the eval's value
		Map<String, Object> interfaces = ReflectionHelpers.getField(shadowOf(web), "javascriptInterfaces");
		Object bridge = interfaces.get("evalJsInterfaceCallback");
		bridge.getClass().getMethod(loaded.substring(call.length(), loaded.indexOf('(')), String.class, String.class)
				.invoke(bridge, "1", "Pay!");
		assertEquals(Arrays.asList("Pay!"), values);
	}

	@Test
	public void theCordovaPagesCacheTurnsOffAndOnAgain() {
		KonyCordovaWeb web = new KonyCordovaWeb(main, 0);
		web.applyCacheMode(false);
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		web.applyCacheMode(true);
		assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
	}
}
