package melvoRix.bridge;

import android.view.View;

class ClickRelay implements View.OnClickListener {
	final BaseFieldView target;

	ClickRelay(BaseFieldView basefieldview) {
		target = basefieldview;
	}

	@Override
	public void onClick(View view) {
		target.handleClick();
	}
}
