package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.Arrays;

/**
 * The pixel filters behind ImageFilterObject. Each returns a new ARGB bitmap and leaves its input
 * unchanged. Colour-matrix rows and the bias work in 0..255 channel units (the invert filter's
 * bias is 255 per colour channel); component-range bounds are fractions of full intensity.
 */
final class BitmapFilters {

    private BitmapFilters() {
    }

    private static int[] pixelsOf(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    private static Bitmap toBitmap(int[] pixels, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int clamp(float value) {
        return value < 0f ? 0 : (value > 255f ? 255 : Math.round(value));
    }

    /** Adds brightness (a fraction of full intensity, -1..1) to each colour channel. */
    static Bitmap brightness(Bitmap src, float brightness) {
        int[] pixels = pixelsOf(src);
        float delta = brightness * 255f;
        for (int i = 0; i < pixels.length; i++) {
            int px = pixels[i];
            pixels[i] = Color.argb(Color.alpha(px), clamp(Color.red(px) + delta),
                    clamp(Color.green(px) + delta), clamp(Color.blue(px) + delta));
        }
        return toBitmap(pixels, src.getWidth(), src.getHeight());
    }

    /** A separable Gaussian blur whose kernel spans radius pixels on each side (sigma radius/3). */
    static Bitmap gaussianBlur(Bitmap src, int radius) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = pixelsOf(src);
        if (radius <= 0) {
            return toBitmap(pixels, width, height);
        }
        float sigma = Math.max(radius / 3f, 0.5f);
        float[] kernel = new float[2 * radius + 1];
        float sum = 0f;
        for (int k = -radius; k <= radius; k++) {
            kernel[k + radius] = (float) Math.exp(-(k * k) / (2f * sigma * sigma));
            sum += kernel[k + radius];
        }
        for (int k = 0; k < kernel.length; k++) {
            kernel[k] /= sum;
        }
        int[] pass = new int[pixels.length];
        convolve(pixels, pass, width, height, kernel, radius, true);
        convolve(pass, pixels, width, height, kernel, radius, false);
        return toBitmap(pixels, width, height);
    }

    private static void convolve(int[] in, int[] out, int width, int height, float[] kernel, int radius,
            boolean horizontal) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0f, r = 0f, g = 0f, b = 0f;
                for (int k = -radius; k <= radius; k++) {
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int px = in[sy * width + sx];
                    float w = kernel[k + radius];
                    a += Color.alpha(px) * w;
                    r += Color.red(px) * w;
                    g += Color.green(px) * w;
                    b += Color.blue(px) * w;
                }
                out[y * width + x] = Color.argb(clamp(a), clamp(r), clamp(g), clamp(b));
            }
        }
    }

    private static final int MEDIAN = 0;
    private static final int MAX = 1;
    private static final int MIN = 2;

    /** Each channel becomes the median of its (2 * radius + 1)-square neighbourhood. */
    static Bitmap median(Bitmap src, int radius) {
        return rank(src, radius, MEDIAN);
    }

    /** Each channel becomes the maximum of its neighbourhood, which grows bright areas. */
    static Bitmap dilate(Bitmap src, int radius) {
        return rank(src, radius, MAX);
    }

    /** Each channel becomes the minimum of its neighbourhood, which grows dark areas. */
    static Bitmap erode(Bitmap src, int radius) {
        return rank(src, radius, MIN);
    }

    private static Bitmap rank(Bitmap src, int radius, int mode) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = pixelsOf(src);
        int[] out = new int[pixels.length];
        int side = 2 * radius + 1;
        int[][] channels = new int[4][side * side];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int sy = Math.min(height - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx++) {
                        int sx = Math.min(width - 1, Math.max(0, x + dx));
                        int px = pixels[sy * width + sx];
                        channels[0][n] = Color.alpha(px);
                        channels[1][n] = Color.red(px);
                        channels[2][n] = Color.green(px);
                        channels[3][n] = Color.blue(px);
                        n++;
                    }
                }
                int[] value = new int[4];
                for (int c = 0; c < 4; c++) {
                    Arrays.sort(channels[c], 0, n);
                    value[c] = mode == MAX ? channels[c][n - 1] : (mode == MIN ? channels[c][0] : channels[c][n / 2]);
                }
                out[y * width + x] = Color.argb(value[0], value[1], value[2], value[3]);
            }
        }
        return toBitmap(out, width, height);
    }

    /** Each output channel is its row times (r, g, b, a), plus its bias entry. */
    static Bitmap colorMatrix(Bitmap src, float[] rVector, float[] gVector, float[] bVector, float[] aVector,
            float[] bias) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int px = pixels[i];
            float[] in = {Color.red(px), Color.green(px), Color.blue(px), Color.alpha(px)};
            pixels[i] = Color.argb(clamp(dot(aVector, in) + bias[3]), clamp(dot(rVector, in) + bias[0]),
                    clamp(dot(gVector, in) + bias[1]), clamp(dot(bVector, in) + bias[2]));
        }
        return toBitmap(pixels, src.getWidth(), src.getHeight());
    }

    private static float dot(float[] row, float[] in) {
        return row[0] * in[0] + row[1] * in[1] + row[2] * in[2] + row[3] * in[3];
    }

    /** Holds each channel (r, g, b, a) between its lower and upper bound. */
    static Bitmap componentRange(Bitmap src, float[] lower, float[] upper) {
        int[] pixels = pixelsOf(src);
        int[] lo = new int[4];
        int[] hi = new int[4];
        for (int c = 0; c < 4; c++) {
            lo[c] = clamp(lower[c] * 255f);
            hi[c] = clamp(upper[c] * 255f);
        }
        for (int i = 0; i < pixels.length; i++) {
            int px = pixels[i];
            pixels[i] = Color.argb(Math.min(hi[3], Math.max(lo[3], Color.alpha(px))),
                    Math.min(hi[0], Math.max(lo[0], Color.red(px))),
                    Math.min(hi[1], Math.max(lo[1], Color.green(px))),
                    Math.min(hi[2], Math.max(lo[2], Color.blue(px))));
        }
        return toBitmap(pixels, src.getWidth(), src.getHeight());
    }

    /** Draws src over a copy of back with the given blend mode; the result has back's size. */
    static Bitmap blend(Bitmap back, Bitmap src, PorterDuff.Mode mode) {
        Bitmap out = back.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawBitmap(src, 0f, 0f, paint);
        return out;
    }
}
