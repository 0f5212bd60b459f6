package melvoRix.bridge;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.Scene;

import java.util.ArrayList;

/**
 * Takes the nodes shown on augmented images (images and videos) off the AR scene once the view's
 * augmented images are cleared; videos stop playing.
 */
class ImageResetTask implements Runnable {
    final ArAnchorView owner;

    ImageResetTask(ArAnchorView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArAnchorFragment fragment = this.owner.arFragment;
        if (fragment == null || fragment.getArSceneView() == null) {
            return;
        }
        Scene scene = fragment.getArSceneView().getScene();
        for (Node node : new ArrayList<Node>(scene.getChildren())) {
            if (node instanceof ArVideoNode) {
                ((ArVideoNode) node).stopPlayback();
                scene.removeChild(node);
            } else if (node instanceof AugmentedImageNode) {
                scene.removeChild(node);
            }
        }
    }
}
