/*
 * Runnable that builds a script-side object for a widget and stores its converted bytes in a
 * shared result array, then wakes any thread waiting on the pending-result lock. Both run and
 * dispatch lead into executeJs, which does nothing unless its code argument passes a key-derived
 * check.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vmintf.KonyJSVM;

class JsWidgetTask implements Runnable {
	final LuaWidget widget;
	final Object[] results;

	JsWidgetTask(LuaWidget data,  Object[] results) {
		this.widget = data;
		this.results = results;
	}

	public Object dispatch(  int type,  Object... args) {
		return executeJs(type, args);
	}

	@Override
	public void run() {
		// Uses the fixed code 76416, which must satisfy the modulo check in executeJs for any work
		// to happen.
		executeJs(76416);
	}

	private Object executeJs(  int dx, Object... args ) {
		// The work proceeds only when dx modulo a key-derived divisor equals 4246; otherwise null
		// is returned and nothing is notified.
		if(dx % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) { return null;
		}
		synchronized (KonyBridge.getPendingResult()) {
			try {
				short key = (short) (SeedGenerator.getSeedInt() ^ 0x4986);
				short offset = (short) (SeedGenerator.getSeedInt() ^ 0x2db5);
				int[] nameChars = new int[16];
				// Builds a class name one character at a time, mapping each code from the cursor
				// through FlagsMapper with the two seed-derived shorts and the position.
				StringCursor reader = new StringCursor("");
				int length = 0;
				while (reader.hasNext()) {
					int code = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					nameChars[length] = mapper.getValueAt(key + length + mapper.getIndexOf(code) + offset);
					length++;
				}
				Object imageObj = KonyJSVM.createJSObject(new String(nameChars, 0, length),
						new Object[] { widget });
				ImageCallbackHelper image = (ImageCallbackHelper) imageObj;
				Object[] imageArgs = { image.toRawBytes(1) };
				// Writes into the caller-supplied array, so results must have at least one slot.
				results[0] = AndroidLibrary.wrapResult(imageArgs);
			} catch (Throwable t) {
				KonyApplication.rz()
						.Wcz(2, LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x31df)), Log.getStackTraceString(t));
			}
			// Sits outside the try, so a waiting thread is woken even when building the result
			// fails and results[0] keeps its old value.
			KonyBridge.getPendingResult().notify();
			return null;
		}
	}
}
