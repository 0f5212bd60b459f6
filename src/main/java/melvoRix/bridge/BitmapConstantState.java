/*
 * Shared drawable state that holds one bitmap and its changing-configuration flags. Each
 * newDrawable call wraps that same bitmap in a new ScaledBitmapDrawable.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

final class BitmapConstantState extends Drawable.ConstantState {
    Bitmap bitmap;
    int changingConfigurations;

    BitmapConstantState(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The copy shares the source's bitmap reference and copies its flags.
     */
    BitmapConstantState(BitmapConstantState bitmapConstantState) {
        this(bitmapConstantState.bitmap);
        this.changingConfigurations = bitmapConstantState.changingConfigurations;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public int getChangingConfigurations() {
        return this.changingConfigurations;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable() {
        return new ScaledBitmapDrawable(this.bitmap);
    }
}
