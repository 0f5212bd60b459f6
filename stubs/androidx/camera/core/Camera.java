// Stand-in for androidx.camera.core Camera: a bound camera, reached for its controls.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
