/*
 * When the operation finishes, has the bottom sheet dispatch its hide-progress handling with the
 * sheet's own dragging-started callback.
 */
package melvoRix.bridge;

class ResetCallback implements CompletionListener {
    final BottomSheetWidget sheet;

    ResetCallback(BottomSheetWidget bottomSheetWidget) {
        this.sheet = bottomSheetWidget;
    }

    @Override
    public void onFinished() {
        BottomSheetWidget.dispatchHideProgress(sheet, BottomSheetWidget.getDraggingStartedCallback(sheet));
    }
}
