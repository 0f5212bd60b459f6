/*
 * Click listener for a MapInfoDialog. A click on the right icon reports the owner's selected
 * marker to the renderer when one is set, and every click dismisses the dialog.
 */
package melvoRix.bridge;

import android.view.View;

class DialogClickListener3 implements View.OnClickListener {
    final MapInfoDialog anchor;

    DialogClickListener3(MapInfoDialog mapInfoDialog) {
        this.anchor = mapInfoDialog;
    }

    @Override
    public void onClick(View view) {
        if (view == this.anchor.rightIcon && this.anchor.owner.renderer != null) {
            this.anchor.owner.renderer.onCalloutClick(KonyMapV2View2.selectedMarkerOf(this.anchor.owner));
        }
        this.anchor.dismiss();
    }
}
