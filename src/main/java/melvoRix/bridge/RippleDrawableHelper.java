/*
 * Sets a RippleDrawable's padding mode, a call Android provides from API level 29.
 */
package melvoRix.bridge;

import android.graphics.drawable.RippleDrawable;

public final class RippleDrawableHelper {
    public static void applyPaddingMode(RippleDrawable drawable, int mode) {
        drawable.setPaddingMode(mode);
    }
}
