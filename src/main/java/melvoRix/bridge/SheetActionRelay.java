package melvoRix.bridge;

/**
 * Runs the sheet's onShow callback when the bottom sheet dialog is shown.
 */
class SheetActionRelay implements ActionCallback {
    final BottomSheetWidget sheet;

    SheetActionRelay(BottomSheetWidget sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onAction() {
        BottomSheetWidget.dispatchHideProgress(sheet, BottomSheetWidget.getShowCallback(sheet));
    }
}
