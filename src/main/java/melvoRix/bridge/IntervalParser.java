package melvoRix.bridge;

import android.util.Log;

class IntervalParser extends IntRuleParser {
    IntervalParser() {
    }

    @Override // melvoRix.bridge.IntRuleParser
    public int parse(String str, CalendarEventRecord calendarEventRecord) {
        calendarEventRecord.interval = IntRuleParser.parseInt(str, Integer.MIN_VALUE, Integer.MAX_VALUE, true);
        // An interval below 1 is replaced with 1.
        if (calendarEventRecord.interval < 1) {
            Log.d(CalendarEventRecord.getLogTag(), "Invalid Interval. Forcing INTERVAL to 1 from " + str);
            calendarEventRecord.interval = 1;
        }
        return 8;
    }
}
