package melvoRix.bridge;

/**
 * Hands a form's callbacks to the script: dispatchSync runs the callback now and answers with
 * its boolean result, dispatchAsync posts the callback to the main handler and returns.
 */
public interface CallbackDispatcher {
    void dispatchAsync();

    boolean dispatchSync();
}
