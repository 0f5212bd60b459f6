package melvoRix.bridge;

import android.os.VibrationEffect;

public final class OneShotVibration
{
    public static VibrationEffect oneShot(final long n, final int n2) {
        return VibrationEffect.createOneShot(n, n2);
    }
}
