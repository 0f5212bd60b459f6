/*
 * Base class for recurrence-rule parsers: each subclass parses one value string into a
 * CalendarEventRecord. The shared helpers turn comma lists into range-checked ints and fail with
 * RecurrenceRuleException.
 */
package melvoRix.bridge;

abstract class IntRuleParser {
    public abstract int parse(String str, CalendarEventRecord calendarEventRecord);

    IntRuleParser() {
    }

    public static int[] parseIntList(String str, int i, int i2, boolean z) {
        int[] values;
        // A value without commas becomes a one-element array.
        if (str.indexOf(",") < 0) {
            values = new int[]{parseInt(str, i, i2, z)};
        } else {
            // split drops trailing empty parts, so "1,2," gives two values. An empty part in the
            // middle reaches charAt(0) and throws StringIndexOutOfBoundsException.
            String[] parts = str.split(",");
            int length = parts.length;
            int[] parsed = new int[length];
            for (int i3 = 0; i3 < length; i3++) {
                parsed[i3] = parseInt(parts[i3], i, i2, z);
            }
            values = parsed;
        }
        return values;
    }

    public static int parseInt(String str, int i, int i2, boolean z) {
        try {
            if (str.charAt(0) == '+') {
                str = str.substring(1);
            }
            int i3 = Integer.parseInt(str);
            // Bounds are inclusive, and zero is refused unless z is true; for example, "+0" with z
            // false is out of range.
            if (i3 < i || i3 > i2 || (i3 == 0 && !z)) {
                throw new RecurrenceRuleException("Integer value out of range: " + str);
            }
            return i3;
        } catch (NumberFormatException e) {
            // Non-numeric text is reported here, including a lone "+", which becomes an empty
            // string after stripping.
            throw new RecurrenceRuleException("Invalid integer value: " + str);
        }
    }
}
