package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * The alert widget. Only the type is written so far, for the widget path lookup of
 * RemoteDebugClient.
 */
public abstract class AlertWidget extends LuaWidget {
}
