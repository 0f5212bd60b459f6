/*
 * Turns a Bitmap into an Icon through Icon.createWithBitmap and does no other work.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public final class IconFactory {
	
	public static Icon createIcon(Bitmap bit) {
		return Icon.createWithBitmap(bit);
	}

}
