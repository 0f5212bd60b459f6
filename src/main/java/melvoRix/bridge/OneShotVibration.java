/*
 * Builds a single vibration of the given length; amplitude is 1 to 255 or
 * VibrationEffect.DEFAULT_AMPLITUDE.
 */
package melvoRix.bridge;

import android.os.VibrationEffect;

public final class OneShotVibration
{
    public static VibrationEffect oneShot(final long milliseconds, final int amplitude) {
        return VibrationEffect.createOneShot(milliseconds, amplitude);
    }
}
