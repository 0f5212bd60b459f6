/*
 * Retrieves one-time codes from SMS for script callers through the Google Play services SMS
 * Retriever and SMS User Consent APIs. startSmsListener parses a script function and an optional
 * settings table into an IntentConfig, starts the matching task and attaches success and failure
 * handlers. Results arrive through invokeSmsCallbackByType, which may consume a queued config from
 * the listener lists. invokeSmsCallback then builds a status table, extracts the code with a regex
 * and posts both to the script function in a handler Message. Consent dialogs that cannot be shown
 * yet wait in pendingConsentDialogs; shown ones are tracked by request code until
 * onActivityResult.
 */
package melvoRix.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsManager {

    private static String EMPTY_TEXT_A = "";

    /**
     * Each list is locked on its own when changed. invokeSmsCallbackByType removes a consumed
     * config from all three lists, and clearSmsListeners also removes a cleared typed list's
     * members from allListeners.
     */
    public static final List<IntentConfig> retrieverListeners = new ArrayList<IntentConfig>();
    public static final List<IntentConfig> userConsentListeners = new ArrayList<IntentConfig>();
    /**
     * Configs whose consent dialog could not be shown yet; triggerPendingUserConsentDialogs drains
     * them.
     */
    private static final List<IntentConfig> pendingConsentDialogs = new ArrayList<IntentConfig>();
    public static final List<IntentConfig> allListeners = new ArrayList<IntentConfig>();

    private static String EMPTY_TEXT_B = "";

    /**
     * Types 22 to 25 pick the list in invokeSmsCallbackByType and clearSmsListeners; 24 consumes
     * the first entry of allListeners and 25 the last.
     */
    private static final int LISTENER_TYPE_USER_CONSENT = 22;

    static final int LISTENER_TYPE_RETRIEVER = 23;

    static final int LISTENER_TYPE_ALL = 24;

    static final int LISTENER_TYPE_ALL_LAST = 25;

    private static final String OTP_SIZE_LIMIT_KEY = "OTPSizeLimit";

    private static String EMPTY_TEXT_C = "";

    private static final String OTP_REGEX_KEY = "OTPRegex";

    private static final String LISTENER_TYPE_KEY = "SMSListenerType";

    private static final String SENDER_DETAILS_KEY = "SMSSenderDetails";

    private static final int STATUS_SUCCESS = 0;

    private static final int STATUS_REGISTRATION_SUCCESS = 1;

    private static final int STATUS_REGISTRATION_FAILURE = 2;

    static final int STATUS_TIMEOUT = 3;

    static final int STATUS_DEVELOPER_ERROR = 4;

    static final int STATUS_ERROR = 5;

    private static final int STATUS_USER_CANCELLED = 6;

    private static final int STATUS_ACTIVITY_NOT_FOUND = 7;

    /**
     * Same value as STATUS_USER_CANCELLED, so both map to SMS_USER_CANCELLED.
     */
    private static final int STATUS_USER_CANCELLED_ALT = 6;

    private static final String LOG_TAG = "SMSManager";

    static final int STATUS_EXTRA = 8;

    /**
     * 20 and 21 are the config.timeout values that choose the fallback regex in
     * getSmsConfigFromParams when the caller gives none.
     */
    private static final int OTP_TYPE_EMPTY = 21;

    private static final int OTP_TYPE_DEFAULT = 20;

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static SmsManager instance;

    private static AppSignatureHelper signatureHelper;

    /**
     * Set on the first generateAppHashKey call and returned unchanged afterwards.
     */
    private static String appSignature;

    /**
     * Invokes the SMS callback of the given request on the given manager.
     */
    static void deliverCallback(SmsManager manager, IntentConfig config) {
        // Static access point to the private, synchronized invokeSmsCallback for code outside this
        // class.
        manager.invokeSmsCallback(config);
    }

    /**
     * Gets the SMSConfig from Params
     *
     * @param objArr Array of parameters
     * @return IntentConfig
     */
    private IntentConfig getSmsConfigFromParams(Object[] objArr) {
        KonyApplication.rz().log(0, LOG_TAG, "SMSManager.getSMSConfigFromParams() called");

        // The first argument is required and must be a Function. A missing, null or nil one raises
        // LuaError 100 and any other type raises 101, as does a second argument that is not a
        // table.
        if (objArr == null || objArr.length == 0 || objArr[0] == LuaNil.nil || objArr[0] == null) {
            throw new LuaError(100, "Error", "Invalid number of arguments to API kony.phone.retrieveSMS()");
        } else if (objArr[0] instanceof Function) {
            IntentConfig config = new IntentConfig(this);
            config.callback = (Function) objArr[0];

            LuaTable configTable = null;
            if (objArr.length > 1) {
                if (objArr[1] instanceof LuaTable) {
                    configTable = (LuaTable) objArr[1];
                } else {
                    throw new LuaError(101, "Error", "Invalid type of arguments to API kony.phone.retrieveSMS()");
                }
            }

            // Each setting applies only if its key is present. OTPSizeLimit sets priority, the
            // EMPTY_TEXT_A key sets timeout, OTPRegex sets subtitle and marks it caller-supplied
            // through enabled, and SMSListenerType sets requestCode.
            if (configTable != null) {
                if (configTable.getTable(OTP_SIZE_LIMIT_KEY) != LuaNil.nil) {
                    config.priority = ((Double) CommonUtil.Mz(configTable.getTable(OTP_SIZE_LIMIT_KEY), 1, 6)).intValue();
                }

                if (configTable.getTable(EMPTY_TEXT_A) != LuaNil.nil) {
                    config.timeout = ((Double) CommonUtil.Mz(configTable.getTable(EMPTY_TEXT_A), 1, OTP_TYPE_DEFAULT)).intValue();
                }

                if (configTable.getTable(OTP_REGEX_KEY) != LuaNil.nil) {
                    config.subtitle = CommonUtil.Mz(configTable.getTable(OTP_REGEX_KEY), 2, EMPTY_TEXT_C).toString();
                    config.enabled = true;
                }

                if (configTable.getTable(LISTENER_TYPE_KEY) != LuaNil.nil) {
                    config.requestCode = ((Double) CommonUtil.Mz(configTable.getTable(LISTENER_TYPE_KEY), 1, LISTENER_TYPE_RETRIEVER)).intValue();
                }

                // Read only after SMSListenerType is known, and only for type 22; with type 23 a
                // given SMSSenderDetails leaves tag unchanged.
                if (config.requestCode == LISTENER_TYPE_USER_CONSENT &&
                        configTable.getTable(SENDER_DETAILS_KEY) != LuaNil.nil) {
                    config.tag = (String) CommonUtil.Mz(configTable.getTable(SENDER_DETAILS_KEY), 2, null);
                }

            }

            // With no caller regex, timeout acts as the OTP type: 20 picks EMPTY_TEXT_C, 21 picks
            // EMPTY_TEXT_A, and any other value is logged as invalid and falls back to
            // EMPTY_TEXT_C.
            if (config.subtitle == null || config.subtitle.isEmpty()) {
                if (config.timeout == OTP_TYPE_DEFAULT) {
                    config.subtitle = EMPTY_TEXT_C;
                } else if (config.timeout == OTP_TYPE_EMPTY) {
                    config.subtitle = EMPTY_TEXT_A;
                } else {
                    KonyApplication.rz().log(2, LOG_TAG, "Invalid OTP Type !");
                    config.subtitle = EMPTY_TEXT_C;
                }
            }

            return config;
        } else {
            throw new LuaError(101, "Error", "Invalid type of arguments to API kony.phone.retrieveSMS()");
        }
    }

    /**
     * Invokes the OTP callback function
     *
     * @param intentConfig use this to get SMS Configuration
     */
    private synchronized void invokeSmsCallback(IntentConfig intentConfig) {
        KonyApplication.rz().log(0, LOG_TAG, "SMSManager.invokeSMSCallback() called");

        // A null config is ignored and nothing is posted.
        if (intentConfig != null) {
            LuaTable callBackTable = new LuaTable();
            LuaTable statusTable = new LuaTable();
            statusTable.setTable("code", intentConfig.flags);
            // The status text is also written back to the config's action field.
            intentConfig.action = getSmsStatusMessage(intentConfig.flags);
            statusTable.setTable("message", intentConfig.action);

            // Only status 0 adds an SMS table, holding the raw message from label and the
            // extractOtp result, which may be null.
            if (intentConfig.flags == STATUS_SUCCESS) {
                LuaTable smsTable = new LuaTable();
                smsTable.setTable("message", intentConfig.label);
                intentConfig.title = extractOtp(intentConfig);
                smsTable.setTable(EMPTY_TEXT_A, intentConfig.title);
                callBackTable.setTable("SMS", smsTable);
            }
            KonyApplication.rz().log(0, LOG_TAG, "SMS_STATUS:: message:" + intentConfig.action + ", code:" + intentConfig.flags);
            callBackTable.setTable("status", statusTable);

            Message message = Message.obtain(); // Creates an new Message instance
            message.what = 1; // Assigns the code
            message.obj = intentConfig.callback; // Function object
            Bundle bundle = new Bundle(); // Creates a new Bundle containing key-value pairs
            bundle.putSerializable("key0", callBackTable); // JSObject that needed to send to JS
            message.setData(bundle); // Attach the bundle to the Message
            KonyMain.uz().sendMessage(message); // Sends the Message to the Handler
        }

    }

    public static SmsManager getInstance() {
        // The first call creates the instance; later calls return the same one.
        if (instance == null) {
            instance = new SmsManager();
        }

        return instance;
    }

    /**
     * Translates the status code to status messages
     *
     * @param statusCode statusCode requested through other callback APIs
     * @return special messages related to the status code
     */
    private String getSmsStatusMessage(int statusCode) {
        KonyApplication.rz().log(0, LOG_TAG, "SMSManager.getSMSStatusMessage() called");

        String message;
        // For example, code 7 gives ACTIVITY_NOT_FOUND, while STATUS_EXTRA (8) and any code
        // outside 0 to 7 give UNKNOWN_ERROR.
        switch (statusCode) {

            case STATUS_SUCCESS:
                message = "SMS_RETRIEVED_SUCCESSFULLY";
                break;

            case STATUS_REGISTRATION_SUCCESS:
                message = "SMS_LISTENER_REGISTRATION_SUCCESS";
                break;

            case STATUS_REGISTRATION_FAILURE:
                message = "SMS_LISTENER_REGISTRATION_FAILURE";
                break;

            case STATUS_TIMEOUT:
                message = "SMS_TIMEOUT";
                break;

            case STATUS_DEVELOPER_ERROR:
                message = "SMS_DEVELOPER_ERROR";
                break;

            case STATUS_ERROR:
                message = "SMS_ERROR";
                break;

            case STATUS_USER_CANCELLED_ALT:
                message = "SMS_USER_CANCELLED";
                break;

            case STATUS_ACTIVITY_NOT_FOUND:
                message = "ACTIVITY_NOT_FOUND";
                break;

            default:
                message = "UNKNOWN_ERROR";
                break;
        }

        return message;
    }

    /**
     * Extracts OTP from the SMS using regular expressions
     *
     * @param intentConfig config with particular status code
     * @return the extracted OTP, or null if none matches
     */

    private String extractOtp(IntentConfig intentConfig) {
        // subtitle is compiled on every call, so a malformed regex throws PatternSyntaxException,
        // and a null label throws when the matcher is built.
        KonyApplication.rz().log(0, LOG_TAG, "SMSManager.extractOTPFromSMS() called");
        // Create a pattern in case of specific expression
        Pattern pattern = Pattern.compile(intentConfig.subtitle);
        // Check the pattern's occurrence in the message
        Matcher matcher = pattern.matcher(intentConfig.label);
        // if found return the OTP else return null
        if (matcher.find()) {
            // Only the first match counts, trimmed of surrounding whitespace. A caller regex is
            // accepted at any length; otherwise the match must not exceed priority, so with
            // priority 6 the match 1234567 is logged and dropped.
            String otpResult = matcher.group(0).trim();
            if (intentConfig.enabled || otpResult.length() <= intentConfig.priority) {
                return otpResult;
            } else {
                KonyApplication.rz().log(0, LOG_TAG, "OTP retrieved doesn't meet desired length!");
            }
        }
        return null;
    }

    /**
     * Maps each started consent activity's request code to its config until onActivityResult
     * removes it; showUserConsentDialog also locks the table around put.
     */
    private static Hashtable<Integer, IntentConfig> pendingRequests = new Hashtable<>();

    // Request code of the next consent dialog, so that no two pending dialogs share one
    private static int nextRequestCode = 0;

    /**
     * Callback method to receive activity result of the intent
     *
     * @param requestCode request code of the intent
     * @param resultCode  result code of the intent
     * @param data        the data sent in the intent
     */
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unknown codes, such as results for other activities, are ignored. Listener type 0 below
        // matches no list, so the config removed here is the one that receives the result.
        IntentConfig config = pendingRequests.remove(requestCode);
        if (config == null) {
            return;
        }
        String message = null;
        int status = STATUS_SUCCESS;

        // Any result code other than RESULT_OK reports status 6 with a null message.
        if (resultCode == Activity.RESULT_OK) {
            // Get SMS message content
            message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
        } else {
            // Authorization denied or some error occurred.
            status = STATUS_USER_CANCELLED;
        }
        invokeSmsCallbackByType(message, status, 0, config);
    }

    /**
     * Trigger Pending Consent Dialogs
     */
    public void triggerPendingUserConsentDialogs() {
        List<IntentConfig> list;
        synchronized (this) {
            // The queue is copied and cleared before any dialog is shown, because
            // showUserConsentDialog may add configs back; re-queued ones wait for the next call
            // instead of being revisited in this loop.
            synchronized (pendingConsentDialogs) {
                if (!pendingConsentDialogs.isEmpty()) {
                    list = new ArrayList<>(pendingConsentDialogs);
                    pendingConsentDialogs.clear();
                } else {
                    list = null;
                }
            }
            if (list != null) {
                KonyApplication.rz().log(0, LOG_TAG, "Triggering Pending UserConsent Dialogs");
                for (IntentConfig config : list) {
                    showUserConsentDialog(config);
                }
            }
        }
    }

    /**
     * Method to start the SMS listener
     *
     * @param objArr Array of parameters
     */
    public synchronized void startSmsListener(Object[] objArr) {
        KonyApplication.rz().log(0, LOG_TAG, "SMSManager.startSMSListener() called");
        // Bad arguments throw LuaError here, before any task starts.
        IntentConfig intentConfig = getSmsConfigFromParams(objArr);

        Task<Void> task = null;
        // Any type other than 22 uses the plain SMS Retriever; type 22 starts a user-consent
        // request with tag as the sender number.
        if (intentConfig.requestCode != LISTENER_TYPE_USER_CONSENT) {
            task = SmsRetriever.getClient(KonyMain.getAppContext()).startSmsRetriever();
        } else if (intentConfig.requestCode == LISTENER_TYPE_USER_CONSENT) {
            String senderPhoneNumber = intentConfig.tag;
            task = SmsRetriever.getClient(KonyMain.getAppContext()).startSmsUserConsent(senderPhoneNumber);
        }

        // The handlers for each started listener are bound to this manager and to that listener's
        // own config.
        SmsListenerSuccessHandler successHandler = new SmsListenerSuccessHandler(this, intentConfig);
        SmsRegistrationFailureListener failureHandler = new SmsRegistrationFailureListener(this, intentConfig);

        //Add success, failure handler to the process
        task.addOnSuccessListener(successHandler);
        task.addOnFailureListener(failureHandler);
    }

    /**
     * Method to invoke success callback or remove listeners for SMSListener
     *
     * @param message  received sms message
     * @param status   return status
     * @param listener listener type whose oldest (or latest) request is consumed
     * @param intentConfig intent config to handle the callbacks
     */
    public synchronized void invokeSmsCallbackByType(String message, int status,
                                        int listener, IntentConfig intentConfig) {
        KonyApplication.rz().log(0, LOG_TAG, "SMSManager.invokeSMSCallbackByType() called");
        List<IntentConfig> list = null;
        // Types 22, 23 and 24 consume the first entry of their list and 25 the last of
        // allListeners; any other type, such as 0, uses intentConfig as passed.
        if (listener == LISTENER_TYPE_USER_CONSENT) {
            list = userConsentListeners;
        } else if (listener == LISTENER_TYPE_RETRIEVER) {
            list = retrieverListeners;
        } else if (listener == LISTENER_TYPE_ALL_LAST || listener == LISTENER_TYPE_ALL) {
            list = allListeners;
        }
        IntentConfig config = intentConfig;
        // A non-empty list replaces intentConfig with the consumed entry, which is then removed
        // from all three lists. Example: type 25 with allListeners [a, b, c] picks index 2, so c
        // leaves every list and receives the status. An empty list keeps intentConfig.
        if (list != null && !list.isEmpty()) {
            synchronized (list) {
                int index = 0;
                if (listener == LISTENER_TYPE_ALL_LAST) {
                    index = list.size() - 1;
                }
                config = list.remove(index); 
            }
            synchronized (allListeners) {
                allListeners.remove(config);
            }
            synchronized (retrieverListeners) {
                retrieverListeners.remove(config);
            }
            synchronized (userConsentListeners) {
                userConsentListeners.remove(config);
            }
        }

        // status and message are stored on the chosen config before invokeSmsCallback reads them.
        if(config != null){
            config.flags = status;
            config.label = message;
            invokeSmsCallback(config);
        }
    }

    /**
     * To start activity for resolving the user consent request
     */
    public void showUserConsentDialog(IntentConfig config) {
        // A dialog is shown only when this flag is 1 and an Activity is available; otherwise the
        // config is queued for triggerPendingUserConsentDialogs.
        if (KonyMain.XT == 1) {
            try {
                Activity act = KonyMain.getActivityContext();
                if (act != null) {
                    KonyApplication.rz().log(0, LOG_TAG, "showing UserConsent Dialog");
                    // The counter grows by one per shown dialog, offset by the JT field, and the
                    // resulting code is recorded in pendingRequests so onActivityResult can find
                    // this config.
                    int requestCode = nextRequestCode++ + KonyMain.JT;
                    act.startActivityForResult(config.intent, requestCode);
                    synchronized (pendingRequests){
                        pendingRequests.put(requestCode, config);
                    }
                } else {
                    KonyApplication.rz().log(0, LOG_TAG, "Error case: Added pending UserConsent Dialog");
                    synchronized (pendingConsentDialogs) {
                        pendingConsentDialogs.add(config);
                    }
                }
            } catch (ActivityNotFoundException exception) {
                // With no activity able to handle config.intent, this config's callback gets
                // status 7 at once through listener type 0.
                KonyApplication.rz().log(0, LOG_TAG, "" + exception.getMessage());
                SmsManager.getInstance().invokeSmsCallbackByType(null,
                        STATUS_ACTIVITY_NOT_FOUND, 0, config);
            }
        } else {
            KonyApplication.rz().log(0, LOG_TAG, "Background case: Added pending UserConsent Dialog");
            synchronized (pendingConsentDialogs) {
                pendingConsentDialogs.add(config);
            }
        }
    }

    /**
     * To generates application specific Hash Key
     *
     * @return app specific hash code
     */
    public synchronized String generateAppHashKey() throws Throwable {
        KonyApplication.rz().log(0, LOG_TAG, "SMSManager.generateAppHashKey() called");
        // The helper and first signature are fetched once; later calls return the cached string
        // without using the helper.
        if (signatureHelper == null) {
            signatureHelper = new AppSignatureHelper(KonyMain.getAppContext());
            appSignature = signatureHelper.getAppSignatures().get(0);
        }
        return appSignature;
    }

    /**
     * Method to clear SMSListeners
     *
     * @param objArr Array of parameters
     */
    public synchronized void clearSmsListeners(Object[] objArr) {

        KonyApplication.rz().log(0, LOG_TAG, "SMSManager.clearSMSListeners() called");
        int screenBeingDeleted = -1;
        // An optional single argument must be a Double, else LuaError 101; without it the type
        // stays -1.
        if (objArr != null && objArr.length == 1) {
            if (!(objArr[0] instanceof Double)) {
                throw new LuaError(101, "Error", "Invalid type of arguments to API kony.phone.retrieveSMS()");
            }
            screenBeingDeleted = ((Double) CommonUtil.Mz(objArr[0], 1, 0)).intValue();
        }
        List<IntentConfig> list1;

        // 22 clears only userConsentListeners and 23 only retrieverListeners; -1 or any other
        // number clears both. Each cleared list's members are also removed from allListeners.
        if (screenBeingDeleted == LISTENER_TYPE_USER_CONSENT) {
            list1 = userConsentListeners;
            synchronized (list1) {
                allListeners.removeAll(list1);
                list1.clear();
            }
        } else if (screenBeingDeleted == LISTENER_TYPE_RETRIEVER) {
            list1 = retrieverListeners;
            synchronized (list1) {
                allListeners.removeAll(list1);
                list1.clear();
            }
        } else {
            list1 = userConsentListeners;
            synchronized (list1) {
                allListeners.removeAll(list1);
                list1.clear();
            }
            list1 = retrieverListeners;
            synchronized (list1) {
                allListeners.removeAll(list1);
                list1.clear();
            }
        }
    }
}
