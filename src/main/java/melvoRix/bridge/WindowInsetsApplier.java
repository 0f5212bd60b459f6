/*
 * Runs later as a Runnable: it hides or shows the status bar according to the flag given at
 * construction.
 */
package melvoRix.bridge;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

class WindowInsetsApplier implements Runnable {
    final boolean hide;

    WindowInsetsApplier(boolean z) {
        this.hide = z;
    }

    @Override
    public void run() {
		Window window;
		WindowInsetsController windowInsetsController;
		View view;
		// On API 30 and later it works through the window's insets controller. A missing window or
		// controller makes the call do nothing, and it returns without reaching the older code
		// path.
		if (Build.VERSION.SDK_INT >= 30) {
			window = InsetsType.currentWindowOrNull();
			if (window != null) {
				windowInsetsController = WindowInsetsHelper2.getInsetsController(window);
				if (windowInsetsController != null) {
					if (this.hide) {
						WindowInsetsHelper14.hideInsets(windowInsetsController, StatusBarType.statusBarsType());
						WindowInsetsControllerUtil.setBehavior(windowInsetsController, 2);
					} else {
						WindowInsetsHelper15.show(windowInsetsController, StatusBarType.statusBarsType());
						SystemBarsHelper.setBehavior(windowInsetsController, 0);
					}
				}
			}
			return;
		}
		// Before API 30, hiding writes the fixed flag value 4100 on the current view and showing
		// writes 0, which replaces any flags set earlier. A null view is left untouched.
		view = InsetsType.currentView();
		int i = 0;
		if (this.hide) {
			i = 4100;
		}
		if (view != null) {
			view.setSystemUiVisibility(i);
		}
	    }
}
