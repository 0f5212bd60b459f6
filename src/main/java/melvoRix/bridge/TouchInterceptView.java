/*
 * Lets a CarouselHost watch every touch on the carousel. Each dispatched event goes first to the
 * host's touchHandler when one is set, then through normal dispatch, whose result alone is
 * returned.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.MotionEvent;

class TouchInterceptView extends CarouselView {
    final CarouselHost owner;

    TouchInterceptView(CarouselHost host, Context context, int i, int j) {
        super(context, i, j);
        this.owner = host;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.owner.touchHandler != null) {
            this.owner.touchHandler.onTouch(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
