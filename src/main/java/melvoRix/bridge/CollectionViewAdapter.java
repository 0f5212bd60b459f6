/*
 * Adapts a section model to a RecyclerView for a segment collection view. Row view creation, row
 * binding, label formatting and taps are passed on to the owning collection. The adapter resets
 * holder state when a view is recycled or detached. While the list is scrolling, it reapplies
 * bindings and starts change animations on holders that have a gesture widget.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Hashtable;

/*package*/ class CollectionViewAdapter extends RecyclerBaseAdapter {
	final SegmentCollectionView collection;
	public CollectionViewAdapter(SegmentCollectionView collection, SectionModel data, LuaWidget luaWidget) {
		super(data, luaWidget);
		this.collection = collection;
	}

	@Override
	public ListItemHolder onCreateViewHolder(ViewGroup parent, int type) {
		
		return super.onCreateViewHolder(parent, type);
	}
	
	@Override
	protected View createItemView(ViewState2 viewState2) {
		return collection.createDefaultRowView(viewState2);
	}
	
	@Override
	public void onViewAttachedToWindow(ListItemHolder holder) {
		super.onViewAttachedToWindow(holder);
		SegmentCollectionView.updateHolderBindings(collection, holder, null);
		
		// A scroll state other than 0 (idle) means the list is moving; the animation starts only
		// if an animator exists and the holder's gesture widget has no animation running.
		if (SegmentCollectionView.getRecyclerViewOf(collection).getScrollState() != 0 && SegmentCollectionView.getItemAnimatorOf(collection) != null) {
			if (holder.gestureWidget != null) {
				if (!holder.gestureWidget.hasAnimation()) {
					KonyApplication.rz().Wcz(0, "LuaCollectionView", "Animating in onViewAttachedToWindow is:holder clonebox is :"+holder.itemView);
					SegmentCollectionView.getItemAnimatorOf(collection).animateChange2(data.luaHeaderTable, data.luaFooterTable, holder, null);
				}
			} 
		}
	}
	
	@Override
	public void onBindViewHolder(ListItemHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Row layouts are put in compact mode; when the model's enabledFlag is false, each row
		// also gets the recycler view's measured height.
		if (holder.itemView  instanceof  FlexLayout) {
			((FlexLayout)holder.itemView).setCompactMode(true);
			if(!data.enabledFlag){
				((FlexLayout)holder.itemView).setFixedSize(SegmentCollectionView.getRecyclerViewOf(collection).getMeasuredHeight());
			}
		}
		ViewState2 itemAt = data.getItemAt(position);
		// Only when oldPosition is -1: an item with id 0 binds its data table as a cell (position
		// 0), and any other id binds its style table as a header (position 2).
		if(holder.getOldPosition() == -1) {
			if(itemAt.id == 0){
				holder.cellTable = itemAt.dataTable;
				holder.position = 0;
			}else{
				holder.headerTable = itemAt.styleTable;
				holder.position = 2;
			}
		}
		// During scrolling the bindings are refreshed with the item itself, unlike the null passed
		// on attach, and animation does not check for one already running.
		if(SegmentCollectionView.getRecyclerViewOf(collection).getScrollState() != 0){
			SegmentCollectionView.updateHolderBindings(collection, holder, itemAt);
			if(SegmentCollectionView.getItemAnimatorOf(collection) != null) {
				
				if (holder.gestureWidget != null) {
					SegmentCollectionView.getItemAnimatorOf(collection).animateChange2(data.luaHeaderTable, data.luaFooterTable, holder, null);
				}
			}
		}
	}
	
	/**
	 * Stops any running animations, then clears all four tables and marks the holder's position as
	 * -1 so no stale Lua data stays bound.
	 */
	private void recycleHolder(ListItemHolder holder) {
		
		if(holder != null && holder.gestureWidget != null) {
			if (holder.gestureWidget.hasAnimation()) {
				holder.gestureWidget.cleanAnimations(true);
			}
		}
		
		holder.headerTable = null;
		holder.rowTable = null;
		holder.cellTable = null;
		holder.dataTable = null;
		holder.position = -1;
	}
	
	@Override
	public void onViewRecycled(ListItemHolder holder) {
		super.onViewRecycled(holder);
		recycleHolder(holder);
	}
	
	@Override
	public void onViewDetachedFromWindow(ListItemHolder holder) {
		super.onViewDetachedFromWindow(holder);
		recycleHolder(holder);
	}
	
	@Override
	protected View createLoadingView(ViewState2 viewState2) {
		return null;
	}
	
	@Override
	protected View createEmptyView(ViewState2 viewState2) {
		return null;
	}
	
	@Override
	protected void onItemSelected(int section, int row,boolean b) {
		
		collection.postDropTapMessage(section, row,b);
	}
	
	@Override
	protected void bindRow(ListItemHolder holder, Hashtable rowTable, GestureWidget gestureWidget) {
		collection.bindRowWidgets(holder,rowTable,gestureWidget);
	}

	@Override
	protected String formatText(Object keyValue,String value) {
		// A null or LuaNil.nil key becomes Java null; any other value must be a LuaTable, or the
		// cast fails.
		LuaTable luaTable1 = (keyValue == null || keyValue == LuaNil.nil) ? null : (LuaTable) keyValue;
		
		return collection.formatLabel(luaTable1,value);
	}
}
