package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * The script side of a text label: its view is the label's TextView, or a LinearLayout that
 * wraps it, so it is measured through that first child (WidgetLayoutNode) and reports the
 * TextView's line count and its content size (WidgetInfoRecorder).
 */
public abstract class FlexWidget2 extends LuaWidget {
}
