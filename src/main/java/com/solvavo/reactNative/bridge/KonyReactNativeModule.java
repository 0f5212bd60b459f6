package com.solvavo.reactNative.bridge;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.util.HashMap;

import melvoRix.bridge.CallbackRunnable5;
import melvoRix.bridge.NativeBridgeLibrary4;
import melvoRix.bridge.ResultCallbackTask;
import melvoRix.bridge.TableConverter;

/**
 * The native module through which a React Native app in the app's React Native container talks to
 * the app's scripts. The JavaScript side calls the kony callback that the scripts registered
 * (NativeBridgeLibrary4.callback) with a label and a map, run on the script thread by
 * CallbackRunnable5, and may leave a callback that waits for a result under an event name; the
 * scripts answer through NativeBridgeLibrary4, which hands the result table to
 * sendResultToReactNative.
 */
public class KonyReactNativeModule extends BaseJavaModule {

    public static final String TAG = "KonyReactNativeModule";

    // the JavaScript callbacks that wait for a result, by event name
    private static final HashMap<String, Callback> resultCallbacks = new HashMap<>();

    /** The name by which JavaScript finds the module. */
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * From JavaScript: hands the label and the map to the kony callback; a result callback, when
     * given, waits for the scripts' result under the event name.
     */
    @ReactMethod
    public void invokeKonyCallback(String label, ReadableMap params, String eventName, Callback resultCallback) {
        if (eventName != null && resultCallback != null) {
            synchronized (resultCallbacks) {
                resultCallbacks.put(eventName, resultCallback);
            }
        }
        if (NativeBridgeLibrary4.callback == null) {
            KonyApplication.rz().logToNative(2, TAG, "No kony callback registered for reactnative");
            return;
        }
        KonyMain.pz().KUz(new CallbackRunnable5(this, NativeBridgeLibrary4.callback, label, TableConverter.toLuaTable(params)));
    }

    /** Hands the scripts' result table to the JavaScript callback waiting under the event name. */
    public static void sendResultToReactNative(String eventName, LuaTable table) {
        Callback callback;
        synchronized (resultCallbacks) {
            callback = resultCallbacks.remove(eventName);
        }
        if (callback == null) {
            KonyApplication.rz().logToNative(2, TAG, "No reactnative callback waits for " + eventName);
            return;
        }
        KonyMain.postOnMainLoop(new ResultCallbackTask(table, callback));
    }
}
