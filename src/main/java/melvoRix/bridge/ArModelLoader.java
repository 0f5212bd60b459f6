package melvoRix.bridge;

import com.google.ar.sceneform.rendering.ModelRenderable;
import com.solvavo.android.KonyMain;

/**
 * Builds the model of an anchor from a raw resource of the app and hands it on to the anchor view
 * (or its failure), on the thread it runs on.
 */
class ArModelLoader implements Runnable {
    final ArAnchorView owner;
    final int resource;
    final ArAnchorModel model;

    ArModelLoader(ArAnchorView owner, int resource, ArAnchorModel model) {
        this.owner = owner;
        this.resource = resource;
        this.model = model;
    }

    @Override
    public void run() {
        ModelRenderable.builder().setSource(KonyMain.getActContext(), this.resource).build()
                .thenAccept(new ModelLoadConsumer(this, this.model)).exceptionally(new ThrowableMapper(this, this.model));
    }

    static void bindRenderable(ArModelLoader loader, ArAnchorModel model, ModelRenderable renderable) {
        ArAnchorView.onRenderableReadyStatic(loader.owner, model, renderable);
    }

    static Void onFailure(ArModelLoader loader, ArAnchorModel model, Throwable error) {
        return ArAnchorView.onRenderableFailedStatic(loader.owner, model.listener, model, error);
    }
}
