package melvoRix.bridge;

/**
 * The thread body of a {@link RandomWorker}: waits a jittered first delay, then runs the
 * worker's job at a jittered interval until the worker is cancelled.
 */
class RandomWorkerTask implements Runnable {
    final RandomWorker worker;
    final int firstDelay;
    final int interval;

    RandomWorkerTask(RandomWorker worker, int firstDelay, int interval) {
        this.worker = worker;
        this.firstDelay = firstDelay;
        this.interval = interval;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(Math.max(0, this.worker.scaledRandom(this.firstDelay)));
            while (!this.worker.cancelled.get()) {
                this.worker.doWork();
                Thread.sleep(Math.max(0, this.worker.scaledRandom(this.interval)));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
