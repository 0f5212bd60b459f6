package melvoRix.bridge;

import android.view.View;

/**
 * The header's next button: shows the month after the displayed one.
 */
class NextMonthClickListener implements View.OnClickListener {
    final CalendarStyle owner;

    NextMonthClickListener(CalendarStyle owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.nextMonth();
    }
}
