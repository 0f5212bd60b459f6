/*
 * Maps a WKST weekday name to its number, stores it as the entry's week start and returns 8192;
 * unknown names throw RecurrenceRuleException.
 */
package melvoRix.bridge;

class WkstOptionParser extends IntRuleParser {
    @Override
    public int parse(String str, CalendarEventRecord scheduleEntry) {
        Integer dayNum = (Integer)CalendarEventRecord.weekdayValues().get(str);
        if (dayNum == null) {
            throw new RecurrenceRuleException("Invalid WKST value: " + str);
        }
        scheduleEntry.weekStart = dayNum.intValue();
        return 8192;
    }
}
