package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

/**
 * A script object backed by a web view: its properties are its table (the callbacks among them),
 * scripts run in the web view and their string results go back to script callbacks through the
 * script thread's handler. It is also the request object that its library drives (open, send,
 * status, properties, options).
 */
public class ActionHandler extends LuaTable {
	private static final String TAG = "ActionHandler";
	/** The property that holds the script callback for text and index events. */
	public static final String CALLBACK_KEY = "callback";
	private static final String HANDLER_KEY = "handler";

	private transient WebView webView;
	private transient ScriptLoader loader;
	private int status;
	private Object details = LuaNil.nil;
	private boolean open;
	private final LuaTable options = new LuaTable();

	public ActionHandler() {
	}

	public ActionHandler(WebView webView) {
		setWebView(webView);
	}

	/** Runs scripts in the web view and hands their string results to a listener. */
	public static class ScriptLoader {
		private final WebView view;

		ScriptLoader(WebView view) {
			this.view = view;
		}

		public void loadScript(String script, final StringListener listener) {
			this.view.evaluateJavascript(script, value -> {
				if (listener != null) {
					listener.onString(value);
				}
			});
		}

		public void postCallback(String script, StringListener listener) {
			loadScript(script, listener);
		}
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
		this.loader = webView == null ? null : new ScriptLoader(webView);
	}

	public static String getLogTag() {
		return TAG;
	}

	public static String getHandlerKey() {
		return HANDLER_KEY;
	}

	public static WebView getWebView(ActionHandler handler) {
		return handler == null ? null : handler.webView;
	}

	public static Object viewOf(ActionHandler handler) {
		return getWebView(handler);
	}

	public static ScriptLoader getScriptLoader(ActionHandler handler) {
		return handler == null ? null : handler.loader;
	}

	public static ScriptLoader resolve(ActionHandler handler) {
		return getScriptLoader(handler);
	}

	/** The script callback stored on the handler, or LuaNil.nil. */
	public static Object getCallback(ActionHandler handler) {
		return handler.getTable(CALLBACK_KEY);
	}

	/** Hands a script's result to the script callback, on the script thread: (target, result, error). */
	public static void deliverResult(Object target, String result, Object error, Object callback) {
		post(callback, target, result, error);
	}

	public static void setIdentifiers(Object target, String result, Object error, Object callback) {
		post(callback, target, result, error);
	}

	/** Calls the handler's callback (or the given function) with the handler and a value. */
	public static void dispatchResult(ActionHandler handler, String result, Object error, Object value) {
		Object callback = value instanceof Function ? value : getCallback(handler);
		post(callback, handler, result != null ? result : value instanceof Function ? null : value, error);
	}

	private static void post(Object callback, Object target, Object result, Object error) {
		if (!(callback instanceof Function) || callback == LuaNil.nil) {
			return;
		}
		Message message = Message.obtain();
		message.what = 1;
		message.obj = callback;
		Bundle data = new Bundle();
		data.putSerializable("key0", target instanceof java.io.Serializable ? (java.io.Serializable) target : null);
		data.putSerializable("key1", result instanceof java.io.Serializable ? (java.io.Serializable) result : null);
		if (error != null) {
			data.putSerializable("key2", error instanceof java.io.Serializable ? (java.io.Serializable) error : String.valueOf(error));
		}
		message.setData(data);
		if (KonyMain.getActContext() != null) {
			KonyMain.uz().sendMessage(message);
		}
	}

	public void open() {
		this.open = true;
		this.status = 1;
	}

	public void close() {
		this.open = false;
		this.status = 4;
	}

	public void cancel() {
		this.open = false;
		this.status = 0;
	}

	public void release() {
		cancel();
		setWebView(null);
	}

	public Object getStatus() {
		return Double.valueOf(this.status);
	}

	public Object getDetails() {
		return this.details;
	}

	/** Sends a body (a string or raw bytes) with its options; stores the options as details. */
	public void send(Object body, LuaTable args) {
		if (!this.open) {
			return;
		}
		this.status = 2;
		this.details = args != null ? args : LuaNil.nil;
		if (body instanceof String && this.webView != null) {
			KonyMain.yb(new JavascriptRunner(this, (String) body));
		}
		this.status = 4;
	}

	public void setProperty(String name, Object value) {
		setTable(name, value);
	}

	public Object getProperty(String name) {
		return getTable(name);
	}

	/** Sets whether the option at an index of a named option list is selected. */
	public void setOption(String name, int index, Boolean selected) {
		Object list = this.options.getTable(name);
		if (!(list instanceof LuaTable)) {
			list = new LuaTable();
			this.options.setTable(name, list);
		}
		((LuaTable) list).setTable(Double.valueOf(index), selected);
	}
}
