/*
 * Relays each new SurfaceTexture frame to the static ArVideoNode.onFrameAvailable, passing along
 * the owner and scene Node bound when this listener was created.
 */
package melvoRix.bridge;

import android.graphics.SurfaceTexture;

import com.google.ar.sceneform.Node;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
   public final ArVideoNode owner;
   public final Node node;

   public FrameAvailableListener(ArVideoNode owner, Node node) {
      this.owner = owner;
      this.node = node;
   }

   @Override
   public final void onFrameAvailable(SurfaceTexture texture) {
      ArVideoNode.onFrameAvailable(this.owner, this.node, texture);
   }
}
