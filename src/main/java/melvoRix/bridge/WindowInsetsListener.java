/*
 * On API 30 and above, rebuilds the incoming window insets with their system insets replaced by
 * the current window metrics' system-bar insets. Those insets are taken ignoring visibility, so
 * hidden bars still count. Returns null on older APIs or when the activity, window manager or
 * metrics are missing.
 */
package melvoRix.bridge;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.solvavo.android.KonyMain;

class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
   @Override
   public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      // WindowMetrics and the visibility-ignoring insets query both require API 30.
      if (Build.VERSION.SDK_INT >= 30) {
         Activity activity = KonyMain.getActContext();
         if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
               WindowMetrics metrics = WindowMetricsHelper.getCurrentMetrics(windowManager);
               if (metrics != null) {
                  // Rebuilds the insets from the metrics' insets, regardless of visibility.
                  Insets stableInsets = WindowInsetsHelper3.insetsIgnoringVisibility(WindowMetricsInsets.windowInsetsOf(metrics), SystemBarsType.systemBars());
                  // The Builder starts as a copy of the incoming insets, so only the system insets
                  // change, set in left, top, right, bottom order.
                  return WindowInsetsHelper10.build(
                     WindowInsetsHelper13.withSystemInsets(new WindowInsets.Builder(insets), InsetsFactory.createInsets(InsetsAccessor.left(stableInsets), InsetsUtils.getTopInset(stableInsets), InsetsUtil.getRight(stableInsets), InsetsHelper.getBottomInset(stableInsets)))
                  );
               }
            }
         }
      }

      return null;
   }
}
