// Stand-in for androidx.core.app.JobIntentService: enqueueWork starts the service with the work
// intent (as the library does before Android O); the service runs onHandleWork for each intent, one
// at a time, on its own worker thread and stops itself when no work is left.
package androidx.core.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

public abstract class JobIntentService extends Service {
    private HandlerThread workerThread;
    private Handler worker;

    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        if (work == null) {
            throw new IllegalArgumentException("work must not be null");
        }
        Intent intent = new Intent(work);
        intent.setComponent(new ComponentName(context, cls));
        context.startService(intent);
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        workerThread = new HandlerThread(getClass().getSimpleName());
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.post(() -> {
            if (intent != null) {
                onHandleWork(intent);
            }
            stopSelf(startId);
        });
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        workerThread.quitSafely();
    }
}
