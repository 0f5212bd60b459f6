/*
 * Looks up English month names and three-letter day names from arrays built once when the class
 * loads, and steps a day number forward under one of two modes.
 */
package melvoRix.bridge;

import android.text.format.DateUtils;

public class DateNames {
    private static final String[] monthNames = buildMonthNames();
    private static final String[] dayNames = buildDayNames();

    private static String[] buildMonthNames() {
        return new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September",
                "October", "November", "December"};
    }

    /**
     * Day 1 is Sunday and 7 is Saturday; indexes 0, 8 and 9 hold null.
     */
    public static String getDayName(int day) {
        return dayNames[day];
    }

    private static String[] buildDayNames() {
        // indexed by day of week, 1 = Sunday
        String[] names = new String[10];
        names[1] = "Sun";
        names[2] = "Mon";
        names[3] = "Tue";
        names[4] = "Wed";
        names[5] = "Thu";
        names[6] = "Fri";
        names[7] = "Sat";
        return names;
    }

    /**
     * Months are zero-based here: 0 gives January and 11 gives December.
     */
    public static String getMonthName(int month) {
        return monthNames[month];
    }

    /**
     * Mode 1 adds one with no wrap; mode 2 adds two and resets to 1 past 7, so 5 gives 7 and 6
     * gives 1; any other mode returns -1.
     */
    public static int nextDay(int day, int mode) {
        int result = -1;
        if (mode == 2) {
            result = day + 2;
            if (result > 7) {
                result = 1;
            }
        }

        if (mode == 1) {
            result = day + 1;
        }

        return result;
    }

    public static String getDayOfWeekString(int day) {
        return DateUtils.getDayOfWeekString(day, 20);
    }
}
