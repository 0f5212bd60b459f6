/*
 * A LinearLayout that, after its normal measure, pushes its measured height into its direct
 * FlexLayout children and re-measures them. This happens only when the owner's resolved container
 * sits inside a FlexLayout.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class MeasureSyncLayout extends LinearLayout {
    final LayoutOwner owner;

    MeasureSyncLayout(LayoutOwner layoutOwner, Context context) {
        super(context);
        this.owner = layoutOwner;
    }

    @Override // android.view.View
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        if (LayoutHostB.resolveView(this.owner.container).getParent() instanceof FlexLayout) {
            int childCount = getChildCount();
            for (int i3 = 0; i3 < childCount; i3++) {
                View childAt = getChildAt(i3);
                if (childAt instanceof FlexLayout) {
                    ((FlexLayout) childAt).setFixedSize(getMeasuredHeight());
                    // Re-measures with the original specs so the fixed size takes effect; this
                    // layout's own measured size is not recomputed.
                    childAt.measure(i, i2);
                }
            }
        }
    }
}
