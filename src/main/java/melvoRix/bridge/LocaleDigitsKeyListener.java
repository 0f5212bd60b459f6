/*
 * Digits key listener for a form text field that accepts locale-aware numbers with optional sign
 * and decimal point, but overrides the input type it reports.
 */
package melvoRix.bridge;

import android.text.method.DigitsKeyListener;

import java.util.Locale;

class LocaleDigitsKeyListener
extends DigitsKeyListener {
    final FormTextField textField;

    @Override
    public int getInputType() {
        // phone input class
        return 3;
    }

    LocaleDigitsKeyListener(FormTextField wgTextField, Locale locale, boolean sign, boolean decimal) {
        super(locale, sign, decimal);
        this.textField = wgTextField;
    }
}
