package melvoRix.bridge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Adapter of a CoverFlowWidget: one image view a shown item, the item being the image's name.
 * An item size that is not set is taken from the item's image and kept on the widget.
 */
class GalleryAdapter extends BaseAdapter {
    final CoverFlowWidget owner;
    private final Context context;

    GalleryAdapter(CoverFlowWidget owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public int getCount() {
        ArrayList items = CoverFlowWidget.itemsOf(this.owner);
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return CoverFlowWidget.itemsOf(this.owner).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(this.context);
        Drawable drawable = SkinStyle.resolveImage((String) getItem(position));
        if (drawable != null) {
            if (CoverFlowWidget.itemWidthOf(this.owner) == 0) {
                CoverFlowWidget.storeItemWidth(this.owner, drawable.getIntrinsicWidth());
            }
            if (CoverFlowWidget.itemHeightOf(this.owner) == 0) {
                CoverFlowWidget.storeItemHeight(this.owner, drawable.getIntrinsicHeight());
            }
        }
        view.setImageDrawable(drawable);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(CoverFlowWidget.itemWidthOf(this.owner), CoverFlowWidget.itemHeightOf(this.owner)));
        return view;
    }
}
