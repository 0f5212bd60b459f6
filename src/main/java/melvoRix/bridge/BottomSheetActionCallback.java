/*
 * An ActionCallback that, when triggered, has its owning BottomSheetWidget dispatch a
 * hide-progress event carrying that widget's own show callback.
 */
package melvoRix.bridge;

class BottomSheetActionCallback implements ActionCallback {
    final BottomSheetWidget owner;

    BottomSheetActionCallback(BottomSheetWidget bottomSheetWidget) {
        this.owner = bottomSheetWidget;
    }

    @Override
    public void onAction() {
        BottomSheetWidget bottomSheetWidget = this.owner;
        BottomSheetWidget.dispatchHideProgress(bottomSheetWidget, BottomSheetWidget.getShowCallback(bottomSheetWidget));
    }
}
