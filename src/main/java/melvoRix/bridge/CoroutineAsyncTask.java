package melvoRix.bridge;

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
}
