/*
 * Reports whether the given activity is currently in Android multi-window mode.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public final class MultiWindowChecker {
    public static boolean isInMultiWindow(KonyMain activity){
			return activity.isInMultiWindowMode();
    }
}
