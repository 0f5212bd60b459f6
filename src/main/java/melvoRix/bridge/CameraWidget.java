package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

/**
 * The camera widget (its type is the Camera namespace), as the engine builds it from its basic,
 * layout and platform tables; the Camera library (Bridge) acts on it through its runnables. Its
 * view is the video camera (VideoCameraView, a BaseCameraView), whose preview opens the camera
 * while its surface lives. invoke (also once the camera permission is granted) opens the capture,
 * performAction starts recording and onAction stops it, perform and onDismiss close the camera;
 * the recorded video goes, as RawBytes of its uri, to the callback under ON_CAPTURE (and is the
 * widget's result), a failure's status to the one under LuaController.ON_FAILURE.
 */
public class CameraWidget extends DialogController {
	public static final String ON_CAPTURE = "onCapture";

	/** The camera view, once built. */
	VideoCameraView cameraView;

	public CameraWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
		init(basicConfig, layoutConfig, platformConfig, ON_CAPTURE, LuaController.ON_FAILURE);
	}

	/** Posts the widget's callback under the key, with the widget and the value, to the main handler. */
	private void post(String key, java.io.Serializable value) {
		Object callback = super.getTable(key);
		if (callback == LuaNil.nil || callback == null) {
			return;
		}
		Message message = Message.obtain();
		message.what = 1;
		message.obj = callback;
		Bundle data = new Bundle(2);
		data.putSerializable("key0", this);
		data.putSerializable("key1", value);
		message.setData(data);
		KonyMain.uz().sendMessage(message);
	}

	@Override
	protected View buildView() {
		this.cameraView = new VideoCameraView(KonyMain.getActivityContext());
		this.cameraView.formListener = new ValueCallback2() {
			@Override
			public void onResult(boolean status, Object value, LuaTable table) {
			}

			@Override
			public void onError(boolean status, Object value) {
				RawBytes video = new RawBytes(value);
				CameraWidget.this.result = video;
				post(ON_CAPTURE, video);
			}
		};
		this.cameraView.backListener = status -> post(LuaController.ON_FAILURE, (double) status);
		this.cameraView.layoutViews();
		return this.cameraView.titleText;
	}

	/** Opens the capture: the camera view shows, and its preview opens the camera. */
	@Override
	public void invoke() {
		this.getWidget().setVisibility(View.VISIBLE);
	}

	@Override
	public void performAction() {
		if (this.cameraView != null) {
			this.cameraView.startCapture();
		}
	}

	@Override
	public void onAction() {
		if (this.cameraView != null) {
			this.cameraView.stopVideoCapture();
		}
	}

	@Override
	public void perform() {
		this.onDismiss();
	}

	@Override
	public void apply() {
		this.invoke();
	}

	/** Closes the camera and hides its view. */
	@Override
	public void onDismiss() {
		if (this.cameraView != null) {
			this.cameraView.closeCamera();
			this.Qz.setVisibility(View.GONE);
		}
	}

	@Override
	public String getType() {
		return JSLibraryRegistry.CameraClassLibraryName;
	}
}
