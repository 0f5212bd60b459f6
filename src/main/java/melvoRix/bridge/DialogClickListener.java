package melvoRix.bridge;

import android.view.View;

/**
 * Click listener that forwards clicks to its {@link DialogController}.
 */
class DialogClickListener implements View.OnClickListener {
    final DialogController controller;

    DialogClickListener(DialogController dialogController) {
        this.controller = dialogController;
    }

    @Override
    public void onClick(View view) {
        this.controller.onDismiss();
    }
}
