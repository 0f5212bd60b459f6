/*
 * Builds an Icon that refers to a drawable resource id within the given Context's package.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.drawable.Icon;

public final class IconFactory2 {
   public static Icon createIcon(Context context, int resId) {
      return Icon.createWithResource(context, resId);
   }
}
