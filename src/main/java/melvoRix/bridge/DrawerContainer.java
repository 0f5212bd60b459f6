/*
 * DrawerLayout subclass that holds its FormLayout owner, a locked flag starting false and an
 * anchor view starting null. Touch dispatch is overridden but hands every event straight to
 * DrawerLayout.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerLayout that keeps a reference to the ScrollContainer that owns it.
 */
public class DrawerContainer extends DrawerLayout {

    final FormLayout owner;

    boolean locked;

    View anchorView;

    public DrawerContainer(FormLayout owner, Context context) {
        super(context);
        this.locked = false;
        this.anchorView = null;
        this.owner = owner;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
