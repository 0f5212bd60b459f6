package melvoRix.bridge;

/**
 * Posted by CoverFlowView.setHeight: gives the cover flow its page layout params again once the
 * height in them changed, so the new height takes effect in the next layout.
 */
class HeightRunnable implements Runnable {
    final CoverFlowView owner;

    HeightRunnable(CoverFlowView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setLayoutParams(CoverFlowView.getPageLayoutParams(this.owner));
    }
}
