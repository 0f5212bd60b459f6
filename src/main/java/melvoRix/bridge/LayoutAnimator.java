/*
 * Shows and hides a container view with animation, and tells a listener the first time visibility
 * changes. attachContainer stores the container and builds the animation controllers, so it must
 * come before setVisible, which otherwise dereferences a null container. detachContainer releases
 * layout-specific resources and clears the container again. The listener fires at most once, on
 * the first setVisible call, and the notified flag stops later calls.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class LayoutAnimator {

    private ViewGroup container;
    private ViewBinder listener;
    final ItemHost owner;
    private LayoutAnimationController showAnimation;
    private LayoutAnimationController hideAnimation;
    private boolean notified;
    private SelectableView host;

    public LayoutAnimator(ItemHost owner, SelectableView host) {
        this.owner = owner;
        this.notified = false;
        this.host = host;
    }

    private void buildAnimations() {
        AnimationSet showSet = new AnimationSet(true);
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500L);
        showSet.addAnimation(fadeIn);
        // Type 2 means relative to the parent, so items start one parent height above their place
        // and slide down into it while fading in over 500 ms.
        Animation slideIn = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, -1.0f, 2, 0.0f);
        slideIn.setDuration(500L);
        showSet.addAnimation(slideIn);
        // A delay of 0.5 staggers each child by half the 500 ms duration, so children start at 0,
        // 250 and 500 ms.
        this.showAnimation = new LayoutAnimationController(showSet, 0.5f);
        AnimationSet hideSet = new AnimationSet(true);
        hideSet.addAnimation(fadeIn);
        Animation slideOut = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, -1.0f);
        slideOut.setAnimationListener(new AnimationHideListener(this));
        slideOut.setDuration(500L);
        hideSet.addAnimation(slideOut);
        this.hideAnimation = new LayoutAnimationController(hideSet, 0.5f);
    }

    static ViewGroup getContainer(LayoutAnimator animator) {
        return animator.container;
    }

    /**
     * The flag is set even when no listener is registered, so a listener added after the first
     * setVisible call is never notified from there.
     */
    private void notifyListener() {
        ViewBinder listener = this.listener;
        if (listener != null) {
            listener.handleEvent(this.host);
        }

        this.notified = true;
    }

    public void attachContainer(ViewGroup container) {
        this.container = container;
        this.buildAnimations();
    }

    public void detachContainer() {
        ViewGroup container = this.container;
        if (container instanceof FlexLayout) {
            ((FlexLayout) container).release();
        } else if (container instanceof BoxLayout) {
            ((BoxLayout) container).releaseResources();
        }

        this.container = null;
    }

    public void setVisible(boolean visible) {
        if (!this.notified) {
            this.notifyListener();
        }

        if (visible) {
            this.container.setLayoutAnimation(this.showAnimation);
            this.container.setVisibility(View.VISIBLE);
        } else {
            this.container.setVisibility(View.GONE);
        }

    }

    public RelativeLayout getLayout() {
        return SelectableView.getContainer(this.host);
    }

    public void setListener(ViewBinder listener) {
        this.listener = listener;
    }

    public View getContentView() {
        return this.container;
    }
}
