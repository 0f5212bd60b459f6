/*
 * Runnable that requests a new layout of its PullPushView when run, so a caller can post the
 * request to happen later.
 */
package melvoRix.bridge;

class LayoutRequester3 implements Runnable {
    final PullPushView view;

    LayoutRequester3(PullPushView pullPushView) {
        this.view = pullPushView;
    }


    @Override
    public void run() {
        this.view.requestLayout();
    }
}
