package melvoRix.bridge;

class RequestLayoutTask implements Runnable {
    final TabHostHolder tabHost;

    RequestLayoutTask(TabHostHolder tabHostHolder) {
        this.tabHost = tabHostHolder;
    }

    @Override
    public void run() {
        this.tabHost.requestLayout();
    }
}
