package melvoRix.bridge;

import android.media.MediaRecorder;

import com.solvavo.android.KonyApplication;

/**
 * Stops the recording of the video camera when the recorder reaches its maximum duration or
 * file size.
 */
class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    final VideoCameraView owner;

    RecorderInfoListener(VideoCameraView vcv) {
        this.owner = vcv;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        KonyApplication.rz().Wcz(0, "KonyVideoCamera", "OnInfo is called what = " + what + " extra = " + extra);
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            VideoCameraView.invokeStopRecording(this.owner);
        }
    }
}
