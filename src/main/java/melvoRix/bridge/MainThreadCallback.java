package melvoRix.bridge;

/**
 * Posted to the main thread's handler to show the sheet from there.
 */
class MainThreadCallback implements Runnable {
    final BottomSheetWidget sheet;

    MainThreadCallback(BottomSheetWidget sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {
        BottomSheetWidget.requestShow(sheet);
    }
}
