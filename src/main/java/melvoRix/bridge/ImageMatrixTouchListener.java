/*
 * Pans an image by translating the owning ContainerWidget's imageMatrix. Each event first goes to
 * the widget's gesture detector. A down records the start and last points and sets touchState 1,
 * and moves in that state shift the matrix. An up or secondary pointer up sets touchState back to
 * 0. Every path ends by setting imageMatrix on the view, invalidating and consuming the event.
 */
package melvoRix.bridge;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageMatrixTouchListener implements View.OnTouchListener {

    final ContainerWidget imageView;

    ImageMatrixTouchListener(ContainerWidget image) {
            imageView = image;
        }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ContainerWidget imageView = this.imageView;
        ContainerWidget.getGestureDetector(imageView).onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                imageView.lastPoint.set(curr);
                imageView.startPoint.set(imageView.lastPoint);
                imageView.touchState = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                imageView.touchState = 0;
                // Distances are truncated to whole pixels: a down at (100,100) and an up at
                // (102.9,101) give 2 and 1, so the early return is taken.
                int xDiff = (int) Math.abs(curr.x - imageView.startPoint.x);
                int yDiff = (int) Math.abs(curr.y - imageView.startPoint.y);
                if (xDiff < 3 && yDiff < 3) {
                    imageView.setImageMatrix(imageView.imageMatrix);
                    imageView.invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                imageView.touchState = 0;
                imageView.setImageMatrix(imageView.imageMatrix);
                imageView.invalidate();
                return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && imageView.touchState == 1) { // drag

            float xDisplayDiff = curr.x - imageView.lastPoint.x;
            float yDisplayDiff = curr.y - imageView.lastPoint.y;
            float xTransDiff = xDisplayDiff; // translation-difference x
            float yTransDiff = yDisplayDiff; // translation-difference y

            // Each delta is clamped against its axis bound and the zoomed scale, then mirrored
            // through applyScroll; constrainMatrix runs after the translation.
            xTransDiff = imageView.clampDelta(xTransDiff, imageView.xBound, imageView.zoom * imageView.xScale);
            yTransDiff = imageView.clampDelta(yTransDiff, imageView.yBound, imageView.zoom * imageView.yScale);

            imageView.imageMatrix.postTranslate(xTransDiff, yTransDiff); // apply translation to current matrix

            ContainerWidget.applyScroll(imageView, xTransDiff, yTransDiff);

            imageView.constrainMatrix();
            imageView.lastPoint.set(curr.x, curr.y);

            // When the view's matrix equals imageMatrix, the parent may intercept touches again.
            if (imageView.getImageMatrix().equals(imageView.imageMatrix)
                    && ContainerWidget.getGestureDetector(this.imageView) != null) {
                ContainerWidget.getTouchTarget(this.imageView).getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        imageView.setImageMatrix(imageView.imageMatrix);
        imageView.invalidate();
        return true;
    }
}
