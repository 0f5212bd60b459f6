package io.abstracta.qrcamera.template;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

import io.abstracta.qrcamera.DataProcess;

/**
 * Drives the back camera for the scanner screens: shows its preview on a SurfaceView and hands
 * every preview frame (NV21) to a listener; also switches the torch and the zoom.
 */
@SuppressWarnings("deprecation")
class CameraPreview implements SurfaceHolder.Callback, Camera.PreviewCallback {

    interface FrameListener {
        void onFrame(byte[] nv21, int width, int height);
    }

    static final String TAG = "CameraPreview";

    private final SurfaceView surface;
    private final FrameListener listener;
    private Camera camera;
    private boolean torchOn;

    CameraPreview(SurfaceView surface, FrameListener listener) {
        this.surface = surface;
        this.listener = listener;
        surface.getHolder().addCallback(this);
    }

    /**
     * Opens the camera and starts the preview; false when there is no camera to open.
     */
    boolean start() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surface.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera not available: " + e.getMessage(), e);
            stop();
            return false;
        }
    }

    void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Switches the torch; returns whether it is on afterwards.
     */
    boolean toggleTorch() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = torchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
                torchOn = !torchOn;
            }
        }
        return torchOn;
    }

    /**
     * Sets the zoom closest to the given ratio (1 is no zoom).
     */
    void setZoomRatio(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Integer> ratios = parameters.getZoomRatios();
        if (!parameters.isZoomSupported() || ratios == null) {
            return;
        }
        int zoom = 0;
        // getZoomRatios lists the ratios of each zoom step times 100, in rising order.
        while (zoom < parameters.getMaxZoom() && ratios.get(zoom + 1) <= ratio * 100) {
            zoom++;
        }
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    /**
     * Ends a scan that cannot use the camera (none, or no permission) with STATUS_SCAN_FAILED.
     */
    static void reportFailure(Activity activity, String tag) {
        if (!DataProcess.isCompleted) {
            DataProcess.isCompleted = true;
            DataProcess data = new DataProcess(activity);
            data.statusCode = DataProcess.STATUS_SCAN_FAILED;
            data.mData[0].add(tag);
            data.invokeKonyCallBackMessage();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        listener.onFrame(data, size.width, size.height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Log.e(TAG, "preview display: " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
