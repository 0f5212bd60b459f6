package melvoRix.bridge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * A click on a row of the list box's list. The ListView has already checked or unchecked the row
 * for its choice mode: a checked row is selected (label, selection list, state listener), an
 * unchecked row in multiple mode leaves the selection. A single choice closes the dialog. The
 * presenter then receives the clicked item.
 */
class ListBoxItemClickListener implements AdapterView.OnItemClickListener {
    final AutomationView owner;

    ListBoxItemClickListener(AutomationView listBox) {
        this.owner = listBox;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NamedValue2 item = this.owner.getItemAt(position);
        if (this.owner.getChoiceMode() == AutomationView.MODE_MULTIPLE && !this.owner.isItemChecked(position)) {
            ArrayList<NamedValue2> selected = this.owner.getSelectedItemList();
            selected.remove(item);
            StateStore changeListener = AutomationView.changeListenerOf(this.owner);
            if (changeListener != null) {
                changeListener.updateState(AutomationView.SELECTED_MODEL_KEY, selected);
            }
        } else {
            this.owner.selectItem(item.name);
        }
        if (view instanceof CheckedTextView) {
            this.owner.applyCheckMark((CheckedTextView) view, item.name);
        }
        if (this.owner.getChoiceMode() != AutomationView.MODE_MULTIPLE && this.owner.dialog != null) {
            this.owner.dialog.dismiss();
            this.owner.focusContainer();
        }
        if (this.owner.presenter != null) {
            this.owner.presenter.onPairResult(this.owner, item);
        }
    }
}
