package melvoRix.bridge;

/**
 * Posted by BoxLayout after its width or height changed: sets its layout params again so the new
 * size is laid out.
 */
class LayoutUpdateTask implements Runnable {
    final BoxLayout owner;

    LayoutUpdateTask(BoxLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshLayoutParams();
    }
}
