/*
 * Handles MediaRecorder errors for a VideoCameraView by logging the what and extra codes and then
 * calling the view's static invokeNotifyError with the owning view.
 */
package melvoRix.bridge;

import android.media.MediaRecorder;

import com.solvavo.android.KonyApplication;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    final VideoCameraView owner;

    RecorderErrorListener(VideoCameraView vcv) {
        this.owner = vcv;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        KonyApplication.rz().Wcz(0, "KonyVideoCamera", "OnError is called what = " + what + " extra = " + extra);
        VideoCameraView.invokeNotifyError(this.owner);
    }
}
