/*
 * Runnable that fetches a widget's table for a key into results[0] and wakes a thread waiting on
 * the monitor from UiThreadInvoker.fetchDefault().
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetTableFetcher implements Runnable {
	final Object[] results;
	final LuaWidget widget;
	final String key;

	WidgetTableFetcher(Object[] results, LuaWidget widget, String key) {
		this.results = results;
		this.widget = widget;
		this.key = key;
	}

	private Object fetchTable(int dispatchKey, Object... dispatchArgs) {
		switch (dispatchKey % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
			case 4246:
				// notify must be called while holding this monitor, and storing inside the lock
				// makes the table visible to the woken thread.
				synchronized (UiThreadInvoker.fetchDefault()) {
					results[0] = widget.getTable(key);
					UiThreadInvoker.fetchDefault().notify();
				}
		}
		return null;
	}

	public Object dispatch(int dispatchKey, Object... dispatchArgs) {
		return fetchTable(dispatchKey, dispatchArgs);
	}

	@Override
	public void run() {
		// Acts only when 318701 reduces to 4246 under the key-derived modulus; otherwise nothing
		// is stored and no thread is notified.
		fetchTable(318701);
	}
}
