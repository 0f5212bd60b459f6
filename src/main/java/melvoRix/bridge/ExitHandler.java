package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;

import java.util.ArrayList;

/**
 * The waits of automation playback. Each automation step of the libraries ends with the step delay
 * (handle(KonyUtils.getRuntimeFlag()) and its other names), which DebugLibrary and applyCode set
 * through KonyUtils.dispatchEvent; the playback library (LocationLibrary) waits for a widget path,
 * for a time, or for the loading screen. The waits run on the automation thread, while the widgets
 * are looked up on the script thread (KonyUtils), so they poll or hand the look-up to a thread of
 * their own (WidgetLoaderThread, ResultWaiterThread, MonitorNotifyThread).
 */
public class ExitHandler {
	// ResultWaiterThread notifies it once the widget of a path is resolved
	private static final Object lock = new Object();
	// MonitorNotifyThread notifies it once the step delay it waits has passed
	private static final Object monitor = new Object();

	/** The step delay after an automation step: sleeps for that many milliseconds. */
	public static void handle(int delay) {
		if (delay <= 0) {
			return;
		}
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void dispatch(int delay) {
		handle(delay);
	}

	public static void exit(int delay) {
		handle(delay);
	}

	public static void handleExit(int delay) {
		handle(delay);
	}

	public static void onExit(int delay) {
		handle(delay);
	}

	/** Sets the step delay that the steps after this one wait. */
	public static void applyCode(int delay) {
		KonyUtils.dispatchEvent(delay);
	}

	/**
	 * Waits until the form of the path is the current one and each widget of the path is shown,
	 * for at most timeout milliseconds (0: no limit); true when the whole path was found.
	 */
	public static Boolean applyTable(String[] path, long timeout) {
		Boolean[] found = {false};
		WidgetLoaderThread loader = new WidgetLoaderThread(path, found, new ArrayList(), path[0], path[0]);
		loader.start();
		try {
			loader.join(timeout);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		loader.interrupt();
		return found[0];
	}

	/**
	 * For WidgetLoaderThread: with no widget, whether the expected form is the current one (formId);
	 * otherwise whether the widget is shown on the screen, in the form formId.
	 */
	public static boolean matches(LuaWidget widget, String expected, String formId) {
		if (widget == null) {
			return expected != null && expected.equals(formId);
		}
		View view = widget.getWidget();
		if (view == null || !view.isShown() || !view.isAttachedToWindow()) {
			return false;
		}
		LuaWidget form = widget;
		while (!(form instanceof AnimationHelper) && form.getParent() != null) {
			form = form.getParent();
		}
		return formId == null || !(form instanceof AnimationHelper) || formId.equals(((AnimationHelper) form).getFormId());
	}

	/** Waits, with no limit, until the widget of the path is resolved and shown. */
	public static void applyTableOnly(String[] path) {
		Object[] result = new Object[1];
		synchronized (getLock()) {
			new ResultWaiterThread(result, path).start();
			try {
				getLock().wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** For ResultWaiterThread: the widget of the path, once it is shown. */
	public static Object resolve(Object[] path) {
		return KonyUtils.findWidget(path);
	}

	public static Object getLock() {
		return lock;
	}

	/** Waits one step delay, on a thread of its own (MonitorNotifyThread). */
	public static void applyDefault() {
		synchronized (monitor()) {
			new MonitorNotifyThread().start();
			try {
				monitor().wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** For MonitorNotifyThread: the step delay, before it wakes the waiting side. */
	public static void prepare() {
		handle(KonyUtils.getRuntimeFlag());
	}

	public static Object monitor() {
		return monitor;
	}

	/** Waits the given milliseconds; there is nothing to return. */
	public static Object applyValue(long time) {
		if (time > 0) {
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return null;
	}

	/** Whether the loading screen is showing. */
	public static Boolean queryStatus() {
		return ConfigFlags.isShowing();
	}

	/**
	 * Waits until the loading screen is dismissed, for at most timeout milliseconds (0: no limit);
	 * true when it is gone.
	 */
	public static Boolean queryValue(long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (ConfigFlags.isShowing()) {
			if (timeout > 0 && System.currentTimeMillis() >= end) {
				return false;
			}
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}
}
