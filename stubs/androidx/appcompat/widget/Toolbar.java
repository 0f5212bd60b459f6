// Stand-in for androidx.appcompat.widget.Toolbar: a bar that holds its child views (laid out as a
// FrameLayout does) and the icon of its overflow menu.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    private Drawable overflowIcon;

    public Toolbar(Context context) {
        super(context);
    }

    public void setOverflowIcon(Drawable icon) {
        overflowIcon = icon;
    }
}
