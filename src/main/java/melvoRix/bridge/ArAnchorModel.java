/*
 * Holds the state for one anchor in an AR view: the ARCore anchor, its renderable, the scene node,
 * status flags and script callbacks. The anchor and renderable are private. Package code reaches
 * them through the static accessors, and other callers use the anchor getter and setter.
 */
package melvoRix.bridge;

import com.google.ar.core.Anchor;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.rendering.Renderable;
import com.solvavo.vm.Function;

public class ArAnchorModel {
   final ArAnchorView owner;
   public int index;
   public String label;
   private Anchor anchor;
   private Renderable renderable;
   public AnchorNode anchorNode;
   public AnchorState status;
   public boolean placed;
   public Function onHit;
   public Function onPlace;
   public MarkerConfig listener;

   /**
    * Each new model starts at index 0 with status NONE and with no anchor, renderable or node set.
    */
   public ArAnchorModel(ArAnchorView owner) {
      this.owner = owner;
      this.index = 0;
      this.status = AnchorState.NONE;
   }

   static void setRenderable(ArAnchorModel model, Renderable renderable) {
      model.renderable = renderable;
   }

   static Anchor anchorOf(ArAnchorModel model) {
      return model.anchor;
   }

   static Renderable renderableOf(ArAnchorModel model) {
      return model.renderable;
   }

   public void setAnchor(Anchor anchor) {
      this.anchor = anchor;
   }

   public Anchor getAnchor() {
      return this.anchor;
   }
}
