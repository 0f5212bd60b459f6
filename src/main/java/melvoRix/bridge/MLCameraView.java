/*
 * Shows a back-facing camera preview on a SurfaceView through the android.hardware.Camera API.
 * Frames go to a preview callback holding this view, which reaches the classifier, failure
 * listener and detection flag through the static accessors. The surface callbacks drive the life
 * cycle. surfaceCreated marks the surface ready and opens the camera once permission is granted,
 * or asks for it. surfaceChanged records the size, opens the camera if an open is pending, then
 * configures and starts the preview. surfaceDestroyed releases everything. releaseCamera is the
 * only place the camera is cleared, and it also zeroes the stored surface size.
 */
package melvoRix.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.util.List;

public class MLCameraView extends SurfaceView implements SurfaceHolder.Callback, FormHost {
    /**
     * Log tag for every message here, also returned by getLabel and getLogTag.
     */
    private static String TAG6 = "KonyMLCamera";
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private CameraFailureListener failureListener;
    private ImageClassifier imageClassifier;
    /**
     * Set by startDetection and cleared by stopDetection. Nothing in this class branches on it; it
     * is read only through isDetecting.
     */
    private boolean detecting = false;
    /**
     * Stays -1 until openCamera finds a back-facing camera. getCameraOrientation passes it to
     * Camera.getCameraInfo, so the camera must have been opened first.
     */
    private int cameraId = -1;
    /**
     * True from surfaceCreated until surfaceDestroyed.
     */
    private boolean surfaceReady = false;
    /**
     * Lets startPreview stop a running preview before reconfiguring, and lets releaseCamera stop
     * only a preview that is actually running.
     */
    private boolean previewRunning = false;
    /**
     * Not cleared by releaseCamera, so while it stays true each surfaceChanged reopens a released
     * camera, for example after onOrientationChanged.
     */
    private boolean openPending = false;
    /**
     * One instance for the view's lifetime, registered with each newly opened camera in
     * startPreview.
     */
    private Camera.PreviewCallback previewCallback = new PreviewFrameForwarder(this);

    /**
     * Last size reported by surfaceChanged and zeroed by releaseCamera; startPreview matches the
     * preview size against it.
     */
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Chosen in startPreview. It falls back to the camera's current preview size when no supported
     * size suits the view.
     */
    Camera.Size previewSize;

    @Override
    public String getLabel() {
        return TAG6;
    }

    void applyVisibility(int visibility) {
        this.setVisibility(visibility);
    }

    public MLCameraView(Context context) {
        super(context);
        // Registers the surface callbacks during construction, so the camera life cycle starts as
        // soon as the surface exists.
        this.initHolder();
    }

    // Accessors for the preview and permission callbacks.
    static CameraFailureListener getFailureListener(MLCameraView view) {
        return view.failureListener;
    }

    static String getLogTag() {
        return TAG6;
    }

    static SurfaceHolder getSurfaceHolder(MLCameraView view) {
        return view.surfaceHolder;
    }

    static ImageClassifier getImageClassifier(MLCameraView view) {
        return view.imageClassifier;
    }

    static Camera getCamera(MLCameraView view) {
        return view.camera;
    }

    static void setOpenPending(MLCameraView view, boolean openPending) {
        view.openPending = openPending;
    }

    static boolean isDetecting(MLCameraView view) {
        return view.detecting;
    }

    static boolean isSurfaceReady(MLCameraView view) {
        return view.surfaceReady;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        KonyApplication.rz().log(0, TAG6, "surfaceChanged called : width = " + width + "height = " + height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // Opens only when no camera is held and an open was requested, so repeated size changes do
        // not reopen a live camera, while startPreview reconfigures on every change.
        if (this.camera == null && this.openPending) {
            this.openCamera();
        }
        this.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        KonyApplication.rz().log(0, TAG6, "surfaceCreated called");
        surfaceReady = true;
        // 50002: camera permission already granted
        if (PermissionHelper.checkGroup(4) == 50002) {
            // Marks the open as wanted before trying, so a later surfaceChanged can reopen after a
            // release.
            this.openPending = true;
            this.openCamera();
        } else {
            // Without permission nothing is opened here; opening is left to
            // CameraPermissionCallback, which is handed this view.
            PermissionHelper.requestGroup(4, new CameraPermissionCallback(this));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        KonyApplication.rz().log(0, TAG6, "surfaceDestroyed called ");
        surfaceReady = false;
        // Frees the camera along with the surface and clears the stored size.
        this.releaseCamera();
    }

    public void setFailureListener(CameraFailureListener failureListener){
        KonyApplication.rz().log(0, TAG6, "setOnMLCameraFailureListener called");
        this.failureListener = failureListener;
    }

    public void setImageClassifier(ImageClassifier imageClassifier) {
        KonyApplication.rz().log(0, TAG6, "setKonyImageClassifier called");
        this.imageClassifier = imageClassifier;
    }

    public int getCameraOrientation() {
        // Returns -1 without an activity, and startPreview then leaves display orientation and
        // rotation untouched.
        Activity activity = KonyMain.getActContext();
        if (activity == null) {
            return -1;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        Camera.getCameraInfo(this.cameraId, cameraInfo);
        int orientation = 0;

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = 0;
                break;
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
            default:
                break;
        }

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: add the sensor and display angles, then mirror. Sensor 270 with
            // display 90 gives (360 - 360 % 360) % 360 = 0, and with display 0 gives 90.
            return ((360 - (cameraInfo.orientation + orientation) % 360) % 360);
        } else { // e.g. back-facing camera
            // Back camera: sensor angle minus display angle, kept in 0 to 359 by adding 360.
            // Sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
            return (cameraInfo.orientation - orientation + 360) % 360;
        }
    }

    public boolean openCamera() {
        KonyApplication.rz().log(0, TAG6, "openCameraAndSetPreviewDisplay called");
        // Only back-facing cameras are considered; without one nothing is opened and false is
        // returned.
        this.cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        if (this.cameraId == -1) {
            return false;
        }
        this.camera = Camera.open(cameraId);
        if (this.camera != null) {
            try {
                this.camera.setPreviewDisplay(this.getHolder());
            } catch (Exception e) {
                KonyApplication.rz().log(0, TAG6, "Exception:" + e.toString());
                // The release and false return happen only when a failure listener is set;
                // otherwise execution continues to return true with the camera still held.
                if (this.failureListener != null) {
                    this.failureListener.onFailure(3);
                    this.releaseCamera();
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Index of the first camera with the requested facing, or -1 when none matches or the device
     * reports no cameras.
     */
    private static int findCameraId(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) return i;
        }
        return -1;
    }

    public void stopDetection() {
        KonyApplication.rz().log(0, TAG6, "stopDetection called");
        detecting = false;
    }

    public void startDetection() {
        KonyApplication.rz().log(0, TAG6, "startDetection called");
        detecting = true;
    }

    /**
     * setSizeFromLayout leaves the surface size to the layout, and surfaceChanged then reports it.
     */
    public void initHolder() {
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setSizeFromLayout();

    }

    public void startPreview() {

        KonyApplication.rz().log(0, TAG6, "setCameraParametersAndStartPreview called");
        // surfaceChanged calls this even when opening failed, so a missing camera just ends the
        // call.
        if (this.camera == null) {
            KonyApplication.rz().log(0, TAG6, "mCamera is null");
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // May be null; the size setting is then skipped, and the camera's current preview size
            // is read back below for the buffer.
            previewSize = chooseOptimalPreviewSize(surfaceWidth, surfaceHeight);
            if(previewSize!=null)
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            List<String> focusModes = parameters.getSupportedFocusModes();


            // Continuous picture focus is set only if the camera lists it as supported.
            if(focusModes !=null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            int rotation = getCameraOrientation();

            if (rotation != -1) {
                camera.setDisplayOrientation(rotation);
                parameters.setRotation(rotation);
            }

            // createPreviewBuffer sizes its buffer for NV21, so the two must stay in step.
            parameters.setPreviewFormat(ImageFormat.NV21);

            // With-buffer callbacks deliver frames only into buffers queued with
            // addCallbackBuffer, so one is queued below before the preview starts.
            camera.setPreviewCallbackWithBuffer(previewCallback);

            if (previewSize == null) {
                previewSize = camera.getParameters().getPreviewSize();
            }

            camera.addCallbackBuffer(this.createPreviewBuffer(previewSize));

            // A running preview is stopped first so setParameters can change the preview size.
            if (previewRunning) {
                camera.stopPreview();
            }
            camera.setParameters(parameters);
            camera.startPreview();
            previewRunning = true;
        } catch (Exception e) {
            // Any failure while configuring reports code 3 to a set listener and then releases the
            // camera.
            KonyApplication.rz().log(2,TAG6,e.toString());

            if (this.failureListener != null)
                this.failureListener.onFailure(3);

            this.releaseCamera();
        }
    }

    public void onOrientationChanged()  {
        KonyApplication.rz().log(0, TAG6, "handleOrientationChange is called");
        // Only releases the camera; reopening comes from the next surfaceChanged while openPending
        // is still set.
        releaseCamera();
    }

    public void stop() {
        releaseCamera();
    }


    private Camera.Size chooseOptimalPreviewSize(int viewWidth,
                                                 int viewHeight) {
        List<Camera.Size> supportedSizes = camera.getParameters().getSupportedPreviewSizes();
        KonyApplication.rz().log(0, TAG6, "Previewsize list");
        for (Camera.Size t :
                supportedSizes) {
            KonyApplication.rz().log(0, TAG6, t.width +""+ t.height);
        }

        Camera.Size result = null;
        // An empty list would throw here, which startPreview's catch turns into a failure report.
        // The first entry decides whether view dimensions are treated as landscape or portrait.
        Camera.Size temp = supportedSizes.get(0);
        // Swaps the view dimensions to share the first size's orientation. With a first size of
        // 1920x1080, a 1080x2160 view becomes 2160x1080, aspect 2.0.
        if(temp.width>temp.height){
            if(viewWidth < viewHeight){
                int another = viewWidth;
                viewWidth = viewHeight;
                viewHeight = another;
            }
        }else{
            if(viewWidth > viewHeight){
                int another = viewWidth;
                viewWidth = viewHeight;
                viewHeight = another;
            }
        }
        double viewAspect = 1.0d * viewWidth / viewHeight;
        double minDiff = Double.MAX_VALUE;
        //checking for a preview size whose aspect ratio is close to the view size aspect ratio
        //and height is the closest to the view height
        for (Camera.Size size : supportedSizes) {
            double aspect = 1.0d * size.width / size.height;
            // In that example 1920x1080 has aspect 1.78, which is 0.22 away from 2.0, so it is
            // skipped.
            if (Math.abs(aspect - viewAspect) > 0.1d) {
                //skip sizes whose aspect ratio differs from the view's by more than 0.1
                continue;
            }
            // Among sizes within the tolerance, the one whose height is nearest the view height
            // wins, and ties keep the earlier size.
            if (Math.abs(size.height - viewHeight) < minDiff) {
                result = size;
                minDiff = Math.abs(size.height - viewHeight);
            }
        }
        if (result == null) {
            //use closest size to the view size
            KonyApplication.rz().log(0, TAG6, "optimalSize = null");
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : supportedSizes) {
                // The fallback keeps only sizes that fit inside the view and picks the smallest
                // straight-line distance. Continuing the example, 1920x1080 fits 2160x1080 at
                // distance 240. If no size fits, null is returned.
                if(size.width > viewWidth || size.height > viewHeight){
                    continue;
                }
                double diff = Math.hypot(size.height - viewHeight, size.width - viewWidth);
                if (diff < minDiff) {
                    result = size;
                    minDiff = diff;
                }
            }
        }
        if(result != null)
            KonyApplication.rz().log(0, TAG6, "selected PreviewSize = " + result.width + ""+ result.height);
        return result;
    }

    private byte[] createPreviewBuffer(Camera.Size previewSize) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        // NV21 uses 12 bits per pixel, so 1920x1080 needs ceil(1920 * 1080 * 12 / 8) = 3,110,400
        // bytes, plus one. The long cast keeps the product out of int range.
        int requiredSize = (int) Math.ceil((long) previewSize.height * previewSize.width * bitsPerPixel / 8.0d) + 1;
        return new byte[requiredSize];
    }

    public void releaseCamera() {

        KonyApplication.rz().log(0, TAG6, "releaseCameraResource() called ");
        if (camera != null) {
            if (previewRunning) {
                camera.stopPreview();
                previewRunning = false;
            }
            // Clears the callback before release so no further frames reach this view.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        // Zeroed along with the camera; the next surfaceChanged sets them again before
        // startPreview runs.
        surfaceHeight = 0;
        surfaceWidth = 0;
    }
}
