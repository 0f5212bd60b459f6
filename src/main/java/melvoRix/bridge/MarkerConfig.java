/*
 * Holds per-marker settings for an ArAnchorView. The constructor sets both scales and alpha to 1.0
 * and type to 4; the anchors default to 0, and title and clickHandler default to null.
 */
package melvoRix.bridge;

import com.solvavo.vm.Function;

public class MarkerConfig {
   float anchorX;
   float anchorY;
   Double alpha;
   Function clickHandler;
   Double scaleX;
   Double scaleY;
   String title;
   int type;
   final ArAnchorView owner;

   public MarkerConfig(ArAnchorView ha) {
      this.owner = ha;
      // One boxed Double instance is shared by the three fields.
      Double defaultValue = 1.0d;
      this.scaleX = defaultValue;
      this.scaleY = defaultValue;
      this.alpha = defaultValue;
      this.type = 4;
   }
}
