/*
 * Allows the text-selection action mode of a FormTextField only when its selectable flag is set,
 * and empties the prepared menu when it is not.
 */
package melvoRix.bridge;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class ActionModeCallbackAdapter implements ActionMode.Callback {
    final FormTextField owner;

    ActionModeCallbackAdapter(FormTextField fmTf) {
        owner = fmTf;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here cancels the action mode, so no selection toolbar appears.
        return owner.selectable;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (!owner.selectable) {
            // no actions are offered when the text is not selectable
            menu.clear();
        }
        return false;
    }
}
