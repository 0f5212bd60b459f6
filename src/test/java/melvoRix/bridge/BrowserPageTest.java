package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {

	final List<Object> heard = new ArrayList<>();

	/** The engine with one global script function, as a script would define it. */
	class Engine extends KonyJavaScriptVM {
		@Override
		public Function findFunction(String name) {
			return !"onPageMessage".equals(name) ? null : new Function() {
				@Override
				public synchronized Object[] execute(Object[] args) {
					heard.addAll(Arrays.asList(args));
					return null;
				}
			};
		}
	}

	@After
	public void noEngine() {
		KonyMain.jT(null);
	}

	@Test
	public void theBrowserLoadsItsPageAndThePagesCallReachesTheScript() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new Engine());
		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "browser");
		BrowserWidget browser = new BrowserWidget(basic, new LuaTable(), null);
		WebView page = (WebView) browser.getWidget();
		main.setContentView(page);

		browser.loadUrl("https://example.org/pay.html");
		assertEquals("https://example.org/pay.html", shadowOf(page).getLastLoadedUrl());

		// The page's script calls the interface that the browser gave it: a function's name, its arguments.
		Map<String, Object> interfaces = ReflectionHelpers.getField(shadowOf(page), "javascriptInterfaces");
		for (Object bridge : interfaces.values())
			for (Method call : bridge.getClass().getDeclaredMethods())
				if (call.isAnnotationPresent(JavascriptInterface.class)) {
					call.setAccessible(true);
					call.invoke(bridge, "onPageMessage", "[\"paid\", 2]");
				}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("paid", 2.0), heard);
	}
}
