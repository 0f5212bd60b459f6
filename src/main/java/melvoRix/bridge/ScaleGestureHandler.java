/*
 * Pairs a gesture id with a ScaleGestureDetector built on the application context, which reports
 * to the given GestureScaleListener.
 */
package melvoRix.bridge;

import android.view.ScaleGestureDetector;

import com.solvavo.android.KonyMain;

/**
 * Manages scale gesture detection
 */
public class ScaleGestureHandler {
    public int gestureId;
    public ScaleGestureDetector detector;
    public GestureScaleListener handler;

    ScaleGestureHandler(int gestureId, GestureScaleListener handler) {
        this.gestureId = gestureId;
        this.handler = handler;
        createDetector(handler);
    }

    private void createDetector(GestureScaleListener handler) {
        this.detector = new ScaleGestureDetector(KonyMain.getAppContext(), handler);
    }

    /**
     * Sets the data provider on the listener that the detector already reports to, so later scale
     * events can use it.
     */
    public void addListener(SerializableSource dataProvider) {
       handler.setDataProvider(dataProvider);
    }

    /**
     * Returns a new handler with the same id and a new detector around the listener copy for the
     * widget; this handler's fields are not reassigned.
     */
    public ScaleGestureHandler withConfig(GestureWidget widget) {
        GestureScaleListener config = handler.copyForWidget(widget);
            return new ScaleGestureHandler(this.gestureId, config);
    }
}
