package melvoRix.bridge;

import android.view.View;
import android.widget.TextView;

/**
 * Gives a checkbox of a CheckGroup the group's focused style while it has focus, and the normal
 * style back when it loses it.
 */
class CheckGroupFocusListener implements View.OnFocusChangeListener {
    final CheckGroup group;

    CheckGroupFocusListener(CheckGroup group) {
        this.group = group;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.group.applyFocusedStyle((TextView) view);
        } else {
            this.group.applyStyle((TextView) view);
        }
    }
}
