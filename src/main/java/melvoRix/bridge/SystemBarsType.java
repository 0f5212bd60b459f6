/*
 * Returns the platform WindowInsets.Type.systemBars() mask for code that needs system bar insets.
 */
package melvoRix.bridge;

import android.view.WindowInsets;

public final class SystemBarsType
{
    public static int systemBars()
    {
        return WindowInsets.Type.systemBars();
    }
}
