/*
 * MediaPlayer error listener that logs the error type under the tag from KonyMain.sz() and then
 * calls Hj on the activity.
 */
package melvoRix.bridge;

import android.media.MediaPlayer;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
   final KonyMain activity;
   public VideoErrorListener(KonyMain main) {
      this.activity = main;
   }

   public Object dispatch(int i, Object... args) {
      throw null;
   }

   @Override
   public boolean onError(MediaPlayer mp, int what, int extra) {
      KonyApplication.rz().Wcz(0, KonyMain.sz(), "VideoView OnError is called, error type = " + what);
      this.activity.Hj();
      // Returning true marks the error as handled, so MediaPlayer does not go on to call its
      // completion listener.
      return true;
   }
}
