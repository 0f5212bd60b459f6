package melvoRix.bridge;

class IntRangeParser extends IntRuleParser {
   @Override
   public int parseRule(String str, CalendarEventRecord record) {
      record.values = IntRuleParser.parseIntList(str, -2147483648, 2147483647, true);
      record.valueCount = record.values.length;
      return 4096;
   }
}
