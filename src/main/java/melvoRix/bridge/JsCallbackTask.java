/*
 * Looks up a function under a name built at runtime, calls its JS callback with the arguments
 * converted to a vector plus this task's name, and stores the first return value in result[0]. The
 * work runs while holding UiThreadInvoker's default monitor, and that monitor is notified before
 * return, so a caller waiting on it can then read result. An exception from the call is logged at
 * level 2 with its stack trace.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

class JsCallbackTask implements Runnable {
	final Object[] args;
	final String name;
	final Object[] result;

	JsCallbackTask(Object[] objArr, String str, Object[] objArr2) {
		this.args = objArr;
		this.name = str;
		this.result = objArr2;
	}

	private Object invoke(int selector, Object... params) {
		// Only the matching selector runs the callback.
		if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
			return null;
		}
		synchronized (UiThreadInvoker.fetchDefault()) {
			Function function = KonyMain.fz().Hqz(ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 16667)));
			if (function != null) {
				try {
					Object[] callFunction = function.callFunction(function.getJSCallback(), new Object[]{MvcUtils.toVector(this.args), this.name}, 0L);
					// result[0] is written only when the call returns at least one value, so the
					// caller's array must have at least one slot and keeps its old content
					// otherwise.
					if (callFunction != null && callFunction.length > 0) {
						this.result[0] = callFunction[0];
					}
				} catch (Exception e) {
					NativeLogger logger = KonyApplication.rz();
					short key = (short) (LazyKeyHolder.getKey() ^ 0x320d);
					int[] codePoints = new int[16];
					StringCursor reader = new StringCursor("");
					int length = 0;
					while (reader.hasNext()) {
						int codePoint = reader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						codePoints[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + length));
						length++;
					}
					logger.logToNative(2, new String(codePoints, 0, length), Log.getStackTraceString(e));
					UiThreadInvoker.fetchDefault().notify();
				}
			}
			// The monitor is notified even when no function is found, so a waiting caller resumes
			// with result unchanged.
			UiThreadInvoker.fetchDefault().notify();
			return null;
		}
	}

	public Object dispatch(int selector, Object... params) {
		return invoke(selector, params);
	}

	@Override
	public void run() {
		invoke(138276);
	}
}
