/*
 * Reports whether the given Vibrator can vary its vibration strength, using hasAmplitudeControl.
 */
package melvoRix.bridge;

import android.os.Vibrator;

public final class VibratorUtils {
    public static boolean supportsAmplitude(Vibrator vibrator) {
        return vibrator.hasAmplitudeControl();
    }
}
