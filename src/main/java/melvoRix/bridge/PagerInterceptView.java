/*
 * A carousel ViewPager that takes horizontal drags away from its parent and can size itself to its
 * first page's content. Interception records the down point and claims a move once it is mostly
 * horizontal beyond the touch slop. When CarouselConfig.isIsDevArchForCarousel() is true, every
 * move is consumed. Measurement caches a content height in fixedHeight and reuses it as an exact
 * height.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solvavo.android.KonyApplication;

class PagerInterceptView extends ViewPager {

    private int startX;
    private int startY;
    private boolean isDragging = false;
    /**
     * Drag threshold in pixels, read from widgetContext.
     */
    private int touchSlop;
    private int fixedHeight;
    final CarouselContext owner;
    final Context context;

    PagerInterceptView(CarouselContext owner, Context context, Context widgetContext) {
        super(context);
        this.owner = owner;
        this.context = widgetContext;
        this.touchSlop = ViewConfiguration.get(widgetContext).getScaledTouchSlop();
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == 2 && CarouselConfig.isIsDevArchForCarousel()) {
            return true;
        } else {
            boolean result = true;

            try {
                switch(ev.getAction()) {
                case 0:
                case 2:
                    // Actions 0 (ACTION_DOWN) and 2 (ACTION_MOVE) ask the parent not to intercept,
                    // then fall through so every action reaches the ViewPager's own handling.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                default:
                    result = super.onInterceptTouchEvent(ev);
                    switch(ev.getAction()) {
                    case 0:
                        this.isDragging = false;
                        this.startX = (int)ev.getX();
                        this.startY = (int)ev.getY();
                        break;
                    case 2:
                        // Claim the gesture once it is a horizontal drag beyond the touch slop
                        int x = (int)ev.getX();
                        int y = (int)ev.getY();
                        if (!this.isDragging) {
                            int abs_y = Math.abs(y - this.startY);
                            int abs_x = Math.abs(x - this.startX);
                            // For example, a move from (100,100) to (130,110) gives abs_x 30 and
                            // abs_y 10; with a slop of 24 the pager claims the gesture. isDragging
                            // skips this test until the next down.
                            if (abs_x > abs_y && abs_x > this.touchSlop) {
                                this.isDragging = true;
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                KonyApplication.rz().Wcz(0, CarouselContext.typeName(), " Exception -- " + e);
            }

            // If an exception occurs before super runs, result stays true.
            return result;
        }
    }

    protected void onMeasure(int width, int height) {
        int newHeight = this.fixedHeight;
        if (newHeight != 0) {
            height = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(width, height);
        // -2 is WRAP_CONTENT; content is measured only while no height is cached and the owner is
        // neither full height nor inside a FlexLayout.
        if (!CarouselContext.isFullHeight(this.owner) && CarouselContext.pagerLayoutParamsOf(this.owner).height == -2 && this.fixedHeight == 0 && !(this.owner.getParent() instanceof FlexLayout)) {
            View view = this.getChildAt(0);
            if (view != null) {
                view = ((ViewGroup)view).getChildAt(0);
            }
            if (view != null) {
                // The first page's child is measured with an unspecified height, so a natural
                // height of 240 px is cached and later passes measure at exactly 240. With no
                // child, the pager reports a height of 0.
                view.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                this.fixedHeight = view.getMeasuredHeight();
            }
            height = MeasureSpec.makeMeasureSpec(this.fixedHeight, MeasureSpec.UNSPECIFIED);
            this.setMeasuredDimension(this.getMeasuredWidth(), getDefaultSize(this.fixedHeight, height));
        }

        // Inside a FlexLayout, each page's FlexLayout content held in a TwoDScrollView gets the
        // pager's measured height as its fixed size and is measured again.
        if (this.owner.getParent() instanceof FlexLayout) {
            int count = this.getChildCount();
            for(int i = 0; i < count; ++i) {
                View view = this.getChildAt(i);
                if (view instanceof TwoDScrollView) {
                    view = ((TwoDScrollView)view).getChildAt(0);
                    if (view instanceof FlexLayout) {
                        ((FlexLayout)view).setFixedSize(this.getMeasuredHeight());
                        view.measure(width, height);
                    }
                }
            }
        }

    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == 2 && CarouselConfig.isIsDevArchForCarousel()) {
            return true;
        } else {
            boolean result = true;

            try {
                result = super.onTouchEvent(ev);
                // A move the ViewPager handled clears the owner's ignore-next-change flag.
                if (result && ev.getAction() == 2 && CarouselContext.isIgnoringNextChange(this.owner)) {
                    CarouselContext.setIgnoreNextChange(this.owner, false);
                }
            } catch (Exception e) {
                KonyApplication.rz().Wcz(0, CarouselContext.typeName(), " Exception -- " + e);
            }

            return result;
        }
    }
}
