package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * The script side of a rich text: a tap on one of its links raises the callback stored under
 * EVENT_KEY with the link's text and its href (WidgetEventNotifier, the RichTextView's
 * callback); a tap elsewhere is reported through WidgetClickListener.
 */
public abstract class LuaWidgetHolder extends LuaWidget {

    /** Key of the callback raised when a link of the text is tapped. */
    public static final String EVENT_KEY = "event";
}
