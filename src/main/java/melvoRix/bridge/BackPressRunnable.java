/*
 * Runnable that, when run, asks the activity context held by KonyMain to handle a back press as if
 * the user pressed Back.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class BackPressRunnable implements Runnable {
    final SwipeGestureListener2 owner;

    BackPressRunnable(SwipeGestureListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        KonyMain.getActContext().onBackPressed();
    }
}
