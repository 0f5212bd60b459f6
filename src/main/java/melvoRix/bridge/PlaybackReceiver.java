package melvoRix.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Registered by MediaServerPlayer while it plays: when the audio output is about to become noisy
 * (headphones unplugged), the playback pauses.
 */
class PlaybackReceiver extends BroadcastReceiver {

    private final MediaServerPlayer player;

    PlaybackReceiver(MediaServerPlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            this.player.pausePlayback();
        }
    }
}
