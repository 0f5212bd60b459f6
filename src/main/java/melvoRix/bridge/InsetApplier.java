/*
 * Applies a four-entry inset array, ordered left, top, right, bottom, either as view padding or as
 * layout margins, depending on the shared usePadding flag.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

public class InsetApplier {
    public static boolean usePadding;

    public static int subtractVerticalInsets(int i, int[] insets) {
        // In margin mode, 1000 with insets {0,50,0,30} gives 920. In padding mode, or with null
        // insets, i is returned unchanged.
        return (usePadding || insets == null) ? i : i - (insets[1] + insets[3]);
    }

    public static void applyInsets(int[] insets, View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        if (usePadding) {
            if (view != null) {
                view.setPadding(insets[0], insets[1], insets[2], insets[3]);
            }
        } else if (marginLayoutParams != null) {
            marginLayoutParams.setMargins(insets[0], insets[1], insets[2], insets[3]);
        }
    }
}
