/*
 * Rule parser that stores the whole text as the record's until value and returns 2.
 */
package melvoRix.bridge;

class ValueSetter extends IntRuleParser {
   @Override
   public int parse(String text, CalendarEventRecord c) {
      c.until = text;
      return 2;
   }
}
