package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

/**
 * The script side of a rich text: its view is a RichTextView showing the HTML text; a tap on one of
 * its links raises the callback stored under EVENT_KEY with the link's text and its href
 * (WidgetEventNotifier, the RichTextView's callback); a tap elsewhere is reported through
 * WidgetClickListener.
 */
public class LuaWidgetHolder extends SingleViewWidget {

    /** Key of the callback raised when a link of the text is tapped. */
    public static final String EVENT_KEY = "event";

    private RichTextView richText;

    public LuaWidgetHolder(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        init(basicConfig, layoutConfig, platformConfig, ATTR_WIDGET_LABEL, EVENT_KEY);
    }

    @Override
    protected View buildView() {
        this.richText = new RichTextView(KonyMain.getActContext());
        this.richText.setCallback(new WidgetEventNotifier(this));
        this.richText.setOnClickListener(new WidgetClickListener(this));
        this.richText.setRichText(text(super.getTable(ATTR_WIDGET_LABEL)));
        return this.richText;
    }

    @Override
    protected void applyAttribute(String key, Object value) {
        if (key == ATTR_WIDGET_LABEL) {
            this.richText.setRichText(text(value));
        }
    }

    @Override
    public String getType() {
        return "RichText";
    }
}
