package melvoRix.bridge;

class ValueSetter extends IntRuleParser {
   @Override
   public int parseField(String text, CalendarEventRecord c) {
      c.text = text;
      return 2;
   }
}
