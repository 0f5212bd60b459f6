// Stand-in for Material's BottomSheetBehavior: the state (expanded, collapsed, hidden...) and
// settings of a bottom sheet, telling its callback of each state change. Nothing animates or
// drags here, so a new state applies at once.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    /** A view that carries a bottom-sheet behavior. */
    interface Host {
        BottomSheetBehavior<View> getBehavior();
    }

    private final View sheet;
    private int state = STATE_COLLAPSED;
    private int peekHeight;
    private boolean skipCollapsed;
    private BottomSheetCallback callback;

    BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        if (!(view instanceof Host)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) (BottomSheetBehavior<?>) ((Host) view).getBehavior();
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (newState == STATE_COLLAPSED && skipCollapsed) {
            newState = STATE_EXPANDED;
        }
        if (newState == state) {
            return;
        }
        state = newState;
        if (callback != null) {
            callback.onStateChanged(sheet, newState);
        }
    }

    public void setPeekHeight(int height) {
        peekHeight = height;
    }

    public void setSkipCollapsed(boolean skip) {
        skipCollapsed = skip;
    }

    public void setBottomSheetCallback(BottomSheetCallback value) {
        callback = value;
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
