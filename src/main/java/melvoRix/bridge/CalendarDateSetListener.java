/*
 * Applies the date picked in a date picker dialog to a CalendarField. A valid date is stored in
 * the owner, the owner's state is refreshed and its change listener is told. In every case the
 * owner's dialog reference is cleared afterward.
 */
package melvoRix.bridge;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {
    final CalendarField owner;

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        this.owner.dialogPending = true;
        // Android's DatePicker reports month zero-based, and it is passed on unchanged. An invalid
        // date leaves the stored date untouched but still sets dialogPending above.
        if (CalendarField.isValidDate(day, month, year)) {
            CalendarField.setYear(this.owner, year);
            CalendarField.setMonth(this.owner, month);
            CalendarField.setDay(this.owner, day);
            this.owner.refreshState();
            if (CalendarField.getChangeListener(this.owner) != null) {
                CalendarField.getChangeListener(this.owner).onToggle(true);
            }
        }
        CalendarField.setDatePickerDialog(this.owner, null);
    }

    CalendarDateSetListener(CalendarField calendarField) {
        this.owner = calendarField;
    }
}
