// Stand-in for androidx.appcompat.app.ActionBar: the abstract action bar an activity may supply,
// with its LayoutParams for a custom view. setIcon and setHomeAsUpIndicator are called by
// reflection.
package androidx.appcompat.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActionBar {
    public abstract void setCustomView(View view);

    public abstract void setIcon(Drawable icon);

    public abstract void setDisplayShowHomeEnabled(boolean showHome);

    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);

    public abstract void setDisplayShowTitleEnabled(boolean showTitle);

    public abstract void setDisplayShowCustomEnabled(boolean showCustom);

    public abstract void setBackgroundDrawable(Drawable d);

    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract void setHomeAsUpIndicator(Drawable indicator);

    public abstract void setHomeActionContentDescription(CharSequence description);

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(int width, int height) {
            super(width, height);
            this.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }
    }
}
