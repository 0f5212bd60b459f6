package melvoRix.bridge;

import android.view.View;

/**
 * Set on the text field's editor while its text is not selectable: the long click is consumed, so
 * no selection starts.
 */
class LongClickHandler implements View.OnLongClickListener {
    final FormTextField owner;

    LongClickHandler(FormTextField owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        return !owner.selectable;
    }
}
