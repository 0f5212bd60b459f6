/*
 * Never ends: roughly every millisecond it starts another KeepAliveThread tied to itself.
 */
package melvoRix.bridge;

import android.os.SystemClock;

public class SleepingThread extends Thread {
	@Override
	public void run() {
		while (true) {
			SystemClock.sleep(1);
			new KeepAliveThread(this).start();
		}
	}
}
