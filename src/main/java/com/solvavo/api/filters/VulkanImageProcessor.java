package com.solvavo.api.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.solvavo.android.renderscript.Toolkit;

/**
 * A CPU version of the native (Vulkan) image processor behind VulkanWrapper, which isn't here:
 * holds an input bitmap and a set of output bitmaps of its size, and blurs the input into one of
 * the outputs with the CPU blur of {@link Toolkit}.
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
        int r = Math.round(radius);
        Bitmap blurred = r > 0 ? Toolkit.INSTANCE.blur(this.input, r) : this.input;
        int[] pixels = new int[width * height];
        blurred.getPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap output = this.outputs[outputIndex % this.outputs.length];
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /** Releases the bitmaps. */
    public void cleanup() {
        this.input = null;
        this.outputs = null;
    }
}
