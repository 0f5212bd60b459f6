package melvoRix.bridge;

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
}
