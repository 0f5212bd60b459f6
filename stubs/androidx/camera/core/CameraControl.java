// Stand-in for androidx.camera.core CameraControl: the zoom of a bound camera.
package androidx.camera.core;

public interface CameraControl {
    void setZoomRatio(float ratio);
}
