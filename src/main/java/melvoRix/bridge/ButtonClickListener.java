/*
 * Forwards clicks to the owning camera view's handleButtonClick, dropping any click that arrives
 * while the owner's busy flag is set.
 */
package melvoRix.bridge;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final BaseCameraView owner;

    ButtonClickListener(BaseCameraView baseCameraView) {
        this.owner = baseCameraView;
    }

    @Override
    public void onClick(View view) {
        if (!owner.busy) {
            owner.handleButtonClick();
        }
    }
}
