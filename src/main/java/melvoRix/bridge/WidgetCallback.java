/*
 * Handles script errors for WidgetLibrary4. Every error is logged to native at level 0 under the
 * JSGlobalLib tag with its message, code and exception. Only errors that carry an exception object
 * are passed on to KonyMain.fz().Bqz.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.KonyJSException;

class WidgetCallback implements ScriptErrorListener {
    final WidgetLibrary4 library;

    WidgetCallback(WidgetLibrary4 library) {
        this.library = library;
    }

    @Override
    public void onScriptError(String status, int statusCode, KonyJSException expObj) {
        KonyApplication.rz()
                .logToNative(0, "JSGlobalLib",
                "onFileCompiled(importScripts) : statusMsg=[" + status + "] statusCode=[" + statusCode + "] expObj=[" + expObj + "]");
        if (expObj != null) {
            KonyMain.fz().Bqz(statusCode, status, expObj);
        }
    }
}
