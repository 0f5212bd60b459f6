/*
 * Reads a list of months limited to 1 through 12 from the rule text into the event record, stores
 * how many there are, and returns 2048.
 */
package melvoRix.bridge;

class MonthRuleParser extends IntRuleParser {
    @Override
    public int parse(String s, CalendarEventRecord calendarEventRecord) {
        final int[] parseIntList = IntRuleParser.parseIntList(s, 1, 12, false);
        calendarEventRecord.months = parseIntList;
        calendarEventRecord.monthCount = parseIntList.length;
        return 2048;
    }
}
