/*
 * Returns the left inset of an android.graphics.Insets value through a static call.
 */
package melvoRix.bridge;

import android.graphics.Insets;

public final class InsetsHelper2 {

  public static int getLeft(Insets insets) {
    return insets.left;
  }
}
