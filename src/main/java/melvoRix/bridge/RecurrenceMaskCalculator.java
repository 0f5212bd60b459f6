/*
 * isDayEnabled reduces a date to a year, month and day and answers from a mask in which bit d is
 * set for each enabled day d. The mask is rebuilt by computeMask only when the year or month
 * differs from the cached pair. setRules clears that pair so the next query rebuilds the mask.
 * Rules must be set before the first query, because computeMask reads their fields directly.
 */
package melvoRix.bridge;

import android.text.format.Time;

/*
 * Computes which days of a month are enabled by a recurrence rule.
 */
public class RecurrenceMaskCalculator {
    private int cachedYear;
    private int cachedMonth;
    private int cachedMask;
    private Time time;
    private CalendarEventRecord rules;

    public RecurrenceMaskCalculator(boolean whatever) {
        // A scratch UTC Time reused by every normalization, which avoids allocating a new one per
        // query.
        time = new Time("UTC");
    }

    boolean isDayEnabled(Time time, int day) {
        int year = time.year;
        int month = time.month;
        Time tempTime = null;

        // Days outside 1..28 may spill into another month, so normalize them first
        if (day < 1 || day > 28) {
            tempTime = this.time;
            tempTime.set(day, month, year);
            TimeNormalizer.normalize(tempTime);
            year = tempTime.year;
            month = tempTime.month;
            day = tempTime.monthDay;
        }

        // A new month triggers a mask rebuild. Queries within the same month reuse cachedMask.
        if (!(year == cachedYear && month == cachedMonth)) {
            if (tempTime == null) {
                // For in-range days tempTime is still unset. computeMask reads monthDay and
                // weekDay from it, so it must describe the queried date.
                tempTime = this.time;
                tempTime.set(day, month, year);
                TimeNormalizer.normalize(tempTime);
            }
            cachedYear = year;
            cachedMonth = month;
            cachedMask = computeMask(tempTime, rules);
        }
        // Day 5 tests bit 0x20. Day 31 uses the sign bit, which is still a distinct bit.
        return (cachedMask & (1 << day)) != 0;
    }

    void setRules(CalendarEventRecord newRules) {
        cachedYear = 0;
        // Time months run from 0 to 11, so -1 never matches and the next query rebuilds the mask.
        cachedMonth = -1;
        rules = newRules;
    }

    private static int computeMask(Time monthTime, CalendarEventRecord record) {
        int mask;
        int daysInMonth = monthTime.getActualMaximum(Time.MONTH_DAY);
        mask = 0;
        int monthDay = monthTime.monthDay;
        if (record.dayCount > 0) {
            // Steps back by weeks to a day in 1 to 7 with the same weekday. For example, 23
            // becomes 16, then 9, then 2.
            for (; monthDay >= 8; monthDay -= 7) {
            }
            int dow = monthTime.weekDay;
            // dow becomes the weekday of the 1st, written as 1 to 7 with Sunday as 7. For example,
            // day 23 on weekday 3 reduces to 2, which gives 3 - 2 + 1 = 2, so the 1st is weekday
            // 2.
            if (dow >= monthDay) {
                dow = (dow - monthDay) + 1;
            } else {
                dow = (dow - monthDay) + 8;
            }
            mask = 0;
            int[] data = record.days;
            int[] num = record.dayNums;
            for (int i = 0, count = record.dayCount; i < count; i++) {
                int testDay;
                int weekNum = num[i];
                int day = CalendarEventRecord.toWeekDay(data[i]) - dow;
                int firstDay = day + 1;
                // Keeps firstDay in 1 to 7 as the first date of that weekday. For example,
                // toWeekDay returning 5 with dow 2 gives day 3 and firstDay 4.
                if (firstDay <= 0) {
                    firstDay = day + 8;
                }
                // Week number 0 enables every occurrence of the weekday in the month.
                if (weekNum == 0) {
                    for (testDay = firstDay; testDay <= daysInMonth; testDay += 7) {
                        mask |= 1 << testDay;
                    }
                } else {
                    int targetDay;
                    if (weekNum > 0) {
                        // The nth occurrence, skipped when it passes the month end. For example,
                        // firstDay 4 with week number 5 gives 32, which is skipped.
                        targetDay = firstDay + ((weekNum - 1) * 7);
                        if (targetDay > daysInMonth) {
                            continue;
                        }
                    } else {
                        // Counting from the end: walk past the month end, then step back. In a
                        // 30-day month with firstDay 4 the walk reaches 32, so -1 gives 25 and -5
                        // gives -3, which is skipped.
                        int week = firstDay;
                        while (week <= daysInMonth) {
                            week += 7;
                        }
                        targetDay = week + (weekNum * 7);
                        if (targetDay < 1) {
                            continue;
                        }
                    }
                    mask |= 1 << targetDay;
                }
            }
        }
        // This stage applies only when frequency exceeds 5 and month days are listed.
        if (record.frequency > 5 && record.monthDayCount != 0) {
            int[] monthDays = record.monthDays;
            int monthDayCount = record.monthDayCount;
            if (record.dayCount == 0) {
                for (int j = 0; j < monthDayCount; j++) {
                    int v = monthDays[j];
                    if (v < 0) {
                        // Negative entries count back from the end. In a 30-day month, -1 gives
                        // 30, -30 gives 1, and -31 gives 0, which is dropped.
                        v = (v + daysInMonth) + 1;
                        if (v < 1 || v > daysInMonth) {
                            continue;
                        }
                    }
                    mask |= 1 << v;
                }
            } else {
                // With weekday rules present, the mask is narrowed to days that also appear in
                // monthDays. Only positive entries can match a candidate day.
                for (int candidate = 1; candidate <= daysInMonth; candidate++) {
                    int bit = 1 << candidate;
                    if ((mask & bit) != 0) {
                        int k = 0;
                        while (true) {
                            if (k >= monthDayCount) {
                                mask &= ~bit;
                                break;
                            } else if (monthDays[k] == candidate) {
                                break;
                            } else {
                                k++;
                            }
                        }
                    }
                }
            }
        }
        return mask;
    }
}
