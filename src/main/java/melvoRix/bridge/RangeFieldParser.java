package melvoRix.bridge;

class RangeFieldParser extends IntRuleParser
{
	@Override
	public int parseField(final String input, final CalendarEventRecord contentValues) {
		// Values must fall within 0 to 59.
		contentValues.values = parseIntList(input, 0, 59, true);
		contentValues.valueCount = contentValues.values.length;
		return 16;
	}
}
