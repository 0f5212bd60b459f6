package melvoRix.bridge

import kotlinx.coroutines.CoroutineScope

// Suspend block that runs the task's background work on a copy of the arguments
internal fun argsCopyCoroutine(invoker: CoroutineAsyncTask<Any?, *, Any?>, args: Array<Any?>): suspend CoroutineScope.() -> Any? = {
    invoker.doInBackground(*args)
}
