package melvoRix.ek;

import android.view.WindowInsets;

public final class NavigationBarTypes
{
  public static int navigationBars()
  {
    return WindowInsets.Type.navigationBars();
  }
}
