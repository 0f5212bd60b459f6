package melvoRix.bridge;

/** Runs a task where it is posted and lets the poster wait until it has run. */
class BlockingTask implements Runnable {
	private final Runnable task;
	private boolean done;

	BlockingTask(Runnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			this.task.run();
		} finally {
			synchronized (this) {
				this.done = true;
				notifyAll();
			}
		}
	}

	/** Waits until the task has run. */
	synchronized void awaitCompletion() {
		while (!this.done) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
