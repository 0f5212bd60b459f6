/*
 * Supplies row views for a SegmentCollectionView, all read from the owner's shared state. For an
 * in-range index, it finds the row's position and its view state, offset past any pending rows. An
 * enabled row gets a default view or a widget built from its template and bound to the row data.
 * That widget's background comes from the footer skin, the default skin or a fallback gradient.
 * The returned view is tagged with its index shifted by the pending-row count.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class WidgetViewProvider implements ChildAccessor {
    final SegmentCollectionView owner;

    WidgetViewProvider(SegmentCollectionView segmentCollectionView) {
        this.owner = segmentCollectionView;
    }

    @Override // melvoRix.bridge.ChildAccessor
    public int measureRow(int row) {
        return SegmentCollectionView.getStateOf(this.owner).getRowPosition(row);
    }

    @Override // melvoRix.bridge.ChildAccessor
    public View getChildView(int i) {
        View view = null;
        Drawable drawable = null;
        // A negative index or one at or past the row count returns null.
        if (i >= 0 && i <= SegmentCollectionView.getStateOf(this.owner).getRowCount() - 1) {
            int position = SegmentCollectionView.getStateOf(this.owner).getRowPosition(i);
            // Pending rows shift the lookup: position 4 with 2 pending rows reads view state 6.
            ViewState viewState = SegmentCollectionView.getStateOf(this.owner).getViewState(SegmentCollectionView.getPendingRowsOf(this.owner) != null ? position + SegmentCollectionView.getPendingRowsOf(this.owner).size() : position);
            // A disabled row leaves view null, so null is returned and no tag is set.
            if (viewState.enabled) {
                if (viewState.template == null) {
                    view = this.owner.createDefaultRowView(viewState);
                } else {
                    GestureWidget wrapWidget = (GestureWidget) viewState.template.wrapWidget(this.owner);
                    wrapWidget.setTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, viewState.accessibilityConfig);
                    SegmentCollectionView.collectWidgetId(this.owner, wrapWidget);
                    this.owner.bindRowWidgets(null, ((LuaTable) viewState.data).map, wrapWidget);
                    view = wrapWidget.getWidget();
                    // FlexLayout rows use compact mode and, unless autoHeight is on, take the
                    // recycler view's measured height as their fixed size.
                    if (view instanceof FlexLayout) {
                        FlexLayout flexLayout = (FlexLayout) view;
                        flexLayout.setCompactMode(true);
                        if (!SegmentCollectionView.getStateOf(this.owner).autoHeight) {
                            flexLayout.setFixedSize(SegmentCollectionView.getRecyclerViewOf(this.owner).getMeasuredHeight());
                        }
                    }
                    SkinStyle skin = this.owner.resolveFooterSkin((LuaTable) viewState.data);
                    // The footer skin takes priority. Without it, the default skin is used only
                    // when its drawable is a PaddedDrawable, and otherwise the background is set
                    // to null. With no default skin at all, a gradient at angle 180 runs from
                    // opaque blue (-16776961) to white (-1).
                    if (skin == null) {
                        if (SegmentCollectionView.getStateOf(this.owner).defaultSkin != null) {
                            Drawable drawableForState = SegmentCollectionView.getStateOf(this.owner).defaultSkin.getDrawableForState(true);
                            if (drawableForState instanceof PaddedDrawable) {
                                drawable = drawableForState;
                            }
                        } else {
                            drawable = new PaddedDrawable(180, new int[]{-16776961, -1}, getDefaultGradientStops());
                        }
                    } else {
                        drawable = skin.getBackgroundDrawable();
                    }
                    view.setBackgroundDrawable(drawable);
                }
            }
            if (view != null) {
                // The tag is built from i, not from the looked-up position, plus the pending-row
                // count.
                view.setTag(new Integer(SegmentCollectionView.getPendingRowsOf(this.owner) != null ? i + SegmentCollectionView.getPendingRowsOf(this.owner).size() : i));
            }
        }
        return view;
    }

    public static float[] getDefaultGradientStops() {
        return new float[]{0.0f, 1.0f};
    }
}
