/*
 * Reacts to audio focus changes for a media player by muting, pausing, or resuming and restoring
 * volume. It keeps flags on the player that record what happened during a loss, and a later gain
 * reads those flags.
 */
package melvoRix.bridge;

import android.media.AudioManager;

class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

	private final MediaServerPlayer sound;

	AudioFocusHandler(MediaServerPlayer sound) {
		this.sound = sound;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			// Ducking mutes to zero and sets the granted flag, so a later gain restores the stored
			// volume.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				MediaServerPlayer.setAudioFocusRequested(sound, false);
				MediaServerPlayer.setAudioFocusGranted(sound, true);
				MediaServerPlayer.getPlayer(sound).setVolume(0, 0);
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				MediaServerPlayer.setAudioFocusRequested(sound, false);
				// Records whether playback was running, so a later gain resumes only in that case.
				MediaServerPlayer.setCompletionFlag(sound, MediaServerPlayer.getPlayer(sound).isPlaying());
				MediaServerPlayer.setPendingCallback(sound, true);
				this.sound.pausePlayback();
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				MediaServerPlayer.setAudioFocusRequested(sound, false);
				this.sound.pausePlayback();
				break;

			case AudioManager.AUDIOFOCUS_GAIN:
				MediaServerPlayer.setAudioFocusRequested(sound, true);
				if (MediaServerPlayer.isPreparedOf(sound)) {
					// On gain, playback resumes only after a transient loss that left a pending
					// callback while playing; the pending state is then cleared.
					if (MediaServerPlayer.hasPendingCallback(sound)) {
						if (MediaServerPlayer.isCompletionFlag(sound)) {
							MediaServerPlayer.startPlaybackOf(sound);
						}
						MediaServerPlayer.setPendingCallback(sound, false);
					}
					if (MediaServerPlayer.isAudioFocusGranted(sound)) {
						MediaServerPlayer.getPlayer(sound).setVolume(MediaServerPlayer.getVolumeOf(sound), MediaServerPlayer.getVolumeOf(sound));
						MediaServerPlayer.setAudioFocusGranted(sound, false);
					}
				}
				break;
		}
	}
}
