/*
 * WidgetRecord that also carries a LoadState and a BackgroundHolder. The constructor stores
 * scrollTo as first and scrollFrom as second after the superclass setup.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

class ExtendedRowHolder extends WidgetRecord {

	LoadState first;
	BackgroundHolder second;

	ExtendedRowHolder(SegmentedUiBase segmentedUiBase, GestureWidget gestureWidget, LuaTable table, LoadState scrollTo,
			BackgroundHolder scrollFrom, LuaTable params) {
		super(segmentedUiBase, gestureWidget, table, params);
		this.first = scrollTo;
		this.second = scrollFrom;
	}

}
