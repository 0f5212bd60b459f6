// Stand-in for Material's BottomSheetDialog: a dialog whose content sits in a bottom sheet; the
// sheet (the content's parent) carries the BottomSheetBehavior.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetDialog extends Dialog {
    public BottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        Sheet sheet = new Sheet(getContext());
        sheet.addView(view);
        super.setContentView(sheet);
    }

    static final class Sheet extends FrameLayout implements BottomSheetBehavior.Host {
        private final BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>(this);

        Sheet(Context context) {
            super(context);
        }

        @Override
        public BottomSheetBehavior<View> getBehavior() {
            return behavior;
        }
    }
}
