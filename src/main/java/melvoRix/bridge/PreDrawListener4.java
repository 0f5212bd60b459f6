package melvoRix.bridge;

import android.os.Looper;
import android.view.ViewTreeObserver;

class PreDrawListener4 implements ViewTreeObserver.OnPreDrawListener {

    final KonyPopup host;

    PreDrawListener4(KonyPopup host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        this.host.computeWidth();
        this.host.refreshIfHasContent();
        if (this.host.visibleFlag) {
            return true;
        }
        // Only the first pre-draw schedules an idle-time callback
        Looper.myQueue().addIdleHandler(new PreDrawIdleHandler(this));
        this.host.visibleFlag = true;
        return true;
    }
}
