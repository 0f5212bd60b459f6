/*
 * Reports whether an object is an AnimatedVectorDrawable instance; null gives false.
 */
package melvoRix.bridge;

import android.graphics.drawable.AnimatedVectorDrawable;

public final class AnimatedVectorDrawables {
  public static boolean isAnimatedVectorDrawable(Object o) {
    return o instanceof AnimatedVectorDrawable;
  }
}
