/*
 * On dismiss, hands the dialog's dismiss callback to BottomSheetWidget's static dispatcher, then
 * notifies the dialog itself, in that order.
 */
package melvoRix.bridge;

class DismissListener implements DismissListener2 {
    final BottomSheetWidget val$dialog;

    DismissListener(BottomSheetWidget bottomSheetWidget) {
        this.val$dialog = bottomSheetWidget;
    }

    @Override
    public void onDismiss() {
        BottomSheetWidget bottomSheetWidget = this.val$dialog;
        BottomSheetWidget.dispatchHideProgress(bottomSheetWidget, BottomSheetWidget.getDismissCallback(bottomSheetWidget));
        this.val$dialog.onDialogDismissed();
    }
}
