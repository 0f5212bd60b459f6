package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.LinearLayout;

class PopupGridCalendarLayout extends LinearLayout implements ControlHandler {
    final PopupGridCalendar owner;
    private int padding;
    private boolean interactive = false;

    public PopupGridCalendarLayout(PopupGridCalendar popupGridCalendar, Context context) {
        super(context);
        this.owner = popupGridCalendar;
    }
    @Override
    public boolean isEnabled2() {
        return this.interactive;
    }
    @Override
    public void setCallback(SkinStyle skinStyle) {
        this.owner.setCallback(skinStyle);
    }
    @Override
    public void setMode(int mode) {
        this.padding = mode;
        if (PopupGridCalendar.getPadding(this.owner) != null) {
            int n = PopupGridCalendar.getPadding(this.owner).left;
            int n2 = PopupGridCalendar.getPadding(this.owner).top;
            int n3 = PopupGridCalendar.getPadding(this.owner).right;
            int n4 = PopupGridCalendar.getPadding(this.owner).bottom;
            PopupGridCalendar.getTextView(this.owner).setPadding(n * mode / 100, n2 * mode / 100, n3 * mode / 100, n4 * mode / 100);
        }
    }
    @Override
    public void releaseResources() {
        this.owner.releaseResources();
    }
    @Override
    public void reset() {
        this.setMode(this.padding);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.owner.popup != null) {
            this.owner.popup.markLaidOut();
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (KonyUtils.isEnabled()) {
            return true;
        }
        if (this.owner.listener != null) {
            this.owner.listener.onTouch(motionEvent);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
    @Override
    protected void onLayout(boolean bl, int n, int n2, int n3, int n4) {
        super.onLayout(bl, n, n2, n3, n4);
        if (this.owner.popup != null) {
            this.owner.popup.layoutContent(n, n2, n3, n4);
        }
    }
    @Override
    public void setOnClick(SkinStyle skinStyle) {
        this.owner.setOnClick(skinStyle);
    }
    @Override
    public String getLabel() {
        return "KonyPopupGridCalendar";
    }
    @Override
    public void setVisible(boolean bl) {
        this.interactive = bl;
    }
}
