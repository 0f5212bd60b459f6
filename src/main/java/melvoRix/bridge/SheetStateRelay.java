package melvoRix.bridge;

/**
 * Runs the sheet's onExpanded callback when the bottom sheet expands.
 */
class SheetStateRelay implements Rebindable {
    final BottomSheetWidget sheet;

    SheetStateRelay(BottomSheetWidget sheet) {
        this.sheet = sheet;
    }

    @Override
    public void rebind() {
        BottomSheetWidget.dispatchHideProgress(sheet, BottomSheetWidget.getExpandedCallback(sheet));
    }
}
