package melvoRix.bridge;

/** Told when the ML camera view can't open or preview its camera. */
public interface CameraFailureListener {
    void onFailure(int code);
}
