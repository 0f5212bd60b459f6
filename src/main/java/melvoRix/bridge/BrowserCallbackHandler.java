/*
 * Turns browser page events into calls to script callbacks stored on the widget's table. Each
 * event looks up its callback by key and builds a table holding the full URL and its decoded query
 * parameters. It then runs the callback with the widget and that table. shouldOverrideUrl also
 * reads the callback's first return value.
 */
package melvoRix.bridge;

import android.net.Uri;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.net.URLDecoder;

class BrowserCallbackHandler implements PageEventListener {

    final InputField widget;

    BrowserCallbackHandler(InputField widget) {
        this.widget = widget;
    }

    /**
     * Query pairs are split on & and =. A key with no value maps to nil, and only the text between
     * the first and second = is kept, so ?q=a%20b&flag gives q = "a b" and flag = nil. A pair that
     * fails to decode is logged and skipped.
     */
    private LuaTable buildUrlTable(String url) {
        LuaTable result = new LuaTable(0, 5, 1.0F, false);
        result.setTable("originalURL", url);
        String query = Uri.parse(url).getEncodedQuery();
        if (query != null) {
            LuaTable queryParams = new LuaTable();
            String[] pairs = query.split("&");
            int count = pairs.length;

            for(int i = 0; i < count; ++i) {
                String pair = pairs[i];
                String[] parts = pair.split("=");

                try {
                    queryParams.setTable(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : LuaNil.nil);
                } catch (Exception e) {
                    KonyApplication.rz().Wcz(2, "LuaWeb", Log.getStackTraceString(e));
                }
            }

            result.setTable("queryParams", queryParams);
        }

        return result;
    }

    /**
     * Returns null when no callback is stored. Any failure, including a stored value that is not a
     * Function, surfaces as a LuaError, with non-Lua errors wrapped under code 605.
     */
    private Object[] invokeCallback(String url, String callbackKey) {
        Object[] result = null;
        Object callback = this.widget.getTable(callbackKey);
        if (callback != LuaNil.nil) {
            LuaTable urlTable = this.buildUrlTable(url);

            try {
                result = ((Function)callback).execute(new Object[]{this.widget, urlTable});
            } catch (Exception e) {
                KonyApplication.rz().Wcz(0, "LuaWeb", e.getMessage() + "");
                if (e instanceof LuaError) {
                    throw (LuaError)e;
                }

                throw new LuaError("Error in Browser widget " + callbackKey + " callback. " + e.getMessage(), 605);
            }
        }

        return result;
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        if (this.widget.getTable(InputField.getUrlOverrideCallbackKey()) != LuaNil.nil) {
            Object[] result = this.invokeCallback(url, InputField.getUrlOverrideCallbackKey());
            // With a callback present, the URL is overridden unless the callback returns a Boolean
            // false as its first value.
            if (result != null && result[0] instanceof Boolean) {
                return (Boolean)result[0];
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onPageFinished(String url) {
        this.invokeCallback(url, InputField.getPageFinishedCallbackKey());
    }

    @Override
    public void onPageStarted(String url) {
        this.invokeCallback(url, InputField.getPageStartedCallbackKey());
    }
}
