/*
 * Animates a wipe between two ClippedImageViews. One view is clipped to a growing part of a shared
 * box and the other to the remaining part. The phase picks a vertical or horizontal axis and
 * whether time runs forward or backward, and the forward flag picks which view is current. The
 * animation is registered as its own listener, so each repeat changes the phase and swaps the
 * pair, and the next frame of applyTransformation reads that new state.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ImageFlipAnimation extends Animation implements Animation.AnimationListener {
    public static final int FORWARD = 0;
    public static final int REVERSE = 2;
    public static final int REPEAT_INFINITE = -1;
    public static final int PHASE_RETURN = 3;
    public static final int PHASE_BACK = 1;
    static String TAG = "ScanAnimation";
    ClippedImageView currentImage;
    int maxHeight;
    int maxWidth;
    ClippedImageView nextImage;

    int repeatCount = 0;
    int phase = 0;
    boolean forward = true;

    ClippedImageView firstImage;
    ClippedImageView secondImage;

    public ImageFlipAnimation(int repeatCount, ClippedImageView first, ClippedImageView second) {
        configure(repeatCount, first, second);
    }

    public ImageFlipAnimation(ClippedImageView first, ClippedImageView second) {
        // 0xFFFFFFFF is the int -1, the same as REPEAT_INFINITE, so this constructor selects the
        // four-phase cycle and leaves phase at 0.
        configure(0xFFFFFFFF, first, second);
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        switch (phase) {
            case 0:
                // Vertical wipe: with maxHeight 200 and time 0.25, the current image shows rows 0
                // to 50 and the next image shows rows 50 to 200.
                currentImage.setClipRect(0, 0, maxWidth, (int) (maxHeight * interpolatedTime));
                nextImage.setClipRect(0, (int) (interpolatedTime * maxHeight), maxWidth, maxHeight);
                return;
            case 1:
                currentImage.setClipRect(0, 0, (int) (maxWidth * interpolatedTime), maxHeight);
                nextImage.setClipRect((int) (interpolatedTime * maxWidth), 0, maxWidth, maxHeight);
                return;
            case 2:
                // Phases 2 and 3 use 1 − time, so the boundary moves back from the far edge toward
                // zero.
                float interpolatedTime4 = 1.0f - interpolatedTime;
                currentImage.setClipRect(0, 0, maxWidth, (int) (maxHeight * interpolatedTime4));
                nextImage.setClipRect(0, (int) (interpolatedTime4 * maxHeight), maxWidth, maxHeight);
                return;
            case 3:
                float interpolatedTime5 = 1.0f - interpolatedTime;
                float interpolatedTime6 = interpolatedTime5;
                currentImage.setClipRect(0, 0, (int) (maxWidth * interpolatedTime6), maxHeight);
                nextImage.setClipRect((int) (interpolatedTime6 * maxWidth), 0, maxWidth, maxHeight);
                return;
            default:
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
        if (repeatCount == 0xFFFFFFFF) {
            // Only infinite mode cycles 0, 1, 2, 3 and back to 0, swapping the pair on entering
            // phase 1 and phase 3; any other count keeps the phase and swaps on every repeat.
            switch (phase) {
                case 0:
                    phase = 1;
                    forward = !forward;
                    break;
                case 1:
                    phase = 2;
                    break;
                case 2:
                    phase = 3;
                    forward = !forward;
                    break;
                case 3:
                    phase = 0;
                    break;
            }
        } else {
            forward = !forward;
        }
        if (forward) {
            currentImage = firstImage;
            nextImage = secondImage;
        } else {
            currentImage = secondImage;
            nextImage = firstImage;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    public void configure(int repeatCount, ClippedImageView first, ClippedImageView second) {
        this.repeatCount = repeatCount;
        // A count other than -1 is used as the starting phase, so only 0 to 3 produce clipping;
        // any other value makes applyTransformation do nothing.
        if (repeatCount != -1) {
            phase = repeatCount;
        }
        firstImage = first;
        secondImage = second;
        Drawable firstDrawable = first.getDrawable();
        Drawable secondDrawable = secondImage.getDrawable();
        // The clip box uses the larger intrinsic size of the two drawables, so both views must
        // already hold a drawable.
        maxWidth = Math.max(firstDrawable.getIntrinsicWidth(), secondDrawable.getIntrinsicWidth());
        maxHeight = Math.max(firstDrawable.getIntrinsicHeight(), secondDrawable.getIntrinsicHeight());
        if (forward) {
            currentImage = firstImage;
            nextImage = secondImage;
        } else {
            currentImage = secondImage;
            nextImage = firstImage;
        }
        // Registering itself sends repeat callbacks into the phase and pair changes above.
        setAnimationListener(this);
    }
}
