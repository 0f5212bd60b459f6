package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.ffi.ActivityResultListener;

/** Hands the result of the ignore-battery-optimizations request back to ActivityResultHelper. */
public final class OptimizationResultListener implements ActivityResultListener {

    public final Object callback;

    public OptimizationResultListener(Object callback) {
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultHelper.onResult(this.callback, requestCode, resultCode, data);
    }
}
