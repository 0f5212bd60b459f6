package melvoRix.bridge;

import android.webkit.WebView;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import org.json.JSONObject;

/**
 * The hybrid session: the web view that shows the hybrid forms, the script functions that the page
 * and the scripts call on each other, and the login state that the session's callbacks record.
 * There is one session; getInstance, getSession, current and getController all return it.
 */
public class SessionManager {
	private static final SessionManager INSTANCE = new SessionManager();
	private static final Object LOCK = new Object();

	private static volatile boolean active;
	private static volatile boolean sessionActive;
	private static volatile boolean loggedIn;
	private static volatile boolean flag;
	private static volatile Object storedSession;

	private WebView webView;
	private String url;
	private Object pendingCallback;
	private Object sessionData;
	private int state;
	private final SessionClient client = new SessionClient();
	private volatile boolean running;
	private volatile boolean pending;

	/** The client that reports the session's login results to a listener. */
	public static class SessionClient {
		private ResultCallback8 listener;

		public void setListener(ResultCallback8 listener) {
			this.listener = listener;
		}

		public ResultCallback8 getListener() {
			return this.listener;
		}
	}

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public static SessionManager getSession() {
		return INSTANCE;
	}

	public static SessionManager current() {
		return INSTANCE;
	}

	public static SessionManager getController() {
		return INSTANCE;
	}

	public static Object getLock() {
		return LOCK;
	}

	public static WebView getWebView() {
		return INSTANCE.webView;
	}

	public static SessionClient getSessionClient(SessionManager manager) {
		return manager.client;
	}

	public static int getState(SessionManager manager) {
		return manager.state;
	}

	/** Marks the session as waiting for its form's refresh. */
	public static void setPending(SessionManager manager, boolean value) {
		manager.pending = value;
	}

	public static Object getSessionData(SessionManager manager) {
		return manager.sessionData;
	}

	public static Object getSessionData() {
		return INSTANCE.sessionData;
	}

	public static void setActive(boolean value) {
		active = value;
	}

	public static void setSessionActive(boolean value) {
		sessionActive = value;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}

	public static void storeSession(Object data) {
		storedSession = data;
	}

	/** The session's data is ready: it is kept as the stored session. */
	public static void notifySessionReady(Object data) {
		storeSession(data);
	}

	/** Calls a JavaScript function of the hybrid page with the table's items as its arguments. */
	public static Object[] eval(String function, LuaTable args) {
		final String script = "javascript: try { " + function + "(" + arguments(args) + ") } catch(e){}";
		KonyMain.yb(() -> {
			WebView view = getWebView();
			if (view != null) {
				view.loadUrl(script);
			}
		});
		return null;
	}

	/** Calls a script function by name with the table's items. */
	public static Object[] invoke(String function, LuaTable args) {
		return HybridLuaBridge.callLuaFunction(function, args);
	}

	/** What the page calls: a script function with the table that its JSON argument became. */
	public static void callFunction(String function, LuaTable args) {
		HybridLuaBridge.callLuaFunction(function, args);
	}

	private static String arguments(LuaTable args) {
		if (args == null) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < args.list.size(); i++) {
			if (i > 0) {
				text.append(',');
			}
			Object item = args.list.get(i);
			text.append(item instanceof String ? JSONObject.quote((String) item) : String.valueOf(item));
		}
		return text.toString();
	}

	public void setWebView(WebView view, String url) {
		this.webView = view;
		this.url = url;
	}

	public void setPendingCallback(Object callback) {
		this.pendingCallback = callback;
	}

	public WebView getWidget() {
		return this.webView;
	}

	public void loadUrl(String target) {
		if (this.webView != null && target != null) {
			this.webView.loadUrl(target);
		}
	}

	/** Loads the session's own URL again. */
	public void loadUrl() {
		loadUrl(this.url);
	}

	public void update() {
		if (this.webView != null) {
			this.webView.reload();
		}
	}

	public void start(Object[] args) {
		this.running = true;
		this.state = 1;
		if (args != null && args.length > 0 && args[0] instanceof String) {
			this.url = (String) args[0];
			loadUrl();
		}
	}

	public void stop(Object[] args) {
		this.running = false;
		this.state = 0;
		if (this.webView != null) {
			this.webView.stopLoading();
		}
	}

	public void refresh(Object[] args) {
		if (this.running) {
			update();
		}
	}

	/** Ends the session with its data (null: none left). */
	public void finish(Object data) {
		this.sessionData = data;
		this.running = false;
		this.state = 2;
	}
}
