/*
 * Bridges the Google Play SafetyNet client to script callbacks for attestation, checking and
 * enabling Verify Apps, and listing harmful apps. Each operation stores its success and error
 * Functions in shared fields and checks Play services availability, stopping with an error
 * callback if they are unavailable. Otherwise it starts a Task with a listener object built around
 * this instance. Results go through sendSuccessCallback and failures through notifyFailure; both
 * post a Message with what = 1 to the KonyMain.uz() handler, carrying the callback as obj and
 * values in a Bundle under key0 and key1. Because the callback fields are shared, a result that
 * arrives after a newer call has replaced them goes to the newer callbacks.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.List;

public class SafetyNetManager {

    private static final String TAG = "KonySafetyNetApiManager";


    /**
     * Created once from the application context and reused by every operation.
     */
    private SafetyNetClient client;
    /**
     * Set by the most recent operation and read when its result or error is posted.
     */
    private Function successCallback;
    private Function errorCallback;

    public SafetyNetManager() {
        client = SafetyNet.getClient(KonyMain.getAppContext());
    }

    /*    *********************************  ATTESTATION AND ITS CALLBACKS *********************      */
    public static void handleAttestation(SafetyNetManager instance, SafetyNetApi.AttestationResponse a) {
        // Static forwarders like this give other classes in the package a way into the private
        // result handlers for a given instance.
        instance.onAttestationResponse(a);
    }

    public static void handleAttestationFailure(SafetyNetManager instance, Exception e) {
        instance.onAttestFailure(e);
    }

    public void attest(String apiKey, String nonce, Function success, Function error) {
        // Callbacks are stored before the availability check because isPlayServicesReady reports
        // failure through errorCallback.
        this.successCallback = success;
        this.errorCallback = error;
        if (!isPlayServicesReady()) return;
        // The nonce becomes bytes in the platform default charset; a null nonce throws here.
        Task<SafetyNetApi.AttestationResponse> task = client.attest(nonce.getBytes(), apiKey);
        // Attestation registers separate success and failure listeners, while the other operations
        // each register one completion listener.
        task.addOnSuccessListener(new AttestationSuccessListener(this));
        task.addOnFailureListener(new FailureForwarder2(this));
    }

    private void onAttestationResponse(SafetyNetApi.AttestationResponse a) {
        // The JWS result string is the value the success callback receives under key0.
        sendSuccessCallback(a.getJwsResult());
    }

    private void onAttestFailure(Exception e) {
        notifyFailure(e);
    }


    /*    *********************************  Similarly for VERIFY APPS  ************************      */

    public static void forwardVerifyResult(SafetyNetManager instance, Task source, Task task) {
        instance.onVerifyAppsResult(source, task);
    }

    public void checkVerifyApps(Function success, Function error) {
        this.successCallback = success;
        this.errorCallback = error;

        if (!isPlayServicesReady()) return;

        Task<SafetyNetApi.VerifyAppsUserResponse> c = client.isVerifyAppsEnabled();

        c.addOnCompleteListener(new TaskCompleteListener(this, c));
    }

    /**
     * Success and the result are taken from task, but the exception from t. On success the Verify
     * Apps flag is sent, boxed as a Boolean.
     */
    private void onVerifyAppsResult(Task<SafetyNetApi.VerifyAppsUserResponse> t, Task<SafetyNetApi.VerifyAppsUserResponse> task) {
        if (task.isSuccessful()) {
            sendSuccessCallback(task.getResult().isVerifyAppsEnabled());
        } else {
            notifyFailure(t.getException());
        }
    }




    /*    *************************************  Similar for ENABLE VERIFY APPS *********************      */

    public static void forwardVerifyAppsUserResult(SafetyNetManager instance, Task source, Task task) {
        instance.onVerifyAppsUserResult(source, task);
    }

    public void enableVerifyApps(Function success, Function error) {
        this.successCallback = success;
        this.errorCallback = error;

        if (!isPlayServicesReady()) return;
        Task<SafetyNetApi.VerifyAppsUserResponse> d = client.enableVerifyApps();

        d.addOnCompleteListener(new TaskCompleteListener4(this, d));
    }

    /**
     * Same shape as onVerifyAppsResult: task1 decides success and supplies the flag, and task
     * supplies the exception.
     */
    private void onVerifyAppsUserResult(Task<SafetyNetApi   .VerifyAppsUserResponse> task, Task<SafetyNetApi.VerifyAppsUserResponse> task1) {
        if (task1.isSuccessful()) {
            sendSuccessCallback(task1.getResult().isVerifyAppsEnabled());
        } else {
            notifyFailure(task.getException());
        }
    }

    /*    ********************  Lastly LIST HARMFUL APPS  ***********************   */

    public static void forwardHarmfulApps(SafetyNetManager instance, LuaTable luaTable, Task source, Task task) {
        instance.processHarmfulApps(luaTable, source, task);
    }

    public void listHarmfulApps(Function success, Function error) {
        this.successCallback = success;
        this.errorCallback = error;
        if (!isPlayServicesReady()) return;

        // Filled by processHarmfulApps with one subtable per app; handed to the listener so the
        // results go into this same table.
        final LuaTable list = new LuaTable();
        Task<SafetyNetApi.HarmfulAppsResponse> i = this.client.listHarmfulApps();
        i.addOnCompleteListener(new TaskCompletionForwarder(this, list, i));
    }

    /**
     * Builds one LuaTable per harmful app with three entries: category name, package name and
     * digest text. It then sends the list as the success value, and a null response or empty app
     * list sends it empty. Any Throwable, checked reflection errors included, leaves unchanged
     * through rethrow.
     */
    private void processHarmfulApps(LuaTable luaTable, Task source, Task task) {
        try {
            if (task.isSuccessful()) {

                final SafetyNetApi.HarmfulAppsResponse response = (SafetyNetApi.HarmfulAppsResponse) task.getResult();
                final List<HarmfulAppsData> data = response != null ? response.getHarmfulAppsList() : null;

                if (data != null && !data.isEmpty()) {
                    for (HarmfulAppsData app : data) {
                        LuaTable table = new LuaTable();

                        int harmfulAppCategory = app.apkCategory;

                        // CommonUtil.Fz turns the numeric category into a name with the help of a
                        // decoded class name; a null result is replaced by the fallback below.
                        String appCategory = CommonUtil.Fz(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7764)), harmfulAppCategory, false);
                        String harmfulAppPackage = app.apkPackageName;

                        // The digest is converted to text by a method looked up through reflection
                        Object[] encodeArgs = new Object[2];
                        encodeArgs[0] = app.apkSha256;
                        // The digest is converted by a method taking a byte array and an int,
                        // looked up by name on a class loaded at run time; the digest is the array
                        // and 2 is the int.
                        Class<?> encoderClass = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4668), (short) (LazyKeyHolder.getKey() ^ 0x1907)));
                        Class<?>[] encodeTypes = {byte[].class, int.class};
                        encodeArgs[1] = 2;
                        short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x3fee);
                        // Holds the decoded method name, at most 14 code points. Each character is
                        // shifted by a KeyTable entry chosen cyclically by position, combined with
                        // the key and the position.
                        int[] methodChars = new int[14];
                        StringCursor methodReader = new StringCursor("");
                        int methodLength = 0;
                        while (methodReader.hasNext()) {
                            int codePoint = methodReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.values[methodLength % KeyTable.values.length] ^ methodKey + methodLength));
                            methodLength++;
                        }
                        Method encodeMethod = encoderClass.getDeclaredMethod(new String(methodChars, 0, methodLength), encodeTypes);
                        Object encoded;
                        try {
                            // setAccessible allows a non-public method to be called, and the null
                            // target means the method must be static.
                            encodeMethod.setAccessible(true);
                            encoded = encodeMethod.invoke(null, encodeArgs);
                        } catch (InvocationTargetException e) {
                            // Unwraps the encoder's own exception so callers see the original
                            // cause, not InvocationTargetException.
                            throw e.getCause();
                        }
                        // The encoder must return a String, or this cast throws
                        // ClassCastException.
                        String encodedSha256 = (String) encoded;

                        // Fallback category text used when Fz returns null; its buffer holds at
                        // most 20 code points.
                        if (appCategory == null) {
                            short fallbackKey = (short) (LazyKeyHolder.getKey() ^ 0x4fb8);
                            int[] fallbackChars = new int[20];
                            StringCursor fallbackReader = new StringCursor("");
                            int fallbackLength = 0;
                            while (fallbackReader.hasNext()) {
                                int codePoint = fallbackReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                fallbackChars[fallbackLength] = codec.getValueAt(fallbackKey + fallbackLength + codec.getIndexOf(codePoint));
                                fallbackLength++;
                            }
                            appCategory = new String(fallbackChars, 0, fallbackLength);
                        }

                        short categoryKeyMask = (short) (LazyKeyHolder.getKey() ^ 0xffffae17);
                        // Buffer for the category entry's key, at most 11 code points.
                        int[] categoryKeyChars = new int[11];
                        StringCursor categoryKeyReader = new StringCursor("");
                        int categoryKeyLength = 0;
                        while (categoryKeyReader.hasNext()) {
                            int codePoint = categoryKeyReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            categoryKeyChars[categoryKeyLength] = codec.getValueAt(categoryKeyMask + categoryKeyMask + categoryKeyMask + categoryKeyLength + codec.getIndexOf(codePoint));
                            categoryKeyLength++;
                        }

                        table.setTable(new String(categoryKeyChars, 0, categoryKeyLength), appCategory);
                        table.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4af5), (short) (LazyKeyHolder.getKey() ^ 0x21fc)), harmfulAppPackage);
                        table.setTable(ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x57eb), (short) (LazyKeyHolder.getKey() ^ 0x11e5)), encodedSha256);
                        // Subtables are appended in the order the response lists the apps.
                        luaTable.add(table);
                    }
                }

                sendSuccessCallback(luaTable);
            } else {
                // The failure exception comes from source, while success was judged from task.
                notifyFailure(source.getException());
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as ClassNotFoundException escape without being
            // declared or wrapped.
            throw rethrow(thrown);
        }
    }

    /* --------------------- PLAY SERVICES INSTALLATION CHECK ------------------ */
    /*                  Returns an AbstractMap entry that has the status code and its error string                 */
    private AbstractMap.SimpleEntry checkPlayServices() {


        // -1 stays as the code if an Exception is thrown before the availability check returns;
        // the message then becomes the exception's message.
        Integer errorCode = -1;
        String message = "";

        try {
            // 0 means services are available; any other code is paired with the library's error
            // string for it.
            errorCode = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(KonyMain.getAppContext());
            message = GoogleApiAvailability.getInstance().getErrorString(errorCode);
        } catch (NoClassDefFoundError error) {
            message = "GMS base client library is not linked with application";
            KonyApplication.rz().logToNative(0, TAG, message);
            errorCode = 1007;
        } catch (Exception error) {

            message = error.getMessage();
            KonyApplication.rz().logToNative(0, TAG, message);
        }

        return new AbstractMap.SimpleEntry<>(errorCode, message);
    }

    /**
     * Returns true only for status code 0. Any other code, 1007 and -1 included, goes to the error
     * callback and the caller stops. For example, code 2 posts 2 with its error string and returns
     * false.
     */
    private boolean isPlayServicesReady() {
        AbstractMap.SimpleEntry data = checkPlayServices();
        /*
        handle the case when provider is not linked to application or exception is caught in checkPlayServices
        and services are not available
         */

        if ((Integer) data.getKey() == 1007 || (Integer) data.getKey() != 0) {
            sendErrorCallback((Integer) data.getKey(), (String) data.getValue());
            return false;
        }

        return true;
    }



    /* -------------------- ERROR AND SUCCESS CALLBACKS GENERIC FUNCTIONS --------------------- */

    /*
        Posts the data to the success callback through the main handler
        @param data - any serializable object; the callback decides how to handle it
     */
    public void sendSuccessCallback(Object data) {
        Bundle bundle = new Bundle(1);
        // The value must be Serializable, or this cast throws ClassCastException; a boolean result
        // is boxed to Boolean and passes.
        bundle.putSerializable("key0", (Serializable) data);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = successCallback;
        msg.setData(bundle);
        KonyMain.uz().sendMessage(msg);
    }
    /*
        Posts the error code and message to the error callback, if one is set
     */
    public void sendErrorCallback(int errCode, String errMessage) {
        // With no error callback stored, the error is dropped and nothing is posted.
        if (errorCallback != null) {
            Bundle bundle0 = new Bundle(2);
            // The code goes under key0 and the message under key1.
            bundle0.putSerializable("key0", errCode);
            bundle0.putSerializable("key1", errMessage);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = errorCallback;
            msg.setData(bundle0);
            KonyMain.uz().sendMessage(msg);
        }
    }

    public void notifyFailure(Exception e) {
        int errCode;
        // ApiException supplies its own status code; every other exception is reported as
        // CommonStatusCodes.INTERNAL_ERROR.
        if (e instanceof  ApiException) {
            errCode = ((ApiException) e).getStatusCode();
        } else {
            errCode = CommonStatusCodes.INTERNAL_ERROR;
        }

        // Fz is given the SafetyNetStatusCodes class name and the code. When it returns null, the
        // exception's message is used instead, or Unknown Error if that is null too.
        String message = CommonUtil.Fz("com.google.android.gms.safetynet.SafetyNetStatusCodes", errCode, true);

        if (message == null) {
            message = e.getMessage() != null ? e.getMessage() : "Unknown Error";
        }

        sendErrorCallback(errCode, message);
    }

    /**
     * Throws thrown unchanged: the cast to T is erased, so a checked Throwable passes as
     * unchecked, and the RuntimeException return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
