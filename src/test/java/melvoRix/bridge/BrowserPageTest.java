package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyWeb;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vm.ScriptCallback;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.lang.reflect.Method;
import java.time.Duration;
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

	/**
	 * The library that a namespace's library (the registry's) hands its calls on to once it has
	 * compared their names with its hidden ones.
	 */
	static Library delegateOf(String namespace, Class<?> namespaceLibrary) {
		((JSLibraryRegistry) JSLibraryRegistry.getLibraries().get(namespace)).getLibrary();
		return ReflectionHelpers.getStaticField(namespaceLibrary, "delegate");
	}

	BrowserWidget browser;
	WebView page;

	void showBrowser() {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new Engine());
		LuaTable basic = new LuaTable();
		basic.setTable(LuaWidget.ATTR_WIDGET_ID, "browser");
		browser = new BrowserWidget(basic, new LuaTable(), null);
		page = (WebView) browser.getWidget();
		main.setContentView(page);
	}

	@Test
	public void theBrowserNamespaceLoadsAPageByItsUrlOrItsText() throws Exception {
		showBrowser();
		Library browserLibrary = delegateOf(JSLibraryRegistry.BrowserLibraryName, KonyDispatchLibrary.class);

		browserLibrary.execute(LibraryFactoryF.LOAD_URL, new Object[] {browser, "https://example.org/pay.html"});
		assertEquals("https://example.org/pay.html", shadowOf(page).getLastLoadedUrl());

		browserLibrary.execute(LibraryFactoryF.LOAD_HTML, new Object[] {browser, "<p>paid</p>"});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals("<p>paid</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void theBrowserNamespaceForgetsThePagesVisited() throws Exception {
		showBrowser();
		Library browserLibrary = delegateOf(JSLibraryRegistry.BrowserLibraryName, KonyDispatchLibrary.class);
		// two pages visited, as the web view records them
		shadowOf(page).pushEntryToHistory("https://example.org/pay.html");
		shadowOf(page).pushEntryToHistory("https://example.org/done.html");

		browserLibrary.execute(LibraryFactoryF.CLEAR_HISTORY, new Object[] {browser});
		assertTrue(shadowOf(page).wasClearHistoryCalled());
	}

	@Test
	public void aScriptEvaluatedInThePageHandsItsResultToTheCallbackOrNilWhenThePageGivesNone() throws Exception {
		showBrowser();
		Library browserLibrary = delegateOf(JSLibraryRegistry.BrowserLibraryName, KonyDispatchLibrary.class);
		ScriptCallback answered = new ScriptCallback();
		ScriptCallback unanswered = new ScriptCallback();

		browserLibrary.execute(LibraryFactoryF.EVALUATE_JAVA_SCRIPT, new Object[] {browser, "total()", answered});
		assertEquals("total()", shadowOf(page).getLastEvaluatedJavascript());
		shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("42");
		browserLibrary.execute(LibraryFactoryF.EVALUATE_JAVA_SCRIPT, new Object[] {browser, "late()", unanswered});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

		assertEquals(1, answered.calls.size());
		assertEquals(Arrays.asList(browser, "42"), Arrays.asList(answered.calls.get(0)));
		assertEquals(1, unanswered.calls.size());
		assertEquals(Arrays.asList(browser, null), Arrays.asList(unanswered.calls.get(0)));
	}

	@Test
	public void aScriptWithQuotesAndALineBreakIsHandedToThePagesEvalWhole() {
		showBrowser();
		((KonyWeb) page).evaluateJsWithCallback("document.title + \"!\"\n", value -> { });
		assertEquals("javascript:window.evalJsInterfaceCallback.setReturnValue(1, eval(\"document.title + \\\"!\\\"\\n\"))",
				shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void theBrowsersCacheTurnsOffAndOnAgain() {
		showBrowser();
		((KonyWeb) page).setCacheEnabled(false);
		assertEquals(WebSettings.LOAD_NO_CACHE, page.getSettings().getCacheMode());
		((KonyWeb) page).setCacheEnabled(true);
		assertEquals(WebSettings.LOAD_DEFAULT, page.getSettings().getCacheMode());
	}

	@Test
	public void theBrowserLoadsItsPageAndThePagesCallReachesTheScript() throws Exception {
		showBrowser();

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

	@Test
	public void aScriptsTextWithAnApostropheReachesThePagesFunctionWhole() {
		showBrowser();
		LuaTable args = new LuaTable();
		args.add("O'Brien & Sons");
		args.add(5.0);
		HybridLuaBridge.postJsCallback(browser, "showPayee", args);
		assertEquals("javascript:showPayee(\"O'Brien & Sons\",5.0)", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aTableInAListThatHasKeysAndIndexesReachesThePagesFunctionAsOneElement() {
		showBrowser();
		LuaTable payee = new LuaTable();
		payee.setTable("name", "Ana");
		payee.add("first");
		LuaTable payees = new LuaTable();
		payees.add(payee);
		payees.add(5.0);
		LuaTable args = new LuaTable();
		args.add(payees);
		HybridLuaBridge.postJsCallback(browser, "showPayees", args);
		// the payee as it converts alone, its keyed part; the 5 stays the list's second element
		assertEquals("javascript:showPayees([{\"name\":\"Ana\"},5])", shadowOf(page).getLastLoadedUrl());
	}
}
