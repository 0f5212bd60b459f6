package melvoRix.bridge;

import android.view.View;

/**
 * Click listener that forwards clicks to {@link BaseFieldView}.
 */
class ClickForwarder implements View.OnClickListener {
  final BaseFieldView owner;

  ClickForwarder(BaseFieldView fieldView) {
    owner = fieldView;
  }

  @Override
  public void onClick(View target) {
    owner.handleClick();
  }
}
