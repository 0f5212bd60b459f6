/*
 * Re-declares OnPreDrawListener's callback. Returning false cancels the current draw pass.
 */
package melvoRix.bridge;

import android.view.ViewTreeObserver;

public interface PreDrawCallback extends ViewTreeObserver.OnPreDrawListener {
    @Override
    boolean onPreDraw();
}
