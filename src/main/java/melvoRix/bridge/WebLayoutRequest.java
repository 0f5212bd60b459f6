/*
 * Runnable that casts the held KonyCordovaWeb to a View and requests a relayout; an instance that
 * is not a View throws ClassCastException.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.KonyCordovaWeb;

public class WebLayoutRequest implements Runnable {
    final KonyCordovaWeb val$wcvc;

    public WebLayoutRequest(KonyCordovaWeb kCw) {
        this.val$wcvc = kCw;
    }

    @Override
    public void run() {
        ((View) this.val$wcvc).requestLayout();
    }
}
