package melvoRix.bridge;

import android.text.format.Time;

/**
 * Brings a Time whose fields ran out of their ranges (day 0, day 32, month 12...) back into them,
 * and computes its weekday and day of year, without regard to daylight saving.
 */
class TimeNormalizer {

    static void normalize(Time time) {
        time.normalize(true);
    }
}
