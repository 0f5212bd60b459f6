/*
 * Adapts HintManager to the ActivityResultListener callback: each activity result is passed, with
 * the stored owner, to HintManager's static onActivityResult handler.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.ffi.ActivityResultListener;

public final class ActivityResultForwarder2 implements ActivityResultListener {
    public final HintManager owner;

    public ActivityResultForwarder2(HintManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        HintManager.onActivityResult(this.owner, requestCode, resultCode, data);
    }
}
