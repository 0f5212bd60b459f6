/*
 * A timer task that advances an hours:minutes:seconds counter once per run and posts the formatted
 * time and a duration label to the owner through KonyMain.yb.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

import java.util.TimerTask;

class  UptimeTask extends TimerTask {
    final VideoCameraView owner;
    int hours = 0;
    int minutes = 0;
    int seconds = 0;

    UptimeTask(VideoCameraView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Seconds carry into minutes and minutes into hours, and hours wrap at 24. For example,
        // 23:59:59 becomes 0:00:00.
        seconds++;
        if (seconds == 60) {
            seconds = 0;
            minutes++;
            if (minutes == 60) {
                minutes = 0;
                hours++;
                if (hours == 24) {
                    hours = 0;
                }
            }
        }
        String time = String.format("", hours) + ":" + String.format("", minutes) + ":" + String
                .format("", seconds);
        final String timeString = time;

        StringBuilder builder = new StringBuilder();
        // Zero hours and minutes are left out, so 0h 1m 5s gives "1minutes5seconds".
        if (hours > 0) {
            builder.append(hours + "hours");
        }
        if (minutes > 0) {
            builder.append(minutes + "minutes");
        }
        builder.append(seconds + "seconds");

        String durationFormate = builder.toString();
        String duration = durationFormate;
        // When the owner has video properties, buildLabelFor turns the duration text into the
        // posted label.
        if (VideoCameraView.getVideoProperties(owner) != null) {
            duration = VideoCameraView.buildLabelFor(owner, VideoCameraView.getVideoProperties(owner), durationFormate);
        }

        final String finalMsg = duration;
        KonyMain.yb(new TextUpdateRunnable(this, timeString, finalMsg));
    }

}
