/*
 * Shows a camera preview next to two control buttons and records video from it with MediaRecorder.
 * configureCamera picks a camcorder profile and preview size, starts the preview and enables the
 * record button; a click on that button toggles between startRecording and stopRecording.
 * startRecording prepares the recorder on the unlocked camera, starts it and runs a one-second
 * timer; stopRecording stops it, publishes the file as a file URI or a MediaStore entry, and then
 * cleanUp releases the recorder and closes the camera. The recording flag, mediaRecorder,
 * camcorderProfile and outputFile are shared across these steps. resetState restores the defaults
 * so the view can be reused, and the static helpers at the end let classes in the same package
 * reach private state.
 */
package melvoRix.bridge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * SDK implementation of class supporting opening video camera and take video
 * capture.
 */
public class VideoCameraView extends BaseCameraView implements FlexWidget3 {

	/**
	 * Used as the cleared text of the control button and as the starting value of accessibility
	 * labels.
	 */
	public static final String EMPTY_STRING = "";
	public static final String LOG_TAG = "KonyVideoCamera";
	public static final String MIME_MP4 = "video/mp4";
	public static final String MIME_3GP = "video/3gp";

	/**
	 * Switched to 3GP by prepareRecorder when the profile's file format is 3GPP; only resetState
	 * sets it back to MP4.
	 */
	private String mimeType = MIME_MP4;
	/**
	 * Passed as the quality argument to CamcorderProfile.get in configurePreviewSize.
	 */
	private int quality = OutputFiles.DEFAULT_QUALITY;
	/**
	 * Any value of zero or less means no limit is set on the recorder; a positive value is passed
	 * as milliseconds.
	 */
	private int maxDuration = -1;
	private int backgroundColor = -256;
	private boolean stabilization;
	private SkinStyle buttonSkin;
	private SkinStyle pressedSkin;
	private SkinStyle recordSkin;
	private String filePath;
	private String label;
	/**
	 * Set true only after MediaRecorder.start succeeds and cleared by cleanUp; configureCamera,
	 * onHide, startCapture and stopVideoCapture all check it.
	 */
	private boolean recording;

	private KonyButton recordButton;
	private LabelWidget controlButton;
	private OrientationWatcher orientationListener;
	private LinearLayout controlsLayout;
	private LinearLayout.LayoutParams controlLayoutParams;
	private LinearLayout.LayoutParams buttonLayoutParams;
	private LinearLayout.LayoutParams controlsParams;
	private Drawable defaultDrawable;
	/**
	 * Reset to -1 by selectCamera and resetState; otherwise read and written only through the
	 * static accessors below.
	 */
	private int lastOrientation = -1;
	/**
	 * Rotation handed to MediaRecorder.setOrientationHint; set from outside through
	 * setHostOrientationHint.
	 */
	private int orientationHint = 0;
	private Timer timer;
	private File outputFile;
	private MediaRecorder mediaRecorder;
	private CamcorderProfile camcorderProfile;
	private LuaTable videoProperties;
	/**
	 * Holds the tabindex given to setProperties and is exposed through getOutputFormat.
	 */
	private int outputFormat = 1;

	/**
	 * Constructor.
	 */
	public VideoCameraView(Context context) {
		super(context);
		stateListener = null;
		controlsLayout = new LinearLayout(context);
		controlsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		recordButton = new KonyButton(context, 0);
		controlButton = new LabelWidget(context);
		controlButton.setText(EMPTY_STRING);
		// Solid-colour drawable used as the control button background whenever no record skin is
		// set; resetState restores it.
		defaultDrawable = createDrawable(backgroundColor);
		controlButton.setBackgroundDrawable(defaultDrawable);
		// The orientation watcher exists only on SDK 9 or later, so every use of it checks for
		// null.
		if (KonyMain.sdkVersion >= 9) {
			orientationListener = new OrientationWatcher(this, context);
		}
	}

	/**
	 * On a prepared recorder, swaps the record button to the file name text, the label and the
	 * recording skin (or the titleView drawable), then starts the recorder and timer. A failure in
	 * preparing or starting reports an error, which also releases the recorder and closes the
	 * camera.
	 */
	private void startRecording() {
		if (prepareRecorder()) {
			try {
				recordButton.setTextForState(filePath);
				recordButton.setAccessibilityDescription(label);
				if (buttonSkin != null) {
					recordButton.setOnClick(buttonSkin);
					recordButton.setBackgroundDrawable(buttonSkin.getBackgroundDrawable());
				} else {
					recordButton.setBackgroundDrawable(titleView);
				}
				mediaRecorder.start();
				startTimer();
				// Set only after start returns, so an exception from start leaves the flag false.
				recording = true;
			} catch (Exception exception) {
				KonyApplication
						.getLogger()
						.logToNative(
								0,
								LOG_TAG,
								"MediaRecorder.start() exception  = "
										+ exception.toString());
				notifyError();
			}
		} else {
			notifyError();
		}

	}

	/**
	 * The call order follows MediaRecorder's rules: camera unlocked and attached, sources,
	 * profile, output file, preview surface and limits, and prepare last. Returns false without a
	 * camera or on any exception; a recorder created before the failure is released later by
	 * cleanUp through notifyError.
	 */
	private boolean prepareRecorder() {
		if (camera == null) {
			return false;
		}
		try {
			mediaRecorder = new MediaRecorder();
			// Unlocking hands the camera to the recorder; releaseRecorder locks it again
			// afterwards.
			camera.unlock();
			mediaRecorder.setCamera(camera);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setProfile(camcorderProfile);
			KonyApplication
					.getLogger()
					.logToNative(
							0,
							LOG_TAG,
							"Quality = " +quality+ "fileFormat = " + camcorderProfile.fileFormat
									+ " width x height ="
									+ camcorderProfile.videoFrameWidth
									+ camcorderProfile.videoFrameHeight
									+ " videoCodec ="
									+ camcorderProfile.videoCodec
									+ " videoBitRate = "
									+ camcorderProfile.videoBitRate
									+ " videoFrameRate = "
									+ camcorderProfile.videoFrameRate
									+ " audioCodec ="
									+ camcorderProfile.audioCodec
									+ " audioBitRate ="
									+ camcorderProfile.audioBitRate
									+ " audioSampleRate ="
									+ camcorderProfile.audioSampleRate
									+ " no of audioChannels ="
									+ camcorderProfile.audioChannels);
			if (camcorderProfile.fileFormat == MediaRecorder.OutputFormat.THREE_GPP) {
				mimeType = MIME_3GP;
			}
			// The output file is created from the profile's file format and the current
			// destination type.
			outputFile = OutputFiles.createOutputFile(
					camcorderProfile.fileFormat, destinationType);
			mediaRecorder.setOutputFile(outputFile.toString());
			mediaRecorder.setPreviewDisplay(getHolder().getSurface());

			// For example, a maxDuration of 10000 stops the recording after ten seconds; -1 leaves
			// the length unlimited.
			if (maxDuration > 0) {
				KonyApplication.getLogger().logToNative(
						0, LOG_TAG,
						"video duration set in mili seconds  = " + maxDuration);
				mediaRecorder.setMaxDuration(maxDuration);
			}
			// The watcher is turned off once the hint is applied, so orientation changes are no
			// longer tracked while recording.
			mediaRecorder.setOrientationHint(orientationHint);
			if (orientationListener != null) {
				orientationListener.disable();
			}
			// Both listeners receive this view so they can act on the recording when the recorder
			// reports an error or an info event.
			mediaRecorder.setOnErrorListener(new RecorderErrorListener(this));
			mediaRecorder.setOnInfoListener(new RecorderInfoListener(this));
			mediaRecorder.prepare();

			return true;
		} catch (Exception exception) {
			KonyApplication.getLogger().logToNative(
					0, LOG_TAG,
					"Exception : " + exception.toString());
			return false;
		}
	}

	/**
	 * The recorder is released before the camera is closed because releaseRecorder relocks the
	 * camera only while it is still set.
	 */
	private void cleanUp() {
		recording = false;
		recordButton.setEnabled(false);
		releaseRecorder();
		closeCamera();
		if (orientationListener != null) {
			orientationListener.disable();
		}
	}

	/**
	 * Builds the widget's view tree only once; layoutDone makes later calls return at once.
	 */
	@Override
	public void layoutViews() {

		if (layoutDone) {
			return;
		}
		// margins follow the larger corner radius of the two skins
		int corners = 0;
		// The margin is the larger of the two corner radii, e.g. radii 4 and 10 give a margin of
		// 10 on every side.
		if (formEventListener != null && drawerLock != null) {
			corners = formEventListener.getCornerRadius() <= drawerLock
					.getCornerRadius() ? drawerLock.getCornerRadius()
					: formEventListener.getCornerRadius();
		} else if (formEventListener != null) {
			corners = formEventListener.getCornerRadius();
		} else if (drawerLock != null) {
			corners = drawerLock.getCornerRadius();
		}
		pendingTitle.setMargins(corners, corners, corners, corners);
		applyBorder(formEventListener);
		drawerAlign.addView(this, formName);
		if (accessibilityHint != null) {
			// A view can have only one parent, so the hint view is detached from any previous
			// parent before it is added here.
			if (accessibilityHint.getParent() != null) {
				((ViewGroup) accessibilityHint.getParent())
						.removeView(accessibilityHint);
			}
			drawerAlign.addView(accessibilityHint);
		}

		// The preview takes 85 percent and the controls 15 percent of the parent along the
		// direction set by applyOrientation.
		pendingTitle.weight = 0.85f;
		controlsParams.weight = 0.15f;
		// Record and control buttons split the controls area evenly.
		recordButton.setLayoutWeight(0.5f);
		recordButton.setLayoutGravity(Gravity.CENTER);
		recordButton.attachToWrapper();
		// A pressed skin already set through setPressedSkin keeps its drawable; otherwise the
		// titleView drawable is used.
		if (pressedSkin == null) {
			recordButton.setBackgroundDrawable(titleView);
		}
		// These layout params are kept so applyOrientation can rewrite them, which means
		// layoutViews must run before applyOrientation.
		controlLayoutParams = (LinearLayout.LayoutParams) recordButton
				.getWrapper().getLayoutParams();
		recordButton.setOnClickListener(new ClickListener(this));
		controlButton.setWeight(0.5f);
		controlButton.setContainerGravity(Gravity.CENTER);
		controlButton.attachContainer();
		if (recordSkin == null) {
			controlButton.setBackgroundDrawable(defaultDrawable);
		}

		buttonLayoutParams = (LinearLayout.LayoutParams) controlButton
				.getContainer().getLayoutParams();
		controlsLayout.addView(recordButton.getWrapper());
		controlsLayout.addView(controlButton.getContainer());

		titleText.setLayoutParams(orientationName);
		titleText.addView(drawerAlign, pendingTitle);
		titleText.addView(controlsLayout, controlsParams);
		layoutDone = true;
	}

	/**
	 * The task first runs one second after recording starts and then once every second until
	 * cancelTimer.
	 */
	private void startTimer() {
		timer = new Timer();
		UptimeTask video_timerTask = new UptimeTask(this);
		timer.schedule(video_timerTask, 1000L, 1000L);

	}

	/**
	 * Can be called when no timer is running; the field is always cleared.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;

	}

	private Drawable createDrawable(int color) {
		PaintDrawable image = new PaintDrawable(color);
		return image;
	}

	/**
	 * stop video capture.
	 */
	public void stopVideoCapture() {
		KonyApplication.getLogger().logToNative(0,
				LOG_TAG, "stopVideoCapture is called");
		if (recording) {
			stopRecording();
		}
	}

	/**
	 * Does nothing when no recorder exists, so repeated cleanUp calls do not relock the camera
	 * twice.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			if(camera!=null){
				camera.lock();
			}
		}
	}

	private void toggleRecording() {
		if (recording) {
			stopRecording();
		} else {
			startRecording();
		}
	}

	/**
	 * An output file that is missing or zero bytes long is reported as an error instead of being
	 * published. Destination type 2 publishes a file URI; type 1 inserts a MediaStore video entry;
	 * any other type passes a null URI. Checked exceptions are rethrown unchecked through rethrow.
	 */
	private void publishVideo() throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException {
		try {
			Uri uri = null;

			if (outputFile == null || outputFile.length()<1) {
				notifyError();
			} else {

				switch (destinationType) {
				case 2:
					uri = Uri.fromFile(outputFile);
					break;
				case 1:
					// The keys and most values below are built character by character from encoded
					// text; only the MIME type, the output path and the frame width and height
					// come from this view's state.
					ContentValues values = new ContentValues(5);

					short firstKeySeed = (short) (SeedGenerator.getSeedInt() ^ 0x598d);
					int[] firstKeyChars = new int[5];
					StringCursor firstKeyCursor = new StringCursor("");
					int firstKeyLength = 0;
					while (firstKeyCursor.hasNext()) {
						int codePoint = firstKeyCursor.next();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						firstKeyChars[firstKeyLength] = codec.getValueAt(codec.getIndexOf(codePoint)
								- (firstKeySeed + firstKeyLength));
						firstKeyLength++;
					}
					String firstKey = new String(firstKeyChars, 0, firstKeyLength);

					short firstValueSeed = (short) (LazyKeyHolder.getKey() ^ 0x199c);
					int[] firstValueChars = new int[18];
					StringCursor firstValueCursor = new StringCursor("");
					int firstValueLength = 0;
					while (firstValueCursor.hasNext()) {
						int codePoint = firstValueCursor.next();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						int decoded = codec.getIndexOf(codePoint);
						firstValueChars[firstValueLength] = codec.getValueAt((KeyTable.keys[firstValueLength
								% KeyTable.keys.length] ^ firstValueSeed + firstValueSeed + firstValueLength)
								+ decoded);
						firstValueLength++;
					}
					values.put(firstKey, new String(firstValueChars, 0, firstValueLength));

					String secondKey = NativeUtils.decodeString("",
							(short) (LazyKeyHolder.getKey() ^ 0xdd8),
							(short) (LazyKeyHolder.getKey() ^ 0x30bb));
					short secondValueSeed = (short) (RandomSource.nextInt() ^ 0x49ab);
					int[] secondValueChars = new int[24];
					StringCursor secondValueCursor = new StringCursor("");
					int secondValueLength = 0;
					while (secondValueCursor.hasNext()) {
						int codePoint = secondValueCursor.next();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						secondValueChars[secondValueLength] = codec.getValueAt(secondValueSeed
								+ secondValueSeed + secondValueLength + codec.getIndexOf(codePoint));
						secondValueLength++;
					}
					values.put(secondKey, new String(secondValueChars, 0, secondValueLength));

					short mimeKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x3245);
					int[] mimeKeyChars = new int[9];
					StringCursor mimeKeyCursor = new StringCursor("");
					int mimeKeyLength = 0;
					while (mimeKeyCursor.hasNext()) {
						int codePoint = mimeKeyCursor.next();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						mimeKeyChars[mimeKeyLength] = codec.getValueAt(codec.getIndexOf(codePoint)
								- (mimeKeySeed + mimeKeySeed + mimeKeySeed + mimeKeyLength));
						mimeKeyLength++;
					}
					values.put(new String(mimeKeyChars, 0, mimeKeyLength), mimeType);

					// The absolute location of the recorded file is stored as one of the entry's
					// values.
					String outputPath = outputFile.toString();
					short pathKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x5c6a);
					short pathKeyOffset = (short) (LazyKeyHolder.getKey() ^ 0x18da);
					int[] pathKeyChars = new int[5];
					StringCursor pathKeyCursor = new StringCursor("'+'9%");
					int pathKeyLength = 0;
					while (pathKeyCursor.hasNext()) {
						int codePoint = pathKeyCursor.next();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						pathKeyChars[pathKeyLength] = codec.getValueAt(pathKeySeed + pathKeyLength
								+ codec.getIndexOf(codePoint) - pathKeyOffset);
						pathKeyLength++;
					}
					values.put(new String(pathKeyChars, 0, pathKeyLength), outputPath);

					// The value is the profile's frame width, a separator built below, and the
					// frame height.
					StringBuilder resolution = new StringBuilder().append(Integer
							.toString(camcorderProfile.videoFrameWidth));
					short separatorSeed = (short) (LazyKeyHolder.getKey() ^ 0x54b9);
					int[] separatorChars = new int[1];
					StringCursor separatorCursor = new StringCursor(".");
					int separatorLength = 0;
					while (separatorCursor.hasNext()) {
						int codePoint = separatorCursor.next();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						separatorChars[separatorLength] = codec.getValueAt(codec.getIndexOf(codePoint)
								- (KeyTable.keys[separatorLength % KeyTable.keys.length]
										^ separatorSeed + separatorLength));
						separatorLength++;
					}
					String resolutionText = resolution
							.append(new String(separatorChars, 0, separatorLength))
							.append(Integer.toString(camcorderProfile.videoFrameHeight))
							.toString();
					values.put(LibraryLocator.decodeLiteral("",
							(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa1d7)),
							resolutionText);

					Context appContext = KonyMain.getAppContext();
					short classNameSeed = (short) (RandomSeed.nextSeedInt() ^ 0x418e);
					int[] classNameChars = new int[23];
					StringCursor classNameCursor = new StringCursor("");
					int classNameLength = 0;
					while (classNameCursor.hasNext()) {
						int codePoint = classNameCursor.next();
						FlagsMapper codec = FlagsMapper.forFlags(codePoint);
						classNameChars[classNameLength] = codec.getValueAt(classNameSeed + classNameSeed
								+ classNameSeed + classNameLength + codec.getIndexOf(codePoint));
						classNameLength++;
					}
					// The class is looked up by name, and one of its no-argument methods is
					// invoked on the application context; the result is used as the
					// ContentResolver for the insert.
					Class<?> contextClass = Class.forName(new String(classNameChars, 0,
							classNameLength));
					Class[] parameterTypes = new Class[] {};
					Object[] parameterObjects = new Object[] {};

					final Method method = contextClass.getMethod(NativeUtils
							.decodeString(
									"",
									(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc6d7),
									(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa6e2)),
							parameterTypes);

					Object resolver;
					try {
						method.setAccessible(true);
						resolver = method.invoke(appContext, parameterObjects);
					} catch (InvocationTargetException ite) {
						// Unwraps the reflective wrapper so the outer handler sees the exception
						// the invoked method threw.
						throw ite.getCause();
					}
					uri = ((ContentResolver) resolver).insert(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
					break;
				}
				// Success is signalled with true and the URI, which is null for destination types
				// other than 1 and 2.
				formListener.onError(true, uri);

			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Reports status code 6 and then cleans up, so every error path ends with the recorder
	 * released and the camera closed.
	 */
	private void notifyError() {
		if (backListener != null) {
			backListener.notifyStatus(6);
		}
		cleanUp();
	}

	/**
	 * Stops the recorder, publishes the result and cleans up. Any exception, including one from
	 * MediaRecorder.stop or one rethrown by publishVideo, cancels the timer and reports an error.
	 */
	private void stopRecording() {
		try {
			if (mediaRecorder != null) {
				mediaRecorder.stop();
			}
			cancelTimer();
			recordButton.setEnabled(false);
			publishVideo();
			cleanUp();
			recording = false;
		} catch (Exception exception) {
			KonyApplication.getLogger().logToNative(0,
					LOG_TAG,
					"exception while stoping the media recorder , exception = "
							+ exception.toString());
			cancelTimer();
			notifyError();
		}

	}

	/**
	 * Fetches the camcorder profile for the current camera and quality and picks a preview size
	 * that matches its aspect ratio. If the profile cannot be fetched, the views are reset and the
	 * camera is closed; configureCamera checks the camera again afterwards for this reason.
	 */
	private void configurePreviewSize() {

		double aspectRatio = 0.0f;
		List<Camera.Size> videoSizes = null;
		List<Camera.Size> previweSizes = cameraParameters
				.getSupportedPreviewSizes();
		try {
			camcorderProfile = CamcorderProfile.get(cameraId, quality);
		} catch (Exception e) {
			KonyApplication.getLogger().logToNative(
					0, LOG_TAG,
					"exception = " + e.toString());
			resetViews();
			cleanUp();
			return;
		}
		Camera.Size optimalSizeForVideo;

		// On SDK 11 or later, supported preview sizes with more pixels than the preferred video
		// preview size are dropped. For example, with a preferred 1280x720 (921600 pixels),
		// 1920x1080 is removed and 640x480 stays.
		if (KonyMain.sdkVersion >= 11) {
			Camera.Size prefferedSize = cameraParameters
					.getPreferredPreviewSizeForVideo();
			if (prefferedSize != null) {
				int prefferedSizeSpace = prefferedSize.width
						* prefferedSize.height;
				Iterator<Camera.Size> sizeIterator = previweSizes.iterator();
				while (sizeIterator.hasNext()) {
					Camera.Size currentSize = sizeIterator.next();
					if (currentSize.width * currentSize.height > prefferedSizeSpace) {
						sizeIterator.remove();
					}
				}
				// The profile's frame size sets the target ratio, e.g. 1920x1080 gives about 1.78;
				// the preferred size is used only when there is no profile.
				if (camcorderProfile != null) {
					aspectRatio = (double) camcorderProfile.videoFrameWidth / (double) camcorderProfile.videoFrameHeight;
				} else {
					aspectRatio = (double) prefferedSize.width
							/ (double) prefferedSize.height;
				}
				videoSizes = previweSizes;
				optimalSizeForVideo = findBestSize(videoSizes, aspectRatio,
						surfaceWidth, surfaceHeight);
			} else {
				if (camcorderProfile == null) {
					optimalSizeForVideo = null;
				} else {
					aspectRatio = (double) camcorderProfile.videoFrameWidth
							/ (double) camcorderProfile.videoFrameHeight;
					videoSizes = previweSizes;
					optimalSizeForVideo = findBestSize(videoSizes, aspectRatio,
							surfaceWidth, surfaceHeight);
				}

			}
		} else {
			if (camcorderProfile == null) {
				optimalSizeForVideo = null;
			} else {
				aspectRatio = (double) camcorderProfile.videoFrameWidth
						/ (double) camcorderProfile.videoFrameHeight;
				videoSizes = previweSizes;
				optimalSizeForVideo = findBestSize(videoSizes, aspectRatio,
						surfaceWidth, surfaceHeight);
			}

		}
		// When no size is found, the preview size in the parameters is left as it was.
		if (optimalSizeForVideo != null) {
			KonyApplication.getLogger().logToNative(
					0,
					LOG_TAG,
					"preview size set is width = " + optimalSizeForVideo.width
							+ "x height" + optimalSizeForVideo.height);
			cameraParameters.setPreviewSize(optimalSizeForVideo.width,
					optimalSizeForVideo.height);
		}

	}

	/**
	 * Returns early without a camera or while recording. Otherwise it reads the parameters, sets
	 * preview size, focus, zoom and stabilization, stops the preview, adjusts the display
	 * orientation, applies the parameters and restarts the preview.
	 */
	@Override
	public void configureCamera() {

		if ((camera == null) || recording) {
			return;
		}
		cameraParameters = camera.getParameters();
		configurePreviewSize();
		// configurePreviewSize can close the camera on failure, so the camera is checked again.
		if (camera == null) {
			return;
		}
		applyFocusMode();
		// The device's flash mode is recorded only the first time, so later calls keep the
		// original default.
		if (defaultFlashMode == null) {
			defaultFlashMode = cameraParameters.getFlashMode();
		}
		if (previewState != -1) {
			computeZoom();
		}
		// For example, a 1080x1920 surface with baseZoom 100 gives zoomLevel (1080 - 100) / 2 =
		// 490; with initialZoom 2, maxZoom 10 and minZoom 0 the circle size is 100 + 2 * 390 / 10
		// = 178.
		if (circleEnabled && zoomEnabled) {
			zoomLevel = Math.min(surfaceWidth, surfaceHeight);
			zoomLevel = (zoomLevel - baseZoom) / 2.0F;
			circleSize = (int) (baseZoom + initialZoom
					* (zoomLevel - baseZoom) / (maxZoom - minZoom));
			KonyApplication.getLogger().logToNative(
					0,
					LOG_TAG,
					"Surface changed : width = " + surfaceWidth + " height = "
							+ surfaceHeight + "  mCircleSize = " + circleSize
							+ "  mMaxZoom = " + maxZoom + "  initialZoom = "
							+ initialZoom);
		}
		// Stabilization is applied only on API 15 or later and only when the camera reports
		// support for it.
		if (KonyMain.sdkVersion >= 15) {
			if (cameraParameters.isVideoStabilizationSupported()) {
				cameraParameters.setVideoStabilization(stabilization);
			} else {
				KonyApplication.getLogger().logToNative(
						0, LOG_TAG,
						"VideoStabilization is not supported ");
			}
		} else {
			KonyApplication.getLogger().logToNative(
					0,
					LOG_TAG,
					"Vidoe stabilization property is supported from API level 15,current device OS version is "
							+ KonyMain.sdkVersion
							+ "so videoStabilization is ignored");
		}
		// The preview is stopped so the display orientation and parameters can be changed, and it
		// is restarted below.
		if (previewing) {
			camera.stopPreview();
		}
		// set the display orientation
		if (KonyMain.sdkVersion >= 9) {
			Activity activity = KonyMain.getActContext();
			// The display orientation is changed only when the screen rotation differs from
			// displayRotation and the sensor orientation is not -1.
			if (activity != null
					&& activity.getWindowManager().getDefaultDisplay()
							.getRotation() != displayRotation) {
				final int orientation = getSensorOrientation();
				if (orientation != -1) {
					camera.setDisplayOrientation(orientation);
				}

			}
		}

		camera.setParameters(cameraParameters);
		camera.startPreview();
		previewing = true;
		// Recording becomes possible only once a preview is running; cleanUp disables the button
		// again.
		recordButton.setEnabled(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		KonyApplication.getLogger().logToNative(0,
				LOG_TAG, "surfaceChanged called ");
		super.surfaceChanged(holder, format, w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		KonyApplication.getLogger().logToNative(0,
				LOG_TAG, " surfaceCreated called ");
		super.surfaceCreated(holder);
		Activity activity = KonyMain.getActContext();
		// A requested orientation of -1 means none has been chosen, and the activity is left as it
		// is.
		if (activity != null && requestedOrientation != -1) {
			activity.setRequestedOrientation(requestedOrientation);
		}
		// prepareRecorder and cleanUp turn the watcher off, so a new surface turns it back on.
		if (orientationListener != null) {
			orientationListener.enable();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		KonyApplication.getLogger().logToNative(0,
				LOG_TAG, " surfaceDestroyed called ");
		// An ongoing recording is stopped and published first; cleanUp then runs whether or not
		// anything was recording.
		stopVideoCapture();
		cleanUp();
	}

	@Override
	public void onReady() {
		// Nothing to do
	}

	/**
	 * Arranges the preview and the controls side by side or stacked,
	 * depending on the given orientation.
	 */
	@Override
	public void applyOrientation(int orientation) {
		// The outer layout always fills its parent; orientation values other than 2, 6 and 7
		// change nothing else.
		orientationName.width = LinearLayout.LayoutParams.FILL_PARENT;
		orientationName.height = LinearLayout.LayoutParams.FILL_PARENT;
		switch (orientation) {

		// Landscape: preview and controls sit side by side with zero widths and their weights, and
		// the two buttons stack vertically, each with zero height and half the weight.
		case 6:
		case 2:
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			pendingTitle.width = 0;
			controlsParams.width = 0;
			pendingTitle.height = LinearLayout.LayoutParams.FILL_PARENT;
			controlsParams.height = LinearLayout.LayoutParams.FILL_PARENT;
			controlsLayout.setOrientation(LinearLayout.VERTICAL);

			controlLayoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
			buttonLayoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
			controlLayoutParams.height = 0;
			buttonLayoutParams.height = 0;
			titleText.setOrientation(LinearLayout.HORIZONTAL);
			break;
		// Portrait: preview above controls with zero heights, and the two buttons side by side
		// with zero widths.
		case 7:
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			pendingTitle.height = 0;
			controlsParams.height = 0;
			pendingTitle.width = LinearLayout.LayoutParams.FILL_PARENT;
			controlsParams.width = LinearLayout.LayoutParams.FILL_PARENT;
			controlsLayout.setOrientation(LinearLayout.HORIZONTAL);
			controlLayoutParams.width = 0;
			buttonLayoutParams.width = 0;
			controlLayoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
			buttonLayoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
			titleText.setOrientation(LinearLayout.VERTICAL);
			break;
		}
		titleText.invalidate();
	}

	@Override
	public void selectCamera(int cameraIndex) {
		super.selectCamera(cameraIndex);
		// The stored orientation is cleared so the new camera's orientation is tracked from
		// scratch.
		lastOrientation = -1;
	}

	@Override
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
		recordButton.setOnClick(null);
		if (titleView != null) {
			recordButton.setBackgroundDrawable(titleView);
		}
		buttonSkin = null;
		cancelTimer();
		controlButton.setText(EMPTY_STRING);
		buttonSkin = null;
		controlButton.setBackgroundDrawable(defaultDrawable);
		focusMode = 1;
		quality = OutputFiles.DEFAULT_QUALITY;
		stabilization = false;
		maxDuration = -1;
		mimeType = MIME_MP4;
		lastOrientation = -1;
		orientationHint = 0;
		camcorderProfile = null;
		recording = false;
		recordButton.setAccessibilityDescription(null);
		label = null;
		controlButton.setAccessibilityLabel(null, 1);
		videoProperties = null;
		outputFormat = 1;
	}

	@Override
	public void onDetach() {
		// Clearing the callback keeps the drawable from holding a reference back to the view.
		super.onDetach();
		if (defaultDrawable != null) {
			defaultDrawable.setCallback(null);
			defaultDrawable = null;
		}
	}

	@Override
	public String getLabel() {
		return LOG_TAG;
	}

	@Override
	public void onHide() {
		// While recording, hiding is ignored so the base class hide step does not run during a
		// recording.
		if (!recording) {
			super.onHide();
		}
	}

	@Override
	public void applyFocusMode() {
		if (cameraParameters == null) {
			return;
		}
		// The raw parameter is a comma-separated list. For example, "auto,continuous-video" gives
		// continuous-video when focusMode is 1 on SDK 9 or later and auto for any other focusMode;
		// a list with neither mode leaves focus unchanged.
		String focusModes = cameraParameters.get("focus-mode-values");
		if (focusModes != null) {
			if (KonyMain.sdkVersion >= 9 && focusMode == 1
					&& focusModes.contains("continuous-video")) {
				KonyApplication.getLogger().logToNative(0, LOG_TAG,
						"focusMode =  FOCUS_MODE_CONTINUOUS_VIDEO");
				cameraParameters.setFocusMode("continuous-video");
			} else if (focusModes.contains("auto")) {
				KonyApplication.getLogger().logToNative(0, LOG_TAG,
						"focusMode =  FOCUS_MODE_AUTO");
				cameraParameters.setFocusMode("auto");
			}
		}
	}

	/**
	 * @return whether the recording is in progress or not
	 */
	public boolean isRecording() {
		return recording;
	}

	@Override
	public void setLabelText(String label2) {
		recordButton.setAccessibilityDescription(label2);
	}

	@Override
	public void applyProperties(LuaTable properties) {

		Object table1 = properties.getTable(PropertyKeys.FOCUS_MODE);

		// The Lua number arrives as a Double, e.g. 2.0 becomes focus mode 2; a missing entry gives
		// the default of 1.
		if (table1 != LuaNil.nil)
			focusMode = ((Double) table1).intValue();
		else
			focusMode = 1;
	}

	/**
	 * Sets the recording quality used to pick the camcorder profile.
	 */
	public void setQuality(int quality) {
		this.quality = quality;
	}

	/**
	 * Sets the skin applied to the record button once recording starts.
	 */
	public void setButtonSkin(SkinStyle buttonSkin) {
		this.buttonSkin = buttonSkin;
	}

	/**
	 * Sets a Name for recorded video
	 */
	public void setFileName(String fileName) {
		filePath = fileName;

	}

	/**
	 * Starts recording video
	 */
	public void startCapture() {
		KonyApplication.getLogger().logToNative(0,
				LOG_TAG, "startVideoCapture() is caleld ");

		if (!recording) {
			startRecording();
		}
	}

	/**
	 * Sets stabilization
	 */
	public void setStabilization(boolean stabilization) {
		this.stabilization = stabilization;
	}

	/**
	 * Sets the text on the record button
	 */
	public void setFilePath(String filePath) {
		recordButton.setTextForState(filePath);
	}

	/**
	 * Hides or shows the controls of the widget.
	 */
	@Override
	public void setHidden(boolean flag) {
		// Does nothing if the state is unchanged; only the controls are hidden, and the preview
		// stays visible.
		if (hiddenState == flag)
			return;
		this.hiddenState = flag;
		controlsLayout.setVisibility(hiddenState ? android.view.View.GONE
				: android.view.View.VISIBLE);
	}

	/**
	 * Sets the maximum duration for the video recording in milliseconds.
	 */
	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	/**
	 * Sets the specific skin to be applied when the record button is pressed
	 */
	public void setPressedSkin(SkinStyle pressedSkin) {
		this.pressedSkin = pressedSkin;
		// The pressed skin is applied at once, and layoutViews does not replace it with the
		// titleView drawable.
		if (pressedSkin != null) {
			recordButton.setOnClick(pressedSkin);
			recordButton.setBackgroundDrawable(pressedSkin.getBackgroundDrawable());
		}
	}

	/**
	 * Sets the specific skin to be applied to the stop recording button
	 */
	public void setRecordSkin(SkinStyle recordSkin) {
		this.recordSkin = recordSkin;
		// The record skin is applied at once, and layoutViews does not replace it with the default
		// drawable.
		if (recordSkin != null) {
			controlButton.setOnClick(recordSkin);
			controlButton.setBackgroundDrawable(recordSkin
					.getBackgroundDrawable());
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setProperties(LuaTable properties, String phrase,
			int tabindex) {
		this.videoProperties = properties;
		this.outputFormat = tabindex;
		controlButton.setAccessibilityLabel(phrase, tabindex);
	}

	/**
	 * These static helpers give classes in the same package access to this view's private fields
	 * and methods.
	 */
	static LabelWidget getControlButton(VideoCameraView videoCameraView) {
		return videoCameraView.controlButton;
	}

	static void invokeToggleRecording(VideoCameraView videoCameraView) {
		videoCameraView.toggleRecording();
	}

	static void invokeCancelTimer(VideoCameraView videoCameraView) {
		videoCameraView.cancelTimer();
	}

	static void invokeNotifyError(VideoCameraView videoCameraView) {
		videoCameraView.notifyError();
	}

	static int getLastOrientation(VideoCameraView videoCameraView) {
		return videoCameraView.lastOrientation;
	}

	static void setLastOrientation(VideoCameraView videoCameraView,
			int lastOrientation2) {
		videoCameraView.lastOrientation = lastOrientation2;
	}

	static void invokeStopRecording(VideoCameraView videoCameraView) {
		videoCameraView.stopRecording();
	}

	static void setHostOrientationHint(
			VideoCameraView videoCameraView, int i) {
		videoCameraView.orientationHint = i;
	}

	static String buildLabelFor(
			VideoCameraView videoCameraView, LuaTable luatable,
			String s) {
		return videoCameraView.buildAccessibilityLabel(luatable, s);
	}

	/**
	 * A null table gives an empty label and a true a11yHidden gives null. Otherwise the label, the
	 * given text and the hint are joined with no separator, e.g. a11yLabel "Start", text null and
	 * a11yHint "Tap" give "StartTap".
	 */
	private String buildAccessibilityLabel(LuaTable luatable, String s) {
		if (luatable == null)
			return EMPTY_STRING;
		Object obj = luatable.getTable("a11yHidden");
		if (obj != LuaNil.nil && ((Boolean) obj).booleanValue()) {
			return null;
		} else {
			String s1 = EMPTY_STRING;
			obj = luatable.getTable("a11yLabel");
			if (obj != LuaNil.nil)
				s1 = (new StringBuilder()).append(EMPTY_STRING)
						.append((String) obj).toString();
			if (s != null)
				s1 = (new StringBuilder()).append(s1).append(s).toString();
			obj = luatable.getTable("a11yHint");
			if (obj != LuaNil.nil)
				s1 = (new StringBuilder()).append(s1).append((String) obj)
						.toString();
			return s1;
		}
	}

	static LuaTable getVideoProperties(
			VideoCameraView videoCameraView) {
		return videoCameraView.videoProperties;
	}

	static int getOutputFormat(
			VideoCameraView videoCameraView) {
		return videoCameraView.outputFormat;
	}

	// rethrows a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At the call site T is inferred as an unchecked type, so the compiler asks for no
		// declaration; the returned type lets callers write throw rethrow(t).
		throw (T) thrown;
	}
}
