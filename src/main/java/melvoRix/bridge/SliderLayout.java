/*
 * LinearLayout used by a TrackView. It reports two cached resource values as its start and end
 * time and forwards touches to the track's listener.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

class SliderLayout extends LinearLayout implements TimeRange {
    final TrackView trackView;

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("SliderWidth");
    }

    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("SliderHeight");
    }

    public SliderLayout(TrackView trackView, Context context) {
        super(context);
        this.trackView = trackView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While KonyUtils reports enabled, every touch is intercepted and the listener is skipped.
        // Otherwise the listener sees the event and the default interception decision stands.
        if (KonyUtils.isEnabled()) {
            return true;
        }
        if (trackView.touchListener != null) {
            trackView.touchListener.onTouch(motionEvent);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
