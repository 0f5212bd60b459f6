/*
 * Plays a VibrationEffect on the given Vibrator.
 */
package melvoRix.bridge;

import android.os.VibrationEffect;
import android.os.Vibrator;

public final class VibratorCompat {
    public static void vibrate(Vibrator vibrator, VibrationEffect vibrationEffect) {
        vibrator.vibrate(vibrationEffect);
    }
}
