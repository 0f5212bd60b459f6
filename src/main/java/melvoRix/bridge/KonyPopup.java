package melvoRix.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

/**
 * A popup window over the activity: its content views sit in a scrollable layout placed by a
 * position (1..9, rows of three from the top left; 5 the centre) in a frame that covers the
 * screen and dims what is behind, or under an anchor view that it follows while the anchor
 * moves. A touch outside dismisses it unless that is suppressed; the callback hears of the
 * dismissal.
 */
public class KonyPopup extends PopupWindow {

    private final Activity activity;
    private final FrameLayout frame;
    final ScrollView scrollView;
    private final LinearLayout contentLayout;

    private View anchorView;
    /** Keeps the popup under its anchor while the anchor is laid out again. */
    final PreDrawListener4 preDrawListener = new PreDrawListener4(this);
    /** A pre-draw has come and its idle-time callback is pending. */
    boolean visibleFlag;

    private boolean dismissSuppressed;
    private boolean useRealSize;
    private boolean pendingDim;
    private boolean fullScreen;
    /** How much of the screen behind shows through the frame, in percent. */
    private int dimPercent = 50;
    private int position = 5;
    private DismissListener2 callback;

    public KonyPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        this.frame = new FrameLayout(activity);
        this.scrollView = new ScrollView(activity);
        this.contentLayout = new LinearLayout(activity);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.scrollView.addView(this.contentLayout);
        this.frame.addView(this.scrollView);
        setContentView(this.frame);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchInterceptor(new OutsideTouchListener(this));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (anchorView != null) {
                    anchorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }

    static boolean isDismissSuppressed(KonyPopup popup) {
        return popup.dismissSuppressed;
    }

    static View getAnchorView(KonyPopup popup) {
        return popup.anchorView;
    }

    static DismissListener2 getCallback(KonyPopup popup) {
        return popup.callback;
    }

    /** A touch outside leaves the popup on screen. */
    public void setDismissSuppressed(boolean suppressed) {
        this.dismissSuppressed = suppressed;
    }

    /** Covers the whole display, system bars included, rather than the activity's area. */
    public void setUseRealSize(boolean realSize) {
        this.useRealSize = realSize;
    }

    /** The dim is left out: the screen behind stays as it is and keeps its touches. */
    public void setPendingDim(boolean pending) {
        this.pendingDim = pending;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setDimPercent(int percent) {
        this.dimPercent = percent;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The view the popup shows under; none places it on the activity's window. */
    public void setAnchor(View anchor) {
        this.anchorView = anchor;
    }

    public void setTheme(SkinStyle skin) {
        this.contentLayout.setBackground(skin.getBackgroundDrawable());
    }

    public void setAccessibilityDescription(String description) {
        this.contentLayout.setContentDescription(description);
    }

    public void setCallback(DismissListener2 callback) {
        this.callback = callback;
    }

    public void addContentView(View view) {
        this.contentLayout.addView(view);
    }

    public View getContentLayout() {
        return this.contentLayout;
    }

    /** Width of the popup: its anchor's, else the screen's. */
    void computeWidth() {
        if (this.anchorView != null && !this.fullScreen) {
            setWidth(this.anchorView.getWidth());
        } else {
            setWidth(this.useRealSize ? realMetrics().widthPixels : ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Lays the popup on screen out again, once it has content. */
    void refreshIfHasContent() {
        if (!isShowing() || this.contentLayout.getChildCount() == 0) {
            return;
        }
        if (this.anchorView != null) {
            update(this.anchorView, getWidth(), getHeight());
        } else {
            update(getWidth(), getHeight());
        }
    }

    public void show() {
        int size = this.fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.scrollView.setLayoutParams(new FrameLayout.LayoutParams(size, size, gravityOf(this.position)));
        this.scrollView.setFillViewport(this.fullScreen);
        this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        if (this.pendingDim) {
            this.frame.setBackgroundColor(Color.TRANSPARENT);
            setTouchable(false);
        } else {
            int alpha = 255 * (100 - Math.max(0, Math.min(100, this.dimPercent))) / 100;
            this.frame.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            setFocusable(true);
        }
        computeWidth();
        if (this.anchorView != null) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            showAsDropDown(this.anchorView);
            this.anchorView.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        } else {
            setHeight(this.useRealSize ? realMetrics().heightPixels : ViewGroup.LayoutParams.MATCH_PARENT);
            setClippingEnabled(!this.useRealSize);
            showAtLocation(this.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, 0, 0);
        }
        this.scrollView.post(new ScrollResetRunnable(this));
    }

    private DisplayMetrics realMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    private static int gravityOf(int position) {
        int horizontal;
        switch ((position - 1) % 3) {
            case 0:
                horizontal = Gravity.START;
                break;
            case 2:
                horizontal = Gravity.END;
                break;
            default:
                horizontal = Gravity.CENTER_HORIZONTAL;
        }
        int vertical;
        switch ((position - 1) / 3) {
            case 0:
                vertical = Gravity.TOP;
                break;
            case 2:
                vertical = Gravity.BOTTOM;
                break;
            default:
                vertical = Gravity.CENTER_VERTICAL;
        }
        return horizontal | vertical;
    }
}
