/*
 * Receives activity results for one stored target and hands each request code, result code and
 * intent, unchanged, to ActivityResultDispatcher.dispatch with that target.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.ffi.ActivityResultListener;

public final class ActivityResultForwarder3 implements ActivityResultListener {

	public final Object target;

	public ActivityResultForwarder3(final Object widget) {
		target = widget;
	}

	@Override
	public final void onActivityResult(
			final int requestCode,
			final int resultCode,
			final Intent data) {
		ActivityResultDispatcher.dispatch(target, requestCode, resultCode, data);
	}

}
