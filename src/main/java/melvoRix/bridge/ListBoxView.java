/*
 * LinearLayout for the list box widget that forwards most ControlHandler calls to its owning
 * AutomationView. It scales the owner's padding by a percentage and keeps the owner's ripple
 * effect in step with layout and drawing.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.LinearLayout;

class ListBoxView extends LinearLayout implements ControlHandler {
    /**
     * Last percentage passed to setMode, so reset() can apply it again.
     */
    private int scale;
    /**
     * Set by setVisible and reported by isEnabled2; nothing else here reads it.
     */
    private boolean touchBlocked = false;
    final AutomationView owner;

    @Override
    public String getLabel() {
        return "KonyListBox";
    }

    @Override
    public boolean isEnabled2() {
        return this.touchBlocked;
    }

    public ListBoxView(AutomationView listBoxWidget, Context context) {
        super(context);
        this.owner = listBoxWidget;
    }

    @Override
    public void setMode(int i) {
        this.scale = i;
        // Scales from the stored copy, not the live padding, so repeated calls do not compound:
        // copy left 20 at mode 150 gives 30. Integer division truncates, so 15 at 33 gives 4.
        if (AutomationView.paddingCopyOf(this.owner) != null) {
            int i2 = AutomationView.paddingCopyOf(this.owner).left;
            int i3 = AutomationView.paddingCopyOf(this.owner).top;
            int i4 = AutomationView.paddingCopyOf(this.owner).right;
            int i5 = AutomationView.paddingCopyOf(this.owner).bottom;
            AutomationView.paddingOf(this.owner).left = (i * i2) / 100;
            AutomationView.paddingOf(this.owner).top = (i3 * i) / 100;
            AutomationView.paddingOf(this.owner).right = (i4 * i) / 100;
            AutomationView.paddingOf(this.owner).bottom = (i5 * i) / 100;
        }
        // Runs even when there is no padding copy.
        this.owner.releaseResources();
    }

    @Override
    public void setOnClick(SkinStyle skinStyle) {
        this.owner.setOnClick(skinStyle);
    }

    @Override
    public void setCallback(SkinStyle skinStyle) {
        this.owner.setCallback(skinStyle);
    }

    @Override
    public void releaseResources() {
        this.owner.releaseResources();
    }

    @Override
    public void reset() {
        setMode(this.scale);
    }

    @Override
    public void setVisible(boolean z) {
        this.touchBlocked = z;
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The ripple is optional; without it drawing proceeds as normal.
        RippleEffect rippleForm = this.owner.ripple;
        if (rippleForm != null) {
            rippleForm.markLaidOut();
        }
    }

    @Override // android.view.View
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        RippleEffect rippleForm = this.owner.ripple;
        if (rippleForm != null) {
            // Passes this view's new bounds so the ripple matches the laid-out area.
            rippleForm.layoutContent(i, i2, i3, i4);
        }
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While KonyUtils.isEnabled() is true, every touch is taken here and children receive
        // none.
        return KonyUtils.isEnabled() ? true : super.onInterceptTouchEvent(motionEvent);
    }
}
