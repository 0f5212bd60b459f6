package melvoRix.bridge;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Month and weekday names of the default locale, for the grid calendar's title, its weekday row
 * and the day cells' descriptions when the app's locale table has no entry.
 */
class CalendarNames {

    /** The name of the 0-based month (0 is January). */
    static String monthName(int month) {
        return DateFormatSymbols.getInstance(Locale.getDefault()).getMonths()[month];
    }

    /**
     * The short name of the weekday shown in column dayIndex (0..6) of a week that starts on
     * firstDayOfWeek (Calendar.SUNDAY or Calendar.MONDAY).
     */
    static String weekdayTitle(int dayIndex, int firstDayOfWeek) {
        int weekday = (firstDayOfWeek - 1 + dayIndex) % 7 + 1;
        return DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays()[weekday];
    }
}
