/*
 * Forwards an asynchronously built renderable to the AR image node. The constructor captures the
 * node, context, callbacks and augmented image. accept then casts its argument to ViewRenderable
 * and hands it, with those captured values, to the static AugmentedImageNode.onRenderableReady.
 */
package melvoRix.bridge;

import android.content.Context;

import com.google.ar.core.AugmentedImage;
import com.google.ar.sceneform.rendering.ViewRenderable;

import java.util.function.Consumer;

/**
 * Consumer that passes a built {@link ViewRenderable} on to
 * {@link AugmentedImageNode#onRenderableReady}.
 */
public final class ArImageRenderableConsumer implements Consumer {

    public final AugmentedImageNode host;
    public final Context context;
    public final ValueEntry callbacks;
    public final AugmentedImage image;

    public ArImageRenderableConsumer(AugmentedImageNode host,
                                     Context context,
                                     ValueEntry callbacks,
                                     AugmentedImage image) {
        this.host = host;
        this.context = context;
        this.callbacks = callbacks;
        this.image = image;
    }

    @Override
    public void accept(Object renderable) {
        // The raw Consumer type delivers an Object, so a value that is not a ViewRenderable makes
        // this cast throw ClassCastException.
        AugmentedImageNode.onRenderableReady(host, context, callbacks, image, (ViewRenderable) renderable);
    }
}
