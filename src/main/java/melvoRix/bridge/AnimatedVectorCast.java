/*
 * Casts any object to AnimatedVectorDrawable. Another type throws ClassCastException, and null
 * comes back as null.
 */
package melvoRix.bridge;

import android.graphics.drawable.AnimatedVectorDrawable;

public final class AnimatedVectorCast {
    public static AnimatedVectorDrawable toAnimatedVectorDrawable(Object obj) {
        return (AnimatedVectorDrawable) obj;
    }
}
