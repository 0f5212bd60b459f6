/*
 * Runnable that opens the activity's options menu. The work happens only when the passed code
 * passes a key-derived modulo check. It then runs while holding WidgetBridge's lock and notifies
 * one thread waiting on that lock.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

class OptionsMenuTask implements Runnable {
	
	private Object dispatchOpenMenu(int code, Object... args) {
		if(code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
			return null;
		} else {
			synchronized(WidgetBridge.getLock()) {
				KonyMain.getActContext().openOptionsMenu();
				WidgetBridge.getLock().notify();
				return null;
			}
		}
	}
	
	
	public Object invoke(int code, Object... args) {
		return dispatchOpenMenu(code, args);
	}


	@Override
	public void run(){
		dispatchOpenMenu(421801);
	}
}
