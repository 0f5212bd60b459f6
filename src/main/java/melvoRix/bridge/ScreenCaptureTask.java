/*
 * Captures part of the current activity's screen. It draws the whole root decor view into a
 * full-size bitmap and crops the requested rectangle into the caller's one-slot array. On an
 * out-of-memory error or any exception it logs the problem and leaves null in the slot, so the
 * caller must check for null.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

class ScreenCaptureTask implements Runnable {
    final Rect bounds;
    /**
     * Output slot: result[0] holds the crop, or null on failure.
     */
    final Bitmap[] result;
    final ImageCallbackHelper host;

    ScreenCaptureTask(ImageCallbackHelper konyImage, Rect rect, Bitmap[] bitmapArr) {
        this.host = konyImage;
        this.bounds = rect;
        this.result = bitmapArr;
    }

    @Override
    public void run() {
        try {
            // Crop size taken from the bounds; for example, bounds (10, 20, 110, 70) give a crop
            // 100 wide and 50 high.
            int w = this.bounds.right - this.bounds.left;
            int h = this.bounds.bottom - this.bounds.top;
            View view = KonyMain.getActContext().getWindow().getDecorView().getRootView();
            // The full root view is drawn first because the crop is cut from it; this costs a
            // bitmap the size of the window.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // Bounds that reach outside the drawn bitmap throw here and take the exception path
            // below.
            this.result[0] = Bitmap.createBitmap(bitmap, this.bounds.left, this.bounds.top, w, h);
        } catch (OutOfMemoryError e) {
            KonyApplication.rz().logToNative(2, "Image", "OutOfMemoryError");
            this.result[0] = null;
        } catch (Exception e2) {
            KonyApplication.rz().logToNative(2, "Image", e2.getMessage());
            this.result[0] = null;
        }
    }
}
