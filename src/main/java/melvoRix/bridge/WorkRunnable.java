/*
 * Hides the anchor view's status view with GONE (8), then adds the AR fragment through
 * ArAnchorView.addArFragmentStatic.
 */
package melvoRix.bridge;

class WorkRunnable implements Runnable {
    final ArAnchorView anchorView;

    WorkRunnable(ArAnchorView arAnchorView) {
        this.anchorView = arAnchorView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.anchorView.statusView.setVisibility(8);
        ArAnchorView.addArFragmentStatic(this.anchorView);
    }
}
