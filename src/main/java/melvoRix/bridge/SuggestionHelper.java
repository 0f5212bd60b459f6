/*
 * Static helper passing the given autofill hints to an EditText through setAutofillHints.
 */
package melvoRix.bridge;

import android.widget.EditText;

public final class SuggestionHelper {
  public static void applyHints(EditText editText, String[] hints) {
    editText.setAutofillHints(hints);
  }
}
