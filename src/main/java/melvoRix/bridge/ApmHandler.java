/*
 * Runs APM and metrics calls on the thread that built the handler. A message's what picks one
 * KonyMetricsBridge operation and its obj carries the data for it. Both handleMessage and dispatch
 * go through MessagingManager. That method acts only when its selector passes a modulus check
 * against a key from LazyKeyHolder; otherwise it returns null without reading the arguments. For
 * most ids, obj is an Object[] whose element 0 is the bridge instance, and the whole array goes to
 * that bridge's method. Ids 13, 14 and 15 are handled differently.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvavo.apm.KonyAPMEvent;

class ApmHandler extends Handler {
    final ApmEventThread owner;

    public ApmHandler(ApmEventThread owner) {
        // Binds to the Looper of the constructing thread, so the constructor must run on a thread
        // that has prepared one; every message is then handled on that thread.
        super(Looper.myLooper());
        this.owner = owner;
    }

    private Object MessagingManager(int methodName, Object... args) {
        // A selector whose remainder modulo the derived key is not 2 is ignored and args is never
        // read, so callers must pass a selector chosen for that key.
        if (methodName % (LazyKeyHolder.getKey() ^ 0x318826d3) != 2) {
            return null;
        } else {
            // Once the check passes, args[0] must be a Message; any other type throws
            // ClassCastException.
            Message msg = (Message) args[0];
            // an id that JsLibraryBridge2 posts comes with the arguments that it checks for the method called here
            switch (msg.what) {
                case 0:
                    // Every array case follows this pattern: element 0 is cast to
                    // KonyMetricsBridge and the same array, bridge included, is passed on, so the
                    // callee receives its own instance at index 0 next to its data.
                    Object[] tableData = (Object[]) msg.obj;
                    KonyMetricsBridge ref = (KonyMetricsBridge) tableData[0];
                    ref.setSessionId(tableData);
                    break;
                case 1:
                    Object[] errorData = (Object[]) msg.obj;
                    KonyMetricsBridge ref2 = (KonyMetricsBridge) errorData[0];
                    ref2.setUserId(errorData);
                    break;
                case 2:
                    Object[] customMetricsData = (Object[]) msg.obj;
                    KonyMetricsBridge ref3 = (KonyMetricsBridge) customMetricsData[0];
                    ref3.setEventConfig(customMetricsData);
                    break;
                case 3:
                    Object[] metricsData = (Object[]) msg.obj;
                    KonyMetricsBridge ref4 = (KonyMetricsBridge) metricsData[0];
                    ref4.sendEvent(metricsData);
                    break;
                case 4:
                    Object[] flowTagData = (Object[]) msg.obj;
                    KonyMetricsBridge ref5 = (KonyMetricsBridge) flowTagData[0];
                    ref5.setFlowTag(flowTagData);
                    break;
                case 6:
                    Object[] batchSizeData = (Object[]) msg.obj;
                    KonyMetricsBridge ref6 = (KonyMetricsBridge) batchSizeData[0];
                    ref6.clearFlowTag(batchSizeData);
                    break;
                case 7:
                    Object[] logEventData = (Object[]) msg.obj;
                    KonyMetricsBridge ref7 = (KonyMetricsBridge) logEventData[0];
                    ref7.reportError(logEventData);
                    break;
                case 8:
                    Object[] sendEventData = (Object[]) msg.obj;
                    KonyMetricsBridge ref8 = (KonyMetricsBridge) sendEventData[0];
                    ref8.reportHandledException(sendEventData);
                    break;
                case 9:
                    Object[] sendFlowData = (Object[]) msg.obj;
                    KonyMetricsBridge ref9 = (KonyMetricsBridge) sendFlowData[0];
                    ref9.setFlowTags(sendFlowData);
                    break;
                case 11:
                    Object[] setEventConfigData = (Object[]) msg.obj;
                    KonyMetricsBridge ref10 = (KonyMetricsBridge) setEventConfigData[0];
                    ref10.flushEvents(setEventConfigData);
                    break;
                case 12:
                    Object[] reportHandledData = (Object[]) msg.obj;
                    KonyMetricsBridge ref11 = (KonyMetricsBridge) reportHandledData[0];
                    ref11.sendCustomMetrics(reportHandledData);
                    break;
                case 13:
                    // Id 13 carries a KonyAPMEvent instead of an array; its target field holds the
                    // bridge, and an event whose target is null is discarded.
                    KonyAPMEvent apmEvent = (KonyAPMEvent) msg.obj;
                    if (apmEvent.target != null) {
                        KonyMetricsBridge target = (KonyMetricsBridge) apmEvent.target;
                        target.sendApmEvent(apmEvent);
                    }
                    break;
                case 14:
                    Object[] targets = (Object[]) msg.obj;
                    KonyMetricsBridge target = (KonyMetricsBridge) targets[0];
                    // Id 14 reads only element 0 and passes nothing from the array to the call.
                    target.sendPendingReports();
                    break;
                case 15:
                    // Id 15 does not read obj at all.
                    CrashHandler.restoreHandler();
                    break;
                case 16:
                    Object[] setUserIdData = (Object[]) msg.obj;
                    KonyMetricsBridge ref12 = (KonyMetricsBridge) setUserIdData[0];
                    ref12.setBatchSize(setUserIdData);
                    break;
            }

            return null;
        }
    }

    public Object dispatch(int methodName, Object... args) {
        // Public entry for direct calls; both branches of MessagingManager return null, so the
        // return value carries no result.
        return MessagingManager(methodName, args);
    }

    @Override
    public void handleMessage(Message msg) {
        // Queued messages take the same path as dispatch, with the message as the only argument
        // and a fixed selector; whether that selector passes depends on the key MessagingManager
        // derives.
        MessagingManager(41242, msg);
    }
}
