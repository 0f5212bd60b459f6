package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.GlobalScope;

/**
 * A task in the shape of android.os.AsyncTask whose steps AsyncTaskExecuteLambda runs:
 * onPreExecute, then doInBackground off the caller's thread, then onPostExecute with its result.
 */
public abstract class CoroutineAsyncTask<Params, Progress, Result> {

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    /**
     * Starts the task: onPreExecute runs at once on the caller's thread, the background work on
     * Dispatchers.IO, and onPostExecute on the main looper.
     */
    @SuppressWarnings("unchecked")
    public final void execute(Params... params) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        BuildersKt.launch(GlobalScope.INSTANCE, ExecutorsKt.from(mainHandler::post), CoroutineStart.UNDISPATCHED,
                (scope, continuation) -> AsyncTaskExecuteLambdaKt.AsyncTaskExecuteLambda(
                        (CoroutineAsyncTask<Object, ?, Object>) this, (Object[]) params, continuation));
    }
}
