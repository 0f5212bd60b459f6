package melvoRix.bridge;

import android.view.View;

/**
 * A view that holds a form's widgets in an inner container view (a drawer, for example, keeps its
 * owner as a ScrollContainer).
 */
public interface ScrollContainer {
    View getContainer();
}
