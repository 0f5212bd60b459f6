package melvoRix.bridge;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Lists the instants at which a recurring event occurs: the instances of its rules from the
 * event's start, bounded by their COUNT and UNTIL, plus its RDATEs, less the instances of its
 * EXRULEs and its EXDATEs. Only the instances in [rangeStartMillis, rangeEndMillis) are returned
 * (a negative end means no end).
 */
public class RecurrenceExpander {
    // periods in a row without an instance after which a rule is taken to have no more
    private static final int MAX_EMPTY_PERIODS = 2000;

    private final RecurrenceMaskCalculator maskCalculator = new RecurrenceMaskCalculator(false);

    public long[] expand(Time dtstart, RecurrenceData recur, long rangeStartMillis, long rangeEndMillis) {
        TreeSet<Long> dates = new TreeSet<Long>();
        if (recur.rrules != null) {
            for (CalendarEventRecord rule : recur.rrules) {
                expandRule(dtstart, rule, rangeStartMillis, rangeEndMillis, dates);
            }
        }
        if (recur.rdates != null) {
            for (long date : recur.rdates) {
                if (date >= rangeStartMillis && (rangeEndMillis < 0 || date < rangeEndMillis)) {
                    dates.add(date);
                }
            }
        }
        if (recur.exrules != null) {
            TreeSet<Long> excluded = new TreeSet<Long>();
            for (CalendarEventRecord rule : recur.exrules) {
                expandRule(dtstart, rule, rangeStartMillis, rangeEndMillis, excluded);
            }
            dates.removeAll(excluded);
        }
        if (recur.exdates != null) {
            for (long date : recur.exdates) {
                dates.remove(date);
            }
        }
        long[] result = new long[dates.size()];
        int i = 0;
        for (Long date : dates) {
            result[i++] = date;
        }
        return result;
    }

    private void expandRule(Time dtstart, CalendarEventRecord rule, long rangeStart, long rangeEnd, TreeSet<Long> out) {
        long start = dtstart.toMillis(false);
        TimeZone zone = TimeZone.getTimeZone(dtstart.timezone);
        Calendar base = Calendar.getInstance(zone);
        base.setLenient(true);
        base.setTimeInMillis(start);
        base.set(Calendar.MILLISECOND, 0);
        long untilMillis = Long.MAX_VALUE;
        if (rule.until != null) {
            Time until = new Time(dtstart.timezone);
            until.parse(rule.until);
            untilMillis = until.toMillis(false);
        }
        if (rule.count <= 0 && untilMillis == Long.MAX_VALUE && rangeEnd < 0) {
            throw new IllegalArgumentException("Unbounded recurrence needs a range end");
        }
        maskCalculator.setRules(rule);
        int interval = rule.interval > 0 ? rule.interval : 1;
        int emitted = 0;
        int emptyPeriods = 0;
        for (int period = 0; ; period++) {
            ArrayList<Long> candidates = new ArrayList<Long>();
            long periodStart = periodInstances(base, rule, period * interval, candidates);
            if (periodStart > untilMillis || (rangeEnd >= 0 && periodStart >= rangeEnd)) {
                return;
            }
            Collections.sort(candidates);
            candidates = selectPositions(candidates, rule);
            boolean any = false;
            for (long time : candidates) {
                if (time < start) {
                    continue;
                }
                if (time > untilMillis || (rangeEnd >= 0 && time >= rangeEnd)) {
                    return;
                }
                any = true;
                emitted++;
                if (time >= rangeStart) {
                    out.add(time);
                }
                if (rule.count > 0 && emitted >= rule.count) {
                    return;
                }
            }
            emptyPeriods = any ? 0 : emptyPeriods + 1;
            if (emptyPeriods > MAX_EMPTY_PERIODS) {
                return;
            }
        }
    }

    /**
     * Adds the instants of the period that lies offset periods after the base's one, and returns
     * the start of that period.
     */
    private long periodInstances(Calendar base, CalendarEventRecord rule, int offset, ArrayList<Long> out) {
        Calendar day = (Calendar) base.clone();
        switch (rule.frequency) {
            case CalendarEventRecord.YEARLY: {
                day.set(Calendar.DAY_OF_MONTH, 1);
                day.set(Calendar.MONTH, Calendar.JANUARY);
                day.add(Calendar.YEAR, offset);
                long periodStart = startOfDay(day);
                int year = day.get(Calendar.YEAR);
                boolean wholeYear = rule.dayCount > 0 || rule.monthDayCount > 0 || rule.yearDayCount > 0
                        || rule.weekNoCount > 0;
                for (int month = 0; month < 12; month++) {
                    if (rule.monthCount > 0 ? !contains(rule.months, rule.monthCount, month + 1)
                            : !wholeYear && month != base.get(Calendar.MONTH)) {
                        continue;
                    }
                    addMonthDays(base, rule, year, month, out);
                }
                return periodStart;
            }
            case CalendarEventRecord.MONTHLY: {
                day.set(Calendar.DAY_OF_MONTH, 1);
                day.add(Calendar.MONTH, offset);
                long periodStart = startOfDay(day);
                int month = day.get(Calendar.MONTH);
                if (rule.monthCount == 0 || contains(rule.months, rule.monthCount, month + 1)) {
                    addMonthDays(base, rule, day.get(Calendar.YEAR), month, out);
                }
                return periodStart;
            }
            case CalendarEventRecord.WEEKLY: {
                int firstDay = CalendarEventRecord.toWeekDay(rule.weekStart) + 1;
                int back = (day.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
                day.add(Calendar.DATE, -back + 7 * offset);
                long periodStart = startOfDay(day);
                for (int i = 0; i < 7; i++) {
                    int weekDay = day.get(Calendar.DAY_OF_WEEK) - 1;
                    boolean wanted = rule.dayCount > 0 ? contains(rule.days, rule.dayCount, CalendarEventRecord.fromWeekDay(weekDay))
                            : weekDay == base.get(Calendar.DAY_OF_WEEK) - 1;
                    if (wanted && monthMatches(rule, day)) {
                        addTimes(day, rule, out);
                    }
                    day.add(Calendar.DATE, 1);
                }
                return periodStart;
            }
            case CalendarEventRecord.DAILY: {
                day.add(Calendar.DATE, offset);
                if (dayMatches(rule, day)) {
                    addTimes(day, rule, out);
                }
                return startOfDay(day);
            }
            default: {
                int unit = rule.frequency == CalendarEventRecord.HOURLY ? Calendar.HOUR_OF_DAY
                        : rule.frequency == CalendarEventRecord.MINUTELY ? Calendar.MINUTE : Calendar.SECOND;
                day.add(unit, offset);
                if (dayMatches(rule, day)
                        && (unit == Calendar.HOUR_OF_DAY || rule.hourCount == 0
                                || contains(rule.hours, rule.hourCount, day.get(Calendar.HOUR_OF_DAY)))
                        && (unit != Calendar.SECOND || rule.minuteCount == 0
                                || contains(rule.minutes, rule.minuteCount, day.get(Calendar.MINUTE)))) {
                    int[] minutes = unit == Calendar.HOUR_OF_DAY && rule.minuteCount > 0 ? copy(rule.minutes, rule.minuteCount)
                            : new int[] { day.get(Calendar.MINUTE) };
                    int[] seconds = unit != Calendar.SECOND && rule.secondCount > 0 ? copy(rule.seconds, rule.secondCount)
                            : new int[] { day.get(Calendar.SECOND) };
                    if (unit == Calendar.SECOND && rule.secondCount > 0
                            && !contains(rule.seconds, rule.secondCount, day.get(Calendar.SECOND))) {
                        seconds = new int[0];
                    }
                    for (int minute : minutes) {
                        for (int second : seconds) {
                            Calendar instant = (Calendar) day.clone();
                            instant.set(Calendar.MINUTE, minute);
                            instant.set(Calendar.SECOND, second);
                            out.add(instant.getTimeInMillis());
                        }
                    }
                }
                return day.getTimeInMillis();
            }
        }
    }

    /** The days of a month that the rule's BYDAY, BYMONTHDAY, BYYEARDAY and BYWEEKNO select. */
    private void addMonthDays(Calendar base, CalendarEventRecord rule, int year, int month, ArrayList<Long> out) {
        Calendar day = (Calendar) base.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.YEAR, year);
        day.set(Calendar.MONTH, month);
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        Time monthTime = new Time(Time.TIMEZONE_UTC);
        monthTime.set(1, month, year);
        boolean byMask = rule.dayCount > 0 || rule.monthDayCount > 0;
        boolean byYear = rule.yearDayCount > 0 || rule.weekNoCount > 0;
        for (int dayOfMonth = 1; dayOfMonth <= daysInMonth; dayOfMonth++) {
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            boolean wanted;
            if (byMask) {
                wanted = maskCalculator.isDayEnabled(monthTime, dayOfMonth);
            } else {
                wanted = byYear || dayOfMonth == base.get(Calendar.DAY_OF_MONTH);
            }
            if (wanted && yearDayMatches(rule, day) && weekNoMatches(rule, day)) {
                addTimes(day, rule, out);
            }
        }
    }

    /** The times of a day: BYHOUR, BYMINUTE and BYSECOND, or those of the start. */
    private static void addTimes(Calendar day, CalendarEventRecord rule, ArrayList<Long> out) {
        int[] hours = rule.hourCount > 0 ? copy(rule.hours, rule.hourCount) : new int[] { day.get(Calendar.HOUR_OF_DAY) };
        int[] minutes = rule.minuteCount > 0 ? copy(rule.minutes, rule.minuteCount) : new int[] { day.get(Calendar.MINUTE) };
        int[] seconds = rule.secondCount > 0 ? copy(rule.seconds, rule.secondCount) : new int[] { day.get(Calendar.SECOND) };
        for (int hour : hours) {
            for (int minute : minutes) {
                for (int second : seconds) {
                    Calendar instant = (Calendar) day.clone();
                    instant.set(Calendar.HOUR_OF_DAY, hour);
                    instant.set(Calendar.MINUTE, minute);
                    instant.set(Calendar.SECOND, second);
                    out.add(instant.getTimeInMillis());
                }
            }
        }
    }

    /** BYMONTH, BYMONTHDAY, BYDAY (weekdays only) and BYYEARDAY as limits on a single day. */
    private static boolean dayMatches(CalendarEventRecord rule, Calendar day) {
        if (!monthMatches(rule, day)) {
            return false;
        }
        if (rule.monthDayCount > 0) {
            int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
            int fromEnd = dayOfMonth - day.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
            if (!contains(rule.monthDays, rule.monthDayCount, dayOfMonth)
                    && !contains(rule.monthDays, rule.monthDayCount, fromEnd)) {
                return false;
            }
        }
        if (rule.dayCount > 0 && !contains(rule.days, rule.dayCount,
                CalendarEventRecord.fromWeekDay(day.get(Calendar.DAY_OF_WEEK) - 1))) {
            return false;
        }
        return yearDayMatches(rule, day);
    }

    private static boolean monthMatches(CalendarEventRecord rule, Calendar day) {
        return rule.monthCount == 0 || contains(rule.months, rule.monthCount, day.get(Calendar.MONTH) + 1);
    }

    private static boolean yearDayMatches(CalendarEventRecord rule, Calendar day) {
        if (rule.yearDayCount == 0) {
            return true;
        }
        int dayOfYear = day.get(Calendar.DAY_OF_YEAR);
        int fromEnd = dayOfYear - day.getActualMaximum(Calendar.DAY_OF_YEAR) - 1;
        return contains(rule.yearDays, rule.yearDayCount, dayOfYear) || contains(rule.yearDays, rule.yearDayCount, fromEnd);
    }

    private static boolean weekNoMatches(CalendarEventRecord rule, Calendar day) {
        if (rule.weekNoCount == 0) {
            return true;
        }
        Calendar week = (Calendar) day.clone();
        week.setFirstDayOfWeek(CalendarEventRecord.toWeekDay(rule.weekStart) + 1);
        week.setMinimalDaysInFirstWeek(4);
        week.setTimeInMillis(day.getTimeInMillis());
        int weekNo = week.get(Calendar.WEEK_OF_YEAR);
        int weeks = week.getActualMaximum(Calendar.WEEK_OF_YEAR);
        return contains(rule.weekNos, rule.weekNoCount, weekNo) || contains(rule.weekNos, rule.weekNoCount, weekNo - weeks - 1);
    }

    /** BYSETPOS: the n-th (or, negative, n-th from the end) instances of the period. */
    private static ArrayList<Long> selectPositions(ArrayList<Long> candidates, CalendarEventRecord rule) {
        if (rule.setPositionCount == 0) {
            return candidates;
        }
        TreeSet<Long> selected = new TreeSet<Long>();
        int size = candidates.size();
        for (int i = 0; i < rule.setPositionCount; i++) {
            int position = rule.setPositions[i];
            int index = position > 0 ? position - 1 : size + position;
            if (index >= 0 && index < size) {
                selected.add(candidates.get(index));
            }
        }
        return new ArrayList<Long>(selected);
    }

    private static long startOfDay(Calendar day) {
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        return start.getTimeInMillis();
    }

    private static boolean contains(int[] values, int count, int value) {
        for (int i = 0; i < count; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    private static int[] copy(int[] values, int count) {
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }
}
