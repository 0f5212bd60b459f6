package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The form as the animation, automation and memory code sees it: the container that owns a
 * screen's FormLayout, its callbacks and the widgets it animates. The concrete form is
 * {@link WidgetController}; the static lookups here answer with the form it keeps as current.
 */
public abstract class AnimationHelper extends GestureWidget {

	/** Key of the form's own back-key callback (ActionHandler2 runs it). */
	public static final String callbackTable = "callbackTable";
	/** Key of the callback told when the form's flag state changes. */
	public static final String callbackKey = "callbackKey";
	/** Key of the callback run when the device menu key is pressed on the form. */
	static final String DEVICE_MENU_KEY = "deviceMenu";

	/** Number of blur overlays on screen; scroll listeners stop refreshing them while dragging. */
	public static int blurCount;
	/** Number of blur overlays being drawn. */
	public static int activeBlurCount;
	/** Number of widget animations running on the current form. */
	public static double runningAnimations;

	private static ItemCounter itemCounter;
	private static final Vector<Runnable> pendingTasks = new Vector<>();

	/** The callback that the last success or failure check picked, or null. */
	Function activeCallback;
	/** The callback of the last flag change, or null. */
	Function flagCallback;
	final CopyOnWriteArrayList<FormHeightObserver> formHeightObservers = new CopyOnWriteArrayList<>();
	final ArrayList<LuaWidget> pendingWidgets = new ArrayList<>();
	/** The loading screen last shown over the form, or null. */
	ConfigFlags loadingScreen;

	public AnimationHelper() {
		super();
	}

	public AnimationHelper(LuaTable table, java.util.Hashtable defaults) {
		super(table, defaults);
	}

	// ----- the current form -----

	public static AnimationHelper getCurrent() {
		return WidgetController.getCurrent();
	}

	public static AnimationHelper getInstance() {
		return WidgetController.getCurrent();
	}

	/** The form that the given object (a form, a widget on it, or a form id) belongs to. */
	public static AnimationHelper getInstance(Object form) {
		return WidgetController.forWidget(form);
	}

	public static AnimationHelper forActivity(Object form) {
		AnimationHelper helper = WidgetController.forWidget(form);
		return helper != null ? helper : WidgetController.getCurrent();
	}

	/** The form registered under the given id, or null. */
	public static AnimationHelper find(String formId) {
		return WidgetController.forWidget(formId);
	}

	/** The widget of the current form whose id is given, or the form itself. */
	public static LuaWidget findWidget(String widgetId) {
		WidgetController form = WidgetController.getCurrent();
		if (form == null || widgetId == null) {
			return form;
		}
		if (widgetId.equals(form.getID())) {
			return form;
		}
		return findIn(form, widgetId);
	}

	private static LuaWidget findIn(GestureWidget container, String widgetId) {
		for (LuaWidget child : container.childWidgets) {
			if (child == null) {
				continue;
			}
			if (widgetId.equals(child.getID())) {
				return child;
			}
			if (child instanceof GestureWidget) {
				LuaWidget found = findIn((GestureWidget) child, widgetId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Refreshes the running animations of the form of the given object. */
	public static void refreshFor(Object form) {
		AnimationHelper helper = WidgetController.forWidget(form);
		if (helper != null) {
			helper.refreshAnimations();
		}
	}

	/** The id of the form of the given object, or null when there is none. */
	public static String resolveAppName(Object form) {
		AnimationHelper helper = WidgetController.forWidget(form);
		return helper != null ? helper.getFormId() : null;
	}

	public static void setItemCounter(ItemCounter counter) {
		itemCounter = counter;
		if (counter != null) {
			counter.refresh();
		}
	}

	/** Queues a task for the next runPending call. */
	static void postPending(Runnable task) {
		pendingTasks.add(task);
	}

	/** Runs the tasks queued while the form could not take them. */
	public static void runPending() {
		Runnable[] tasks;
		synchronized (pendingTasks) {
			tasks = pendingTasks.toArray(new Runnable[0]);
			pendingTasks.clear();
		}
		for (Runnable task : tasks) {
			task.run();
		}
	}

	/** Lays the form out again once its view has changed size. */
	public static void update(WidgetController form) {
		if (form != null && form.Fz == KONY_WIDGET_RESTORE && form.Qz != null) {
			form.Qz.requestLayout();
		}
	}

	/**
	 * Ends the animation of a child: its index leaves the form's list of animating children and
	 * the form is laid out again.
	 */
	public static void finishAnimation(WidgetController form, LuaWidget widget) {
		int index = form.indexOfChild(widget);
		if (index != -1) {
			form.sz.remove(Integer.valueOf(index));
		}
		if (form.Qz != null) {
			form.Qz.requestLayout();
		}
	}

	/** Brings back the view of a widget that depends on the form, once the form is restored. */
	public static void restoreWidget(AnimationHelper form, LuaWidget widget) {
		if (widget.Fz != KONY_WIDGET_RESTORE) {
			widget.getWidget();
		}
		form.pendingWidgets.remove(widget);
	}

	// ----- callbacks -----

	public static Object access$2000(AnimationHelper form, String key) {
		return form.getTable(key);
	}

	public static Object access$1900(AnimationHelper form, String key) {
		return form.getTable(key);
	}

	public static Function setActiveCallback(AnimationHelper form, Function callback) {
		form.activeCallback = callback;
		return callback;
	}

	public static Function getActiveCallback(AnimationHelper form) {
		return form.activeCallback;
	}

	public static Object getCallbackField(AnimationHelper form, String key) {
		return form.getTable(key);
	}

	public static Function setCallback(AnimationHelper form, Function callback) {
		form.flagCallback = callback;
		return callback;
	}

	public static Object getCallbackObject(AnimationHelper form) {
		return form.flagCallback;
	}

	public static Object getDeviceMenuCallback(WidgetController form) {
		Object callback = form.getTable(DEVICE_MENU_KEY);
		return callback != LuaNil.nil ? callback : null;
	}

	public static CopyOnWriteArrayList<FormHeightObserver> getFormHeightObservers(AnimationHelper form) {
		return form.formHeightObservers;
	}

	// ----- the form's own members -----

	/** The loading screen is shown over this form. */
	void attach(ConfigFlags screen) {
		this.loadingScreen = screen;
	}

	/** The form's id. */
	public String getFormId() {
		return this.getID();
	}

	/** The form's view, or null while the form is backed up. */
	public FormLayout getCurrentForm() {
		return this.Qz instanceof FormLayout ? (FormLayout) this.Qz : null;
	}

	/** The view that scrolls the form's content. */
	public FormLayout getScrollContainer() {
		return this.getCurrentForm();
	}

	/** Scrolls the form so that the given widget's view shows. */
	public void scrollToItem(Object widget) {
		if (!(widget instanceof LuaWidget)) {
			return;
		}
		View view = ((LuaWidget) widget).getWidget();
		if (view != null) {
			view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		}
	}

	/** Starts again the animations of the children that were animating. */
	public void refreshAnimations() {
		runningAnimations = this.sz.size();
		if (this.Qz != null) {
			this.Qz.invalidate();
		}
	}

	/** Drops the views kept for widgets that are not on screen. */
	public void trimCaches() {
		for (LuaWidget child : this.childWidgets) {
			if (child != null && child.Fz == KONY_WIDGET_BACKUP) {
				child.cleanup();
			}
		}
	}

	/** Runs the widget restores queued while the form was backed up. */
	public void flushPending() {
		ArrayList<LuaWidget> widgets = new ArrayList<>(this.pendingWidgets);
		for (LuaWidget widget : widgets) {
			restoreWidget(this, widget);
		}
	}

	/** The hybrid JS interface of the form's browser has been called: the form is laid out again. */
	public void handle() {
		if (this.Qz instanceof ViewGroup) {
			this.Qz.requestLayout();
		}
	}

	/** Posts the callback stored under the given code's key with its two arguments. */
	public void handleCallback(int code, Object argument1, Object argument2) {
		this.dispatchEvent(argument1, code, argument2);
	}

	/**
	 * Delivers an event of the form: a function given as extra is posted to the script thread with
	 * the widget and the event code, the way the other form callbacks are posted.
	 */
	public void dispatchEvent(Object widget, int code, Object extra) {
		if (!(extra instanceof Function)) {
			return;
		}
		android.os.Message message = android.os.Message.obtain();
		message.what = 1;
		message.obj = extra;
		android.os.Bundle bundle = new android.os.Bundle(2);
		bundle.putSerializable("key0", widget instanceof java.io.Serializable ? (java.io.Serializable) widget : this);
		bundle.putDouble("key1", code);
		message.setData(bundle);
		com.solvavo.android.KonyMain.getActContext();
		com.solvavo.android.KonyMain.uz().sendMessage(message);
	}
}
