/*
 * Decides whether a URL request is handled by passing a description of it to a script handler
 * stored on the ActionHandler. accepts builds a LuaTable holding the original URL and the decoded
 * query parameters, looks the handler up under ActionHandler.getHandlerKey(), and returns the
 * handler's Boolean answer.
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

class UrlRequestHandler implements UrlFilter {
   final ActionHandler bridge;

   UrlRequestHandler(ActionHandler handler) {
      this.bridge = handler;
   }

   @Override
   public boolean accepts(String url) {
      LuaTable request = new LuaTable(0, 5, 1.0F, false);
      request.setTable("originalURL", url);
      String query = Uri.parse(url).getEncodedQuery();
      if (query != null) {
         LuaTable queryParams = new LuaTable();
         // A pair without '=' maps to LuaNil.nil, so "a=1&b" gives a="1" and b=nil, and in "a=b=c"
         // only "b" is kept. A pair that fails to decode is logged at level 2 and skipped.
         String[] pairs = query.split("&");

         for(int index = 0; index < pairs.length; ++index) {
            String[] parts = pairs[index].split("=");

            try {
               queryParams.setTable(URLDecoder.decode(parts[0], "UTF-8"),
                       parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : LuaNil.nil);
            } catch (Exception e) {
               KonyApplication.rz().logToNative(2, ActionHandler.getLogTag(), Log.getStackTraceString(e));
            }
         }

         request.setTable("queryParams", queryParams);
      }

      Object handler = this.bridge.getTable(ActionHandler.getHandlerKey());
      if (handler != LuaNil.nil) {
         try {
            // A first result that is not a Boolean, or a null result array, counts as handled.
            Object[] results = ((Function)handler).execute(new Object[]{this.bridge, request});
            if (results != null) {
               Object first = results[0];
               if (first instanceof Boolean) {
                  return (Boolean)first;
               }
            }

            return true;
         } catch (Exception e) {
            KonyApplication.rz().logToNative(0, ActionHandler.getLogTag(), "" + e.getMessage());
            // Failures, including a handler that is not a Function, are logged at level 0 and
            // rethrown as LuaError; exceptions that are not already LuaError get code 605.
            if (e instanceof LuaError) {
               throw (LuaError)e;
            } else {
               throw new LuaError("Error in Browser widget handleRequest callback. " + e.getMessage(), 605);
            }
         }
      }

      // With no registered handler, the request is not accepted.
      return false;
   }
}
