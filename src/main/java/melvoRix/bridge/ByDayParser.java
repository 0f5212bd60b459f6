/*
 * Parses a BYDAY recurrence value, either one entry or a comma-separated list, into parallel
 * arrays of weekday numbers and signed ordinal offsets, and stores them with their count on a
 * CalendarEventRecord. Each entry is resolved through parseDay, and any unknown weekday aborts the
 * whole parse with a RecurrenceRuleException.
 */
package melvoRix.bridge;

class ByDayParser extends IntRuleParser {
   private static void parseDay(String value, int[] days, int[] offsets, int index) {
      String day = value;
      // For "-1MO", split is 2, giving offset -1 and day "MO". For a plain "MO", split is 0, so
      // the offset keeps the array default of 0.
      int split = value.length() - 2;
      if (split > 0) {
         // Leading part is the signed ordinal, the last two characters name the weekday.
         offsets[index] = IntRuleParser.parseInt(value.substring(0, split), -53, 53, false);
         day = value.substring(split);
      }

      Integer dayNumber = (Integer)CalendarEventRecord.getDayMap().get(day);
      if (dayNumber != null) {
         days[index] = dayNumber;
      } else {
         // Names not in the day map are rejected, including ones with a bad offset prefix that
         // leaves an unknown suffix.
         throw new RecurrenceRuleException("Invalid BYDAY value: " + value);
      }
   }

   @Override
   public int parse(String value, CalendarEventRecord record) {
      int[] days;
      int[] offsets;
      int count;
      // The no-comma case avoids a split and yields arrays of length one.
      if (value.indexOf(",") < 0) {
         count = 1;
         days = new int[1];
         offsets = new int[1];
         parseDay(value, days, offsets, 0);
      } else {
         String[] parts = value.split(",");
         count = parts.length;
         days = new int[count];
         offsets = new int[count];

         for(int i = 0; i < count; ++i) {
            parseDay(parts[i], days, offsets, i);
         }
      }

      record.days = days;
      record.dayNums = offsets;
      record.dayCount = count;
      // Returns the constant 128 after every successful parse.
      return 128;
   }
}
