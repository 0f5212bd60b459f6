/*
 * Holds a widget and per-child item keys, and runs the selection sync under WidgetBridge's shared
 * lock. The sync runs only when the widget's type matches a name built at runtime. It then walks
 * each carousel child and selects the items whose title matches. Both the success and failure
 * paths call notify on the lock before leaving.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;
import java.util.Vector;

class WidgetSyncTask implements Runnable {
	final LuaWidget widget;
	final Vector itemKeys;
	WidgetSyncTask(LuaWidget widget, Vector itemKeys) {
		this.widget = widget;
		this.itemKeys = itemKeys;
	}

	/**
	 * Selects, in every child list of the widget, the items whose title equals the key stored at
	 * that child's index. Throws a LuaError when the widget is missing or of another type.
	 */
	private Object syncItems(int opCode, Object... args) {
		// Only op codes whose remainder, modulo the runtime key, is 4246 reach the sync; run
		// passes the fixed code 241376, and invoke passes the caller's code.
		switch (opCode % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
			case 4246:
				break;
			default:
				return null;
		}
		// notify must be called while holding this monitor, which is why both exits call it inside
		// the synchronized block.
		synchronized (WidgetBridge.getLock()) {
			LuaWidget widget = this.widget;
			if (widget != null) {
				String lookupKey = widget.getType().intern();
				short typeKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffd1f);
				short typeOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbd30);
				int[] typeChars = new int[10];
				StringCursor typeReader = new StringCursor("");
				int typeLength = 0;
				while (typeReader.hasMore()) {
					int codePoint = typeReader.nextCodePoint();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					// Each character's shift is typeKey plus its position, plus typeOffset.
					typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (typeKey + typeLength) - typeOffset);
					typeLength++;
				}
				String expectedType = new String(typeChars, 0, typeLength);
				if (Objects.equals(lookupKey, expectedType)) {
					AutomationContainer widgetBase = (AutomationContainer) this.widget.getViewForAutomation();
					for (int viewIndex = 0; viewIndex < widgetBase.getChildCount(); viewIndex++) {
						CarouselView activeView = (CarouselView) widgetBase.getChildAt(viewIndex);
						if (activeView != null) {
							ItemListAdapter activeAdapter = (ItemListAdapter) activeView.getAdapter();
							for (int currentPosition = 0; currentPosition < activeAdapter.size(); currentPosition++) {
								LabeledItem item = (LabeledItem) activeView.getAdapter().getItem(currentPosition);
								// itemKeys is indexed by child position, so it needs at least as
								// many entries as there are children; every match is selected and
								// bound, not just the first.
								if (Objects.equals(item.title, itemKeys.get(viewIndex))) {
									widgetBase.selectItemAt(viewIndex, currentPosition);
									widgetBase.bindItem(activeView, item);
								}
							}
						}
					}
					WidgetBridge.getLock().notify();
					return null;
				}
			}
			WidgetBridge.getLock().notify();
			String exMsg = ProtectionUtils.decodeStringKeyed("", (short)(SeedGenerator.getSeedInt() ^ 0x4f8f), (short)(SeedGenerator.getSeedInt() ^ 0x1dfc));
			short errKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc989);
			int[] errChars = new int[82];
			StringCursor errReader = new StringCursor("");
			int errLength = 0;
			while (errReader.hasMore()) {
				int codePoint = errReader.nextCodePoint();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				errChars[errLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (errKey ^ errLength));
				errLength++;
			}
			String errTable = new String(errChars, 0, errLength);
			// A null widget or a type mismatch ends here, with LuaError code 208.
			throw new LuaError(208, exMsg, errTable);
		}
	}

	public Object invoke(int operation, Object... data) {
		return syncItems(operation, data);
	}
	
	@Override
	public void run() {
		syncItems(241376);
	}
}
