package melvoRix.bridge;

/**
 * Parses a list of values in the range 0..23.
 */
class HourParser extends IntRuleParser {
    @Override
    public int parse(String value, CalendarEventRecord fields) {
        fields.hours = IntRuleParser.parseIntList(value, 0, 23, true);
        fields.hourCount = fields.hours.length;
        return 64;
    }
}
