/*
 * Consumer callback that receives a loaded ModelRenderable and passes it, with the node, augmented
 * image, context and ValueEntry captured at construction, to ArVideoNode.handleRenderableLoaded.
 */
package melvoRix.bridge;

import android.content.Context;

import com.google.ar.core.AugmentedImage;
import com.google.ar.sceneform.rendering.ModelRenderable;

import java.util.function.Consumer;

public final class AugmentedImageModelConsumer implements Consumer {

    public final ArVideoNode owner;
    public final AugmentedImage cupcakeImage;
    public final Context context;
    public final ValueEntry map;
    
    public AugmentedImageModelConsumer(ArVideoNode owner, AugmentedImage cupcakeImage, Context context, ValueEntry map) {
        this.owner = owner;
        this.cupcakeImage = cupcakeImage;
        this.context = context;
        this.map = map;
    }
    
    @Override
    public final void accept(Object t) {
        // Because the raw Consumer type accepts any Object, an argument that is not a
        // ModelRenderable fails here with ClassCastException.
        ArVideoNode.handleRenderableLoaded(owner, cupcakeImage, context, map, (ModelRenderable)t);
    }

}
