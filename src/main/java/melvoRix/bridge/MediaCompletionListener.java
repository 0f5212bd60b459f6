/*
 * MediaPlayer completion listener that calls Hj on the KonyMain activity given at construction
 * when playback ends; the player argument is not read.
 */
package melvoRix.bridge;

import android.media.MediaPlayer;

import com.solvavo.android.KonyMain;

public class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

	final KonyMain activity;

	public MediaCompletionListener(KonyMain activity) {
		this.activity = activity;
	}

	public Object dispatch(int index, Object... args) {
		throw null;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		activity.Hj();
	}
}
