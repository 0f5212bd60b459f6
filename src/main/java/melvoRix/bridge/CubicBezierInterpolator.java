package melvoRix.bridge;

import android.view.animation.Interpolator;

/**
 * Timing curve of an animation given as a cubic Bezier from (0,0) to (1,1) with the control
 * points (x1,y1) and (x2,y2), as in CSS cubic-bezier().
 */
public class CubicBezierInterpolator implements Interpolator {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    private static float bezierSlope(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * p1 + 6 * u * t * (p2 - p1) + 3 * t * t * (1 - p2);
    }

    // The curve parameter whose x is the given time: Newton steps, then bisection when they stall.
    private float solveT(float x) {
        float t = x;
        for (int i = 0; i < 8; i++) {
            float err = bezier(t, x1, x2) - x;
            if (Math.abs(err) < 1e-5f) {
                return t;
            }
            float slope = bezierSlope(t, x1, x2);
            if (Math.abs(slope) < 1e-6f) {
                break;
            }
            t -= err / slope;
        }
        float lo = 0f;
        float hi = 1f;
        t = x;
        for (int i = 0; i < 30; i++) {
            float value = bezier(t, x1, x2);
            if (Math.abs(value - x) < 1e-5f) {
                break;
            }
            if (value < x) {
                lo = t;
            } else {
                hi = t;
            }
            t = (lo + hi) / 2;
        }
        return t;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        return bezier(solveT(input), y1, y2);
    }
}
