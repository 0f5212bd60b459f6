/*
 * Builds a calendar widget control for a numeric kind. A kind of 3 yields a popup grid calendar,
 * and 2 or any other value yields a plain calendar field. Both are built with the context from
 * KonyMain.getActContext().
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class ConnectionFactory {

    public static WidgetControl create(int i) {
        WidgetControl control;
        if (i == 2) {
            control = new CalendarField(KonyMain.getActContext());
        } else if (i == 3) {
            control = new PopupGridCalendar(KonyMain.getActContext());
        } else {
            control = new CalendarField(KonyMain.getActContext());
        }
        return control;
    }

}
