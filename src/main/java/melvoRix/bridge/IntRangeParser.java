/*
 * Parses a string into a list of integers over the full int range, stores the list and its length
 * as the record's set positions, and returns 4096.
 */
package melvoRix.bridge;

class IntRangeParser extends IntRuleParser {
   @Override
   public int parse(String str, CalendarEventRecord record) {
      record.setPositions = IntRuleParser.parseIntList(str, -2147483648, 2147483647, true);
      record.setPositionCount = record.setPositions.length;
      return 4096;
   }
}
