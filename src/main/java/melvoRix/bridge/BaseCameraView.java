package melvoRix.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.List;

/**
 * Camera preview of the camera widget: opens the selected camera while its surface lives, sizes
 * and orients the preview, focuses on a tap and zooms on a pinch. The preview sits in a frame
 * (with the overlay view on top of it) inside the widget's root layout.
 */
public class BaseCameraView extends SurfaceView implements SurfaceHolder.Callback,
		ScaleGestureDetector.OnScaleGestureListener {

	static final String TAG = "KonyCamera";

	/** Told of a failure of the camera, with its error code. */
	public interface StatusListener {
		void notifyStatus(int status);
	}

	// the camera
	Camera camera;
	Camera.Parameters cameraParameters;
	int cameraId;
	boolean previewing;
	int surfaceWidth;
	int surfaceHeight;
	/** The display rotation that the preview orientation was last set for; -1 when not set. */
	int displayRotation = -1;
	/** The orientation that the activity is asked for while the preview shows; -1 for none. */
	int requestedOrientation = -1;
	String defaultFlashMode;
	/** 1: continuous focus where the camera has it, else auto focus. */
	int focusMode = 1;
	/** Where the captured media goes: BitmapLoader.LOCATION_GALLERY or LOCATION_PRIVATE. */
	int destinationType = BitmapLoader.LOCATION_PRIVATE;
	int previewState = 4;

	// zoom: the circle that shows the zoom grows from baseZoom to zoomLevel over minZoom..maxZoom
	boolean circleEnabled;
	boolean zoomEnabled;
	boolean scaleEnabled;
	float zoomLevel;
	float baseZoom;
	int circleSize;
	int initialZoom;
	int maxZoom;
	int minZoom;
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	/** True while the lens focuses; taps and clicks wait. */
	boolean busy;

	// layout: titleText (root) holds drawerAlign (frame of the preview and the overlay)
	LinearLayout titleText;
	LinearLayout.LayoutParams orientationName;
	LinearLayout.LayoutParams pendingTitle;
	FrameLayout drawerAlign;
	FrameLayout.LayoutParams formName;
	View accessibilityHint;
	Drawable titleView;
	SkinStyle formEventListener;
	SkinStyle drawerLock;
	boolean layoutDone;
	boolean hiddenState;

	// listeners of the widget
	View.OnClickListener stateListener;
	ValueCallback2 formListener;
	StatusListener backListener;
	Object widgetDataListener;
	Object focusable;

	public BaseCameraView(Context context) {
		super(context);
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		titleText = new LinearLayout(context);
		orientationName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		drawerAlign = new FrameLayout(context);
		formName = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		pendingTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		stateListener = new ButtonClickListener(this);
		gestureDetector = new GestureDetector(context, new TapGestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, this);
		setOnTouchListener(new CameraTouchListener(this));
		cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private static int findCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return 0;
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open(cameraId);
			if (camera != null) {
				camera.setPreviewDisplay(getHolder());
			}
		} catch (Exception e) {
			KonyApplication.getLogger().logToNative(0, TAG, "openCamera exception = " + e.toString());
			closeCamera();
		}
	}

	void closeCamera() {
		if (camera != null) {
			if (previewing) {
				camera.stopPreview();
			}
			camera.release();
			camera = null;
		}
		previewing = false;
		cameraParameters = null;
		busy = false;
	}

	/** Switches to the camera of the given index, reopening the preview when it shows. */
	public void selectCamera(int cameraIndex) {
		if (cameraIndex < 0 || cameraIndex >= Camera.getNumberOfCameras() || cameraIndex == cameraId) {
			return;
		}
		cameraId = cameraIndex;
		displayRotation = -1;
		if (camera != null) {
			closeCamera();
			openCamera();
			configureCamera();
		}
	}

	/** Sets the preview size, focus, zoom and orientation, and starts the preview. */
	public void configureCamera() {
		if (camera == null) {
			return;
		}
		cameraParameters = camera.getParameters();
		Camera.Size size = findBestSize(cameraParameters.getSupportedPreviewSizes(),
				(double) surfaceWidth / (double) surfaceHeight, surfaceWidth, surfaceHeight);
		if (size != null) {
			cameraParameters.setPreviewSize(size.width, size.height);
		}
		applyFocusMode();
		if (defaultFlashMode == null) {
			defaultFlashMode = cameraParameters.getFlashMode();
		}
		computeZoom();
		if (previewing) {
			camera.stopPreview();
		}
		int orientation = getSensorOrientation();
		if (orientation != -1) {
			camera.setDisplayOrientation(orientation);
		}
		camera.setParameters(cameraParameters);
		camera.startPreview();
		previewing = true;
	}

	/** Reads the zoom range of the camera and where the zoom stands. */
	void computeZoom() {
		if (cameraParameters == null) {
			return;
		}
		zoomEnabled = cameraParameters.isZoomSupported();
		if (zoomEnabled) {
			minZoom = 0;
			maxZoom = cameraParameters.getMaxZoom();
			initialZoom = cameraParameters.getZoom();
		}
		scaleEnabled = circleEnabled && zoomEnabled;
	}

	/**
	 * The rotation that the preview needs on the current display, for the selected camera; -1
	 * when there is no activity. Records the display rotation it was computed for.
	 */
	int getSensorOrientation() {
		Activity activity = KonyMain.getActContext();
		if (activity == null) {
			return -1;
		}
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		displayRotation = rotation;
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	/**
	 * The size of the list closest in height to the surface among those of the given aspect
	 * ratio, else the one closest to the surface.
	 */
	Camera.Size findBestSize(List<Camera.Size> sizes, double aspectRatio, int width, int height) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		int targetHeight = Math.min(width, height);
		Camera.Size best = null;
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / (double) size.height;
			if (Math.abs(ratio - aspectRatio) > 0.1d) {
				continue;
			}
			if (Math.abs(size.height - targetHeight) < minDiff) {
				best = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}
		if (best == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				double diff = Math.hypot(size.width - width, size.height - height);
				if (diff < minDiff) {
					best = size;
					minDiff = diff;
				}
			}
		}
		return best;
	}

	/** Takes the views out of their layouts, so that layoutViews builds them again. */
	void resetViews() {
		titleText.removeAllViews();
		drawerAlign.removeAllViews();
		layoutDone = false;
	}

	/** Gives the root layout the background and border of the skin. */
	void applyBorder(SkinStyle skin) {
		titleText.setBackgroundDrawable(skin != null ? SkinStyle.buildLayeredBackground(skin) : null);
	}

	/** Puts the preview and the overlay in their frame, inset by the skins' corner radius. */
	public void layoutViews() {
		if (layoutDone) {
			return;
		}
		int corners = 0;
		if (formEventListener != null) {
			corners = formEventListener.getCornerRadius();
		}
		if (drawerLock != null && drawerLock.getCornerRadius() > corners) {
			corners = drawerLock.getCornerRadius();
		}
		pendingTitle.setMargins(corners, corners, corners, corners);
		applyBorder(formEventListener);
		drawerAlign.addView(this, formName);
		if (accessibilityHint != null) {
			if (accessibilityHint.getParent() != null) {
				((ViewGroup) accessibilityHint.getParent()).removeView(accessibilityHint);
			}
			accessibilityHint.setOnClickListener(stateListener);
			drawerAlign.addView(accessibilityHint);
		}
		titleText.setLayoutParams(orientationName);
		titleText.addView(drawerAlign, pendingTitle);
		layoutDone = true;
	}

	/** 2 and 6 ask the activity for landscape, 7 for portrait. */
	public void applyOrientation(int orientation) {
		switch (orientation) {
		case 6:
		case 2:
			requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case 7:
			requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		}
	}

	/** Called once the widget is ready; the preview starts with its surface. */
	public void onReady() {
	}

	/** Back to the state of a new view, for the widget's reuse. */
	public void resetState() {
		titleText.setVisibility(View.VISIBLE);
		previewState = 4;
		setHidden(false);
		displayRotation = -1;
		requestedOrientation = -1;
		circleEnabled = false;
		widgetDataListener = null;
		focusable = null;
		backListener = null;
		focusMode = 1;
	}

	/** The widget leaves its form: the camera closes and the views leave their layouts. */
	public void onDetach() {
		closeCamera();
		if (titleText.getParent() != null) {
			((ViewGroup) titleText.getParent()).removeView(titleText);
		}
		resetViews();
	}

	/** The widget is hidden: the camera closes. */
	public void onHide() {
		closeCamera();
	}

	public void applyFocusMode() {
		if (cameraParameters == null) {
			return;
		}
		List<String> focusModes = cameraParameters.getSupportedFocusModes();
		if (focusModes == null) {
			return;
		}
		if (focusMode == 1 && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
	}

	public void setLabelText(String label) {
		setContentDescription(label);
	}

	public void applyProperties(LuaTable properties) {
		Object value = properties.getTable(PropertyKeys.FOCUS_MODE);
		focusMode = value != LuaNil.nil ? ((Double) value).intValue() : 1;
	}

	/** Hides or shows the overlay over the preview. */
	public void setHidden(boolean flag) {
		hiddenState = flag;
		if (accessibilityHint != null) {
			accessibilityHint.setVisibility(flag ? View.GONE : View.VISIBLE);
		}
	}

	// focus

	/** A tap on the preview focuses the lens. */
	void onTap() {
		handleButtonClick();
	}

	/** Starts focusing the lens; onFocusComplete ends it. */
	void handleButtonClick() {
		if (camera == null || !previewing) {
			return;
		}
		busy = true;
		try {
			camera.autoFocus(new CameraAutoFocusCallback(this));
		} catch (RuntimeException e) {
			KonyApplication.getLogger().logToNative(0, TAG, "autoFocus exception = " + e.toString());
			busy = false;
		}
	}

	void onFocusComplete() {
		busy = false;
	}

	// zoom

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (camera == null || cameraParameters == null || !zoomEnabled || maxZoom <= minZoom
				|| zoomLevel <= baseZoom) {
			return false;
		}
		float size = circleSize * detector.getScaleFactor();
		circleSize = (int) Math.max(baseZoom, Math.min(zoomLevel, size));
		initialZoom = (int) (minZoom + (circleSize - baseZoom) * (maxZoom - minZoom) / (zoomLevel - baseZoom));
		cameraParameters.setZoom(initialZoom);
		camera.setParameters(cameraParameters);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return scaleEnabled;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	// the surface

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		openCamera();
		configureCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}
}
