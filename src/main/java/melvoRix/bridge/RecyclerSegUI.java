package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * The segmented widget drawn by a RecyclerView. Only the type is written so far, for the widget
 * path lookups of KonyUtils and RemoteDebugClient.
 */
public abstract class RecyclerSegUI extends LuaWidget {
}
