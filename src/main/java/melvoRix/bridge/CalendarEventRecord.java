package melvoRix.bridge;

import java.util.HashMap;

/**
 * A recurrence rule (RRULE) of a calendar event: parse reads "PART=value;PART=value..." through
 * the part parsers (IntRuleParser subclasses), toString writes it back. The weekdays are the bit
 * constants SU..SA; toWeekDay turns them into android.text.format.Time's 0 (Sunday) .. 6.
 */
public class CalendarEventRecord {
    private static final String LOG_TAG = "EventRecur";

    public static final int SECONDLY = 1;
    public static final int MINUTELY = 2;
    public static final int HOURLY = 3;
    public static final int DAILY = 4;
    public static final int WEEKLY = 5;
    public static final int MONTHLY = 6;
    public static final int YEARLY = 7;

    public static final int SU = 0x010000;
    public static final int MO = 0x020000;
    public static final int TU = 0x040000;
    public static final int WE = 0x080000;
    public static final int TH = 0x100000;
    public static final int FR = 0x200000;
    public static final int SA = 0x400000;

    private static final HashMap<String, IntRuleParser> partParsers = new HashMap<String, IntRuleParser>();
    private static final HashMap<String, Integer> frequencies = new HashMap<String, Integer>();
    private static final HashMap<String, Integer> weekdays = new HashMap<String, Integer>();

    static {
        partParsers.put("FREQ", new FrequencyRuleParser());
        partParsers.put("UNTIL", new ValueSetter());
        partParsers.put("COUNT", new CountOptionParser());
        partParsers.put("INTERVAL", new IntervalParser());
        partParsers.put("BYSECOND", new SecondRuleParser());
        partParsers.put("BYMINUTE", new RangeFieldParser());
        partParsers.put("BYHOUR", new HourParser());
        partParsers.put("BYDAY", new ByDayParser());
        partParsers.put("BYMONTHDAY", new TextSegmentDecoder());
        partParsers.put("BYYEARDAY", new DayOfYearParser());
        partParsers.put("BYWEEKNO", new ByteDecoder());
        partParsers.put("BYMONTH", new MonthRuleParser());
        partParsers.put("BYSETPOS", new IntRangeParser());
        partParsers.put("WKST", new WkstOptionParser());

        frequencies.put("SECONDLY", SECONDLY);
        frequencies.put("MINUTELY", MINUTELY);
        frequencies.put("HOURLY", HOURLY);
        frequencies.put("DAILY", DAILY);
        frequencies.put("WEEKLY", WEEKLY);
        frequencies.put("MONTHLY", MONTHLY);
        frequencies.put("YEARLY", YEARLY);

        weekdays.put("SU", SU);
        weekdays.put("MO", MO);
        weekdays.put("TU", TU);
        weekdays.put("WE", WE);
        weekdays.put("TH", TH);
        weekdays.put("FR", FR);
        weekdays.put("SA", SA);
    }

    public int frequency;
    public String until;
    public int count;
    public int interval;
    public int weekStart = MO;

    public int[] seconds;
    public int secondCount;
    public int[] minutes;
    public int minuteCount;
    public int[] hours;
    public int hourCount;
    // BYDAY: the weekday constants and their ordinals (0 for every such weekday)
    public int[] days;
    public int[] dayNums;
    public int dayCount;
    public int[] monthDays;
    public int monthDayCount;
    public int[] yearDays;
    public int yearDayCount;
    public int[] weekNos;
    public int weekNoCount;
    public int[] months;
    public int monthCount;
    public int[] setPositions;
    public int setPositionCount;

    static HashMap<String, Integer> frequencyMap() {
        return frequencies;
    }

    static HashMap<String, Integer> weekdayValues() {
        return weekdays;
    }

    static HashMap<String, Integer> getDayMap() {
        return weekdays;
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    /** The Time weekday (0 is Sunday .. 6 is Saturday) of a weekday constant. */
    public static int toWeekDay(int day) {
        switch (day) {
            case SU:
                return 0;
            case MO:
                return 1;
            case TU:
                return 2;
            case WE:
                return 3;
            case TH:
                return 4;
            case FR:
                return 5;
            case SA:
                return 6;
            default:
                throw new RuntimeException("bad day argument: " + day);
        }
    }

    /** The weekday constant of a Time weekday (0 is Sunday). */
    public static int fromWeekDay(int weekDay) {
        return SU << weekDay;
    }

    private static String dayName(int day) {
        for (String name : weekdays.keySet()) {
            if (weekdays.get(name) == day) {
                return name;
            }
        }
        throw new IllegalArgumentException("bad day argument: " + day);
    }

    /**
     * Reads a rule such as "FREQ=WEEKLY;COUNT=5;BYDAY=MO,WE". Every part may appear once; FREQ is
     * required.
     */
    public void parse(String rule) {
        resetFields();
        int parsed = 0;
        String upper = rule.toUpperCase();
        for (String part : upper.split(";")) {
            if (part.length() == 0) {
                continue;
            }
            int equals = part.indexOf('=');
            if (equals <= 0) {
                throw new RecurrenceRuleException("Missing LHS in " + part);
            }
            String name = part.substring(0, equals);
            String value = part.substring(equals + 1);
            if (value.length() == 0) {
                throw new RecurrenceRuleException("Missing RHS in " + part);
            }
            IntRuleParser parser = partParsers.get(name);
            if (parser == null) {
                if (name.startsWith("X-")) {
                    continue;
                }
                throw new RecurrenceRuleException("Couldn't find parser for " + name);
            }
            int flag = parser.parse(value, this);
            if ((parsed & flag) != 0) {
                throw new RecurrenceRuleException("Part " + name + " was specified twice");
            }
            parsed |= flag;
        }
        if ((parsed & 1) == 0) {
            throw new RecurrenceRuleException("Must specify a FREQ value");
        }
    }

    private void resetFields() {
        until = null;
        frequency = count = interval = 0;
        secondCount = minuteCount = hourCount = dayCount = monthDayCount = yearDayCount = 0;
        weekNoCount = monthCount = setPositionCount = 0;
        seconds = minutes = hours = days = dayNums = monthDays = yearDays = weekNos = months = setPositions = null;
        weekStart = MO;
    }

    private static void appendList(StringBuilder builder, String name, int[] values, int count) {
        if (count > 0) {
            builder.append(";").append(name).append("=");
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(values[i]);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FREQ=");
        for (String name : frequencies.keySet()) {
            if (frequencies.get(name) == frequency) {
                builder.append(name);
            }
        }
        if (until != null && until.length() > 0) {
            builder.append(";UNTIL=").append(until);
        }
        if (count != 0) {
            builder.append(";COUNT=").append(count);
        }
        if (interval != 0) {
            builder.append(";INTERVAL=").append(interval);
        }
        if (weekStart != MO) {
            builder.append(";WKST=").append(dayName(weekStart));
        }
        appendList(builder, "BYSECOND", seconds, secondCount);
        appendList(builder, "BYMINUTE", minutes, minuteCount);
        appendList(builder, "BYHOUR", hours, hourCount);
        if (dayCount > 0) {
            builder.append(";BYDAY=");
            for (int i = 0; i < dayCount; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                if (dayNums[i] != 0) {
                    builder.append(dayNums[i]);
                }
                builder.append(dayName(days[i]));
            }
        }
        appendList(builder, "BYMONTHDAY", monthDays, monthDayCount);
        appendList(builder, "BYYEARDAY", yearDays, yearDayCount);
        appendList(builder, "BYWEEKNO", weekNos, weekNoCount);
        appendList(builder, "BYMONTH", months, monthCount);
        appendList(builder, "BYSETPOS", setPositions, setPositionCount);
        return builder.toString();
    }
}
