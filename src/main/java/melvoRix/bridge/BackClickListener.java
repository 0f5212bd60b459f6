/*
 * Click handler that forwards a tap to the current KonyMain activity's Yb call, and does nothing
 * when no activity context is available.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;

class BackClickListener implements View.OnClickListener {
	final HolderWidget owner;

	BackClickListener(HolderWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		KonyMain konyMain = KonyMain.getActContext();
		if (konyMain != null) {
			konyMain.Yb();
		}
	}

}
