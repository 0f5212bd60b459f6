/*
 * Callback for a script error, given the file name, the line and the exception that was raised.
 */
package melvoRix.bridge;

import com.solvavo.vm.KonyJSException;

public interface ScriptErrorListener {
    void onScriptError(String fileName, int line, KonyJSException exception);
}
