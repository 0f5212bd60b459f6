/*
 * Returns the platform's WindowInsets type mask for navigation bars through one static call.
 */
package melvoRix.ek;
import melvoRix.bridge.*;

import android.view.WindowInsets;

public final class NavigationBarTypes
{
  public static int navigationBars()
  {
    return WindowInsets.Type.navigationBars();
  }
}
