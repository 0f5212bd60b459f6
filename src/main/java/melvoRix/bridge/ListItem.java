package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.widget.RadioButton;

/**
 * One choice of a RadioGroupWidget: its key, the text shown, its value and accessibility
 * description, and the RadioButton and background that the group makes for it.
 */
public class ListItem {
    RadioButton button; // made by RadioGroupWidget.addItem
    public String key; // identifier of the item
    public String text; // text to be displayed
    public String value; // stored under RadioWidget.VALUE_KEY when the item is checked
    public String description; // accessibility description of the button
    Drawable background = null;

    /** The RadioButton of this item. */
    public RadioButton getCheckBox() {
        return button;
    }
}
