package melvoRix.bridge;

import android.app.Activity;
import android.app.DatePickerDialog;

/**
 * The date picker that a CalendarField opens, starting at the given date and reporting the chosen
 * date to the field's listener.
 */
class CalendarDatePickerDialog extends DatePickerDialog {
    final CalendarField owner;

    CalendarDatePickerDialog(CalendarField owner, Activity activity, DatePickerDialog.OnDateSetListener listener,
            int year, int month, int day) {
        super(activity, listener, year, month, day);
        this.owner = owner;
    }
}
