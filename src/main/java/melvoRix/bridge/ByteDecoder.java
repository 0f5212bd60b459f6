/*
 * Passes the string to parseIntList with bounds -53 and 53, storing the resulting array and its
 * length on the record.
 */
package melvoRix.bridge;

class ByteDecoder extends IntRuleParser {
    @Override
    public int parse(String str, CalendarEventRecord calendarEventRecord) {
        calendarEventRecord.weekNos = IntRuleParser.parseIntList(str, -53, 53, false);
        calendarEventRecord.weekNoCount = calendarEventRecord.weekNos.length;
        return 1024;
    }
}
