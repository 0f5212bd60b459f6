package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * The image widget. Only the type is written so far, for the widget path lookups of KonyUtils and
 * RemoteDebugClient.
 */
public abstract class ImageWidget extends LuaWidget {
}
