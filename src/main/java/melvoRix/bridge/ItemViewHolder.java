/*
 * RecyclerView row holder that carries the row's Lua data tables, its position, and per-state skin
 * styles and drawables alongside the item view.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.vm.LuaTable;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Adapter that created this holder; like clickListener, it is fixed for the holder's lifetime.
     */
    final BaseRecyclerAdapter owner;
    public final GestureWidget clickListener;

    public LuaTable skinData;
    public LuaTable widgetData;
    public LuaTable accessibilityData;
    public LuaTable rowData;

    /**
     * Assigned outside the constructor, like every non-final field here.
     */
    public int position;

    protected Drawable baseDrawable;
    protected StateListDrawable selectedStateDrawables;
    protected StateListDrawable selectedDrawable;
    protected Drawable sectionDrawable;

    /**
     * State-specific drawables paired with the styles below; all of them start as null.
     */
    protected StateListDrawable focusedDrawables;
    protected StateListDrawable hoverDrawables;
    protected StateListDrawable disabledDrawables;

    protected SkinStyle baseStyle;
    protected SkinStyle focusedStyle;
    protected SkinStyle hoverStyle;
    protected SkinStyle disabledStyle;
    protected SkinStyle selectedStyle;
    public ItemViewHolder(BaseRecyclerAdapter owner, View itemView, GestureWidget clickListener) {
        super(itemView);

        this.owner = owner;
        this.clickListener = clickListener;
    }
}
