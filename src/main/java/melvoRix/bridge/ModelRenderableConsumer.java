package melvoRix.bridge;

import com.google.ar.sceneform.rendering.ModelRenderable;

import java.util.function.Consumer;

public final class ModelRenderableConsumer implements Consumer {
   public final ArAnchorView owner;
   public final ArAnchorModel callback;

   public ModelRenderableConsumer(ArAnchorView owner, ArAnchorModel callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void accept(Object renderable) {
      ArAnchorView.onRenderableReadyStatic(this.owner, this.callback, (ModelRenderable)renderable);
   }
}
