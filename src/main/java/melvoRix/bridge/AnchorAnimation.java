package melvoRix.bridge;

import android.view.View;

/** A page animation that starts from an anchor widget of the form. */
interface AnchorAnimation {
    /** Places the animation at the anchor view within the root view, at the given scale. */
    void applyAnchor(View rootView, View anchorView, float scale);
}
