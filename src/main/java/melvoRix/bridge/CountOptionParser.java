/*
 * Parses the COUNT option of a calendar recurrence rule into the record, replacing any negative
 * count with 1.
 */
package melvoRix.bridge;

import android.util.Log;

class CountOptionParser extends IntRuleParser {
    CountOptionParser() {
    }

    @Override // melvoRix.bridge.IntRuleParser
    public int parse(String str, CalendarEventRecord calendarEventRecord) {
        calendarEventRecord.count = IntRuleParser.parseInt(str, Integer.MIN_VALUE, Integer.MAX_VALUE, true);
        // Zero is kept; "-3" becomes 1 and is logged.
        if (calendarEventRecord.count < 0) {
            Log.d(CalendarEventRecord.getLogTag(), "Invalid Count. Forcing COUNT to 1 from " + str);
            calendarEventRecord.count = 1;
        }
        return 4;
    }
}
