package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyWeb;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import java.util.Vector;

/**
 * The browser widget: its view is a KonyWeb. Its table holds the properties and the event
 * callbacks that the web view's listeners look up; scripts run in the web view and their string
 * results go back to script callbacks through the script thread's handler. The static members
 * hand the app-wide Safe Browsing calls of its library to KonyWeb. Only the members that its
 * listeners, tasks and libraries use are written so far.
 */
public abstract class InputField extends SingleViewWidget {

	/** Keys of the settings table that KonyWeb.applySettingsFromTable reads. */
	public static final String JAVASCRIPT_ENABLED = "javaScriptEnabled";
	public static final String USER_AGENT = "userAgent";
	public static final String ALLOW_FILE_ACCESS = "allowFileAccess";
	public static final String MINIMUM_FONT_SIZE = "minimumFontSize";

	/** Keys of the navigation state that KonyWeb keeps up to date. */
	public static final String CAN_GO_FORWARD = "canGoForward";
	public static final String CAN_GO_BACK = "canGoBack";

	/** Callbacks called when a page has loaded, or has failed to load. */
	public static final String SUCCESS_KEY = "success";
	public static final String FAILURE_KEY = "failure";

	/** Callback called with (widget, url, threat type) when Safe Browsing flags a page. */
	public static final String TABLE_KEY = "table";

	/** Callback that decides whether the widget handles a URL itself: true keeps it from loading. */
	private static final String HANDLE_REQUEST = "handleRequest";
	private static final String ON_PAGE_STARTED = "onPageStarted";
	private static final String ON_PAGE_FINISHED = "onPageFinished";
	/** Callback called with the loading progress of the page. */
	private static final String ON_PROGRESS_CHANGED = "onProgressChanged";
	/** Callback called with (widget, request type) when the page asks for HTTP authentication. */
	private static final String ON_AUTH_REQUEST = "onAuthRequest";
	/** Whether the progress indicator stays while the page's load callbacks run. */
	private static final String SHOW_PROGRESS_INDICATOR = "showProgressIndicator";

	/** The web view that shows the widget's page, once built. */
	transient KonyWeb webView;

	/** The callback that hears how a download started from the page ends; LuaNil.nil while none. */
	Object callback = LuaNil.nil;

	public static KonyWeb getWebView(InputField widget) {
		return widget.webView;
	}

	/** The same as getWebView. */
	static KonyWeb resolveView(InputField widget) {
		return getWebView(widget);
	}

	static String getUrlOverrideCallbackKey() {
		return HANDLE_REQUEST;
	}

	static String getPageStartedCallbackKey() {
		return ON_PAGE_STARTED;
	}

	static String getPageFinishedCallbackKey() {
		return ON_PAGE_FINISHED;
	}

	static String eventKey() {
		return ON_AUTH_REQUEST;
	}

	/** The progress callback, or LuaNil.nil when the widget has none. */
	static Object headerLayout(InputField widget) {
		return widget.getTable(ON_PROGRESS_CHANGED);
	}

	/** Whether the widget keeps its progress indicator on while its load callbacks run. */
	static boolean isSecure(InputField widget) {
		return Boolean.TRUE.equals(CommonUtil.toBoolean(widget.getTable(SHOW_PROGRESS_INDICATOR)));
	}

	/**
	 * Hands a script's result to a script callback on the script thread, as (widget, result,
	 * error); a null result reaches the callback as nil.
	 */
	public static void deliverResult(InputField widget, String result, Object error, Object callback) {
		ActionHandler.deliverResult(widget, result, error, callback);
	}

	/** Loads a URL in the web view; a "javascript:" URL runs its script in the page. */
	public void loadUrl(String url) {
		KonyWeb web = this.webView;
		if (web != null) {
			web.loadUrl(url);
		}
	}

	/** Runs the script of a "javascript:" URL in the page. */
	public void evaluateScriptUrl(String url) {
		loadUrl(url);
	}

	/** Shows an HTML page given as text (KonyWeb.loadHtml). */
	public void loadHtml(String html) {
		KonyWeb web = this.webView;
		if (web != null) {
			web.loadHtml(html);
		}
	}

	/**
	 * Runs a script in the page; its result reaches the callback as (widget, result), or nil when the
	 * page gives none in time (TimedCallbackTask).
	 */
	public void evaluateJavaScript(String script, Object callback) {
		new TimedCallbackTask(this).scheduleCallback(script, callback);
	}

	/** Forgets the pages visited before (HistoryClearer). */
	public void clearHistory() {
		KonyMain.yb(new HistoryClearer(this));
	}

	/**
	 * Answers the Safe Browsing hits that are waiting for a URL: the action is 0 (proceed), 1 (back
	 * to safety) or 2 (report), and cancel says whether the interstitial is left out.
	 */
	public void setInputValue(String url, int action, Boolean cancel) {
		KonyWeb web = this.webView;
		if (web != null) {
			web.setSafeBrowsingResponse(url, action, cancel);
		}
	}

	/** Sets the hosts that Safe Browsing leaves unchecked; the callback hears whether they were taken. */
	public static void bindList(Vector hosts, Function callback) {
		KeyboardStateCallback result = new KeyboardStateCallback(callback);
		KonyWeb.setSafeBrowsingAllowlist(hosts, success -> result.onChanged(success));
	}

	/** The URL of the Safe Browsing privacy policy, or nil. */
	public static Object getValue() {
		String url = KonyWeb.getCurrentUri();
		return url != null ? url : LuaNil.nil;
	}

	/** Starts Safe Browsing; the callback hears whether it is on. */
	public static void bindCallback(Function callback) {
		KonyWeb.startSafeBrowsing(new KeyboardStateCallback(callback));
	}
}
