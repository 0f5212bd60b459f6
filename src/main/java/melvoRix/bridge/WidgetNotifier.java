/*
 * Under the UiLock monitor, asks each recognised container in a list to scroll to the element
 * after it, then wakes one thread waiting on that lock; run and invoke both route through
 * dispatch.
 */
package melvoRix.bridge;

import android.view.ViewGroup;

import com.solvavo.api.ui.LuaWidget;

import java.util.ArrayList;

class WidgetNotifier implements Runnable {

	final ArrayList widgets;

	WidgetNotifier(ArrayList al) {
		widgets = al;
	}

	private Object dispatch(int selector, Object... args) {
		int key = selector % (LazyKeyHolder.getKey() ^ 0x318826d3);
		switch (key) {
			case 4246: {
				scrollWidgets(args);
				break;
			}
		}
		return null;
	}

	public Object invoke(int selectorAccess, Object... args) {
		return dispatch(selectorAccess, args);
	}

	@Override
	public void run() {
		dispatch(91881);
	}

	private void scrollWidgets(Object[] args) {
		synchronized (UiLock.getLock()) {
			// i stops at size - 2 so i + 1 is valid, and moves by one, so each element is tried as
			// a container with its successor as target.
			for (int i = 0; i < widgets.size() - 1; i++) {
				if (widgets.get(i) instanceof AnimationHelper) {
					ViewGroup vg = ((FormLayout) ((LuaWidget) widgets.get(i)).getViewForAutomation()).getContentHolder();
					if (vg instanceof FlexLayout) {
						((FlexLayout) vg).scrollToFocusedView(((LuaWidget) widgets.get(i + 1)).getWidget(), true);
					} else {
						((AnimationHelper) widgets.get(i)).scrollToItem(widgets.get(i + 1));
					}
				} else if (widgets.get(i) instanceof FlexWidget) {
					((FlexWidget) widgets.get(i)).scrollIntoView(widgets.get(i + 1), true);
				}
			}
			// Object.notify needs the monitor held; a waiting thread resumes once this block
			// exits.
			UiLock.getLock().notify();
		}
	}
}
