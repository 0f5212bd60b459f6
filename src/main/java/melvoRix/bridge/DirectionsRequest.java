/*
 * Builds a GET URL from a task's service address and option map, fetches it on whatever thread
 * runs it, and hands the result back to that task. A 200 response body is joined into one string
 * and passed to the task's finish handler. Any other status, or a thrown exception, becomes a
 * short user message sent through the task's error callback when one is set. The task supplies
 * both the input fields and the two result paths, and the connection is disconnected in the
 * finally block whenever one was opened.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DirectionsRequest implements Runnable
{
    final DirectionsTask task;

    DirectionsRequest(DirectionsTask tobj)
    {
        task = tobj;
    }

    @Override
    public void run()
    {
        // These are declared outside the try so the finally block can release them; messageForUser
        // stays null unless the server answers with a non-200 status.
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        String messageForUser = null;
        try
        {

            // Each option becomes one name/value pair; a null key or value throws a
            // NullPointerException here, which falls through to the generic Exception handler as
            // Unknown Error.
            Set<Map.Entry<Object, Object>> set = task.options.entrySet();
            Iterator<Map.Entry<Object, Object>>  itr = set.iterator();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            while (itr.hasNext())
            {
                Map.Entry<Object, Object> entry = itr.next();
                String key = entry.getKey().toString();
                String value;
                Object valueObj = entry.getValue();
                // Strings are used directly, StringBuffers are copied to a String, and anything
                // else uses its toString form, so an Integer 5 becomes 5.
                if (valueObj instanceof String)
                {
                    value = (String) valueObj;
                }
                else if (valueObj instanceof StringBuffer)
                {
                    value = new String((StringBuffer) valueObj);
                }
                else
                {
                    value = valueObj.toString();
                }
                nameValuePairs.add(new BasicNameValuePair(key,value));
            }

            StringBuffer sb = new StringBuffer(task.serviceUrl);

            // The '?' is added only when there are options, so an empty map requests the service
            // URL unchanged.
            if(nameValuePairs.size() > 0)
            {
                sb.append('?');
            }

            for(int i=0; i<nameValuePairs.size(); i++)
            {
                BasicNameValuePair pair = (BasicNameValuePair)nameValuePairs.get(i);
                sb.append(pair.getName() + "=" + pair.getValue() + "&");
            }

            String requestUrl = sb.toString();
            KonyApplication.rz().logToNative(0,BaseMapUtils.getTag(), requestUrl);

            URL url = new URL(requestUrl);
            connection = (HttpURLConnection)(url.openConnection());
            connection.setRequestMethod("GET");
            // Connect and read each wait up to 180000 ms, three minutes, before a
            // SocketTimeoutException is thrown.
            connection.setConnectTimeout(180000);
            connection.setReadTimeout(180000);
            connection.connect();

            int responseCode = connection.getResponseCode();
            if(responseCode != HttpURLConnection.HTTP_OK)
            {
                // Redirect codes 300-399 and codes above 500, such as 503, read as service
                // unavailable. Codes 400-500 inclusive, such as 404 or 500, read as a failed
                // request. Anything else below 300 other than 200, such as 204, reads as unknown.
                if((responseCode >= HttpURLConnection.HTTP_MULT_CHOICE &&
                    responseCode < HttpURLConnection.HTTP_BAD_REQUEST) ||
                   responseCode > HttpURLConnection.HTTP_INTERNAL_ERROR)
                {
                    messageForUser = "Service unavailable. Please try later";
                }
                else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    messageForUser = "Request Failed";
                }
                else
                {
                    messageForUser = "Unknown Error";
                }
            }
            else
            {
                inputStream = connection.getInputStream();
                BufferedReader bufferedReader =  new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer out = new StringBuffer();
                String rd = "";
                // readLine drops line terminators, so the lines are concatenated with no
                // separators into the JSON text.
                while ((rd = bufferedReader.readLine()) != null)
                {
                    out.append(rd);
                }
                String jsonResponse = out.toString();
                // The task receives the response with a null error; returning skips the status
                // report after the finally block, while the finally block still disconnects.
                task.handleFinish(jsonResponse, null);
                bufferedReader.close();
                return;
            }
        }
        catch (ProtocolException pe)
        {
            // Each handler logs and reports its own message and leaves messageForUser null, so the
            // report after the finally block does not fire a second time.
            KonyApplication.rz().logToNative(0,BaseMapUtils.getTag(), "Protocol Exception :: " + pe.getMessage());
            if(task.errorCallback != null)
            {
                BaseMapUtils.notifyError(BaseMapUtils.unsupportedCode, "Request Failed", task.errorCallback);
            }

        }
        catch (MalformedURLException mue)
        {
            KonyApplication.rz().logToNative(0,BaseMapUtils.getTag(), "Malformed URL Exception :: " + mue.getMessage());
            if(task.errorCallback != null)
            {
                BaseMapUtils.notifyError(BaseMapUtils.unsupportedCode, "Invalid input url", task.errorCallback);
            }
        }
        catch (SocketTimeoutException ste)
        {
            // SocketTimeoutException is an IOException, so it must be caught before the
            // IOException handler to get its own message.
            KonyApplication.rz().logToNative(0,BaseMapUtils.getTag(), "Socket Timeout Exception :: " + ste.getMessage());
            if(task.errorCallback != null)
            {
                BaseMapUtils.notifyError(BaseMapUtils.unsupportedCode, "Cannot find host", task.errorCallback);
            }
        }
        catch (IOException ie)
        {
            KonyApplication.rz().logToNative(0,BaseMapUtils.getTag(), "IOException :: " + ie.getMessage());
            if(task.errorCallback != null)
            {
                BaseMapUtils.notifyError(BaseMapUtils.unsupportedCode, "Unknown Error while connecting", task.errorCallback);
            }
        }
        catch (Exception e)
        {
            KonyApplication.rz().logToNative(0,BaseMapUtils.getTag(), "Exception :: " + e.getMessage());
            if(task.errorCallback != null)
            {
                BaseMapUtils.notifyError(BaseMapUtils.unsupportedCode, "Unknown Error", task.errorCallback);
            }
        }
        finally
        {
            // A failure while closing is only logged, so it cannot replace the outcome already
            // reported.
            try
            {
                if (connection != null)
                {
                    connection.disconnect();
                }
                if(inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch(IOException ie)
            {
                KonyApplication.rz().logToNative(0,BaseMapUtils.getTag(), "IOExcep in finally :: " + ie.getMessage());
            }
        }

        // Report a non-200 response to the error callback
        if(task.errorCallback != null && messageForUser != null)
        {
            // The same code constant is used on every failure path, so callers can tell failures
            // apart only by message.
            BaseMapUtils.notifyError(BaseMapUtils.unsupportedCode, messageForUser, task.errorCallback);
        }
    }
}
