/*
 * Pinch-zoom step for a ButtonWidget: the factor actually allowed goes to both the matrix and
 * applyZoom, and onScaleBegin sets touchMode to 2.
 */
package melvoRix.bridge;

import android.view.ScaleGestureDetector;

/**
 * Handles pinch-zoom gestures using Android's ScaleGestureDetector.
 * Applies the new scale to the widget's matrix and clamps within min/max bounds.
 */
class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ButtonWidget widget;

    ZoomScaleListener(ButtonWidget buttonWidget) {
        this.widget = buttonWidget;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float requestedFactor = scaleGestureDetector.getScaleFactor();

        // Apply any pending scale first
        ButtonWidget self = this.widget;
        // -1 means no pending scale; a pending value replaces the current scale and is consumed by
        // this step.
        if (self.pendingScale != -1.0f) {
            self.scale = self.pendingScale;
            self.pendingScale = -1.0f;
        }

        float previousScale = this.widget.scale;
        self.scale *= requestedFactor;

        // With scale 2, maximum 3 and factor 2 the scale would be 4; it is clamped to 3 and the
        // matrix gets 3 / 2 = 1.5, keeping matrix and scale in step.
        float effectiveFactor = requestedFactor;
        if (self.scale > self.maxScale) {
            self.scale = self.maxScale;
            effectiveFactor = self.maxScale / previousScale;
        } else if (self.scale < self.minScale) {
            self.scale = self.minScale;
            effectiveFactor = self.minScale / previousScale;
        }

        // Pivot on the view centre unless the content exceeds the view in both dimensions
        float pivotX = self.width / 2;
        float pivotY = self.height / 2;

        if (!(self.contentWidth * self.scale <= self.width) && !(self.contentHeight * self.scale <= self.height)) {
            // The focus point lies between the fingers, so the content zooms under the pinch.
            pivotX = scaleGestureDetector.getFocusX();
            pivotY = scaleGestureDetector.getFocusY();
        }

        self.matrix.postScale(effectiveFactor, effectiveFactor, pivotX, pivotY);
        ButtonWidget.applyZoom(this.widget, effectiveFactor, pivotX, pivotY);

        self.invalidateView();
        // Returning true tells the detector the step was consumed, so the next factor is measured
        // from here.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        this.widget.touchMode = 2;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        super.onScaleEnd(scaleGestureDetector);
    }
}
