// Stand-in for androidx.camera.core ImageInfo: what a frame's rotation is.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
