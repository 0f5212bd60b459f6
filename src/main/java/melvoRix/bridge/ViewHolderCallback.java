/*
 * Contract for a holder that exposes a view, a readiness flag and cleanup.
 */
package melvoRix.bridge;

import android.view.View;

public interface ViewHolderCallback {
    void cleanup();

    View getView();

    boolean isReady();
}
