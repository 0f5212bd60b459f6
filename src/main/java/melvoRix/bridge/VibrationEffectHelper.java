package melvoRix.bridge;

import android.os.VibrationEffect;

public final class VibrationEffectHelper {
    public static VibrationEffect createWaveform(long[] timings, int repeat) {
        return VibrationEffect.createWaveform(timings, repeat);
    }
}
