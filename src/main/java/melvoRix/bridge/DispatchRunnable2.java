/*
 * Runnable that calls finish on the first SqlExecutor of its array, but only when the flag passed
 * to handle passes a keyed remainder check.
 */
package melvoRix.bridge;

class DispatchRunnable2 implements Runnable {
  final PendingTaskWorker owner;

  final SqlExecutor[] actions;

  DispatchRunnable2(PendingTaskWorker target, SqlExecutor[] actions) {
    owner = target;
    this.actions = actions;
  }

  private Object handle(int flag_, Object... args) {
		// The divisor is a getKey value XORed with a constant; any flag whose remainder is not
		// 4246 returns null untouched, and a zero divisor would throw ArithmeticException.
		if (flag_ % (LazyKeyHolder.getKey() ^ 0x318826D3) != 4246) {
			return null;
		}
		
		final SqlExecutor[] actions = this.actions;
		// Only element 0 is finished, so the array must hold at least one executor.
		actions[0].finish();
		return null;
	}

  public Object dispatch(int flag_, Object... args) {
		return handle(flag_, args);
	}

  @Override
  public void run() {
	handle(97036);
  }
}
