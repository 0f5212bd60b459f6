/*
 * Forwards each focus change of a view to the wrapped CalendarField through setFocusable2, after
 * logging the call through KonyApplication.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyApplication;

class CalendarFocusListener2 implements View.OnFocusChangeListener {
    final CalendarField calendar;

    CalendarFocusListener2(CalendarField calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        KonyApplication.rz().Wcz(0, "KonyCalendar", "OnFOcusChange called for calendar");
        this.calendar.setFocusable2(hasFocus);
    }
}
