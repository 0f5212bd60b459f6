/*
 * Gates a library behind a string key and routes its three entry points: initialize, headless
 * invocation and activity-based start. initialize installs the context and app properties, checks
 * the key against a property value, then runs a LibraryInitTask either directly or through a
 * cached Handler tied to a looper reached by reflection. invokeInHeadlessMode and start proceed
 * only when the given key equals the static key set through setKey and the static mode is neither
 * AppBootstrap2.levelLow nor levelHigh. On success, both store the result listener. Outcomes come
 * back through notifyInitSuccess, reportError and dispatchResult, which post tasks to KonyMain's
 * main loop.
 */
package com.wellato.library;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Properties;

import melvoRix.bridge.AppBootstrap2;
import melvoRix.bridge.ActivityFinisher;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryInitNotifier;
import melvoRix.bridge.LibraryInitTask;
import melvoRix.bridge.LibraryResultTask;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.StringCursor;

/**
 * This class provides common methods for library initialisation and invocation in both headless and non headless mode.
 *
 */
public class KonyLibrary {
    /**
     * Computed once when the class loads and used as the tag for every log call in this class.
     * Each short cast keeps only the low 16 bits of its XOR.
     */
    public static String logTag = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x6119), (short)(LazyKeyHolder.getKey() ^ 0x72f7));
    /**
     * Only written by setInitializationListener. initialize hands its own listener straight to
     * LibraryInitTask and does not store it here.
     */
    private static OnLibraryInitializationListener initializationListener;
    /**
     * Written by invokeInHeadlessMode and start after their checks pass, replacing any earlier
     * listener. dispatchResult reads it and drops results while it is null.
     */
    private static OnLibraryResultListener resultListener;

    private static Throwable initError;  // provides initialisation error to the application

    /**
     * Reference key for invokeInHeadlessMode and start. Within this class only setKey assigns it,
     * so both calls fail until setKey has stored a non-null value.
     */
    private static String key;
    /**
     * Created by the first initialize call and reused on every later call, whatever thread later
     * callers are on.
     */
    private static Handler handler;
    /**
     * Used twice in start: as the bundle entry that holds the params and as the intent extra that
     * holds that bundle.
     */
    public static String extraKey = LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x1fed));
    /**
     * Snapshot of AppBootstrap2.currentLevel taken at class load. Later changes to currentLevel
     * are not seen unless this public field is reassigned.
     */
    public static int mode = AppBootstrap2.currentLevel;


    /**
     * This method is called by the library after it has completed initialising itself and is ready for invocation.
     */
    public static void notifyInitSuccess() {
        // The activity context is appended to the message, so a null context is logged as the text
        // null.
        KonyApplication.getLogger().logToNative(0, logTag, LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffba68))+KonyMain.getActivityContext());
        // With no activity context, no ActivityFinisher is posted.
        if(KonyMain.getActivityContext() == null) return;
        // The ActivityFinisher runs later on KonyMain's main loop rather than inside this call.
        KonyMain.postOnMainLoop(new ActivityFinisher());
    }

    public static OnLibraryInitializationListener getInitializationListener() {
        return initializationListener;
    }

    /**
     * This method is called by the library in case it encounters any error while initialising itself.
     *
     * @param errNo: error No
     * @param errObj: error object
     */

    public static void reportError(int errNo, Throwable errObj) {
        // Logged unconditionally, before the optional error detail.
        KonyApplication.getLogger().logToNative(0, logTag, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x1611)));
        // A null errObj skips only the detail line. The notifier below is still posted, carrying
        // the null error.
        if (errObj != null) {
            KonyApplication.getLogger().logToNative(0, logTag, NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffbd0b), (short)(RandomIntSource.nextRandomInt() ^ 0xffffb98e))+ errObj.toString());
        }
        // LibraryInitNotifier receives both the error number and the object, and it is posted even
        // when errObj is null.
        KonyMain.postOnMainLoop(new LibraryInitNotifier(errNo, errObj));
    }

    public static OnLibraryResultListener getResultListener() {return resultListener;}
    public static String getKey() {return key;}
    /**
     * Must be called with the same key that invokeInHeadlessMode or start will later pass,
     * otherwise they throw.
     */
    public static void setKey(String k) {KonyLibrary.key = k;}

    public static void setInitializationListener(OnLibraryInitializationListener listener) {
        initializationListener = listener;
    }

    /**
     * This method initialises the KonyLibrary.
     *
     * @param key: key needed for initialization
     * @param ctx: application context needed for initialization
     * @param initListener: callback triggered after initialization is completed
     */

    public static void initialize(String key, Context ctx, OnLibraryInitializationListener initListener) throws Exception {
        /* Check params */
        if (ctx == null) {
            // A null context fails fast, before any global state in KonyApplication is touched.
            String err = LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x5b61));
            throw new Exception(err);
        }

        /* KonyApplication object */
        KonyApplication.setContext(ctx);
        /* APP Properties */
        Properties properties =
                CommonUtil.loadProperties(LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x277f)));
        // Properties become global application state before the key is checked, so they stay
        // installed even when the key is rejected.
        KonyApplication.setProperties(properties);

        // Forwards one entry of the loaded properties to KonyApplication. A missing entry forwards
        // null.
        KonyApplication.setPropertyValue(properties.getProperty(NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x2c52), (short)(LazyKeyHolder.getKey() ^ 0x6def))));
        // Stays null only when every check below passes. Any non-null message makes the method
        // throw.
        String errMsg = null;

        KonyApplication.getLogger().logToNative(1, logTag, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x6d0c)));

        /* Validate the key */
        if (key == null) {
            // In this method key always means the parameter, which hides the static field of the
            // same name. A null key is rejected first.
            errMsg = LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x6781));
            KonyApplication.getLogger().logToNative(2, logTag, errMsg);
        } else if (!Objects.equals(properties.getProperty(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x3234))), key)) {
            // The key must equal a value read from the loaded properties. Because key is non-null
            // here, Objects.equals treats a missing property as a mismatch. On a mismatch, the
            // error text is the key followed by the suffix built below.
            short shift = (short)(SeedGenerator.getSeedInt() ^ 0x11ad);
            short offset = (short)(SeedGenerator.getSeedInt() ^ 0x42f8);
            int[] suffixChars = new int[23];
            StringCursor suffixCursor = new StringCursor("");
            int suffixLength = 0;
            while (suffixCursor.hasNext()) {
                int code = suffixCursor.next();
                FlagsMapper table = FlagsMapper.forFlags(code);
                // Each suffix character comes from the table entry found by stepping back from the
                // source character's index by shift plus its position plus offset. For example,
                // with shift 4 and offset 2, position 3 reads index minus 9. The array caps the
                // suffix at 23 characters.
                suffixChars[suffixLength] = table.getValueAt(table.getIndexOf(code) - (shift + suffixLength) - offset);
                suffixLength++;
            }
            // The rejected key is embedded in the exception text, so it reaches both the log and
            // the caller.
            errMsg = key + new String(suffixChars, 0, suffixLength);
            KonyApplication.getLogger().logToNative(2, logTag, errMsg);
        } else if (initListener == null) {
            // Checked last, so a bad key is reported ahead of a missing listener.
            errMsg = NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc935), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd40f));
            KonyApplication.getLogger().logToNative(2, logTag, errMsg);
        }
        else { errMsg = null; }

        // Each error is already logged at level 2 above. This logs once more at level 1 before
        // throwing.
        if (errMsg != null) {
            KonyApplication.getLogger().logToNative(1, logTag, LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffb955)));
            throw new Exception(errMsg);
        }

        /* Run the init task directly on the looper's thread, otherwise post it through the handler */
        Runnable target = new LibraryInitTask(key, initListener);
        // Captured before the reflective lookup so it can be compared with the looper's thread.
        Thread current = Thread.currentThread();
        // Loads a class by name. Below, a declared static no-argument method on that class is
        // called and its result cast to Looper; setAccessible lets that method be non-public.
        Class<?> ownerClass = Class.forName(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x356e)));
        short base = (short)(SeedGenerator.getSeedInt() ^ 0x6a79);
        short step = (short)(SeedGenerator.getSeedInt() ^ 0x682e);
        int[] accessorChars = new int[13];
        StringCursor accessorCursor = new StringCursor("");
        int accessorLength = 0;
        while (accessorCursor.hasNext()) {
            int code = accessorCursor.next();
            FlagsMapper table = FlagsMapper.forFlags(code);
            int value = table.getIndexOf(code);
            // Since + binds tighter than ^, the offset is values[i mod length] XOR (2*base +
            // i*step). With base 3, step 2 and values[1] equal to 5, position 1 gives 5 XOR 8 =
            // 13, which is added to the source index.
            accessorChars[accessorLength] = table.getValueAt((KeyTable.values[accessorLength % KeyTable.values.length] ^ base + base + accessorLength * step) + value);
            accessorLength++;
        }
        // getDeclaredMethod with no parameter types finds only a no-argument method declared
        // directly on that class.
        Method accessor = ownerClass.getDeclaredMethod(new String(accessorChars, 0, accessorLength));
        Object looper;
        try {
            accessor.setAccessible(true);
            // Passing null as the receiver means the method must be static.
            looper = accessor.invoke(null);
        } catch (InvocationTargetException e) {
            // The target's own exception is rethrown unwrapped, so callers see it rather than an
            // InvocationTargetException.
            throw sneakyThrow(e.getCause());
        }
        // On the looper's own thread, the task runs synchronously before initialize returns. On
        // any other thread, it is handed to the Handler instead.
        if (current == ((Looper) looper).getThread()) {
            if (handler == null) {
                // Looper.myLooper() returns the current thread's looper, which here is the same
                // looper compared above.
                handler = new Handler(Looper.myLooper());
            }

            // Exceptions thrown by the task propagate out of initialize only in this branch.
            target.run();
        } else {
            // A handler cached by an earlier call is reused, and the reflective lookups below are
            // skipped.
            if (handler == null) {
                short classShift = (short)(LazyKeyHolder.getKey() ^ 0x7681);
                short classOffset = (short)(LazyKeyHolder.getKey() ^ 0x5fe9);
                int[] classChars = new int[17];
                StringCursor classCursor = new StringCursor("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int code = classCursor.next();
                    FlagsMapper table = FlagsMapper.forFlags(code);
                    // The index is the source index minus (classShift plus position) plus
                    // classOffset, so each position steps one further back. At most 17 characters
                    // fit.
                    classChars[classLength] = table.getValueAt(table.getIndexOf(code) - (classShift + classLength) + classOffset);
                    classLength++;
                }
                Class<?> looperOwner = Class.forName(new String(classChars, 0, classLength));
                short getterMask = (short)(RandomSeed.nextSeedInt() ^ 0x7eba);
                short getterStep = (short)(RandomSeed.nextSeedInt() ^ 0x4a47);
                int[] getterChars = new int[13];
                StringCursor getterCursor = new StringCursor("");
                int getterLength = 0;
                while (getterCursor.hasNext()) {
                    int code = getterCursor.next();
                    FlagsMapper table = FlagsMapper.forFlags(code);
                    // Precedence makes this (i*getterStep) XOR getterMask, added to the source
                    // index. With step 2 and mask 5, position 3 gives 6 XOR 5 = 3.
                    getterChars[getterLength] = table.getValueAt((getterLength * getterStep ^ getterMask) + table.getIndexOf(code));
                    getterLength++;
                }
                Method getter = looperOwner.getDeclaredMethod(new String(getterChars, 0, getterLength));
                Object result;
                try {
                    getter.setAccessible(true);
                    // The result is cast to Looper on the next step, so a value of any other type
                    // ends in ClassCastException.
                    result = getter.invoke(null);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getCause());
                }
                handler = new Handler((Looper) result);
            }

            // Copied to a local, so the reflective call below uses the handler as it stands at
            // this point.
            Handler current_handler = handler;
            short handlerShift = (short)(LazyKeyHolder.getKey() ^ 0x26d5);
            short handlerOffset = (short)(LazyKeyHolder.getKey() ^ 0x6d10);
            int[] handlerChars = new int[18];
            StringCursor handlerCursor = new StringCursor("");
            int handlerLength = 0;
            while (handlerCursor.hasNext()) {
                int code = handlerCursor.next();
                FlagsMapper table = FlagsMapper.forFlags(code);
                // The offset grows by one per position: handlerShift + handlerOffset + i is added
                // to the source index, for up to 18 characters.
                handlerChars[handlerLength] = table.getValueAt(handlerShift + handlerLength + table.getIndexOf(code) + handlerOffset);
                handlerLength++;
            }
            Class<?> dispatchClass = Class.forName(new String(handlerChars, 0, handlerLength));
            // The method is looked up by name with exactly one parameter, whose type is a class
            // loaded by name. getMethod finds only public methods, including inherited ones.
            Class[] paramTypes = new Class[]{Class.forName(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x5a9d)))};
            Method dispatchMethod = dispatchClass.getMethod(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x1837)), paramTypes);

            try {
                dispatchMethod.setAccessible(true);
                // The cached handler is the receiver and the init task is the single argument.
                dispatchMethod.invoke(current_handler, new Object[]{target});
            } catch (InvocationTargetException e) {
                // Same unwrapping as in the looper lookup.
                throw sneakyThrow(e.getCause());
            }

        }

    }

    /**
     * This method is used to invoke library methods in headless manner.
     *
     * @param key: key needed for invocation
     * @param params: parameters required for invocation
     * @param resultListener: callback triggered after invocation is completed
     */

    public static void invokeInHeadlessMode(String key, Hashtable<String, Object> params, OnLibraryResultListener resultListener) throws Exception {
        // Assigned on every path below. Null means all checks passed.
        String errMsg;
        short mask = (short)(SeedGenerator.getSeedInt() ^ 0x6c59);
        short step = (short)(SeedGenerator.getSeedInt() ^ 0x56ff);
        int[] chars = new int[30];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper table = FlagsMapper.forFlags(code);
            // Precedence gives index minus ((i*step) XOR mask). With step 3 and mask 1, position 2
            // reads index minus 7.
            chars[count] = table.getValueAt(table.getIndexOf(code) - (count * step ^ mask));
            count++;
        }
        // Logged on every call, before any validation.
        KonyApplication.getLogger().logToNative(0, logTag, new String(chars, 0, count));

        /* Validate the key */
        if (key == null) {
            short shift = (short)(LazyKeyHolder.getKey() ^ 0xace);
            int[] keyChars = new int[27];
            StringCursor keyCursor = new StringCursor("");
            int keyLength = 0;
            while (keyCursor.hasNext()) {
                int code = keyCursor.next();
                FlagsMapper table = FlagsMapper.forFlags(code);
                // Both shift terms and the position are added to the index. At position 4 with
                // shift 10, the index moves forward by 24.
                keyChars[keyLength] = table.getValueAt(shift + shift + keyLength + table.getIndexOf(code));
                keyLength++;
            }
            errMsg = new String(keyChars, 0, keyLength);
            KonyApplication.getLogger().logToNative(2, logTag, errMsg);
        } else {
            // Read once into a local, so both checks below see the same value.
            String originalKey = KonyLibrary.key;
            if (originalKey == null) {
                // Fails when no key has been stored through setKey.
                errMsg = LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x123c));
                KonyApplication.getLogger().logToNative(2, logTag, errMsg);
            } else if (!Objects.equals(key, originalKey)) {
                // The caller's key differs from the stored one.
                errMsg = NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd497), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbcb4));
                KonyApplication.getLogger().logToNative(2, logTag, errMsg);
            } else {
                // Even with matching keys, a mode equal to levelLow or levelHigh blocks the call.
                // The message ends with the stored key.
                if (mode == AppBootstrap2.levelLow) {
                    errMsg = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff9f48))+ KonyLibrary.key;
                    KonyApplication.getLogger().logToNative(2, logTag, errMsg);
                } else if (mode == AppBootstrap2.levelHigh) {
                    errMsg = LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x6ae3))+KonyLibrary.key;
                    KonyApplication.getLogger().logToNative(2, logTag, errMsg);
                } else errMsg = null;
            }
        }

        // The listener and callbacks are touched only after every check passes, so a rejected call
        // leaves the previous listener in place.
        if(errMsg != null) throw new Exception(errMsg);
        // Replaces any listener from an earlier start or headless call. dispatchResult reads
        // whichever listener is stored here.
        KonyLibrary.resultListener = resultListener;
        // The listener is stored before params reach AppBootstrap2.registerCallbacks.
        AppBootstrap2.registerCallbacks(params);
    }

    public static void setInitError(Throwable t) {KonyLibrary.initError = t;}

    /**
     * This method is used to get initialization error object associated with initError from the library.
     *
     * @return initError
     */
    public static Throwable getInitError() {return initError;}


    /**
     * This method is used to invoke library methods in non-headless manner.
     *
     * @param key: key needed for invocation
     * @param context: activity used to start the library screen
     * @param params: parameters required for invocation
     * @param resultListener: callback triggered after invocation is completed
     */

    public static void start(String key, Activity context, Hashtable<String, Object> params, Hashtable<String, Object> config, OnLibraryResultListener resultListener) throws Exception {
        // Assigned on every branch below. The checks run in the same order as in
        // invokeInHeadlessMode, with a null-activity check added before the mode check.
        String errMsg;

        /* Validate the key */
        if (key == null) {
            short base = (short)(RandomSource.nextInt() ^ 0x2ac7);
            short step = (short)(RandomSource.nextInt() ^ 0x5c32);
            int[] chars = new int[27];
            StringCursor cursor = new StringCursor("");
            int count = 0;
            while (cursor.hasNext()) {
                int code = cursor.next();
                FlagsMapper table = FlagsMapper.forFlags(code);
                int value = table.getIndexOf(code);
                // Same index formula as the accessor name in initialize: values[i mod length] XOR
                // (2*base + i*step), added to the source index.
                chars[count] = table.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ base + base + count * step) + value);
                count++;
            }
            errMsg = new String(chars, 0, count);
            KonyApplication.getLogger().logToNative(2, logTag, errMsg);
        } else {
            // Read once into a local, so both comparisons see the same value.
            String keyCopy = KonyLibrary.key;
            if (keyCopy == null) {
                errMsg = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x3798), (short)(LazyKeyHolder.getKey() ^ 0x6833));
                KonyApplication.getLogger().logToNative(2, logTag, errMsg);
            } else if (!Objects.equals(key, keyCopy)) {
                short mask = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff91c0);
                short step = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff69e);
                int[] chars = new int[36];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    FlagsMapper table = FlagsMapper.forFlags(code);
                    // Precedence makes this (i*step) XOR mask, added to the source index. At most
                    // 36 characters fit.
                    chars[count] = table.getValueAt((count * step ^ mask) + table.getIndexOf(code));
                    count++;
                }
                errMsg = new String(chars, 0, count);
                KonyApplication.getLogger().logToNative(2, logTag, errMsg);
            } else {
                // A null activity is rejected only after the keys match.
                if (context == null) {
                    short base = (short)(RandomSource.nextInt() ^ 0x9a9);
                    short offset = (short)(RandomSource.nextInt() ^ 0x380d);
                    int[] chars = new int[26];
                    StringCursor cursor = new StringCursor("");
                    int count = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.next();
                        FlagsMapper table = FlagsMapper.forFlags(code);
                        // base + offset + i is added to the source index, so consecutive positions
                        // move one step further forward.
                        chars[count] = table.getValueAt(base + count + table.getIndexOf(code) + offset);
                        count++;
                    }
                    errMsg = new String(chars, 0, count);
                    KonyApplication.getLogger().logToNative(2, logTag, errMsg);
                } else {
                    // As in headless mode, levelLow or levelHigh blocks the start even when all
                    // other checks pass.
                    if (mode == AppBootstrap2.levelLow) {
                        errMsg = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x3de4))+ KonyLibrary.key;
                        KonyApplication.getLogger().logToNative(2, logTag, errMsg);
                    } else if (mode == AppBootstrap2.levelHigh) {
                        errMsg = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffd65e))+ KonyLibrary.key;
                        KonyApplication.getLogger().logToNative(2, logTag, errMsg);
                    }
                    else errMsg = null;
                }
            }
        }
        // Every failed check above throws here, before any listener is stored or activity started.
        if(errMsg != null) throw new Exception(errMsg);

        // Stored before the activity is started, and kept even when the property lookup below
        // fails or the activity class is missing.
        KonyLibrary.resultListener = resultListener;
        short fileShift = (short)(LazyKeyHolder.getKey() ^ 0x5251);
        int[] fileChars = new int[22];
        StringCursor fileCursor = new StringCursor("");
        int fileLength = 0;
        while (fileCursor.hasNext()) {
            int code = fileCursor.next();
            FlagsMapper table = FlagsMapper.forFlags(code);
            // Each character reads the table at index minus (fileShift + i). At most 22 characters
            // fit.
            fileChars[fileLength] = table.getValueAt(table.getIndexOf(code) - (fileShift + fileLength));
            fileLength++;
        }
        // The loaded properties supply the activity class to start. A null result ends the method
        // without throwing, with the listener already set.
        Properties properties = CommonUtil.loadProperties(new String(fileChars, 0, fileLength));
        if (properties != null) {
            short nameShift = (short)(RandomSeed.nextSeedInt() ^ 0x5cdc);
            int[] nameChars = new int[30];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                FlagsMapper table = FlagsMapper.forFlags(code);
                int value = table.getIndexOf(code);
                // Precedence makes the offset values[i mod length] XOR (2*nameShift + i).
                nameChars[nameLength] = table.getValueAt((KeyTable.values[nameLength % KeyTable.values.length] ^ nameShift + nameShift + nameLength) + value);
                nameLength++;
            }
            // A missing entry is logged at level 2, and the method then returns normally without
            // starting anything or throwing.
            String AppClass = properties.getProperty(new String(nameChars, 0, nameLength));
            if (AppClass == null) {
                short mask = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffec67);
                short step = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8218);
                int[] missingChars = new int[35];
                StringCursor missingCursor = new StringCursor("");
                int missingLength = 0;
                while (missingCursor.hasNext()) {
                    int code = missingCursor.next();
                    FlagsMapper table = FlagsMapper.forFlags(code);
                    // Each character reads the table at index minus ((i*step) XOR mask).
                    missingChars[missingLength] = table.getValueAt(table.getIndexOf(code) - (missingLength * step ^ mask));
                    missingLength++;
                }
                KonyApplication.getLogger().logToNative(2, logTag, new String(missingChars, 0, missingLength));
            } else {
                Intent intent = null;
                try {
                    // The class name from the properties is resolved at run time.
                    // ClassNotFoundException is the only failure handled here; any other exception
                    // propagates.
                    intent = new Intent(context, Class.forName(AppClass));
                    Bundle bundle = new Bundle();
                    // Hashtable is Serializable, so the params table is stored whole. extraKey
                    // names both this bundle entry and the intent extra, so the receiving activity
                    // reads the same key at both levels.
                    bundle.putSerializable(extraKey, params);
                    intent.putExtra(extraKey, bundle);
                    context.startActivity(intent);
                } catch(ClassNotFoundException cnfe) {
                    short logShift = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbbd9);
                    int[] logChars = new int[23];
                    StringCursor logCursor = new StringCursor("");
                    int logLength = 0;
                    while (logCursor.hasNext()) {
                        int code = logCursor.next();
                        FlagsMapper table = FlagsMapper.forFlags(code);
                        logChars[logLength] = table.getValueAt(logShift + logShift + logLength + table.getIndexOf(code));
                        logLength++;
                    }
                    // The unresolved class name is logged ahead of the built text.
                    KonyApplication.getLogger().logToNative(0, logTag, "" + AppClass + new String(logChars, 0, logLength));
                    short errShift = (short)(RandomSource.nextInt() ^ 0x7d3c);
                    int[] errChars = new int[28];
                    StringCursor errCursor = new StringCursor("");
                    int errLength = 0;
                    while (errCursor.hasNext()) {
                        int code = errCursor.next();
                        FlagsMapper table = FlagsMapper.forFlags(code);
                        // Each character reads the table at index minus (3*errShift + i).
                        errChars[errLength] = table.getValueAt(table.getIndexOf(code) - (errShift + errShift + errShift + errLength));
                        errLength++;
                    }
                    String errMsg7 = key + new String(errChars, 0, errLength);
                    // The exception text starts with the caller's key.
                    throw new Exception(errMsg7);
                }
            }
        }
    }


    /**
     * Logs the static key, then either posts the result to the main loop in a LibraryResultTask
     * or, when no result listener is stored, logs at level 2 and drops the result.
     */
    public static void dispatchResult(Hashtable<String, Object> result) {
        short base = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa6fc);
        short step = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffcac);
        int[] chars = new int[51];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper table = FlagsMapper.forFlags(code);
            // Precedence makes the offset values[i mod length] XOR (i*step + base), subtracted
            // from the source index.
            chars[count] = table.getValueAt(table.getIndexOf(code) - (KeyTable.values[count % KeyTable.values.length] ^ count * step + base));
            count++;
        }
        KonyApplication.getLogger().logToNative(0, logTag, new String(chars, 0, count)+key);
        // Null if no start or headless call has stored a listener, or if one stored null.
        if (resultListener == null) {
            short mask = (short)(LazyKeyHolder.getKey() ^ 0x12d6);
            int[] missingChars = new int[47];
            StringCursor missingCursor = new StringCursor("");
            int missingLength = 0;
            while (missingCursor.hasNext()) {
                int code = missingCursor.next();
                FlagsMapper table = FlagsMapper.forFlags(code);
                // Each character reads the table at index minus (mask XOR i).
                missingChars[missingLength] = table.getValueAt(table.getIndexOf(code) - (mask ^ missingLength));
                missingLength++;
            }
            KonyApplication.getLogger().logToNative(2, logTag, new String(missingChars, 0, missingLength)+key);
        } else {
            // The result reaches LibraryResultTask exactly as given, including null.
            KonyMain.postOnMainLoop(new LibraryResultTask(result));
        }
    }

    /**
     * Rethrows the cause of a failed reflective call without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked cause can be thrown
        // from code that does not declare it. The method never returns; its RuntimeException
        // return type only lets callers write throw sneakyThrow(...) to end a branch.
        throw (T) thrown;
    }

    /**
     * Callback for the outcome of initialization, with one method for success and one for failure
     * carrying the error.
     */
    public interface OnLibraryInitializationListener {
        void onLibraryInitSuccess(String str);
        void onLibraryInitFailed(String str, Throwable err);
    }

    /**
     * Callback that receives a library result. start and invokeInHeadlessMode store it, and
     * dispatchResult checks for it before posting.
     */
    public interface OnLibraryResultListener {
        void onLibraryResult(String str, Hashtable<String, Object> res);
    }
}
