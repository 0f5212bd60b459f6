/*
 * Runs a header and footer gesture state machine for a list, turning touch events into state
 * changes and calls on a ContentStateListener. handleTouchDown must see each gesture's
 * ACTION_DOWN, where it resets both states and anchors the start y. handleTouchMoveAndUp then
 * updates the states on every ACTION_MOVE and settles them on ACTION_UP. The listener's
 * getTotalCount picks the branch: 0 drives the header states and any other count the footer
 * states. Header states run 0 to 3 and footer states 4 to 7, and the setters call into the
 * listener when a state returns to 0 or 4.
 */
package melvoRix.bridge;

import android.view.MotionEvent;
import android.widget.AbsListView;

import com.solvavo.android.KonyApplication;

public class PullPushEventHandler {
    private static final String TAG = "KonyPullPushEventHandler";
    private final float pullRatio = 1.7F;
    private ContentStateListener pullView;
    /**
     * The state strings sent with the rz().Wcz calls name 1 as HEADER_PULL_TO_REFRESH and 2 as
     * HEADER_RELEASE_TO_REFRESH; 3 is set when the touch is released in state 2.
     */
    private int headerState = 0;
    /**
     * The strings name 5 as FOOTER_PUSH_TO_REFRESH and 6 as FOOTER_RELEASE_TO_REFRESH; 7 is set
     * when the touch is released in state 6.
     */
    private int footerState = 4;
    private int scrollState = 0;
    private int lastAction = 4;
    private int totalItemCount = 0;
    private int headerPadding = 0;
    /**
     * The y that a drag is measured from; it is reset to 0 after each ACTION_UP and re-anchored on
     * the first header or footer move.
     */
    private float touchStartY = 0.0F;
    private int pullViewHeight = 0;
    private int footerHeight = 0;
    private boolean headerShown = false;
    private boolean footerShown = false;
    /**
     * The last footer drag distance, also passed to isDrawerVisible; it is reset to 0 on down, on
     * up, and when state 6 falls back to 5.
     */
    int footerPadding = 0;
    Boolean headerStarted = false;
    Boolean footerStarted = false;

    public PullPushEventHandler(ContentStateListener pullView) {
        this.pullView = pullView;
    }

    public void setHeaderPadding(int headerPadding) {
        this.headerPadding = headerPadding;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    public void setFooterState(int newState) {
        this.footerState = newState;
        if (newState == 4) {
            this.pullView.resetScroll();
        }

    }

    public int getFooterState() {
        return this.footerState;
    }

    public int getHeaderState() {
        return this.headerState;
    }

    public void setPullViewHeight(int pullViewHeight) {
        this.pullViewHeight = pullViewHeight;
    }

    public void setTotalItemCount(int total) {
        this.totalItemCount = total;
    }

    public void setHeaderState(int newState) {
        this.headerState = newState;
        if (newState == 0) {
            this.pullView.finishAnimation();
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void handleTouchMoveAndUp(MotionEvent event) {
        this.lastAction = event.getAction();
        // 1 is MotionEvent.ACTION_UP, which settles the gesture that was in progress.
        if (this.lastAction == 1) {
            int count = this.pullView.getTotalCount();
            if (count == 0) {
                // Releasing past the threshold (state 2) commits to state 3; releasing while still
                // in state 1 only finishes the animation, with no refresh.
                if (this.headerState == 2) {
                    this.setHeaderState(3);
                    this.pullView.setCurrentIndex(3);
                    this.pullView.closeAllDrawers();
                    this.pullView.finishAnimation();
                } else if (this.headerState == 1) {
                    this.pullView.finishAnimation();
                }

                if (this.pullView.isDrawerOpen() && !this.headerShown) {
                    this.pullView.clearListeners();
                }
            } else if (this.pullView.isDrawerVisible(this.footerPadding)) {
                if (this.footerState == 6) {
                    this.setFooterState(7);
                    this.pullView.openDrawerAt(7);
                    this.pullView.notifyStateChanged();
                    this.pullView.resetScroll();
                } else if (this.footerState == 5) {
                    this.pullView.resetScroll();
                }

                if (!this.footerShown) {
                    this.pullView.refreshContent();
                }
            } else {
                // Neither header nor footer applies, so both states are reset directly; because
                // the setters are bypassed, finishAnimation and resetScroll are called here.
                this.headerState = 0;
                this.footerState = 4;
                this.pullView.finishAnimation();
                this.pullView.resetScroll();
            }

            // Clearing these makes the next move anchor a fresh touchStartY.
            this.headerStarted = false;
            this.footerStarted = false;
            this.footerPadding = 0;
            this.touchStartY = 0.0F;
        } else if (this.lastAction == 2) {
            float y = event.getY();
            // Positive when the finger has moved up from the anchor, negative when it has moved
            // down.
            int diff = (int)(this.touchStartY - y);
            int totalCount = this.pullView.getTotalCount();
            if (totalCount == 0) {
                int headerDiff = 0;
                // The first header move only anchors y, so headerDiff is 0 on that event.
                if (!this.headerStarted) {
                    this.touchStartY = y;
                    this.headerStarted = true;
                } else {
                    headerDiff = diff;
                }

                this.pullView.setLockState(headerDiff);
                int height = this.pullView.getEdgeGravity();
                KonyApplication.rz().Wcz(1, "KonyPullPushEventHandler", " Reach Begin  diff == " + headerDiff + " PullView height = " + height + " PullView measuredHeight = " + this.pullViewHeight);
                if (this.headerState == 1 && height > this.pullViewHeight) {
                    this.setHeaderState(2);
                    KonyApplication.rz().Wcz(1, "KonyPullPushEventHandler", "PULL PUSH STATE CURRENT STATE == HEADER_RELEASE_TO_REFRESH");
                    this.pullView.setCurrentIndex(2);
                } else if (this.headerState == 0 || this.headerState == 2 && height < this.pullViewHeight) {
                    this.setHeaderState(1);
                    KonyApplication.rz().Wcz(1, "KonyPullPushEventHandler", "PULL PUSH STATE CURRENT STATE == HEADER_PULL_TO_REFRESH");
                    this.pullView.setCurrentIndex(1);
                }
            } else {
                if (totalCount == 1) {
                    this.headerStarted = false;
                }

                // Leaving the footer zone drops the anchor, so re-entering starts a fresh drag.
                if (!this.pullView.isDrawerVisible(this.footerPadding)) {
                    this.footerStarted = false;
                    return;
                }

                if (!this.footerStarted) {
                    this.touchStartY = y;
                    this.footerStarted = true;
                    diff = 0;
                }

                KonyApplication.rz().Wcz(4, "KonyPullPushEventHandler", " Reach Bottom  newFooterPadding ==== " + this.footerPadding + " diff==" + diff);
                this.footerPadding = diff;
                this.pullView.setScrimColor(diff);
                // With footerHeight 80 and an anchor at y 500, a move to y 400 gives diff 100 and
                // turns state 5 into state 6; moving back to y 450 gives diff 50 and returns to
                // state 5.
                if (this.footerState == 4) {
                    this.setFooterState(5);
                    KonyApplication.rz().Wcz(4, "KonyPullPushEventHandler", "PULL PUSH STATE CURRENT STATE == FOOTER_PUSH_TO_REFRESH");
                    this.pullView.openDrawerAt(5);
                } else if (this.footerState == 5 && diff > this.footerHeight) {
                    this.setFooterState(6);
                    KonyApplication.rz().Wcz(4, "KonyPullPushEventHandler", "PULL PUSH STATE CURRENT STATE == FOOTER_RELEASE_TO_REFRESH");
                    this.pullView.openDrawerAt(6);
                } else if (this.footerState == 6 && diff < this.footerHeight) {
                    this.setFooterState(5);
                    KonyApplication.rz().Wcz(4, "KonyPullPushEventHandler", "PULL PUSH STATE CURRENT STATE == FOOTER_PUSH_TO_REFRESH");
                    this.pullView.openDrawerAt(5);
                    this.footerPadding = 0;
                }
            }
        }

    }

    public void handleTouchDown(MotionEvent event) {
        this.lastAction = event.getAction();
        // 0 is MotionEvent.ACTION_DOWN; the states are written directly, so both listener calls
        // are made explicitly.
        if (this.lastAction == 0) {
            this.touchStartY = event.getY();
            this.headerStarted = false;
            this.footerPadding = 0;
            this.headerState = 0;
            this.footerState = 4;
            this.pullView.finishAnimation();
            this.pullView.resetScroll();
        }

    }
}
