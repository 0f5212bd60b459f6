/*
 * Fills monthDays from a list limited to -31 through 31, sets monthDayCount to its length, and
 * returns 256.
 */
package melvoRix.bridge;

class TextSegmentDecoder extends IntRuleParser
{
	@Override
	public int parse(String ruleText, CalendarEventRecord calEvent) 
	{
		calEvent.monthDayCount = (calEvent.monthDays = IntRuleParser.parseIntList(ruleText, -31, 31, false)).length;
		return 256;
	}
}
