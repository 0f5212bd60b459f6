/*
 * Simulates taps on views and runs gesture replays while the caller waits. tap and simulateTouch
 * both go through dispatchTouch, which picks its action from the code modulo a key-derived divisor
 * and returns null for any other result. tap sends a down and an up event at one point, and
 * simulateTouch fetches the shared lock. runOnMainAndWait finds the target widget, hands a
 * TouchGestureReplayer to KonyMain.yb and blocks on the lock until notified. It turns any failure
 * other than an interrupt into a LuaError with code 200.
 */
package melvoRix.bridge;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Vector;

public class TouchInjector {
	private static final String decodedText;
	private static final Object lock;

	static {
		short key = (short) (LazyKeyHolder.getKey() ^ 0x5838);
		short step = (short) (LazyKeyHolder.getKey() ^ 0x995);
		int[] codePoints = new int[16];
		StringCursor reader = new StringCursor("");
		int index = 0;
		while (reader.hasNext()) {
			int code = reader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			codePoints[index] = mapper.getValueAt(mapper.getIndexOf(code) - (index * step ^ key));
			index++;
		}
		decodedText = new String(codePoints, 0, index);
		lock = new Object();
	}

	public static Object dispatchTouch(int code, Object... args) {
		int flag = code % (0x318826d3 ^ LazyKeyHolder.getKey());
		return switch (flag) {
			case 1 -> lock;
			case 4 -> {
				View view = (View) args[0];
				float x = (float) args[1];
				float y = (float) args[2];
				long downTime = SystemClock.uptimeMillis();
				// Both events share downTime, so they form one gesture at the same point with meta
				// state 0.
				view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
				yield null;
			}
			default -> null;
		};
	}
	static Object simulateTouch() {
		return dispatchTouch(82481);
	}
	public static void tap(View view, float x, float y) {
		dispatchTouch(407249, view, x, y);
	}
	public static void runOnMainAndWait(Object[] args, float[] xCoord, Vector yCoord, float[] breakOnSuccess) {
		LuaWidget wg = KonyUtils.findWidget(args);
		try {
			// The lock is held before handing over the replayer, so another thread can only notify
			// after wait has released it, and the wake-up cannot be missed.
			synchronized (lock) {
				KonyMain.yb(new TouchGestureReplayer(wg, xCoord, yCoord, breakOnSuccess));
				lock.wait();
			}
		}
		catch (InterruptedException e) {
			// An interrupt only prints the stack trace and returns without waiting further.
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
			short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffff83a4);
			int[] codePoints = new int[17];
			StringCursor reader = new StringCursor("");
			int index = 0;
			while (reader.hasNext()) {
				int code = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				codePoints[index] = mapper.getValueAt(key + key + index + mapper.getIndexOf(code));
				index++;
			}
			String message = new String(codePoints, 0, index);
			throw new LuaError(200, message, e.toString());
		}
	}
}
