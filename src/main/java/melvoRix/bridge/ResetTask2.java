package melvoRix.bridge;

class ResetTask2 implements Runnable {
    final LayoutListener owner;

    ResetTask2(LayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FlexLayout.getLayoutHelper(this.owner.layout).reset();
        this.owner.layout.pendingLayoutFlag = false;
        this.owner.layout.savedWidth = 0;
    }
}
