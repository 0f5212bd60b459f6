package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

/**
 * Represents a single checkbox item with checkBox and text fields.
 */
public class CheckItem {
    CheckBox checkBox; // it holds checkbox object
    final CheckGroup owner; // This field is used for referring to the owner instance
    public String id; // identifier of the item
    public String text; // value to be displayed.
    public String description; // accessibility description of the checkbox
    public String value = "";
    Drawable icon = null;
    

    /** Parameterized Constructor. */
    public CheckItem(final CheckGroup kek, final String id_, final String text_) {
        owner = kek;
        id = id_;
        text = text_;
    }

    /**
     * Returns the <code>Checkbox</code> underlying this picker object.
     * 
     * @return the <code>Checkbox</code> underlying this picker object.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a string representation of this object.
     */
    @Override
    public String toString() {
        return text.toString();
    }

	/** Sets checkboxes value. */
	public void setValue(String value) { this.value = value; }
}
