/*
 * Sets a ViewOutlineProvider on a view through a static call.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewOutlineProvider;

public final class OutlineUtil {
    public static void setOutlineProvider(View view, ViewOutlineProvider provider) {
        view.setOutlineProvider(provider);
    }
}
