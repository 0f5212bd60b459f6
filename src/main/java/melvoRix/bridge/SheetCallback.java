package melvoRix.bridge;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Forwards the bottom sheet's state changes and slides to the listeners set on the sheet:
 * collapsed, expanded, dragging and settling each to its own listener, the slide offset to the
 * host callback. A hidden sheet dismisses its dialog.
 */
class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final KonyBottomSheet owner;

    SheetCallback(KonyBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            if (owner.sheetListener != null) {
                owner.sheetListener.onComplete();
            }
        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            if (owner.contentListener != null) {
                owner.contentListener.rebind();
            }
        } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            if (owner.stateCallback != null) {
                owner.stateCallback.onFinished();
            }
        } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
            if (owner.dataProvider != null) {
                owner.dataProvider.onDone();
            }
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            owner.dismiss();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        if (owner.hostCallback != null) {
            owner.hostCallback.onFloatChanged(slideOffset);
        }
    }
}
