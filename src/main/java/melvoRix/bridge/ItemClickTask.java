/*
 * Runnable that clicks an item of a list-style widget, picking it by numeric position or by item
 * name, while holding WidgetBridge's lock. The widget's type must equal a name built at runtime
 * from code points; otherwise the lock is notified and a LuaError with code 208 is thrown. run
 * passes a fixed selector, and invoke does work only when that selector leaves the expected
 * remainder.
 */
package melvoRix.bridge;

import android.widget.ArrayAdapter;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class ItemClickTask implements Runnable {
	final LuaWidget widget;
	final Object value;

	ItemClickTask(LuaWidget luaWidget, Object obj) {
		this.widget = luaWidget;
		this.value = obj;
	}

	private Object invoke(int selector, Object... params) {
		// Only the matching selector performs the click.
		if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
			return null;
		}
		synchronized (WidgetBridge.getLock()) {
			LuaWidget luaWidget = this.widget;
			int i = 0;
			if (luaWidget != null) {
				// The type string is interned, but the comparison below uses Objects.equals, so it
				// compares content.
				String type = luaWidget.getType().intern();
				short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x7a6e);
				int[] typeCodePoints = new int[7];
				StringCursor typeReader = new StringCursor("");
				int typeLength = 0;
				while (typeReader.hasNext()) {
					int codePoint = typeReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					typeCodePoints[typeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (typeKey + typeKey + typeLength));
					typeLength++;
				}
				if (Objects.equals(type, new String(typeCodePoints, 0, typeLength))) {
					AutomationView viewForAutomation = (AutomationView) this.widget.getViewForAutomation();
					ArrayAdapter<NamedValue2> itemAdapter = viewForAutomation.getItemAdapter();
					Object obj = this.value;
					// A Double index is truncated, e.g. 2.7 becomes 2, and the click happens only
					// when the adapter holds more than two items.
					if (obj instanceof Double) {
						int intValue = ((Double) obj).intValue();
						if (itemAdapter.getCount() > intValue) {
							viewForAutomation.performItemClick(itemAdapter.getView(intValue, null, null), intValue, intValue);
						}
					} else if (obj instanceof String) {
						String str = (String) obj;
						// Every item whose name equals the string is clicked, not just the first
						// match.
						while (i < itemAdapter.getCount()) {
							if (Objects.equals(itemAdapter.getItem(i).name, str)) {
								viewForAutomation.performItemClick(itemAdapter.getView(i, null, null), i, i);
							}
							i++;
						}
					}
					// notify is called while the lock is held, which wakes one thread waiting on
					// that lock after the click.
					WidgetBridge.getLock().notify();
					return null;
				}
			}
			// The waiter is notified before the exception is thrown, so a thread waiting on the
			// lock also resumes on this error path.
			WidgetBridge.getLock().notify();
			short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x183a);
			int[] errorCodePoints = new int[16];
			StringCursor errorReader = new StringCursor("");
			int errorLength = 0;
			while (errorReader.hasNext()) {
				int codePoint = errorReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				errorCodePoints[errorLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (errorKey + errorLength));
				errorLength++;
			}
			String message = new String(errorCodePoints, 0, errorLength);
			String detail = ReflectionHelper.decodeStringXor("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff3d6));
			throw new LuaError(208, message, detail);
		}
	}

	public Object dispatch(int selector, Object... params) {
		return invoke(selector, params);
	}

	@Override
	public void run() {
		// No params are passed; the click uses only the widget and value given to the constructor.
		invoke(220756);
	}
}
