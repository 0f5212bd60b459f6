package melvoRix.bridge;

class ByteDecoder extends IntRuleParser {
    @Override
    public int parseInto(String str, CalendarEventRecord calendarEventRecord) {
        calendarEventRecord.values = IntRuleParser.parseIntList(str, -53, 53, false);
        calendarEventRecord.count = calendarEventRecord.values.length;
        return 1024;
    }
}
