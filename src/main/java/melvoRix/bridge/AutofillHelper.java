/*
 * Static pass-through that sets the given EditText's autofill importance value.
 */
package melvoRix.bridge;

import android.widget.EditText;

public final class AutofillHelper {
    public static void setImportantForAutofill(EditText text, int value) {
        text.setImportantForAutofill(value);
    }
}
