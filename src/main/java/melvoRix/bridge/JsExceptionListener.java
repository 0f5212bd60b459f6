/*
 * Receives script errors and routes them through dispatch with a fixed selector. dispatch acts
 * only when the selector modulo a key-derived value equals 2937. Even then it only casts its three
 * arguments and returns null in every case.
 */
package melvoRix.bridge;

import com.solvavo.vm.KonyJSException;

class JsExceptionListener implements ScriptErrorListener {
    final RemoteDebugClient listener;

    JsExceptionListener(RemoteDebugClient remoteDebugClient) {
        this.listener = remoteDebugClient;
    }

    private Object dispatch(int selector, Object... args) {
        if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 2937) {
            return null;
        }
        // The arguments are only type-checked; nothing is forwarded.
        String message = (String) args[0];
        ((Integer) args[1]).intValue();
        KonyJSException exception = (KonyJSException) args[2];
        return null;
    }

    /**
     * Exposes the same dispatch with a caller-chosen selector and arguments.
     */
    public Object call(int selector, Object... args) {
        return dispatch(selector, args);
    }

    @Override // melvoRix.bridge.ScriptErrorListener
    public void onScriptError(String str, int i, KonyJSException konyJSException) {
        dispatch(472042, str, i, konyJSException);
    }
}
