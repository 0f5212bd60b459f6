/*
 * Runnable that runs StartupLoader.load on KonyMain.Vo, and only after it returns sends message 4
 * to the handler from KonyMain.uz().
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class MainStartTask implements Runnable {
	final KonyMain activity;

	public MainStartTask(KonyMain activity){
		this.activity=activity;
	}

	public Object dispatch(int selector, Object... args) {
		throw null;
	}

	@Override
	public void run() {
		StartupLoader.load(KonyMain.Vo);
		KonyMain.uz().sendEmptyMessage(4);
	}
}
