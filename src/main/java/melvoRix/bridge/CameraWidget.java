package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;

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
		super.setTable(ATTR_WIDGET_ID, basicConfig.getTable(ATTR_WIDGET_ID));
		super.init(basicConfig, layoutConfig, platformConfig);
		for (String key : new String[] {ATTR_WIDGET_ISVISIBLE, ON_CAPTURE, LuaController.ON_FAILURE}) {
			Object value = basicConfig.getTable(key);
			if (value != LuaNil.nil) {
				super.setTable(key, value);
			}
		}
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
	public View getWidget() {
		if (this.cameraView == null) {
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
			this.Qz = this.cameraView.titleText;
			this.Fz = KONY_WIDGET_RESTORE;
		}
		return this.Qz;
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

	@Override
	public String getID() {
		return String.valueOf(super.getTable(ATTR_WIDGET_ID));
	}

	@Override
	public LuaWidget getParent() {
		return this.Kz;
	}

	@Override
	public LuaWidget getChildWidget(String id) {
		return null;
	}

	@Override
	public ArrayList<LuaWidget> getChildWidgets() {
		return null;
	}

	@Override
	public Hashtable getProperties() {
		return null;
	}

	@Override
	public Object getProperty(String name) {
		return super.getTable(name);
	}

	@Override
	public int getWidth() {
		return this.Qz != null ? this.Qz.getWidth() : 0;
	}

	@Override
	public void handleOrientationChange(int orientation) {
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void setFontColor(Object[] colors) {
	}

	@Override
	public void setHeight(int height) {
	}

	@Override
	public void setVisibility(boolean visible) {
		super.setTable(ATTR_WIDGET_ISVISIBLE, visible);
		if (this.Qz != null) {
			this.Qz.setVisibility(this.lAz(visible));
		}
	}

	@Override
	public void setWeight() {
	}

	@Override
	public void setWidth(int width) {
	}
}
