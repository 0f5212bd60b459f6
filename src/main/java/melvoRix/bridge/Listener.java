package melvoRix.bridge;

/**
 * Runs the sheet's onCollapsed callback when the bottom sheet collapses.
 */
class Listener implements Callback3 {
    final BottomSheetWidget sheet;

    Listener(BottomSheetWidget sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onComplete() {
        BottomSheetWidget.dispatchHideProgress(sheet, BottomSheetWidget.getCollapsedCallback(sheet));
    }
}
