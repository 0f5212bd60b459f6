/*
 * Click listener that calls reset2 on its PopupGridCalendar for any clicked view, ignoring the
 * view argument.
 */
package melvoRix.bridge;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final PopupGridCalendar calendar;

    ShowDialogClickListener(PopupGridCalendar calendarDialog) {
        this.calendar = calendarDialog;
    }

    @Override
    public void onClick(View view) {
        this.calendar.reset2();
    }
}
