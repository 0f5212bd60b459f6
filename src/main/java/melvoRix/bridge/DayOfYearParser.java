package melvoRix.bridge;

/**
 * Parses a list of values in the range -366..366.
 */
class DayOfYearParser extends IntRuleParser {
    @Override
    public int parse(String value, CalendarEventRecord fields) {
        fields.yearDays = IntRuleParser.parseIntList(value, -366, 366, false);
        fields.yearDayCount = fields.yearDays.length;
        return 512;
    }
}
