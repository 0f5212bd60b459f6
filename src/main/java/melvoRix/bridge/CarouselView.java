package melvoRix.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.Scroller;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

/**
 * Wheel of five text items that scrolls vertically; the middle child (index 2) is the selection.
 * In mode 1985 the adapter pads the list with two empty positions at each end; in mode 1984 the
 * positions wrap around. ScrollHandler runs the fling, settle and bounce steps, and
 * CarouselGestureListener turns taps and flings into them.
 */
public class CarouselView extends ViewGroup {
    public static final int[] STATE_SELECTED = new int[] { android.R.attr.state_selected };
    public static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
    public static final int[] STATE_FOCUSED = new int[] { android.R.attr.state_focused };
    public static final int[] STATE_DEFAULT = new int[0];

    private static final int MODE_WRAP = 1985;
    private static final int MSG_STOP = 1732;
    private static final int MSG_SETTLE = 1730;
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_FORWARD = 1037;
    private static final int DIRECTION_BACK = 1038;
    private static final int VISIBLE_COUNT = 5;

    protected int scrollOffset;
    private int selectedTextColor = -1;
    private TextStyle textStyle;
    private Handler handler = new ScrollHandler(this, Looper.myLooper());
    private int itemCount;
    private int maxScroll;
    private int itemHeight;
    private int firstIndex;
    private int lastIndex;
    /** The first item is at the top and the content was pulled further down. */
    private boolean atStart = false;
    /** The last item is at the bottom and the content was pushed further up. */
    private boolean atEnd = false;
    /** A touch went down while a fling ran: the scroll handler stops the fling. */
    private boolean stopRequested = false;
    private int widthSpec;
    private int heightSpec;
    private int scrollDirection = -1;
    private int settleTarget = -1;
    private int selectedIndex;
    private boolean animating;
    private boolean recycleFlag = true;
    private View recycledView;
    private boolean clickEnabled = true;
    private int backgroundMode;
    private float lastTouchY;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private ItemListAdapter adapter;
    private CarouselListener listener;
    private int touchStartY;
    private int touchStartX;
    private int touchSlop;
    private int mode = MODE_WRAP;
    private boolean scrollGesture;

    public CarouselView(Context context, int mode, int backgroundMode) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.gestureDetector = new GestureDetector(context, new CarouselGestureListener(this));
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.mode = mode;
        this.backgroundMode = backgroundMode;
        if (KonyMain.zo >= 16) {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Adapter getAdapter() {
        return this.adapter;
    }

    /** Shows the item at the index in the middle child and makes it the selection. */
    public void scrollToIndex(int index) {
        if (this.adapter == null || this.itemCount == 0) {
            return;
        }
        int position = this.mode == MODE_WRAP ? index + 2 : index;
        this.firstIndex = ((position - 2) % this.itemCount + this.itemCount) % this.itemCount;
        this.lastIndex = (this.firstIndex + VISIBLE_COUNT - 1) % this.itemCount;
        this.scrollOffset = 0;
        this.scrollDirection = -1;
        this.recycleFlag = true;
        this.recycledView = null;
        removeAllViews();
        for (int i = 0; i < VISIBLE_COUNT; i++) {
            addView(this.adapter.getView((this.firstIndex + i) % this.itemCount, null, this));
        }
        updateSelection();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.adapter == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.clickEnabled = true;
            this.touchStartY = (int) event.getY();
            this.touchStartX = (int) event.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (getChildCount() > 2) {
                ((TextView) getChildAt(2)).setTextColor(this.textStyle != null ? this.textStyle.color : 0xff000000);
            }
            if (this.animating) {
                this.stopRequested = true;
                return true;
            }
        }
        boolean gesture = this.scrollGesture || checkScrollGesture(event);
        boolean handled = this.gestureDetector.onTouchEvent(event);
        if (!handled && gesture && action == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            if (this.lastTouchY != 0) {
                handleScroll(Math.round(this.lastTouchY - y));
            }
            this.lastTouchY = y;
        } else if (action == MotionEvent.ACTION_UP) {
            this.scrollGesture = false;
            if (!handled) {
                if (!this.atStart && !this.atEnd) {
                    if (this.scrollOffset != 0) {
                        snapToItem();
                        this.scrollDirection = -1;
                    } else {
                        updateSelection();
                        if (this.listener != null && this.clickEnabled) {
                            this.listener.onResult(this, this.adapter.getItem(this.selectedIndex));
                        }
                    }
                } else if (!this.animating) {
                    // pulled past an end: the children move back
                    this.animating = true;
                    this.scroller.startScroll(0, 0, 0, this.scrollOffset);
                    this.handler.sendEmptyMessage(MSG_STOP);
                    this.scrollOffset = 0;
                }
            }
            this.lastTouchY = 0;
        }
        return true;
    }

    private boolean checkScrollGesture(MotionEvent event) {
        int xMove = Math.abs((int) event.getX() - this.touchStartX);
        int yMove = Math.abs((int) event.getY() - this.touchStartY);
        this.scrollGesture = yMove > xMove && yMove > this.touchSlop;
        return this.scrollGesture;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.adapter == null || getChildCount() == 0) {
            return;
        }
        this.widthSpec = widthMeasureSpec;
        this.heightSpec = heightMeasureSpec;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, params.height));
        }
        this.itemHeight = getChildAt(0).getMeasuredHeight();
        this.maxScroll = this.itemHeight * 2;
        setMeasuredDimension(getMeasuredWidth(), this.itemHeight * VISIBLE_COUNT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.adapter == null) {
            return;
        }
        layoutChildren();
    }

    private void layoutChildren() {
        int count = getChildCount();
        int offset = 0;
        float offsetFloat = this.scrollOffset;
        if (this.scrollDirection == DIRECTION_UP) {
            if (offsetFloat != 0) {
                offset = -getChildAt(0).getMeasuredHeight();
            }
        } else if (this.scrollDirection == 0) {
            offsetFloat = -offsetFloat;
        }
        int top = (int) (offset + offsetFloat);
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(this.widthSpec, 0, params.width),
                    getChildMeasureSpec(this.heightSpec, 0, params.height));
            int bottom = top + child.getMeasuredHeight();
            child.layout(0, top, child.getMeasuredWidth(), bottom);
            top = bottom;
        }
    }

    private void updateSelection() {
        this.selectedIndex = this.firstIndex + 2;
        if (this.mode == MODE_WRAP) {
            this.selectedIndex = this.firstIndex;
            if (this.firstIndex > this.itemCount - VISIBLE_COUNT) {
                this.selectedIndex = this.itemCount - VISIBLE_COUNT;
            }
        } else if (this.selectedIndex >= this.itemCount) {
            this.selectedIndex = this.selectedIndex % this.itemCount;
        }
        if (this.selectedTextColor != -1 && getChildCount() > 2) {
            ((TextView) getChildAt(2)).setTextColor(this.selectedTextColor);
        }
    }

    /** Scrolls by a finger move; past an end the children only move, up to maxScroll. */
    private void handleScroll(float distance) {
        if (this.animating) {
            return;
        }
        if (this.atStart || this.atEnd) {
            if (this.atStart && distance >= 0) {
                int remaining = this.scrollOffset - (int) distance;
                if (remaining < 0) {
                    distance = this.scrollOffset;
                    this.scrollOffset = 0;
                } else {
                    this.scrollOffset = remaining;
                }
                distance = -distance;
            } else if (this.atEnd && distance <= 0) {
                distance = Math.abs(distance);
                int remaining = this.scrollOffset - (int) distance;
                if (remaining < 0) {
                    distance = this.scrollOffset;
                    this.scrollOffset = 0;
                } else {
                    this.scrollOffset = remaining;
                }
            } else {
                distance = Math.abs(distance);
                if (this.scrollOffset + (int) distance > this.maxScroll) {
                    distance = this.maxScroll - this.scrollOffset;
                    this.scrollOffset = this.maxScroll;
                } else {
                    this.scrollOffset += (int) distance;
                }
                if (distance == 0) {
                    return;
                }
                if (!this.atStart) {
                    distance = -distance;
                }
            }
            offsetChildren((int) distance);
            return;
        }
        if ((this.scrollDirection == DIRECTION_UP && distance > 0) || (this.scrollDirection == 0 && distance < 0)) {
            this.scrollOffset = this.itemHeight - this.scrollOffset + (int) Math.abs(distance);
        } else {
            this.scrollOffset += (int) Math.abs(distance);
        }
        scrollItems((int) -distance);
    }

    /**
     * Moves the items by dy (negative: up, toward later items); a child that leaves the wheel is
     * recycled for the item that comes in at the other end.
     */
    private void scrollItems(int dy) {
        if (dy == 0 || this.adapter == null || this.itemCount == 0) {
            return;
        }
        if (dy < 0) {
            if (this.mode == MODE_WRAP && this.lastIndex == this.itemCount - 1 && getChildCount() == VISIBLE_COUNT) {
                this.scrollOffset = 0;
                this.atEnd = true;
                return;
            }
            this.atEnd = false;
            this.scrollDirection = 0;
            if (this.recycleFlag) {
                this.recycleFlag = false;
                this.lastIndex = (this.lastIndex + 1) % this.itemCount;
                if (this.recycledView == null) {
                    addView(this.adapter.getView(this.lastIndex, null, this));
                } else {
                    View reused = this.adapter.getView(this.lastIndex, this.recycledView, this);
                    attachViewToParent(reused, getChildCount(), reused.getLayoutParams());
                }
            }
            if (this.scrollOffset >= this.itemHeight) {
                this.recycleFlag = true;
                this.scrollOffset -= this.itemHeight;
                if (this.scrollOffset < this.itemHeight) {
                    this.scrollOffset = 0;
                }
                this.firstIndex = (this.firstIndex + 1) % this.itemCount;
                this.recycledView = getChildAt(0);
                detachViewFromParent(0);
            }
        } else {
            if (this.mode == MODE_WRAP && this.firstIndex == 0 && getChildCount() == VISIBLE_COUNT) {
                this.scrollOffset = 0;
                this.atStart = true;
                return;
            }
            this.atStart = false;
            this.scrollDirection = DIRECTION_UP;
            if (this.recycleFlag) {
                this.recycleFlag = false;
                this.firstIndex = (this.firstIndex > 0 ? this.firstIndex : this.itemCount) - 1;
                if (this.recycledView == null) {
                    addView(this.adapter.getView(this.firstIndex, null, this), 0);
                } else {
                    View reused = this.adapter.getView(this.firstIndex, this.recycledView, this);
                    attachViewToParent(reused, 0, reused.getLayoutParams());
                }
            }
            if (this.scrollOffset >= this.itemHeight) {
                this.recycleFlag = true;
                this.scrollOffset -= this.itemHeight;
                if (this.scrollOffset < this.itemHeight) {
                    this.scrollOffset = 0;
                }
                this.lastIndex = (this.lastIndex > 0 ? this.lastIndex : this.itemCount) - 1;
                int last = getChildCount() - 1;
                this.recycledView = getChildAt(last);
                detachViewFromParent(last);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(dy);
        }
        if (this.scrollOffset >= this.itemHeight) {
            this.scrollOffset -= this.itemHeight;
            if (this.scrollDirection == 0) {
                scrollItems(-this.scrollOffset);
            } else if (this.scrollDirection == DIRECTION_UP) {
                scrollItems(this.scrollOffset);
            }
        }
        layoutChildren();
        invalidate();
    }

    private void offsetChildren(int dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(dy);
        }
        invalidate();
    }

    /** Finishes a partial scroll: the wheel moves on to the nearer item through MSG_SETTLE. */
    private void snapToItem() {
        if (this.scrollDirection == DIRECTION_UP) {
            if (this.scrollOffset <= this.itemHeight / 2.0) {
                this.scrollOffset = this.itemHeight - this.scrollOffset;
                this.settleTarget = DIRECTION_FORWARD;
            } else {
                this.settleTarget = DIRECTION_BACK;
            }
        } else if (this.scrollDirection == 0) {
            if (this.scrollOffset > this.itemHeight / 2.0) {
                this.settleTarget = DIRECTION_FORWARD;
            } else {
                this.scrollOffset = this.itemHeight - this.scrollOffset;
                this.settleTarget = DIRECTION_BACK;
            }
        }
        if (this.scrollDirection == DIRECTION_UP || this.scrollDirection == 0) {
            this.scroller.startScroll(0, this.scrollOffset, 0, this.itemHeight);
            Message msg = Message.obtain();
            msg.what = MSG_SETTLE;
            msg.arg1 = this.scrollOffset;
            msg.arg2 = this.itemHeight;
            this.animating = true;
            this.handler.sendMessage(msg);
        }
    }

    private void applyStyle(TextView view, TextStyle style) {
        if (view == null || style == null) {
            return;
        }
        view.setTextSize(style.size);
        view.setTextColor(style.color);
        view.setTypeface(style.typeface, style.style);
    }

    // Static access to the wheel state for its gesture listener, scroll handler and adapter.

    static Scroller getScroller(CarouselView view) {
        return view.scroller;
    }

    static Handler getHandler(CarouselView view) {
        return view.handler;
    }

    static Handler getScrollHandler(CarouselView view) {
        return view.handler;
    }

    static void scrollBy(CarouselView view, int dy) {
        view.scrollItems(dy);
    }

    static void translateItems(CarouselView view, int dy) {
        view.offsetChildren(dy);
    }

    static void settle(CarouselView view) {
        view.snapToItem();
    }

    static void refreshSelection(CarouselView view) {
        view.updateSelection();
    }

    /** True once a touch went down during a fling; the scroll handler then stops the fling. */
    static boolean isClickEnabled(CarouselView view) {
        return view.stopRequested;
    }

    static void setClickEnabled(CarouselView view, boolean enabled) {
        view.clickEnabled = enabled;
    }

    static void setFlingingBackward(CarouselView view, boolean stopRequested) {
        view.stopRequested = stopRequested;
    }

    /** True while the first item is pulled down past the top. */
    static boolean isAnimating(CarouselView view) {
        return view.atStart;
    }

    static void setAnimating(CarouselView view, boolean animating) {
        view.animating = animating;
    }

    static void setFlingingForward(CarouselView view, boolean atStart) {
        view.atStart = atStart;
    }

    /** True while the last item is pushed up past the bottom. */
    static boolean isScrollGesture(CarouselView view) {
        return view.atEnd;
    }

    static void setAtEnd(CarouselView view, boolean atEnd) {
        view.atEnd = atEnd;
    }

    /** True while the current touch moves mostly vertically, beyond the touch slop. */
    static boolean isScrollGestureActive(CarouselView view) {
        return view.scrollGesture;
    }

    static int getMaxScroll(CarouselView view) {
        return view.maxScroll;
    }

    static int getSettleTarget(CarouselView view) {
        return view.settleTarget;
    }

    static void setScrollDirection(CarouselView view, int direction) {
        view.scrollDirection = direction;
    }

    static CarouselListener getListener(CarouselView view) {
        return view.listener;
    }

    static ItemListAdapter getAdapterRef(CarouselView view) {
        return view.adapter;
    }

    static int getSelectedIndex(CarouselView view) {
        return view.selectedIndex;
    }

    static int getSelectedTextColor(CarouselView view) {
        return view.selectedTextColor;
    }

    /** The count of adapter positions (the tap listener compares the selection with it). */
    static int getItemHeight(CarouselView view) {
        return view.itemCount;
    }

    static int getFirstIndex(CarouselView view) {
        return view.firstIndex;
    }

    static int getMode(CarouselView view) {
        return view.mode;
    }

    static void setMode(CarouselView view, int mode) {
        view.mode = mode;
    }

    static TextStyle getTextStyle(CarouselView view) {
        return view.textStyle;
    }

    static void applyTextStyle(CarouselView view, TextView text, TextStyle style) {
        view.applyStyle(text, style);
    }
}
