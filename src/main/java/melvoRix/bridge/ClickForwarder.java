package melvoRix.bridge;

import android.view.View;

/**
 * Click listener that forwards clicks to {@link CalendarField}.
 */
class ClickForwarder implements View.OnClickListener {
  final CalendarField owner;

  ClickForwarder(CalendarField fieldView) {
    owner = fieldView;
  }

  @Override
  public void onClick(View target) {
    owner.reset2();
  }
}
