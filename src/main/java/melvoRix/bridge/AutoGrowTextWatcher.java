/*
 * Grows the owning form text field's edit box to match its line count. After each text change it
 * compares the edit box's line count with the count stored on the owner. Only when they differ
 * does it store the new count, compute a height of one line more than that count, save it on the
 * owner and apply it to the edit box's layout params.
 */
package melvoRix.bridge;

import android.text.Editable;
import android.text.TextWatcher;

class AutoGrowTextWatcher implements TextWatcher {
    final FormTextField owner;

    AutoGrowTextWatcher(FormTextField formTextField) {
        this.owner = formTextField;
    }


    @Override
    public void afterTextChanged(Editable editable) {
        // Returning when the line count is unchanged avoids a layout pass on every keystroke.
        if (FormTextField.getTextOffset(this.owner) == FormTextField.getEditText(this.owner).getLineCount()) {
            return;
        }
        FormTextField.setTextOffset(this.owner, FormTextField.getEditText(this.owner).getLineCount());
        // Example: 3 lines at a line height of 40 give (3 + 1) * 40 = 160, which leaves room for
        // one spare line.
        FormTextField.setLastState(this.owner, (FormTextField.getEditText(this.owner).getLineCount() + 1) * FormTextField.getEditText(this.owner).getLineHeight());
        FormTextField.getEditText(this.owner).getLayoutParams().height = FormTextField.getLastState(this.owner);
        // Setting the height in the layout params does not resize the view by itself;
        // requestLayout makes the new height take effect.
        FormTextField.getEditText(this.owner).requestLayout();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }
}
