/*
 * Hosts a popup grid calendar's content. Most ControlHandler calls are forwarded to the owning
 * PopupGridCalendar. The layout itself scales the owner's padding, tracks an interactive flag and
 * notifies the owner's popup after layout and drawing.
 */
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
        // The mode is kept even when the owner has no padding, so reset can apply it later.
        this.padding = mode;
        if (PopupGridCalendar.getPadding(this.owner) != null) {
            int paddingLeft = PopupGridCalendar.getPadding(this.owner).left;
            int paddingTop = PopupGridCalendar.getPadding(this.owner).top;
            int paddingRight = PopupGridCalendar.getPadding(this.owner).right;
            int paddingBottom = PopupGridCalendar.getPadding(this.owner).bottom;
            // Each side is scaled as a percentage with integer division. For example, left 15 at
            // mode 33 gives 495 / 100 = 4.
            PopupGridCalendar.getTextView(this.owner).setPadding(paddingLeft * mode / 100, paddingTop * mode / 100, paddingRight * mode / 100, paddingBottom * mode / 100);
        }
    }
    @Override
    public void releaseResources() {
        this.owner.releaseResources();
    }
    @Override
    public void reset() {
        // Reapplies the last mode, picking up any padding the owner has set since then.
        this.setMode(this.padding);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.owner.popup != null) {
            // Runs after the children have drawn.
            this.owner.popup.markLaidOut();
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While this is true every touch is intercepted, so the children get none and the owner's
        // listener is not told.
        if (KonyUtils.isEnabled()) {
            return true;
        }
        if (this.owner.listener != null) {
            this.owner.listener.onTouch(motionEvent);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.owner.popup != null) {
            // Called after super, so the children are placed before the popup lays out its content
            // with the same bounds.
            this.owner.popup.layoutContent(left, top, right, bottom);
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
    public void setVisible(boolean interactive) {
        // Only isEnabled2 reads this flag, and it starts false.
        this.interactive = interactive;
    }
}
