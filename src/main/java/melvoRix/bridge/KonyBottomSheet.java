package melvoRix.bridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;

public class KonyBottomSheet extends BottomSheetDialog implements FlexWidget3{

	private BottomSheetBehavior<View> behavior;
	private View contentView;
    private static final String LOG_TAG = "KonyBottomSheet";
	CompletionListener stateCallback;
	DoneCallback dataProvider;
	private ActionCallback actionHandler;
	Rebindable contentListener;
	Callback3 sheetListener;
	DismissListener2 eventSink;
	FloatCallback hostCallback;
	private DialogInterface.OnDismissListener dismissHandler;
	private DialogInterface.OnShowListener showHandler;
	private float dimAmount = 0.6f;

	public KonyBottomSheet(Context context) {
		super(context);
		dismissHandler = new DismissHandler(this);
		showHandler = new DialogShowListener(this);
		setOnDismissListener(dismissHandler);
		setOnShowListener(showHandler);
	}

	private void detachFromParent(View contentView) {
		ViewGroup parent = (ViewGroup) contentView.getParent();

		if (parent != null) {
			KonyApplication.getInstance().logToNative(0, LOG_TAG, "The child being added already has a parent so removing it");
			parent.removeView(contentView);			
		}
	}

	public void setSheetState(int state) {
		if (behavior == null) {
			return;
		}
		if (state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_COLLAPSED) {
			behavior.setState(state);			
		}
	}

	public void setEventSink(DismissListener2 dismissListener2) {
		this.eventSink = dismissListener2;
	}

	public void setHostCallback(FloatCallback hostCallback) {
		this.hostCallback = hostCallback;
	}

	public void setSkipCollapsed(boolean isSkip) {
		if (behavior == null) {
			return;
		}
		behavior.setSkipCollapsed(isSkip);
		
	}

	public void setBlur(int blur) {
		KonyApplication.getInstance().logToNative(0, LOG_TAG, "SetBlur = " + blur);
		dimAmount = Math.abs(1.0f - (blur / 100.0f));
		if (getWindow() != null) {
			getWindow().setDimAmount(dimAmount);
		}
	}

	public void setStateCallback(CompletionListener stateCallback) {
		this.stateCallback = stateCallback;
	}

	public void clearContent() {
		if (contentView instanceof  ViewGroup) {
			((ViewGroup)contentView).removeAllViews();
		}
	}

	@Override
    public void dismiss() {
		super.dismiss();
	}

	public void setPeekHeight(int height) {
		if (behavior == null) {
			return;
		}
		behavior.setPeekHeight(height);			
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentListener(Rebindable contentListener) {
		this.contentListener = contentListener;
	}

	@Override
    public void setContentView(View view) {
		detachFromParent(view);
		contentView = view;
		super.setContentView(contentView);
		behavior = BottomSheetBehavior.from((View) contentView.getParent());
		behavior.setBottomSheetCallback(new SheetCallback(this));
	}

	@Override
    public void show() {
		Activity act = KonyMain.getActContext();
		if (act == null || act.isFinishing()) {
			return;
		}
		CommonUtil.applyFilterTouchesWhenObscured(this);
		super.show();
	}

	@Override
	public String getLabel() {
		return LOG_TAG;
	}

	public void setDataProvider(DoneCallback dataProvider) {
		this.dataProvider = dataProvider;
	}

	public void setSheetListener(Callback3 sheetListener) {
		this.sheetListener = sheetListener;
	}

	public void setActionHandler(ActionCallback actionHandler) {
		this.actionHandler = actionHandler;
	}

	static ActionCallback getActionHandler(KonyBottomSheet sheet) {
		return sheet.actionHandler;
	}

}
