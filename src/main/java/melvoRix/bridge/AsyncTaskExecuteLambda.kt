package melvoRix.bridge

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs onPreExecute in the caller's context, the function from argsCopyCoroutine on
 * Dispatchers.IO, then onPostExecute with its result back in the caller's context.
 */
suspend fun AsyncTaskExecuteLambda(task: CoroutineAsyncTask<Any?, *, Any?>, args: Array<Any?>) {
    task.onPreExecute()

    // Background work runs on Dispatchers.IO
    val result = withContext(Dispatchers.IO) {
        argsCopyCoroutine(task, args)(this)
    }

    task.onPostExecute(result)
}
