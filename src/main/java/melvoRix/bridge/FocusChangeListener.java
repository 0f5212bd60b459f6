package melvoRix.bridge;

import android.media.AudioManager;

/** Keeps a recording session's audio-focus flag in step with the focus that the system gives it. */
class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private final SessionHandle session;

    FocusChangeListener(SessionHandle session) {
        this.session = session;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        SessionHandle.setFocusGranted(this.session, focusChange == AudioManager.AUDIOFOCUS_GAIN);
    }
}
