/*
 * Static helper that installs the given ViewOutlineProvider on a CheckBox.
 */
package melvoRix.bridge;

import android.view.ViewOutlineProvider;
import android.widget.CheckBox;

public final class OutlineProviderHelper {

    public static void applyOutlineProvider(CheckBox box, ViewOutlineProvider provider) {
        box.setOutlineProvider(provider);
    }
}
