package melvoRix.bridge;

import android.view.PointerIcon;

import com.solvavo.android.KonyMain;

/** WidgetBridge.setCursor on the main thread: the window's pointer takes the system icon of the type. */
class CursorTask implements Runnable {

    final int cursorType;

    CursorTask(int cursorType) {
        this.cursorType = cursorType;
    }

    @Override
    public void run() {
        synchronized (WidgetBridge.getLock()) {
            try {
                KonyMain main = KonyMain.getActContext();
                if (main != null) {
                    main.getWindow().getDecorView().setPointerIcon(PointerIcon.getSystemIcon(main, this.cursorType));
                }
            } finally {
                WidgetBridge.getLock().notify();
            }
        }
    }
}
