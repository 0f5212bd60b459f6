// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior (skeleton).
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior<V extends android.view.View> {
}
