/*
 * Toggles check boxes of a widget while holding WidgetBridge's lock, then wakes one thread waiting
 * on that lock. The widget's type must equal a name built at call time. The value chooses the
 * items: a Double by index, a String by matching text. Both run() and invokeToggle go through
 * dispatchToggle, which does nothing unless the phase passes a modulus check.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.ArrayList;
import java.util.Objects;

class ToggleTask2 implements Runnable {
	final Object value;
	final LuaWidget widget;
	
	ToggleTask2(LuaWidget arg0, Object arg1) {
		widget = arg0;
		value = arg1;
	}
	private Object dispatchToggle(int phase, Object... args) {
		// Any phase whose remainder differs from 4246 returns null at once, without locking or
		// notifying.
		if (phase % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
			return null;
		}
		synchronized (WidgetBridge.getLock()) {
			if (widget != null) {
				// A matching type is cast to DragController to reach its container's item list.
				String type = widget.getType().intern();
				short typeKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe345);
				int[] typeChars = new int[13];
				StringCursor typeCursor = new StringCursor("");
				int typeIndex = 0;
				while (typeCursor.hasNext()) {
					int ch = typeCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(ch);
					typeChars[typeIndex] = mapper.getValueAt(mapper.getIndexOf(ch) - (typeKey + typeKey + typeKey + typeIndex));
					typeIndex++;
				}
				
				if (Objects.equals(type, new String(typeChars, 0, typeIndex))) {
					ArrayList<CheckItem> enabledItems = ((DragController) widget).getContainer().getItems();

					if (value instanceof Double) {
						// A Double is truncated by intValue; an index at or beyond the list size
						// toggles nothing.
						if (enabledItems.size() > ((Double) value).intValue()) {
							enabledItems.get(((Double) value).intValue()).getCheckBox().toggle();
						}
					} else if (value instanceof String) {
						// Every item whose text equals the string is toggled, so duplicate labels
						// are all flipped. A value of any other type toggles nothing but still
						// notifies.
						for (int i = 0; i < enabledItems.size(); i++) {
							if (((String) value).equals(enabledItems.get(i).text)) {
								enabledItems.get(i).getCheckBox().toggle();
							}
						}
					}
					WidgetBridge.getLock().notify();
					return null;
				}
			}
			
			// A null widget or an unmatched type still notifies before the error is thrown, so a
			// waiter on the lock is not left blocked.
			WidgetBridge.getLock().notify();
			String tag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x767b), (short) (LazyKeyHolder.getKey() ^ 0x64af));
			short msgKey = (short) (LazyKeyHolder.getKey() ^ 0x59b6);
			int[] msgChars = new int[82];
			StringCursor msgCursor = new StringCursor("");
			int msgIndex = 0;
			while (msgCursor.hasNext()) {
				int ch = msgCursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(ch);
				msgChars[msgIndex] = mapper.getValueAt(mapper.getIndexOf(ch) - (KeyTable.keys[msgIndex % KeyTable.keys.length] ^ msgKey + msgIndex));
				msgIndex++;
			}
			String msg = new String(msgChars, 0, msgIndex);
			// The LuaError carries code 208, the tag and the message built above.
			throw new LuaError(208, tag, msg);
		}
	}

	public Object invokeToggle(int phase, Object... args) {
		return dispatchToggle(phase, args);
	}

	public void run() {
		dispatchToggle(287771);
	}
}
