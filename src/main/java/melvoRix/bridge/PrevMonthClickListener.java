package melvoRix.bridge;

import android.view.View;

/**
 * The header's previous button: shows the month before the displayed one.
 */
class PrevMonthClickListener implements View.OnClickListener {
    final CalendarStyle owner;

    PrevMonthClickListener(CalendarStyle owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.previousMonth();
    }
}
