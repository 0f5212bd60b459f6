// Stand-in for the native script engine: the script VM object (takes scripts and runs none, keeps its debug agent, calls the callbacks that script-thread messages carry); runs no script language.
package com.solvavo.vmintf;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.js.api.KonyJSONString;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.KonyJSException;

import melvoRix.bridge.AppContext;
import melvoRix.bridge.ErrorLogger;
import melvoRix.bridge.HostListener;
import melvoRix.bridge.JsErrorHandler;
import melvoRix.bridge.MemoryEventHandler;
import melvoRix.bridge.ScriptVM;
import melvoRix.bridge.WidgetEvent;
import melvoRix.bridge.WidgetHost;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The engine compiles and runs none of the scripts that it is given; a script error reported to
 * it is logged, a callback's script error through the program's JsErrorHandler. A message for
 * the script thread that carries a callback ({@link Function} in {@code obj}, arguments under
 * {@code key0}, {@code key1}... in its data) calls that callback.
 */
public class KonyJavaScriptVM implements ScriptVM, WidgetHost, MemoryEventHandler {

	/** How many libraries the program registers (set by the library registry). */
	public static int librariesLength;

	/** The debug agent that the VM reports to, or null. */
	public Object rz;

	private ErrorLogger errorLogger;
	private final ArrayList<HostListener> listeners = new ArrayList<HostListener>();

	public KonyJavaScriptVM() {
	}

	@Override
	public void setErrorLogger(ErrorLogger logger) {
		this.errorLogger = logger;
	}

	/** The log tag of the engine. */
	public static String zz() {
		return "KonyJSVM";
	}

	/** The VM that reports script errors for {@code vm}: the VM itself. */
	public static KonyJavaScriptVM jz(KonyJavaScriptVM vm) {
		return vm;
	}

	/** Reports a script error at a line of a source. */
	public void Bqz(int line, String source, Throwable exception) {
		Log.e(zz(), source + ":" + line, exception);
	}

	/**
	 * Loads script files by name into the context; the listener hears of compile errors. The
	 * stand-in compiles nothing, so it reports none.
	 */
	public static void uz(String name, String[] files, Object listener) {
	}

	/** Runs a script under a name; the stand-in runs none and reports no error. */
	public void Myz(String name, String script, Object listener) {
	}

	/** Imports a script into the global scope; the stand-in runs none and reports no error. */
	public void Vyz(String name, String script, Object listener) {
	}

	/** (Re)starts the VM's debugging on a port with an agent (port 0: none); keeps the agent. */
	public void myz(int debugPort, Object agent) {
		this.rz = agent;
	}

	/** Starts the automation VM with {libraries by namespace, debug agent}. */
	@SuppressWarnings("unchecked")
	public void initAutomationVM(Object[] args) {
		if (args != null && args.length > 0 && args[0] instanceof Hashtable) {
			KonyJSVM.registerLibraries((Hashtable<String, Object>) args[0]);
		}
		if (args != null && args.length > 1) {
			this.rz = args[1];
		}
	}

	/** Tells the engine that memory is low; the stand-in holds no script heap. */
	public void notifyV8GC() {
	}

	/** Asks the engine to collect its garbage; the stand-in holds no script heap. */
	public void v8GC() {
	}

	/** The application ran out of memory: the engine is told that memory is low. */
	@Override
	public void notifyOutOfMemory(Object detail) {
		notifyV8GC();
	}

	/** Handles a message for the script thread: calls the callback that it carries. */
	public void uqz(Message message) {
		if (message == null || !(message.obj instanceof Function)) {
			return;
		}
		ArrayList<Object> args = new ArrayList<Object>();
		Bundle data = message.peekData();
		if (data != null) {
			for (int i = 0; data.containsKey("key" + i); i++) {
				args.add(data.get("key" + i));
			}
		}
		try {
			((Function) message.obj).execute(args.toArray());
		} catch (KonyJSException e) {
			// a script error: the program's listener logs it and reports it back to the VM
			new JsErrorHandler(this).onScriptError(e.fileName, e.lineNumber, e);
		} catch (Exception e) {
			Bqz(0, String.valueOf(message.obj), e);
		}
	}

	/** A global function of the scripts by name; the stand-in runs no scripts, so there is none. */
	@Override
	public Function findFunction(String name) {
		return null;
	}

	public Function Hqz(String name) {
		return findFunction(name);
	}

	/** Makes a library's objects known to the scripts; the stand-in holds no script objects. */
	@Override
	public void applyLibrary(Library library, int mode, boolean enabled) {
	}

	public void Wrj(Library library, int mode, boolean enabled) {
		applyLibrary(library, mode, enabled);
	}

	@Override
	public void addChildren(LuaWidget parent, ArrayList<LuaWidget> children) {
	}

	@Override
	public void removeChildren(LuaWidget parent, ArrayList<LuaWidget> children) {
	}

	@Override
	public void moveWidget(LuaWidget widget, LuaWidget target) {
	}

	@Override
	public void reparentWidget(LuaWidget widget, LuaWidget parent) {
	}

	/** A widget's template leaves it or comes to it; the stand-in keeps no script objects for them. */
	public void Erj(LuaWidget widget, LuaWidget template) {
	}

	public void JNz(LuaWidget widget, LuaWidget template) {
	}

	@Override
	public long getWidgetTimestamp(LuaWidget widget, String name, boolean flag) {
		return 0L;
	}

	@Override
	public void dispatchEvent(WidgetEvent event) {
	}

	@Override
	public void queueEvent(WidgetEvent event) {
		dispatchEvent(event);
	}

	/** JSON text becomes a script object when parsed; the stand-in checks it is JSON and keeps it as text. */
	@Override
	public boolean validateJson(KonyJSONString json) {
		String content = json == null ? null : json.getContent();
		if (content == null) {
			return false;
		}
		try {
			new org.json.JSONTokener(content).nextValue();
			return true;
		} catch (org.json.JSONException e) {
			return false;
		}
	}

	public boolean parseJSONString(KonyJSONString json) {
		return validateJson(json);
	}

	public void cleanupJSONString(KonyJSONString json) {
		json.setJSObject(0L);
	}

	@Override
	public void postJson(KonyJSONString json) {
		parseJSONString(json);
	}

	@Override
	public void handleMessage(Message message) {
		uqz(message);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void attachListener(HostListener listener) {
		listeners.add(listener);
	}

	/** Collects the script heap, as the database and idle code ask; the stand-in holds none. */
	public void Oqz(AppContext context) {
		v8GC();
	}

	public void apz(AppContext context) {
		v8GC();
	}

	/** Starts the application's scripts; the stand-in has none to start. */
	@Override
	public void launchApp() {
	}

	@Override
	public void processMessage(Message message) {
		uqz(message);
	}
}
