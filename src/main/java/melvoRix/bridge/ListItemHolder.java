package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.vm.LuaTable;

/**
 * Recycler view holder for one list row. It holds the row's styles, drawables and script data
 * tables. The constructor sets only the adapter and the gesture widget; every other field stays
 * null or zero until something assigns it.
 */
public class ListItemHolder extends RecyclerView.ViewHolder {
    /**
     * Background drawables kept per state, so that a row can switch look without building them
     * again.
     */
    protected StateListDrawable checkedBackground;
    final RecyclerBaseAdapter adapter;
    /**
     * Adapter position of the row this holder currently shows.
     */
    public int position;
    public LuaTable rowTable;
    /**
     * Skins for the row's parts: title, subtitle, icon, badge and accessory.
     */
    protected SkinStyle accessoryView;
    protected SkinStyle badgeView;
    protected Drawable backgroundDrawable;
    /**
     * Script tables for this row's cell, row, data and section header.
     */
    public LuaTable cellTable;
    protected Drawable pressedDrawable;
    protected SkinStyle subtitleView;
    protected Drawable separatorDrawable;
    protected SkinStyle titleView;
    protected StateListDrawable disabledBackground;
    protected StateListDrawable normalBackground;
    protected StateListDrawable focusedBackground;
    public LuaTable dataTable;
    public LuaTable headerTable;
    /**
     * Widget given at construction that handles gestures for the row.
     */
    public final GestureWidget gestureWidget;
    protected SkinStyle iconView;

    public ListItemHolder(RecyclerBaseAdapter adapter, View itemView, GestureWidget gridCell) {
        super(itemView);
        this.adapter = adapter;
        this.gestureWidget = gridCell;
    }
}
