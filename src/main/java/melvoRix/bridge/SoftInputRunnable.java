/*
 * Shows the soft keyboard for a KonyEditText's controller unless a multi-line field was dragged
 * beyond touch slop, tells the style holder on the first show, and clears the clipboard for
 * non-selectable fields. All state is read and updated through FormTextField accessors and the
 * controller's fields.
 */
package melvoRix.bridge;

import android.content.ClipData;
import android.view.inputmethod.InputMethodManager;

class SoftInputRunnable implements Runnable {

    final KonyEditText editText;

    final InputMethodManager inputMethodManager;

    final int moveDistance;

    SoftInputRunnable(KonyEditText kEditText, InputMethodManager iMM, int a) {
        this.editText = kEditText;
        this.inputMethodManager = iMM;
        this.moveDistance = a;
    }

    @Override
    public void run() {

        if (!this.inputMethodManager.isActive()) {
            FormTextField.getEditText(this.editText.controller).clearFocus();
        }
        // Single-line fields always qualify; multi-line fields qualify only for small moves, e.g.
        // with a slop of 8, moveDistance -5 shows the keyboard and 20 does not.
        if ((FormTextField.isMultiLineOf(this.editText.controller) == false || Math.abs(moveDistance) < FormTextField.getTouchSlop(this.editText.controller))) {
            // Flag 2 is InputMethodManager.SHOW_FORCED.
            boolean shown = this.inputMethodManager.showSoftInput(FormTextField.getEditText(this.editText.controller), 2);
            if (this.editText.controller.styleHolder != null) {
                if (this.editText.controller.modeAuto == this.editText.controller.modeSingle) {
                    this.editText.controller.styleHolder.onSoftInputShown();
                }
            }
            // Switching to modeMulti means onSoftInputShown fires only on the single-to-multi
            // transition, not on later runs, unless modeAuto is set back.
            this.editText.controller.modeAuto = this.editText.controller.modeMulti;
            // If the show request failed but the field still has focus, toggleSoftInput with
            // SHOW_FORCED brings the keyboard up instead.
            if (!shown) {
                if (FormTextField.getEditText(this.editText.controller) != null && FormTextField.getEditText(this.editText.controller).hasFocus()) {
                    this.inputMethodManager.toggleSoftInput(2, 0);
                }
            }
        }

        if (this.editText.controller.selectable == false) {
            ClipData clip = this.editText.clipboard.getPrimaryClip();
            if (clip != null) {
                ClipboardHelper.clearPrimaryClip(this.editText.clipboard);
            }
        }

    }

}
