/*
 * Digit key listener configured by the sign and decimal flags. It reports a phone input type, so
 * the keyboard shown is a phone keypad while typed characters are still filtered by
 * DigitsKeyListener.
 */
package melvoRix.bridge;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

class NumericKeyListener extends DigitsKeyListener {
    final FormTextField formTextField;
    
    NumericKeyListener(FormTextField formTextField, boolean sign, boolean decimal) {
        super(sign, decimal);
        this.formTextField = formTextField;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }
}
