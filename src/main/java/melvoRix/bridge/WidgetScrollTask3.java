/*
 * Runnable that scrolls a segment list to its last row while holding the WidgetBridge lock.
 * dispatch goes ahead only for an accepted opCode. It then compares the widget's type with a name
 * built at runtime and requires a RecyclerSegUI. When the row controller needs a scroll, it
 * scrolls and marks the scroll complete, either at once or from a scroll listener. On most paths
 * it calls notify on the lock to wake a waiting thread. If the widget does not match, it throws
 * LuaError 208 with a title and message also built at runtime.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class WidgetScrollTask3 implements Runnable {

	final LuaWidget widget;

	WidgetScrollTask3(LuaWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		// run always uses this fixed opCode, so it goes through the same gate as invoke.
		dispatch(298081);
	}
	
	private Object dispatch(int opCode, Object... args){
		// Any opCode whose remainder, modulo the key XOR constant, is not 4246 returns null
		// without taking the lock.
		if (opCode % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246){
			return null;
		}
		synchronized (WidgetBridge.getLock()) {

			if (this.widget != null) {
				String widgetType = this.widget.getType().intern();
				short typeSeed = (short) (LazyKeyHolder.getKey() ^ 0xe28);
				int[] typeChars = new int[10];
				StringCursor typeReader = new StringCursor("");
				int typeLength = 0;
				// Builds the expected widget type one character at a time through FlagsMapper,
				// offset by a KeyTable entry and the position.
				while (typeReader.hasNext()) {
					int code = typeReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					typeChars[typeLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[typeLength % KeyTable.values.length] ^ typeSeed + typeLength));
					typeLength++;
				}

				if (Objects.equals(widgetType, new String(typeChars, 0, typeLength)) && this.widget instanceof RecyclerSegUI) {

					RecyclerSegUI segmentedUi = (RecyclerSegUI) this.widget;
					SegRecyclerView recyclerView = (SegRecyclerView)segmentedUi.getViewForAutomation();
					RowController rowController = segmentedUi.getRowController();
					int lastVisiblePosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
					int lastPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).getItemCount() - 1;
					
					if(rowController.needsScroll()) {
						if (lastVisiblePosition == lastPosition) {
							// If the last row is already visible, stepping back one lets the next
							// check treat it as the second-to-last case. For example, with 10
							// items and row 9 visible, the value becomes 8, so it scrolls to 9 and
							// completes at once.
							lastVisiblePosition -= 1;
						}
						if( lastVisiblePosition == lastPosition - 1) {
							recyclerView.smoothScrollToPosition(lastPosition);
							rowController.completeScroll();
						} else {
							// scroll to the last row and complete the scroll once it is visible
							RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
								@Override
								public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

									if (newState == RecyclerView.SCROLL_STATE_IDLE) {
										int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount() - 1;
										int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
										if ((lastPosition == lastVisiblePosition)) {
											RowController rowController = segmentedUi.getRowController();
											rowController.completeScroll();
											recyclerView.removeOnScrollListener(this);
										}
									}
								}
							};
							// When the last row is farther away, completion waits until scrolling
							// stops with the last row in view. The listener then removes itself so
							// it runs only once.
							recyclerView.addOnScrollListener(onScrollListener);
							recyclerView.smoothScrollToPosition(lastPosition);
							// This path returns without calling notify on the lock. The listener
							// only calls completeScroll later.
							return null;
						}
					}
					// Wake the caller waiting on the lock.
					WidgetBridge.getLock().notify();
					return null;
				}
			}
			// Reached when the widget is null or is not the expected type and class. The waiting
			// thread is woken before the error is thrown.
			WidgetBridge.getLock().notify();
			short titleSeed = (short) (LazyKeyHolder.getKey() ^ 0x7b18);
			int[] titleChars = new int[16];
			StringCursor titleReader = new StringCursor("");
			int titleLength = 0;
			while (titleReader.hasNext()) {
				int code = titleReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				titleChars[titleLength] = mapper.getValueAt(titleSeed + titleLength + mapper.getIndexOf(code));
				titleLength++;
			}
			String errorTitle = new String(titleChars, 0, titleLength);
			short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0x6fcd);
			int[] messageChars = new int[82];
			StringCursor messageReader = new StringCursor("");
			int messageLength = 0;
			while (messageReader.hasNext()) {
				int code = messageReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				messageChars[messageLength] = mapper.getValueAt(messageSeed + messageSeed + messageSeed + messageLength + mapper.getIndexOf(code));
				messageLength++;
			}
			String errorMessage = new String(messageChars, 0, messageLength);
			throw new LuaError(208, errorTitle, errorMessage);
		}
	}
	
	/**
	 * Public entry point with the same opCode gate as run. The extra args are passed through, but
	 * dispatch does not read them.
	 */
	public Object invoke(int opCode, Object... args) {
			return dispatch(opCode, args);
	}

}
