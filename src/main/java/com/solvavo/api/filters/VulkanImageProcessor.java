package com.solvavo.api.filters;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The image processor behind VulkanWrapper: holds an input bitmap and a set of output bitmaps of
 * its size, and blurs the input into one of the outputs. The blur runs on the bitmap pixels
 * (a box blur applied horizontally and then vertically).
 */
public class VulkanImageProcessor {

    private final Context context;
    private Bitmap input;
    private Bitmap[] outputs;

    public VulkanImageProcessor(Context context) {
        this.context = context;
    }

    /** Takes the bitmap to process and makes outputCount output bitmaps of its size. */
    public void configureInputAndOutput(Bitmap bitmap, int outputCount) {
        this.input = bitmap;
        this.outputs = new Bitmap[Math.max(outputCount, 1)];
        for (int i = 0; i < this.outputs.length; i++) {
            this.outputs[i] = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /** Blurs the input by the radius (in pixels) into the output of the index and returns that output. */
    public Bitmap blur(float radius, int outputIndex) {
        if (this.input == null || this.outputs == null) {
            return null;
        }
        int width = this.input.getWidth();
        int height = this.input.getHeight();
        int[] pixels = new int[width * height];
        this.input.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = Math.max(0, Math.round(radius));
        if (r > 0) {
            int[] temp = new int[pixels.length];
            boxBlur(pixels, temp, width, height, r, true);
            boxBlur(temp, pixels, width, height, r, false);
        }
        Bitmap output = this.outputs[outputIndex % this.outputs.length];
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /** Releases the bitmaps. */
    public void cleanup() {
        this.input = null;
        this.outputs = null;
    }

    // Averages each channel over 2r+1 pixels along rows (horizontal) or columns, clamped at the edges.
    private static void boxBlur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            for (int k = -r; k <= r; k++) {
                int p = src[index(line, clamp(k, length), width, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] = (int) (a / window) << 24 | (int) (red / window) << 16
                        | (int) (green / window) << 8 | (int) (blue / window);
                int out = src[index(line, clamp(i - r, length), width, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
