/*
 * Maps a flat position to page and section indices, reads that row's failed flag, and posts both
 * with the widget as message 1.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;

class WidgetSelectionNotifier implements PositionCallback {
	final PagerWidget owner;
	int[] indices;
	private AppSettings positionResolver;
	
	WidgetSelectionNotifier(PagerWidget widget) {
		this.owner = widget;
		this.indices = new int[2];
		this.positionResolver = widget.indexMapper;
	}

	@Override
	public void onPosition(int position) {
		// Nothing is posted when the row data is LuaNil.nil.
		if (PagerWidget.getRowData(owner) != LuaNil.nil) {
			int[] resolved = this.positionResolver.mapPosition(position, this.indices);
			int pageIndex = resolved[0];
			int sectionIndex = resolved[1];
			// resolved[0] selects the entry in sections and resolved[1] the listener within it,
			// which is cast to ExtendedRowHolder.
			boolean selected = ((ExtendedRowHolder) this.owner.sections.get(pageIndex).listeners.get(sectionIndex)).first.failed;
			
			Message message = Message.obtain();
			message.what = 1;
			message.obj = PagerWidget.getRowData(owner);
			// Keys key0 to key3 carry the widget, both wrapped indices and the flag, in that
			// order.
			Bundle data = new Bundle(4);
			
			data.putSerializable("key0", owner);
			data.putSerializable("key1", CommonUtil.wz(pageIndex));
			data.putSerializable("key2", CommonUtil.wz(sectionIndex));
			data.putSerializable("key3", selected);
			
			message.setData(data);
			KonyMain.getActContext();
			KonyMain.uz().sendMessage(message);
		}
	}
}
