/*
 * Supplies row views for a segmented recycler by reading the owner's segment state. Each position
 * is mapped to a row index, offset by the number of header rows, and looked up as a view state. A
 * view is built, bound and given a background only when that state's hidden flag is set. The
 * returned view is tagged with its position plus the header count.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

class PagerItemProvider implements ViewResolver {
    final RecyclerSegUI owner;

    PagerItemProvider(RecyclerSegUI owner) {
        this.owner = owner;
    }

    @Override
    public int getViewType(int position) {
        // The view type is the mapped row index for the position.
        return RecyclerSegUI.getSegmentState(owner).toRowIndex(position);
    }

    @Override
    public View getViewAt(int position) {
        View view;
        LuaWidgetResource resource;
        // Valid positions run from 0 to itemCount - 1; with itemCount 0 the upper bound is -1, so
        // every position yields null.
        if (position >= 0 && position <= RecyclerSegUI.getSegmentState(owner).getItemCount() - 1) {
            Drawable drawable = null;
            view = null;
            int index = RecyclerSegUI.getSegmentState(owner).toRowIndex(position);
            // With 2 header rows, mapped index 3 reads view state 5; without header rows it reads
            // index 3 directly.
            resource = RecyclerSegUI.getSegmentState(owner).getViewState(RecyclerSegUI.getHeaderRows(owner) != null ? index + RecyclerSegUI.getHeaderRows(owner).size() : index);
            // When the hidden flag is not set, view stays null and the method returns null.
            if (resource.hidden) {
                if (resource.layout == null) {
                    view = owner.createRowView(resource);
                } else {
                    GestureWidget widget = (GestureWidget) resource.layout.wrapWidget(owner);
                    widget.setTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, resource.dataTable);
                    RecyclerSegUI.attachChildWidget(owner, widget);
                    owner.bindWidgetsData(null, ((LuaTable)resource.tag).map, widget);
                    view = widget.getWidget();
                    if (view instanceof FlexLayout) {
                        ((FlexLayout)view).setCompactMode(true);
                        // Until the segment has been measured, the layout is pinned to the
                        // recycler host's measured height.
                        if (!RecyclerSegUI.getSegmentState(owner).measured) {
                            ((FlexLayout)view).setFixedSize(RecyclerSegUI.getRecyclerHost(owner).getMeasuredHeight());
                        }
                    }
                    SkinStyle style = owner.getSectionHeaderSkin((LuaTable)resource.tag);
                    if (style == null) {
                        if (RecyclerSegUI.getSegmentState(owner).rowSkin != null) {
                            Drawable segRowBg = RecyclerSegUI.getSegmentState(owner).rowSkin.getDrawableForState(true);
                            // A row skin whose drawable is not a PaddedDrawable leaves drawable
                            // null, so the background is cleared.
                            if (segRowBg instanceof PaddedDrawable) {
                                drawable = (PaddedDrawable)segRowBg;
                            }
                        } else {
                            // Used only when neither a header skin nor a row skin is present.
                            drawable = new PaddedDrawable(180, new int[]{-16776961, -1}, gradientStops());
                        }
                    } else {
                        drawable = style.getBackgroundDrawable();
                    }
                    view.setBackgroundDrawable(drawable);
                }
            }
            if (view != null) {
                // The tag uses the raw position plus the header count, not the mapped row index.
                view.setTag(new Integer(RecyclerSegUI.getHeaderRows(owner) != null ? position + RecyclerSegUI.getHeaderRows(owner).size() : position));
            }
        } else {
            view = null;
        }
        return view;
    }

    /**
     * Returns a new two-stop array from 0 to 1 on every call.
     */
    public static float[] gradientStops() {
        return new float[]{0.0F, 1.0F};
    }
}
