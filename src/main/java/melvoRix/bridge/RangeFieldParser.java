/*
 * Parses a minute list with bounds 0 and 59 into CalendarEventRecord minutes and their count,
 * returning 16.
 */
package melvoRix.bridge;

class RangeFieldParser extends IntRuleParser
{
	@Override
	public int parse(final String input, final CalendarEventRecord contentValues) {
		contentValues.minutes = parseIntList(input, 0, 59, true);
		contentValues.minuteCount = contentValues.minutes.length;
		return 16;
	}
}
