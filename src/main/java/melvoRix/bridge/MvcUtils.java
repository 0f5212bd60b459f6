/*
 * Bridges native widgets to script-side MVC functions that are looked up by name through
 * KonyMain.fz().findFunction. Each wrapper resolves its function on first use, caches it in a
 * static field, calls it with a fixed argument layout and returns the first result value, or null
 * when the script returns nothing or throws, in which case the error is logged. A lookup that
 * finds nothing throws RuntimeException. resetFunctions drops all cached functions, and
 * findControllerWidget supplies the controller-owning widget that executeFunction works from.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import java.util.Vector;

public class MvcUtils {

	/**
	 * Lazily resolved script functions, one per wrapper below; null means not yet looked up, not
	 * found last time, or cleared by resetFunctions, and any of these leads to a fresh lookup on
	 * the next call.
	 */
	static Function executeInJsContextFunction;
	static Function initSubViewFunction;
	static Function initFormViewFunction;
	static Function clonedCallFunction;
	static Function navigateFunction;
	static Function initMasterFunction;
	static Function setMasterContractFunction;
	static Function bindMasterFunction;
	static Function destroyControllerFunction;
	static Function setPropertiesFunction;
	static Function getClonedControllerFunction;
	static Function getClonedMasterFunction;
	static Function changeViewFunction;
	static Function bindControllerFunction;
	private static final String logTag = "KonyMVCUtils";

	/**
	 * Runs a call in the script context of the widget that owns a controller. args[0] is the
	 * starting widget; the whole args array, args[0] included, is passed on as a Vector, and the
	 * complete result array is returned rather than only its first element.
	 */
	public static Object[] executeFunction(Object context, Object[] args)
			throws Exception {
		try {
			// Climbs from args[0] to the nearest ancestor that carries a controller name; if none
			// has one, args[0] itself is used, and a null args[0] then fails at getCloneId.
			LuaWidget widget = (LuaWidget) findControllerWidget(args[0]);
			if (widget == null) {
				widget = (LuaWidget) args[0];
			}
			// Widgets with a clone id go through callFunctionOnClonedController and all others
			// through executeInJsContext, each with the same three arguments.
			if (widget.getCloneId() != null) {
				if (clonedCallFunction == null) {
					WidgetHost settings = KonyMain.fz();
					clonedCallFunction = settings
							.findFunction("_kony.mvc.callFunctionOnClonedController");
				}
				Function function = clonedCallFunction;
				if (function == null) {
					// This not-found check sits inside the try, so unlike the other wrappers every
					// exception here, this one included, is logged and then rethrown.
					throw new RuntimeException("callFunctionOnClonedController Function not found");
				}
				return function.callFunction(function.getJSCallback(),
						new Object[] { widget, context, toVector(args) }, 0L);
			} else {
				if (executeInJsContextFunction == null) {
					WidgetHost settings = KonyMain.fz();
					executeInJsContextFunction = settings
							.findFunction("_kony.mvc.executeInJsContext");
				}
				Function function = executeInJsContextFunction;
				if (function == null) {
					throw new RuntimeException("executeInJsContext Function not found");
				}
				return function.callFunction(function.getJSCallback(),
						new Object[] { widget, context, toVector(args) }, 0L);
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
			throw e;
		}
	}

	/**
	 * Copies the array into a Vector of the same capacity, keeping order and null elements; a null
	 * array gives null rather than an empty Vector, so the script then receives null for that
	 * argument.
	 */
	public static Vector<Object> toVector(Object[] array) {
		if (array != null) {
			Vector<Object> vector = new Vector<Object>(array.length);
			for (Object a : array) {
				vector.add(a);
			}
			return vector;
		}
		return null;
	}

	/**
	 * Passes the controller to destroyController and returns its first result. The same shape
	 * repeats in each wrapper below: lookup and the not-found check sit outside the try, so that
	 * RuntimeException reaches the caller, while failures inside the script call are logged with
	 * logTag and become a null return.
	 */
	public static Object destroyController(Object controller) {
		if (destroyControllerFunction == null) {
			WidgetHost settings = KonyMain.fz();
			destroyControllerFunction = settings
					.findFunction("_kony.mvc.destroyController");
		}
		Function function = destroyControllerFunction;
		if (function == null) {
			throw new RuntimeException("destroyController Function not found");
		}
		try {
			Object[] result = function.callFunction(
					function.getJSCallback(), new Object[] { controller }, 0L);
			// A null or empty result array maps to null, the same value returned after a logged
			// failure, so callers cannot tell the two apart.
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Nulls all fourteen cached functions so every wrapper looks its function up by name again on
	 * its next call.
	 */
	public static void resetFunctions() {
		executeInJsContextFunction = null;
		initSubViewFunction = null;
		initFormViewFunction = null;
		clonedCallFunction = null;
		navigateFunction = null;
		initMasterFunction = null;
		setMasterContractFunction = null;
		bindMasterFunction = null;
		destroyControllerFunction = null;
		setPropertiesFunction = null;
		getClonedControllerFunction = null;
		getClonedMasterFunction = null;
		changeViewFunction = null;
		bindControllerFunction = null;
	}

	/**
	 * The script receives object1, object2 and then the widget, so the widget comes last although
	 * it is the first Java parameter.
	 */
	public static Object setProperties(LuaWidget widget, Object object1,
			Object object2) {
		if (setPropertiesFunction == null) {
			WidgetHost settings = KonyMain.fz();
			setPropertiesFunction = settings
					.findFunction("_kony.mvc.setProperties");
		}
		Function function = setPropertiesFunction;
		if (function == null) {
			throw new RuntimeException("updateMasterContract Function not found");
		}
		try {
			Object[] results = function.callFunction(
					function.getJSCallback(),
					new Object[] { object1, object2, widget }, 0L);
			if (results != null && results.length > 0) {
				return results[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	public static Object setMasterContract(Object arg) {
		if (setMasterContractFunction == null) {
			WidgetHost settings = KonyMain.fz();
			setMasterContractFunction = settings
					.findFunction("_kony.mvc.setMasterContract");
		}
		Function function = setMasterContractFunction;
		if (function == null) {
			throw new RuntimeException("_kony.mvc.setMasterContract Function not found");
		}
		try {
			Object[] result = function.callFunction(function.getJSCallback(),
					new Object[] { arg }, 0L);
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * The widget is the only script argument; the form, cloned-controller, bind and cloned-master
	 * wrappers use the same one-argument shape.
	 */
	public static Object initializeSubViewController(Object widget) {
		if (initSubViewFunction == null) {
			WidgetHost settings = KonyMain.fz();
			initSubViewFunction = settings
					.findFunction("_kony.mvc.initializeSubViewController");
		}
		Function function = initSubViewFunction;
		if (function == null) {
			throw new RuntimeException("initializeSubViewController Function not found");
		}
		try {
			Object[] result = function.callFunction(function.getJSCallback(),
					new Object[] { widget }, 0L);
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	public static Object initFormViewController(Object widget) {
		if (initFormViewFunction == null) {
			WidgetHost settings = KonyMain.fz();
			initFormViewFunction = settings
					.findFunction("_kony.mvc.initializeFormViewController");
		}
		Function function = initFormViewFunction;
		if (function == null) {
			throw new RuntimeException("initializeFormViewController Function not found");
		}
		try {
			Object[] result = function.callFunction(function.getJSCallback(),
					new Object[] { widget }, 0L);
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	public static Object navigate(Object object1, Object object2) {
		if (navigateFunction == null) {
			WidgetHost settings = KonyMain.fz();
			navigateFunction = settings.findFunction("_kony.mvc.navigate");
		}
		Function function = navigateFunction;
		if (function == null) {
			throw new RuntimeException("_kony.mvc.navigate Function not found");
		}
		try {
			Object[] results = function.callFunction(function.getJSCallback(),
					new Object[] { object1, object2 }, 0L);
			if (results != null && results.length > 0) {
				return results[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * The script receives object1, object2 and args converted by toVector, so a null args reaches
	 * it as null.
	 */
	public static Object initializeMasterController(Object object1,
			Object object2, Object[] args) {
		if (initMasterFunction == null) {
			WidgetHost settings = KonyMain.fz();
			initMasterFunction = settings
					.findFunction("_kony.mvc.initializeMasterController");
		}
		Function function = initMasterFunction;
		if (function == null) {
			throw new RuntimeException("_kony.mvc.initializeMasterController Function not found");
		}
		try {
			Object[] result = function.callFunction(function.getJSCallback(),
					new Object[] { object1, object2, toVector(args) }, 0L);
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Arguments reach the script in parameter order: widget, ctor, view.
	 */
	public static Object bindMasterController(Object widget, Object ctor,
			Object view) {
		if (bindMasterFunction == null) {
			WidgetHost settings = KonyMain.fz();
			bindMasterFunction = settings
					.findFunction("_kony.mvc.bindMasterController");
		}
		Function function = bindMasterFunction;
		if (function == null) {
			throw new RuntimeException("_kony.mvc.bindMasterController Function not found");
		}
		try {
			Object[] result = function.callFunction(function.getJSCallback(),
					new Object[] { widget, ctor, view }, 0L);
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	public static Object getClonedController(Object widget) {
		if (getClonedControllerFunction == null) {
			WidgetHost settings = KonyMain.fz();
			getClonedControllerFunction = settings
					.findFunction("_kony.mvc.getClonedController");
		}
		Function function = getClonedControllerFunction;
		if (function == null) {
			throw new RuntimeException("_kony.mvc.getClonedController Function not found");
		}
		try {
			Object[] result = function.callFunction(function.getJSCallback(),
					new Object[] { widget }, 0L);
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	public static Object bindController(Object widget) {
		if (bindControllerFunction == null) {
			WidgetHost settings = KonyMain.fz();
			bindControllerFunction = settings
					.findFunction("_kony.mvc.bindController");
		}
		Function function = bindControllerFunction;
		if (function == null) {
			throw new RuntimeException("_kony.mvc.bindController Function not found");
		}
		try {
			Object[] result = function.callFunction(function.getJSCallback(),
					new Object[] { widget }, 0L);
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	public static Object getClonedMasterController(Object object) {

		if (getClonedMasterFunction == null) {
			WidgetHost settings = KonyMain.fz();
			getClonedMasterFunction = settings
					.findFunction("_kony.mvc.getClonedMasterController");
		}
		Function function = getClonedMasterFunction;
		if (function == null) {
			throw new RuntimeException("_kony.mvc.getClonedMasterController Function not found");
		}
		try {
			Object[] result = function.callFunction(function.getJSCallback(),
					new Object[] { object }, 0L);
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * The script receives object1, object2, the args Vector and then the controller, an order that
	 * differs from the Java parameters.
	 */
	public static Object changeView(Object object1, Object object2,
			Object controller, Object[] args) {
		if (changeViewFunction == null) {
			WidgetHost settings = KonyMain.fz();
			changeViewFunction = settings.findFunction("_kony.mvc.changeView");
		}
		Function function = changeViewFunction;
		if (function == null) {
			throw new RuntimeException("changeView Function not found");
		}
		try {
			Object[] result = function.callFunction(function.getJSCallback(),
					new Object[] { object1, object2, toVector(args), controller }, 0L);
			if (result != null && result.length > 0) {
				return result[0];
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Walks from the given widget up through getParent and returns the first widget whose
	 * controller-name entry is not LuaNil.nil, or null when the chain ends or the input is null.
	 * For example, for a button inside a container inside a form that has the entry, the button
	 * and container yield nil and the form is returned. A non-LuaWidget argument throws
	 * ClassCastException.
	 */
	public static Object findControllerWidget(Object widget) {
		LuaWidget controller = null;
		if (widget != null) {
			LuaWidget keyWidget = (LuaWidget) widget;
			do {
				// Only LuaNil.nil counts as absent, so a Java null from getTable would also stop
				// the walk at this widget.
				controller = keyWidget
						.getTable(controllerNameKey) != LuaNil.nil ? keyWidget
						: null;
				if (controller != null) {
					return (Object) controller;
				}
				keyWidget = keyWidget.getParent();
			} while (keyWidget != null);
		}
		return controller;
	}

	public static final String workerThreadsKey = "workerThreads";
	public static final String requireKey = "require";
	/**
	 * Key whose non-nil value marks a widget as owning a controller; findControllerWidget tests it
	 * on each widget while climbing.
	 */
	public static final String controllerNameKey = "_konyControllerName";

}
