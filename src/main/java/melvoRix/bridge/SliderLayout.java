package melvoRix.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

class SliderLayout extends LinearLayout implements TimeRange {
    final TrackView trackView;

    @Override
    public long getEndTime() {
        return SkinMetrics.getValue("SliderWidth");
    }

    @Override
    public long getStartTime() {
        return SkinMetrics.getValue("SliderHeight");
    }

    public SliderLayout(TrackView trackView, Context context) {
        this.trackView = trackView;
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (KonyUtils.isEnabled()) {
            return true;
        }
        if (trackView.touchListener != null) {
            trackView.touchListener.onInterceptTouch(motionEvent);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
