package melvoRix.bridge;

import android.os.SystemClock;

/** The debugger probe of the start-up checks. */
public class ProbeScanner {

    /** Whether a probe is attached; none is. */
    public static boolean isEnabled() {
        return false;
    }

    public static void pauseBriefly(int millis) {
        if (millis > 0) {
            SystemClock.sleep(millis);
        }
    }
}
