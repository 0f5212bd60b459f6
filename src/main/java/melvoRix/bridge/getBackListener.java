package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.HashMap;

/**
 * Task of an asynchronous network request: reports each state of the request to the script
 * callback as (status, result, info); the finished and failed states carry the result table
 * that NetworkLibrary2 builds from the response.
 */
class getBackListener extends ActionTask {
    private final NetworkLibrary2 library;
    private final Function callback;
    private final LuaTable info;
    private final long startTime;
    private String marker;

    getBackListener(NetworkLibrary2 library, Function callback, LuaTable info) {
        this(library, callback, info, System.currentTimeMillis());
    }

    private getBackListener(NetworkLibrary2 library, Function callback, LuaTable info, long startTime) {
        this.library = library;
        this.callback = callback;
        this.info = info;
        this.startTime = startTime;
    }

    void setMarker(String marker) {
        this.marker = marker;
    }

    @Override
    protected void handleTypeStep(int type) {
        notifyCallback(type, LuaNil.nil);
    }

    @Override
    protected ActionTask createNextTask() {
        getBackListener next = new getBackListener(library, callback, info, startTime);
        next.marker = marker;
        return next;
    }

    @Override
    protected void handleFinish(String result, HashMap<String, Object> headers) {
        Object response = NetworkLibrary2.invokeCallbackStatic(library, result, headers, null,
                System.currentTimeMillis() - startTime, marker);
        notifyCallback(TYPE_FOUR, response);
    }

    @Override
    protected void handleRetry(int code, String message, HashMap<String, Object> attributes) {
        ResultException error = new ResultException(code, message);
        error.setAttributes(attributes);
        Object response = NetworkLibrary2.invokeCallbackStatic(library, null, attributes, error,
                System.currentTimeMillis() - startTime, marker);
        notifyCallback(TYPE_FOUR, response);
    }

    private void notifyCallback(int status, Object result) {
        if (callback == null) {
            return;
        }
        try {
            callback.execute(new Object[]{new Double(status), result, info != null ? info : LuaNil.nil});
        } catch (Exception e) {
            KonyApplication.rz().logToNative(2, NetworkLibrary2.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }
}
