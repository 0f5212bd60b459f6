package melvoRix.bridge;

class TextSegmentDecoder extends IntRuleParser
{
	@Override
	public int parseInto(String ruleText, CalendarEventRecord calEvent) 
	{
		calEvent.count = (calEvent.values = IntRuleParser.parseIntList(ruleText, -31, 31, false)).length;
		return 256;
	}
}
