/*
 * Runnable that checks items of a radio-group widget while holding WidgetBridge's lock. If the
 * widget's type matches a type built at run time, a Double id checks the item at that index, and a
 * String id checks every item whose text equals it. Both outcomes call notify on the lock. A null
 * widget or another type throws LuaError 208 after notifying. run passes a fixed selector to
 * handle, while dispatch forwards any selector.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.ArrayList;
import java.util.Objects;

class WidgetCheckTask implements Runnable {
	final LuaWidget widget;
	final Object id;
	
	WidgetCheckTask(LuaWidget widget, Object id){
		this.widget=widget;
		this.id=id;
	}

	private Object handle(int selector, Object... args) {
		// only the selector used by run() does any work
		if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
			return null;
		}
		// notify must be called while holding this monitor; outside it, Java throws
		// IllegalMonitorStateException.
		synchronized (WidgetBridge.getLock()) {
			if (widget != null) {
				String tmp = widget.getType().intern();
				short typeBase = (short) (RandomSeed.nextSeedInt() ^ 0x739);
				short typeStep = (short) (RandomSeed.nextSeedInt() ^ 0x6901);
				// decodes the widget type that can be checked
				int[] typeCodePoints = new int[16];
				StringCursor typeReader = new StringCursor("");
				int typeLength = 0;
				while (typeReader.hasNext()) {
					int codePoint = typeReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					typeCodePoints[typeLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.VALUES[typeLength % KeyTable.VALUES.length] ^ typeLength * typeStep + typeBase));
					typeLength++;
				}
				String type = new String(typeCodePoints, 0, typeLength);

				if (Objects.equals(tmp, type)) {
					// getViewForAutomation must return a RadioGroupWidget here, or the cast throws
					// ClassCastException.
					ArrayList<ListItem> list = ((RadioGroupWidget) widget.getViewForAutomation()).getItems();
					if (id instanceof Double) {
						Double dId = (Double) id;
						// intValue truncates, so 2.9 selects index 2; an index at or past the list
						// size checks nothing.
						if (list.size() > dId.intValue()) list.get(dId.intValue()).getCheckBox().setChecked(true);
					} else if (id instanceof String) {
						String sId = (String) id;
						// Every matching item is checked, not only the first. Ids that are neither
						// Double nor String check nothing but still notify and return.
						for (int i = 0; i < list.size(); i++) {
							if (Objects.equals(list.get(i).text, sId))
								list.get(i).getCheckBox().setChecked(true);
						}
					}
					WidgetBridge.getLock().notify();
					return null;
				}
			}
			// Reached when the widget is null or its type does not match.
			WidgetBridge.getLock().notify();
			throw new LuaError(208, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1a43)),
					NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2225), (short) (LazyKeyHolder.getKey() ^ 0x4c87)));
		}
	}

	public Object dispatch(int selector, Object... args) {
		return handle(selector, args);
	}

	@Override
	public void run() {
		handle(169206);
	}
	
}
