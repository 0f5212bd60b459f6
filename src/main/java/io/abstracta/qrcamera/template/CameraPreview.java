package io.abstracta.qrcamera.template;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.List;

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
    static final int REQUEST_CAMERA = 1;

    private final SurfaceView surface;
    private final FrameListener listener;
    Camera camera;
    private boolean torchOn;

    CameraPreview(SurfaceView surface, FrameListener listener) {
        this.surface = surface;
        this.listener = listener;
        surface.getHolder().addCallback(this);
    }

    /**
     * Starts the preview of a resumed screen, first asking for the camera permission when it is
     * not granted (the screen resumes again once answered); false when there is no camera to open.
     */
    boolean resume(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return true;
        }
        return start();
    }

    static boolean granted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A click on the switch turns the torch on or off; the indicator shows while it is on.
     */
    void bindTorch(View torchSwitch, final View indicator) {
        torchSwitch.setOnClickListener(v -> indicator.setVisibility(toggleTorch() ? View.VISIBLE : View.INVISIBLE));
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
