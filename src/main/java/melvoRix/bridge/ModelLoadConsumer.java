/*
 * Consumer that passes a loaded ModelRenderable, with the captured loader and ArAnchorModel, to
 * ArModelLoader.bindRenderable; a non-ModelRenderable argument fails the cast.
 */
package melvoRix.bridge;

import com.google.ar.sceneform.rendering.ModelRenderable;

import java.util.function.Consumer;

public final class ModelLoadConsumer implements Consumer {

    public final ArModelLoader owner;
    public final ArAnchorModel renderable;
    
    public ModelLoadConsumer(ArModelLoader owner, ArAnchorModel renderable) {
        this.owner = owner;
        this.renderable = renderable;
    }
    
    @Override
    public final void accept(Object t) {
        ArModelLoader.bindRenderable(owner, renderable, (ModelRenderable)t);
    }

}
