package io.abstracta.qrcamera.template;

import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

/**
 * One NV21 preview frame as the frame type that BarcodeAnalyzerX analyzes: a YUV_420_888 image
 * whose planes are read from the frame (Y, then U and V interleaved).
 */
class FrameProxy implements ImageProxy, ImageInfo {

    private final FrameImage image;
    private final int rotation;
    private final Runnable onClose;

    FrameProxy(byte[] nv21, int width, int height, int rotation, Runnable onClose) {
        this.image = new FrameImage(nv21, width, height);
        this.rotation = rotation;
        this.onClose = onClose;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public ImageInfo getImageInfo() {
        return this;
    }

    @Override
    public int getRotationDegrees() {
        return rotation;
    }

    @Override
    public void close() {
        image.close();
        onClose.run();
    }

    static class FrameImage extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;
        private final long timestamp = System.nanoTime();

        FrameImage(byte[] nv21, int width, int height) {
            this.width = width;
            this.height = height;
            int ySize = width * height;
            planes = new Plane[] {
                new FramePlane(ByteBuffer.wrap(nv21, 0, ySize).slice(), width, 1),
                new FramePlane(ByteBuffer.wrap(nv21, ySize + 1, nv21.length - ySize - 1).slice(), width, 2),
                new FramePlane(ByteBuffer.wrap(nv21, ySize, nv21.length - ySize).slice(), width, 2)
            };
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }

    static class FramePlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        FramePlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
