/*
 * A deferred task that requests a new layout pass on the box layout when run.
 */
package melvoRix.bridge;

class ViewLayoutRunnable implements Runnable {
    final BoxLayout layout;

    ViewLayoutRunnable(BoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.requestLayout();
    }
}
