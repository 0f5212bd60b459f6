/*
 * Forwards bottom-sheet behavior events to the listeners held on a KonyBottomSheet. Slide offsets
 * go to hostCallback, and each of five state changes either calls one listener or dismisses the
 * sheet. Every listener is checked for null first, so any of them may be left unset, and states
 * not named in the switch are ignored.
 */
package melvoRix.bridge;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final KonyBottomSheet bottomSheet;

    BottomSheetStateCallback(KonyBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    /**
     * Called repeatedly while the sheet moves; the offset from the behavior is passed on unchanged
     * to onFloatChanged.
     */
    public void onSlide(View view, float slideOffset) {
        if (this.bottomSheet.hostCallback != null) {
            this.bottomSheet.hostCallback.onFloatChanged(slideOffset);
        }

    }

    public void onStateChanged(View view, int newState) {
        switch(newState) {
            case BottomSheetBehavior.STATE_SETTLING:
                if (this.bottomSheet.dataProvider != null) {
                    this.bottomSheet.dataProvider.onDone();
                }
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
                if (this.bottomSheet.stateCallback != null) {
                    this.bottomSheet.stateCallback.onFinished();
                }
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                // A hidden sheet is dismissed directly; no listener is consulted for this state.
                this.bottomSheet.dismiss();
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                if (this.bottomSheet.sheetListener != null) {
                    this.bottomSheet.sheetListener.onComplete();
                }
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                if (this.bottomSheet.contentListener != null) {
                    this.bottomSheet.contentListener.rebind();
                }
        }

    }
}
