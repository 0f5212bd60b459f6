// Stand-in for Google Pay's AutoResolveHelper: would show the payment sheet for a task and
// return its outcome to the activity's onActivityResult. No sheet exists here: once the task
// completes the activity gets, on the main thread, RESULT_OK with the task's PaymentData in the
// intent when the task succeeded, else RESULT_CANCELED.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public class AutoResolveHelper {
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                if (done.isSuccessful() && done.getResult() instanceof PaymentData) {
                    Intent data = new Intent();
                    ((PaymentData) done.getResult()).putIntoIntent(data);
                    onResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
                } else {
                    onResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
