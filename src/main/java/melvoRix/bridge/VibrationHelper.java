package melvoRix.bridge;

import android.os.VibrationEffect;

/**
 * Helper for creating a waveform VibrationEffect.
 */
public final class VibrationHelper {
    /**
     * Create a VibrationEffect from a waveform.
     *
     * @param timings    array of on/off durations in ms
     * @param amplitudes amplitude for each segment
     * @param repeat     index to repeat from (-1 for no repeat)
     * @return a VibrationEffect instance
     */
    public static VibrationEffect createWaveform(long[] timings, int[] amplitudes, int repeat) {
        return VibrationEffect.createWaveform(timings, amplitudes, repeat);
    }
}
