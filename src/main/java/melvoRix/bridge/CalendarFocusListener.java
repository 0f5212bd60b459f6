/*
 * Logs each focus change on the calendar view, then passes the new focus state to the owning
 * calendar's setFocusable2.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyApplication;

class CalendarFocusListener implements View.OnFocusChangeListener{
    final PopupGridCalendar owner;
    CalendarFocusListener(PopupGridCalendar owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        KonyApplication.rz().Wcz(0, "KonyPopupGridCalendar", "OnFOcusChange called for calendar");
        owner.setFocusable2(hasFocus);
    }
}
