/*
 * Returns the top field of an android.graphics.Insets instance.
 */
package melvoRix.bridge;

import android.graphics.Insets;

public final class InsetsUtils
{
    public static int getTopInset(Insets insets)
    {
        return insets.top;
    }
}
