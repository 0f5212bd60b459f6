package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.ffi.ActivityResultListener;

/** Hands the result of the settings screen opened by ActivityResultHelper back to it. */
public final class SettingsResultListener implements ActivityResultListener {

    public final Object callback;

    public SettingsResultListener(Object callback) {
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultHelper.onCancelled(this.callback, requestCode, resultCode, data);
    }
}
