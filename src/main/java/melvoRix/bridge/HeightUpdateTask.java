package melvoRix.bridge;

class HeightUpdateTask implements Runnable {
    final TabHostHolder tabHost;

    HeightUpdateTask(TabHostHolder tabHostHolder) {
        this.tabHost = tabHostHolder;
    }

    @Override
    public void run() {
        this.tabHost.requestLayout();
    }
}
