/*
 * Wraps a BottomSheetWidget in a Runnable whose run simply calls its show method.
 */
package melvoRix.bridge;

/**
 * Runnable that shows the sheet.
 */
class ShowSheetTask implements Runnable {

    final BottomSheetWidget sheet;

    ShowSheetTask(BottomSheetWidget sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {
        sheet.show();
    }
}
