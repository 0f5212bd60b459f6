package melvoRix.bridge;

import com.google.ar.sceneform.ux.ArFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The AR fragment an {@link ArAnchorView} puts into its container: the scene view of the anchors,
 * and the augmented images (by image name) the view has loaded.
 */
public class ArAnchorFragment extends ArFragment {
    final Map<String, ValueEntry> augmentedImages = new HashMap<String, ValueEntry>();
    private ArAnchorView anchorView;

    public void setAnchorView(ArAnchorView view) {
        this.anchorView = view;
    }

    static ArAnchorView getSceneView(ArAnchorFragment fragment) {
        return fragment.anchorView;
    }
}
