/*
 * Watches a FormTextField and acts only when its text switches between empty and non-empty. Empty
 * text restores the background; non-empty text calls releaseResources.
 */
package melvoRix.bridge;

import android.text.Editable;
import android.text.TextWatcher;

public class TextChangeWatcher implements TextWatcher {
  /**
   * Holds -1 until the first edit, then 0 for empty and 1 for non-empty; starting at -1 makes the
   * first afterTextChanged always act.
   */
  int state;
  final FormTextField owner;

  public TextChangeWatcher(final FormTextField owner) {
    super();
    this.owner = owner;
    this.state = -1;
  }

  public void afterTextChanged(final Editable s) {
    if (FormTextField.isTextEmptyOf(this.owner)) {
      if (this.state != 0) {
        this.state = 0;
        FormTextField.callRestoreBackground(this.owner);
      }
    } else if (this.state != 1) {
      this.state = 1;
      this.owner.releaseResources();
    }
  }

  public void beforeTextChanged(final CharSequence s, final int start, final int cursor, final int limit) {
  }

  public void onTextChanged(final CharSequence s, final int start, final int cursor, final int limit) {
  }
}
