/*
 * Restyles a check box whenever its checked state flips. Each box's tag must hold its CheckItem.
 * The group's result listener is told of the change unless the group is suppressing notifications.
 */
package melvoRix.bridge;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckGroup group;

    CheckedChangeListener(CheckGroup checkGroup) {
        this.group = checkGroup;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        CheckItem item = (CheckItem) v.getTag();
        // The styling runs on every change, including ones made while the listener is suppressed.
        if (isChecked) {
            this.group.applyFocusedStyle(item.checkBox);
        } else {
            this.group.applyStyle(item.checkBox);
        }
        // The suppression flag lets the group change boxes in code without echoing the change to
        // the listener.
        if (!CheckGroup.isSuppressingListener(this.group) && CheckGroup.getListener(this.group) != null) {
            CheckGroup.getListener(this.group).onResult((CheckItem) v.getTag());
        }
    }
}
