// Stand-in for ML Kit's InputImage: the image handed to a detector. It keeps the image's
// luminance (zxing's LuminanceSource) for the barcode scanner stand-in to decode.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

public class InputImage {
    private final LuminanceSource source;

    private InputImage(LuminanceSource source) {
        this.source = source;
    }

    /** The rotation is not applied: a QR code is found in any orientation. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new InputImage(new RGBLuminanceSource(w, h, pixels));
    }

    /** Reads the luminance (Y) plane of a YUV_420_888 camera frame. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        int stride = plane.getRowStride();
        int h = image.getHeight();
        byte[] data = new byte[stride * h];
        buffer.get(data, 0, Math.min(data.length, buffer.remaining()));
        return new InputImage(new PlanarYUVLuminanceSource(data, stride, h, 0, 0, image.getWidth(), h, false));
    }

    /** Stand-in's own: the luminance the scanner decodes. */
    public LuminanceSource getLuminanceSource() {
        return source;
    }
}
