/*
 * Turns touch events into per-event drag deltas and drives an AnimationState host through two
 * small integer state machines. onTouchDown records the start point and resets both machines.
 * onTouchEvent sends moves to handleMove and up events to release. handleMove picks an axis by
 * mode (2 is Y, 1 is X, other values are ignored) and a direction by host flags. A drag method
 * then pushes the delta to the host, reads back an offset and compares it with a limit to change
 * stage. release finishes the animation according to the stage reached.
 */
package melvoRix.bridge;

import android.view.MotionEvent;

public class TouchScrollTracker {
    private float prevY = 0.0F;
    private float currY;
    private float prevX = 0.0F;
    private float currX;
    private int deltaY;
    private int deltaX;
    /**
     * Thresholds compared with host offsets: startLimit in dragUp, endLimit in dragLeft, topLimit
     * in dragDown, bottomLimit in dragRight.
     */
    public int startLimit = 0;
    public int endLimit = 0;
    public int topLimit = 0;
    public int bottomLimit = 0;
    /**
     * Stage used by dragDown and dragRight: 0 idle, 1 dragging, 2 past the limit, 3 released past
     * the limit.
     */
    private int step = 0;
    private int action;
    private int mode;
    /**
     * Stage used by dragUp and dragLeft: 4 idle, 5 dragging, 6 past the limit, 7 released past the
     * limit.
     */
    private int state;
    private Boolean moved;
    private Boolean active;
    private AnimationState host;

    public TouchScrollTracker(AnimationState host, int mode) {
        this.state = 4;
        this.action = 4;
        this.moved = false;
        this.active = false;
        this.host = host;
        this.mode = mode;
    }

    /**
     * Deltas are measured from the previous event and truncated toward zero; for example, prevX
     * 100.0 and currX 97.6 give deltaX -2.
     */
    private void handleMove(MotionEvent event) {
        this.currX = event.getX();
        this.currY = event.getY();
        if (this.currX > this.prevX) {
            this.deltaX = (int)(this.currX - this.prevX);
        } else {
            this.deltaX = -((int)(this.prevX - this.currX));
        }

        if (this.currY > this.prevY) {
            this.deltaY = (int)(this.currY - this.prevY);
        } else {
            this.deltaY = -((int)(this.prevY - this.currY));
        }

        this.prevX = this.currX;
        this.prevY = this.currY;
        if (this.mode == 2) {
            if (this.host.isRunning()) {
                this.dragDown();
                return;
            }

            // If the first host check fails, step and moved are cleared before the opposite
            // direction is tried. If neither check holds, control falls through to reset state and
            // active.
            this.step = 0;
            this.moved = false;
            if (this.host.isVisible()) {
                this.dragUp();
                return;
            }
        } else if (this.mode == 1) {
            if (this.host.isFinished()) {
                this.dragRight();
                return;
            }

            this.step = 0;
            this.moved = false;
            if (this.host.isCancelled()) {
                this.dragLeft();
                return;
            }
        } else {
            return;
        }

        this.state = 4;
        this.active = false;
    }

    /**
     * The negated deltaY is passed, so upward finger movement gives a positive value.
     */
    private void dragUp() {
        this.host.setStartDelay(-this.deltaY);
        int currOffset = this.host.getDuration();
        // The first move enters state 5. Later moves toggle between 5 and 6 as the host offset
        // crosses startLimit; for example, state 5 with offset 120 and startLimit 100 becomes
        // state 6. The host receives the same number through setDuration.
        if (this.state == 4) {
            this.setState(5);
            this.active = true;
        } else if (this.state == 5 && currOffset > this.startLimit) {
            this.setState(6);
            this.host.setDuration(6);
            return;
        } else {
            if (this.state != 6 || currOffset >= this.startLimit) {
                return;
            }

            this.setState(5);
        }

        this.host.setDuration(5);
    }

    private void dragDown() {
        this.host.setAlpha(this.deltaY);
        int currOffset = this.host.getPhase();
        // Step 1 is entered from 0 only when deltaY is positive, so a move in the other direction
        // leaves the machine idle.
        if (this.step == 0 && this.deltaY > 0) {
            this.setStep(1);
            this.moved = true;
        } else if (this.step == 1 && currOffset > this.topLimit) {
            this.setStep(2);
            this.host.setInterpolatorType(2);
            return;
        } else {
            if (this.step != 2 || currOffset >= this.topLimit) {
                return;
            }

            this.setStep(1);
        }

        this.host.setInterpolatorType(1);
    }

    /**
     * Cases are checked in priority order. Step 2 becomes step 3 with a start then a pause. Step 1
     * only pauses. State 6 becomes 7 with a reset and a stop. State 5 only stops. Otherwise any
     * step is cleared and, unless the state is already 4, it is reset and stopped.
     */
    private void release() {
        if (this.step == 2) {
            this.setStep(3);
            this.host.setInterpolatorType(3);
            this.host.startAnimation();
            this.host.pauseAnimation();
        } else if (this.step == 1) {
            this.host.pauseAnimation();
        } else {
            if (this.state == 6) {
                this.setState(7);
                this.host.setDuration(7);
                this.host.resetAnimation();
            } else if (this.state != 5) {
                if (this.step != 0) {
                    this.step = 0;
                    this.host.pauseAnimation();
                }

                if (this.state == 4) {
                    return;
                }

                this.state = 4;
            }

            this.host.stopAnimation();
        }
    }

    /**
     * Mirrors dragUp on the X axis with endLimit; every path that does not return ends in state 5.
     */
    private void dragLeft() {
        this.host.setPhase(-this.deltaX);
        int currOffset = this.host.getScrollXTotal();
        if (this.state == 4) {
            this.active = true;
        } else if (this.state == 5 && currOffset > this.endLimit) {
            this.setState(6);
            this.host.setDuration(6);
            return;
        } else {
            if (this.state != 6 || currOffset >= this.endLimit) {
                return;
            }
        }

        this.setState(5);
        this.host.setDuration(5);
    }

    /**
     * Action 1 is MotionEvent.ACTION_UP and 2 is ACTION_MOVE; all others are ignored. The previous
     * coordinates are cleared, so without onTouchDown the next first move would measure from 0.
     */
    public void onTouchEvent(MotionEvent event) {
        this.action = event.getAction();
        switch (this.action) {
            case 1:
                this.release();
                this.moved = false;
                this.active = false;
                this.prevY = 0.0F;
                this.prevX = 0.0F;
                break;
            case 2:
                this.handleMove(event);
                break;
        }

    }

    public void setEndLimit(int endLimit) {
        this.endLimit = endLimit;
    }

    public void setStartLimit(int startLimit) {
        this.startLimit = startLimit;
    }

    public void onTouchDown(MotionEvent event) {
        this.action = event.getAction();
        // 0 is MotionEvent.ACTION_DOWN; other actions leave the tracker unchanged.
        if (this.action == 0) {
            this.prevY = event.getY();
            this.prevX = event.getX();
            this.step = 0;
            this.state = 4;
            this.host.pauseAnimation();
            this.host.stopAnimation();
        }

    }

    /**
     * deltaX is passed to setRepeatCount and getRepeatCount is compared with bottomLimit. A
     * positive delta from step 0 and a drop below the limit from step 2 both land in step 1.
     */
    public void dragRight() {
        this.host.setRepeatCount(this.deltaX);
        int currOffset = this.host.getRepeatCount();
        if (this.step == 0 && this.deltaX > 0) {
            this.moved = true;
        } else if (this.step == 1 && currOffset > this.bottomLimit) {
            this.setStep(2);
            this.host.setInterpolatorType(2);
            return;
        } else {
            if (this.step != 2 || currOffset >= this.bottomLimit) {
                return;
            }
        }

        this.setStep(1);
        this.host.setInterpolatorType(1);
    }

    /**
     * Returning to step 0 also pauses the host animation.
     */
    public void setStep(int step) {
        this.step = step;
        if (this.step == 0) {
            this.host.pauseAnimation();
        }

    }

    public boolean isActive() {
        return this.active || this.moved;
    }

    /**
     * Returning to state 4 also stops the host animation.
     */
    public void setState(int state) {
        this.state = state;
        if (this.state == 4) {
            this.host.stopAnimation();
        }

    }

    public int getState() {
        return this.state;
    }

    public int getStep() {
        return this.step;
    }

    public void setTopLimit(int topLimit) {
        this.topLimit = topLimit;
    }

    public void setBottomLimit(int bottomLimit) {
        this.bottomLimit = bottomLimit;
    }
}
