package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;

/**
 * Calls a form's callback with the form, posted to the main handler by FunctionExecutor when the
 * form posts its callbacks instead of calling them at once.
 */
class PostedCallback implements Runnable {
    final FunctionExecutor executor;

    PostedCallback(FunctionExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        Function callback = WidgetController.getCallback(this.executor.owner);
        if (callback == null) {
            return;
        }
        try {
            callback.execute(new Object[]{this.executor.owner});
        } catch (Exception e) {
            KonyApplication.rz().logToNative(2, WidgetController.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }
}
