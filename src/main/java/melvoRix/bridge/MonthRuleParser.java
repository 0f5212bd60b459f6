package melvoRix.bridge;

class MonthRuleParser extends IntRuleParser {
    @Override
    public int parse(String s, CalendarEventRecord calendarEventRecord) {
        final int[] parseIntList = IntRuleParser.parseIntList(s, 1, 12, false);
        calendarEventRecord.values = parseIntList;
        calendarEventRecord.count = parseIntList.length;
        return 2048;
    }
}
