package melvoRix.bridge;

import android.text.format.Time;

/**
 * The recurrence of an event as the calendar provider stores it: its RRULE, RDATE, EXRULE and
 * EXDATE values. Rules may be several lines; dates are comma-separated, optionally preceded by
 * "TZID;" (as in "Europe/Madrid;20240305T090000,20240312T090000").
 */
public class RecurrenceData {
    public CalendarEventRecord[] rrules;
    public long[] rdates;
    public CalendarEventRecord[] exrules;
    public long[] exdates;

    public RecurrenceData(String rruleStr, String rdateStr, String exruleStr, String exdateStr) {
        rrules = parseRules(rruleStr);
        rdates = parseDates(rdateStr);
        exrules = parseRules(exruleStr);
        exdates = parseDates(exdateStr);
    }

    private static CalendarEventRecord[] parseRules(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        String[] lines = value.split("\n");
        CalendarEventRecord[] rules = new CalendarEventRecord[lines.length];
        for (int i = 0; i < lines.length; i++) {
            rules[i] = new CalendarEventRecord();
            rules[i].parse(lines[i]);
        }
        return rules;
    }

    private static long[] parseDates(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        String timezone = Time.TIMEZONE_UTC;
        int separator = value.indexOf(';');
        if (separator > -1) {
            timezone = value.substring(0, separator);
            value = value.substring(separator + 1);
        }
        String[] parts = value.split(",");
        long[] dates = new long[parts.length];
        Time time = new Time(timezone);
        for (int i = 0; i < parts.length; i++) {
            time.parse(parts[i]);
            dates[i] = time.toMillis(false);
            time.timezone = timezone;
        }
        return dates;
    }
}
