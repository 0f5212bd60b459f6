/*
 * Exposes a KonyCMSClient and a metrics bridge to the script runtime as a KonyJSObject. Each
 * public method forwards a fixed code to dispatchCode, which reduces it modulo a value derived
 * from LazyKeyHolder.getKey() to pick a branch. Codes whose selector has no branch go to the
 * superclass DBB. One branch builds the client from a key, a secret and a service-document table
 * and sets state to READY, or to ERROR on failure. The metrics and client-params branches act only
 * in READY state, so that initialisation must succeed first.
 */
package melvoRix.bridge;

import android.util.Log;

import com.wellato.cms.client.KonyCMSClient;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.apm.KonyAPM;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.util.Hashtable;

import org.json.JSONObject;

public class ClientProvider extends KonyJSObject {
    public static final int STATE_ERROR = 3;
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_BUSY = 2;
    /**
     * Starts at STATE_IDLE. Only the initialisation branch changes it, to STATE_READY or
     * STATE_ERROR, and the metrics and client-params branches do nothing unless it is STATE_READY.
     */
    private int state = 0;
    KonyCMSClient cmsClient = null;
    KonyMetricsBridge metrics = null;
    private static final String cachedString;

    static {
        int seed = RandomSource.nextInt();
        cachedString = ReflectionHelper.decodeString("", (short) ((~seed | 0xffffddcd) & (seed | 0x2232)));
    }

    public ClientProvider(Object[] argv) {
    }

    private Object dispatchCode(int code, Object... argv) {
        Object result = null;
        // Example: a code of 10 with a divisor of 3 gives selector 1. Because % keeps the sign of
        // the code, a negative code gives a negative selector and falls through to the superclass.
        int selector = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
        if (selector == 1) {
            // Returns the client as it stands, which is null until initialisation has run.
            result = this.cmsClient;
        }
        else if (selector == 2) {
            Object[] callArgs = (Object[]) argv[0];
            // Outside STATE_READY this branch returns null.
            if (state == STATE_READY) {
                // A missing bridge, or one whose JS object handle reads 0, is rebuilt here; a live
                // bridge is returned as is.
                if (((metrics == null) || (metrics.getJSObject() == 0L))) {
                    // The bridge is created through the JS VM with this provider as its single
                    // constructor argument.
                    metrics = ((KonyMetricsBridge) KonyJSVM.createJSObject(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x22de)), new Object[]{this}));
                    if (metrics != null) {
                        // The new bridge receives the current state, which is always STATE_READY
                        // in this branch. ApmEventThread.flushPending then runs before APM is
                        // enabled.
                        metrics.setMode(state);
                        ApmEventThread.flushPending();
                        KonyAPM.setEnabled(true);
                    }
                }
                result = metrics;
            }
        }
        else if (selector == 3) {
            Object[] callArgs = (Object[]) argv[0];
            try {
                // Index 0 of the argument array is not read. Indexes 1 and 2 go through
                // CommonUtil.Yz with 2 and are cast to String when non-null, and index 3 must be a
                // LuaTable holding the service document.
                Object keyValue = CommonUtil.Yz(callArgs[1], 2);
                String appKey = null;
                if (keyValue != null) {
                    appKey = (String) keyValue;
                }
                Object secretValue = CommonUtil.Yz(callArgs[2], 2);
                String appSecret = null;
                if (secretValue != null) {
                    appSecret = (String) secretValue;
                }
                // The client is replaced before it is initialised. If initWithServiceDoc throws,
                // cmsClient keeps the new object while state becomes STATE_ERROR.
                cmsClient = new KonyCMSClient();
                LuaTable serviceDoc = (LuaTable) callArgs[3];
                JSONObject jso = JsonSerializer.toJsonObject(serviceDoc.map);
                cmsClient.initWithServiceDoc(KonyMain.getAppContext(), appKey, appSecret, jso);
                state = STATE_READY;
            }
            catch (Exception e) {
                // Any exception, including a ClassCastException from a wrongly typed argument,
                // ends in STATE_ERROR and a level-2 native log entry with the stack trace. The
                // exception is not rethrown.
                state = STATE_ERROR;
                RuntimeLogger logger = KonyApplication.rz();
                short offset = (short) (RandomSource.nextInt() ^ 0x4cce);
                short shift = (short) (RandomSource.nextInt() ^ 0x52f2);
                int[] chars = new int[21];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(ch);
                    chars[length] = mapper.getValueAt(offset + length + mapper.getIndexOf(ch) - shift);
                    ++length;
                }
                logger.logToNative(2, new String(chars, 0, length), Log.getStackTraceString(e));
            }
        }
        else if (selector == 4) {
            Hashtable params = (Hashtable) argv[0];
            if (state == STATE_READY) {
                // Parameters are dropped without notice when the state is not READY or no client
                // exists.
                if (cmsClient != null) {
                    cmsClient.setClientParams(params);
                }
            }
        }
        else if (selector == 282) {
            // The handle is stored in the superclass first; a handle of 0 also releases the
            // metrics bridge's persistent handle.
            long handle = (Long) argv[0];
            super.setJSObject(handle);
            if (handle == 0L) {
                if (metrics != null) {
                    metrics.releasePersistentHandle();
                }
            }
        }
        else {
            // Unhandled selectors reach the superclass as the reduced selector, not as the
            // original code.
            result = super.DBB(selector, argv);
        }
        return result;
    }

    /**
     * Overriding DBB sends calls made through the superclass entry point into the same branches as
     * the public methods.
     */
    @Override
    public Object DBB(int code, Object... argv) {
        return this.dispatchCode(code, argv);
    }
    public KonyJSObject createServiceObject(Object[] objArr) {return (KonyJSObject) this.dispatchCode(494882, new Object[]{objArr});}
    public void initService(Object[] objArr) {this.dispatchCode(427868, new Object[]{objArr});}
    public KonyCMSClient getCmsClient() {return (KonyCMSClient) this.dispatchCode(201046, new Object[0]);}
    public void setClientParams(Hashtable hashtable) {this.dispatchCode(61864, new Object[]{hashtable});}
    @Override
    public void setJSObject(long j) {this.dispatchCode(46677, new Object[]{Long.valueOf(j)});}
}
