/*
 * Parses a comma list of seconds from 0 to 59, zero allowed, into the record; "0,30" sets seconds
 * to {0,30} and secondCount to 2.
 */
package melvoRix.bridge;

class SecondRuleParser extends IntRuleParser {
    SecondRuleParser() {
    }

    @Override // melvoRix.bridge.IntRuleParser
    public int parse(String str, CalendarEventRecord calendarEventRecord) {
        calendarEventRecord.seconds = parseIntList(str, 0, 59, true);
        calendarEventRecord.secondCount = calendarEventRecord.seconds.length;
        return 32;
    }
}
