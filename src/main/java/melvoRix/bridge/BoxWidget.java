package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * A widget whose view wraps its content view in a layout: with no layoutType on its parent it is
 * measured through that first child (WidgetLayoutNode), and it reports its content size to the
 * recorder (WidgetInfoRecorder).
 */
public abstract class BoxWidget extends LuaWidget {
}
