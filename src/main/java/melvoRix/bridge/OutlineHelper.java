/*
 * Sets the given Outline to a rounded rectangle with the given integer bounds and corner radius.
 */
package melvoRix.bridge;

import android.graphics.Outline;

public final class OutlineHelper {
   public static void setRoundRect(Outline outline, int left, int top, int right, int bottom, float radius) {
      outline.setRoundRect(left, top, right, bottom, radius);
   }
}
