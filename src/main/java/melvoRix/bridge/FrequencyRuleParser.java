/*
 * Looks up a FREQ value in CalendarEventRecord.frequencyMap and stores its number on the record,
 * rejecting unknown values with RecurrenceRuleException.
 */
package melvoRix.bridge;

class FrequencyRuleParser extends IntRuleParser {
    FrequencyRuleParser() {
    }

    @Override // melvoRix.bridge.IntRuleParser
    public int parse(String str, CalendarEventRecord calendarEventRecord) {
        Integer item = (Integer) CalendarEventRecord.frequencyMap().get(str);
        if (item == null) {
            throw new RecurrenceRuleException("Invalid FREQ value: " + str);
        }
        calendarEventRecord.frequency = item;
        // Returns the fixed value 1, where SecondRuleParser returns 32.
        return 1;
    }
}
