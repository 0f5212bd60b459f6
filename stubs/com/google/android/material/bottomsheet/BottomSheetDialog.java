// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog (skeleton).
package com.google.android.material.bottomsheet;

public class BottomSheetDialog extends android.app.Dialog {
    public BottomSheetDialog(android.content.Context context) { super(context); }
}
