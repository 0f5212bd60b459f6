/*
 * Supplies an Android View for a given GregorianCalendar date through one method.
 */
package melvoRix.bridge;

import android.view.View;

import java.util.GregorianCalendar;

public interface CalendarViewFactory {
    View createView(GregorianCalendar calendar);
}
