package melvoRix.bridge;

import android.app.AlertDialog;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;

import java.util.Vector;

/**
 * The alert widget. Only the type is written so far, for the widget path lookup of
 * RemoteDebugClient, with the static state that startup resets and the key of the result code.
 */
public abstract class AlertWidget extends LuaWidget {

	/** Key of the result code in the result tables. */
	public static final String codeKey = "code";

	/** The entries of the alerts on screen; an alert's entry leaves when it is answered. */
	static final Vector<Object> activeEntries = new Vector<>();

	/** Startup: no alert is on screen. */
	public static void init() {
		activeEntries.clear();
	}

	/** Shows an alert with the message of the call's first argument; its entry answers the call. */
	public static Object buildResult(Object[] args) {
		final String message = args != null && args.length > 0 && args[0] != null ? String.valueOf(args[0]) : "";
		final Object[] entry = new Object[1];
		activeEntries.add(entry);
		KonyMain.yb(new Runnable() {
			@Override
			public void run() {
				if (KonyMain.getActContext() != null && activeEntries.contains(entry)) {
					entry[0] = new AlertDialog.Builder(KonyMain.getActContext()).setMessage(message).show();
				}
			}
		});
		return entry;
	}

	/** Takes down the alert whose entry is the call's first argument (or every alert). */
	public static void handleCall(Object[] args) {
		Object target = args != null && args.length > 0 ? args[0] : null;
		for (Object item : new Vector<Object>(activeEntries)) {
			if (target == null || target == item) {
				activeEntries.remove(item);
				Object dialog = ((Object[]) item)[0];
				if (dialog instanceof AlertDialog) {
					((AlertDialog) dialog).dismiss();
				}
			}
		}
	}

	/** Key of the function that the alert's answer goes to. */
	static final String HANDLER_KEY = "handler";

	/** This alert's entry in activeEntries while it is on screen. */
	private Object entry;

	static Object getEntry(AlertWidget alert) {
		return alert.entry;
	}

	static void setEntry(AlertWidget alert, Object entry) {
		alert.entry = entry;
	}
}
