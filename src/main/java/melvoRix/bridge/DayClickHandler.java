package melvoRix.bridge;

import java.util.Calendar;

/**
 * A tap (or the enter key) on a day cell of the grid calendar: selects the day when it can be
 * selected, shows its month when it lies in a neighbouring one, publishes the selection and
 * reports it to the calendar's listener.
 */
class DayClickHandler implements QueryListener {
    final CalendarStyle owner;

    DayClickHandler(CalendarStyle owner) {
        this.owner = owner;
    }

    @Override
    public void onQuery(CalendarDayView cell) {
        // days outside the allowed range, or disabled, are not selectable
        if (!cell.isHighlighted()) {
            return;
        }
        // in mode 1 only the days of the displayed month are shown
        if (CalendarStyle.accessSelectionMode(owner) == 1 && !cell.isCurrentMonth()) {
            return;
        }
        Calendar date = cell.getDate();
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        Calendar selected = CalendarStyle.accessSelectedCalendar(owner);
        boolean unchanged = selected.getTimeInMillis() != 0L && selected.get(Calendar.YEAR) == year
                && selected.get(Calendar.MONTH) == month && selected.get(Calendar.DAY_OF_MONTH) == day;
        owner.clearSelectedCells();
        CalendarStyle.assignSelectedDay(owner, day);
        CalendarStyle.assignSelectedMonth(owner, month);
        CalendarStyle.assignSelectedYear(owner, year);
        selected.set(year, month, day);
        cell.setSelected(true);
        if (month != CalendarStyle.accessDisplayMonth(owner) || year != CalendarStyle.accessDisplayYear(owner)) {
            owner.applySelectionIfValid();
        } else {
            owner.updateSelectionState();
        }
        OnToggleListener listener = CalendarStyle.accessToggleListener(owner);
        if (listener != null && (!unchanged || CalendarStyle.accessTapEnabled(owner))) {
            listener.onToggle(true);
        }
    }
}
