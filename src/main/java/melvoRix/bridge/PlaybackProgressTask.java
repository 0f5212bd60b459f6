package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

import java.util.TimerTask;

/** Timer task that periodically posts playback progress updates. */
class PlaybackProgressTask extends TimerTask {
  final MediaServerPlayer owner;
  int position1 = 0;
  int durationHolder;

  PlaybackProgressTask(MediaServerPlayer timerCore) {
    owner = timerCore;
    durationHolder = MediaServerPlayer.getDurationOf(owner).intValue();
  }

  /**
   * Emits a progress update while the player is active.
   */
  @Override
  public void run() {
    if (MediaServerPlayer.getPlayer(owner) != null && MediaServerPlayer.getPlayer(owner).isPlaying() && position1 < durationHolder) {
      position1 = MediaServerPlayer.getPositionOf(owner);
      KonyApplication.rz().Wcz(0, "MediaServer", String.valueOf(position1));
      MediaServerPlayer.sendProgressMessageOf(owner, owner.successCallback, position1);
    }
  }
}
