package melvoRix.bridge;

import android.view.View;

class DialogClickListener3 implements View.OnClickListener {
    final MapInfoDialog anchor;

    DialogClickListener3(MapInfoDialog mapInfoDialog) {
        this.anchor = mapInfoDialog;
    }

    @Override
    public void onClick(View view) {
        if (view == this.anchor.rightIcon && this.anchor.owner.calloutListener != null) {
            this.anchor.owner.calloutListener.onCalloutClick(KonyMapV2View2.getSelectedMarkerOf(this.anchor.owner));
        }
        this.anchor.dismiss();
    }
}
