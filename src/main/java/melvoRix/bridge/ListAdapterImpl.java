/*
 * List adapter for a GroupWidget's rows that honours row filtering and takes its spacer skins from
 * the widget's cover-flow helper. While filtering is on, the count shrinks and positions are
 * remapped. Newly created item views get sizing suited to the list. With no helper, every skin
 * getter returns null.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class ListAdapterImpl extends BaseListAdapter {
    /**
     * Captured once at construction; it may be null, which every use checks.
     */
    private CoverFlowView helper;
    final GroupWidget host;
    public ListAdapterImpl(GroupWidget host) {
        super(host, ((SegmentedUiBase)host).uniqueKeys);
        this.host = host;
        this.helper = GroupWidget.getCoverFlow(host);

    }

    @Override
    protected void onScrollStateChanged(int position, int offset, int offsetPixels, boolean byUser)
    {
        if (this.helper != null) {
            this.helper.notifyPageScrolled(position, offset, offsetPixels, byUser);
        }
    }

    @Override
    public Drawable getDivider()
    {
        return null;
    }

    @Override
    public SkinStyle getHeaderSpacer()
    {
        if (this.helper != null) {
            return this.helper.getFooterSkin();
        }
        return null;
    }

    @Override
    protected View createHeaderView(SectionData sectionData)
    {
        return null;
    }

    @Override
    public int getCount() {
        if (((SegmentedUiBase)this.host).rows != null) {
            // The filtered count is total rows minus hidden rows: 10 rows with 3 hidden gives 7.
            return this.host.filtered ? ((SegmentedUiBase)host).rows.size() - this.host.hiddenRows.size() : ((SegmentedUiBase)host).rows.size();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When filtered, the visible position is mapped to the underlying row index before the
        // base adapter builds the view.
        View view = super.getView(this.host.filtered ? ((SegmentedUiBase)host).indexMapper.mapPosition(position) : position, convertView, parent);
        // Only fresh views are configured; recycled views keep the setup from their first use.
        if (convertView == null) {
            if ((view instanceof FlexLayout)) {
                ((FlexLayout)view).setCompactMode(true);
            } else {
                // Fixed item width from the host; -1 is MATCH_PARENT height.
                view.setLayoutParams(new LinearLayout.LayoutParams(GroupWidget.getItemWidth(this.host), -1));
            }
        }
        return view;
    }

    @Override
    public SkinStyle getLeftSpacer()
    {
        if (this.helper != null) {
            return this.helper.getNormalSkin();
        }
        return null;
    }

    @Override
    protected View createFooterView(SectionData sectionData)
    {
        return null;
    }

    @Override
    public SkinStyle getBottomSpacer()
    {
        if (this.helper != null) {
            return this.helper.getHeaderSkin();
        }
        return null;
    }

    @Override
    public SkinStyle getRightSpacer()
    {
        if (this.helper != null) {
            return this.helper.getFocusSkin();
        }
        return null;
    }
}
