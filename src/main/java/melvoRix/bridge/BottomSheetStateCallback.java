package melvoRix.bridge;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final KonyBottomSheet bottomSheet;

    BottomSheetStateCallback(KonyBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    public void onSlide(View view, float slideOffset) {
        if (KonyBottomSheet.getHostCallback(this.bottomSheet) != null) {
            KonyBottomSheet.getHostCallback(this.bottomSheet).onSheetSlide(slideOffset);
        }

    }

    public void onStateChanged(View view, int newState) {
        switch(newState) {
            case BottomSheetBehavior.STATE_SETTLING:
                if (KonyBottomSheet.getDataProvider(this.bottomSheet) != null) {
                    KonyBottomSheet.getDataProvider(this.bottomSheet).onSettling();
                }
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
                if (KonyBottomSheet.getContentListener(this.bottomSheet) != null) {
                    KonyBottomSheet.getContentListener(this.bottomSheet).onDragging();
                }
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                this.bottomSheet.dismiss();
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                if (KonyBottomSheet.getDimAmount(this.bottomSheet) != null) {
                    KonyBottomSheet.getDimAmount(this.bottomSheet).onCollapsed();
                }
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                if (KonyBottomSheet.getDismissHandler(this.bottomSheet) != null) {
                    KonyBottomSheet.getDismissHandler(this.bottomSheet).onExpanded();
                }
        }

    }
}
