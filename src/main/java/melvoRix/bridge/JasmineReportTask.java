/*
 * Runnable that turns one Jasmine test-runner event, given as a script argument array, into JSON
 * and sends it over the DebugLibrary app's web socket. For a "jasmineStatusReport" event, args[1]
 * is the stage, and later stages also carry HTML in args[2] and a LuaTable in args[3]. Otherwise
 * args[0] is the stage and args[2] is a JSON string. A "specDone" event first sends a separate
 * jasmineResult message with the spec status. JSON errors are logged and swallowed, so a failure
 * skips the remaining sends.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaTable;

import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class JasmineReportTask implements Runnable {
    final Object[] args;
    final DebugLibrary sender;
    
    JasmineReportTask(final DebugLibrary sender, final Object[] args) {
        this.sender = sender;
        this.args = args;
    }
    
    @Override
    public void run() {
        final JSONObject jsonObject = new JSONObject();
        final JSONObject jsonObject2 = new JSONObject();
        try {
            if (Objects.equals(this.args[0], "jasmineStatusReport")) {
                final JSONObject jsonObject3 = new JSONObject();
                jsonObject.put("jasmineStage", this.args[1]);
                // Events for the three start stages carry no payload, so their metadata stays an
                // empty object.
                if (!Objects.equals(this.args[1], "jasmineStarted") && !Objects.equals(this.args[1], "suiteStarted") && !Objects.equals(this.args[1], "specStarted")) {
                    jsonObject3.put("html", (String) this.args[2]);
                    // The LuaTable's backing map is converted to a JSONObject and stored as a
                    // string, not as a nested object.
                    jsonObject3.put("JSON", new JSONObject(((LuaTable)this.args[3]).map).toString());
                }
                jsonObject.put("metadata", jsonObject3);
                jsonObject2.put("messageType", "jasmineDashboardResult");
                jsonObject2.put("messageData", jsonObject);
            }
            else {
                jsonObject.put("jasmineStage", this.args[0]);
                // args[2] is parsed for every non-status event, including jasmineStarted and
                // jasmineDone, whose metadata is then dropped. A malformed string throws
                // JSONException here, before anything is sent.
                final JSONObject jsonObject4 = new JSONObject((String)this.args[2]);
                if (!Objects.equals(this.args[0], "jasmineStarted") && !Objects.equals(this.args[0], "jasmineDone")) {
                    jsonObject.put("metadata", jsonObject4.toString());
                }
                if (Objects.equals(this.args[0], "specDone")) {
                    final JSONObject jsonObject5 = new JSONObject();
                    jsonObject5.put("messageType", "jasmineResult");
                    final JSONObject jsonObject6 = new JSONObject();
                    // get throws JSONException when "status" is absent, which also stops the main
                    // event message from being sent.
                    jsonObject6.put("result", jsonObject4.get("status"));
                    jsonObject5.put("messageData", jsonObject6);
                    DebugLibrary.getApp().getWebSocket().send(jsonObject5.toString());
                }
                jsonObject2.put("messageType", "jasmineEvent");
                jsonObject2.put("messageData", jsonObject);
                // Only jasmineEvent messages get a random UUID; dashboard results carry none.
                jsonObject2.put("UUID", UUID.randomUUID().toString());
            }
            Log.d("Automation Thread", jsonObject2.toString());
            DebugLibrary.getApp().getWebSocket().send(jsonObject2.toString());
            if (Objects.equals(this.args[0], "jasmineDone")) {
                Log.d("Automation Thread", "jasmineDone");
            }
            KonyApplication.rz().logToNative(1, "JSAutomationLib", " EXIT automation.report");
        }
        catch (JSONException ex) {
            KonyApplication.rz().logToNative(1, "JSAutomationLib", " EXIT automation.report via json exception");
            ex.printStackTrace();
        }
    }
}
