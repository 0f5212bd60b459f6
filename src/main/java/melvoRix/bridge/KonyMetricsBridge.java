/*
 * Bridges calls from the JS layer (through the DBB entry point) and from Java callers to a
 * MetricsService and to registered KonyAPM providers. Every public method forwards a constant id
 * to invokeMethod, which reduces the id by a key-derived modulus and switches on the result; ids
 * it lacks go to invokeBaseMethod and then to the superclass DBB. The mode field gates most
 * reporting, so the mode must be set to 1 before events, errors, flow tags or user and session ids
 * reach the service. The flowTags list and the per-JS-object jsObjectFlags decide whether
 * CrashHandler flushes or drops pending reports. Progress text is logged through
 * KonyApplication.rz() at level 0, and stack traces at level 2.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wellato.cms.client.KonyCMSClient;
import com.wellato.cms.common.KonyCMSException;
import com.wellato.cms.services.metrics.MetricsService;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.apm.IKonyAPMProvider;
import com.solvavo.apm.KonyAPM;
import com.solvavo.apm.KonyAPMEvent;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Lives as a JS-visible object. Its constructor either leaves it holding a live MetricsService or
 * throws, so every instance a caller receives has a non-null metricsService.
 */
public class KonyMetricsBridge extends KonyJSObject
{
    /**
     * Built once, during class initialization, by a helper call whose two short arguments XOR a
     * RandomSeed value with fixed constants. The result stays fixed for the life of the loaded
     * class.
     */
    private static final String primaryKey = ProtectionUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x1f68), (short) (RandomSeed.nextSeedInt() ^ 0x3231));
    /**
     * Public constant built the same way through NativeUtils, from RandomIntSource values, when
     * the class loads.
     */
    public static final String secondaryKey = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffd726), (short) (RandomIntSource.nextRandomInt() ^ 0xffffc566));
    /**
     * Public constant built through SecurityChecks from SeedGenerator values at class load.
     */
    public static final String tertiaryKey = SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3d3a), (short) (SeedGenerator.getSeedInt() ^ 0x518e));
    /**
     * Native persistent reference created when a non-zero JS object is bound. Zero means none is
     * held, and the release path resets it to zero after disposing it.
     */
    long persistentHandle = 0L;
    // 1 enables the metrics calls
    private int mode = 0;
    /**
     * Assigned once in the constructor from the client. Construction throws if it would be null,
     * so the cases can dereference it without checks.
     */
    private MetricsService metricsService = null;
    /**
     * Holds the LuaTable list reference given to the flow-tag setter, not a copy, or null after
     * clearing. The membership test reads it and treats null as an empty list.
     */
    private Vector flowTags = null;
    /**
     * Taken from a ClientProvider passed as the first constructor argument. Left null otherwise.
     */
    KonyCMSClient cmsClient = null;
    public Object customData = null;
    public Object userData = null;
    /**
     * Static lookup from event-name text to MetricsService.EventType, filled by thirteen put calls
     * in the static block below. Lookups use String.equals, so they are case-sensitive, and a name
     * not present yields a null type.
     */
    private static Hashtable<String, MetricsService.EventType> eventTypes = new Hashtable<>(12);
    /**
     * Maps each bound JS object handle to whether the current flow tag list contained a particular
     * tag when that object last set its tags. Hashtable rejects null keys and values, and every
     * put here uses a boxed long and a boolean.
     */
    private Hashtable<Long, Boolean> jsObjectFlags = new Hashtable<>(2);

    static {
        // each loop decodes an obfuscated string one code point at a time
        short entryKey = (short) (LazyKeyHolder.getKey() ^ 0x2175);
        // The array is sized for the longest expected output. An input longer than this array
        // would throw ArrayIndexOutOfBoundsException on the store.
        int[] entryChars = new int[9];
        StringCursor entryCursor = new StringCursor("");
        int entryLength = 0;
        while (entryCursor.hasNext()) {
            int code = entryCursor.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The offset here is key XOR position, added to the index. For example, a key of 3 at
            // position 2 adds 3 ^ 2 = 1 to the looked-up index, and at position 3 adds 0.
            entryChars[entryLength] = codec.getValueAt((entryKey ^ entryLength) + codec.getIndexOf(code));
            entryLength++;
        }
        // Only the first entryLength slots are used, so unused trailing zeros in the array never
        // enter the key text.
        eventTypes.put(new String(entryChars, 0, entryLength), MetricsService.EventType.EVENT_TYPE_FORM_ENTRY);

        short exitKey = (short) (LazyKeyHolder.getKey() ^ 0x6d91);
        int[] exitChars = new int[8];
        StringCursor exitCursor = new StringCursor("");
        int exitLength = 0;
        while (exitCursor.hasNext()) {
            int code = exitCursor.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // This variant subtracts twice the key plus the position. With a key of 5, position 0
            // moves the index back by 10 and position 1 by 11.
            exitChars[exitLength] = codec.getValueAt(codec.getIndexOf(code) - (exitKey + exitKey + exitLength));
            exitLength++;
        }
        // The form-exit name text is the key for this type.
        eventTypes.put(new String(exitChars, 0, exitLength), MetricsService.EventType.EVENT_TYPE_FORM_EXIT);

        short gestureKey = (short) (LazyKeyHolder.getKey() ^ 0x793a);
        int[] gestureChars = new int[7];
        StringCursor gestureCursor = new StringCursor("");
        int gestureLength = 0;
        while (gestureCursor.hasNext()) {
            int code = gestureCursor.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Subtracts key plus position, so each step moves one index further back than the
            // previous position.
            gestureChars[gestureLength] = codec.getValueAt(codec.getIndexOf(code) - (gestureKey + gestureLength));
            gestureLength++;
        }
        // Maps the built text to the gesture type.
        eventTypes.put(new String(gestureChars, 0, gestureLength), MetricsService.EventType.EVENT_TYPE_GESTURE);

        // The remaining puts in this group take their keys straight from single helper calls,
        // without an inline loop. Each helper gets runtime-keyed short arguments.
        eventTypes.put(ReflectionHelper.decodeStringXor("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9611)), MetricsService.EventType.EVENT_TYPE_CRASH);
        eventTypes.put(ReflectionUtil.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe2cc), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb8d0)), MetricsService.EventType.EVENT_TYPE_CUSTOM);
        eventTypes.put(ReflectionHelper.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x112c)), MetricsService.EventType.EVENT_TYPE_ERROR);
        eventTypes.put(IntegrityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x6dd7)), MetricsService.EventType.EVENT_TYPE_EXCEPTION);
        eventTypes.put(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x38ad), (short) (SeedGenerator.getSeedInt() ^ 0x4e6d)), MetricsService.EventType.EVENT_TYPE_ORIENTATION);
        // The service-request key comes from IntegrityChecks with one keyed argument.
        eventTypes.put(IntegrityChecks.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffff757)), MetricsService.EventType.EVENT_TYPE_SERVICE_REQUEST);

        short responseKey = (short) (LazyKeyHolder.getKey() ^ 0x5b26);
        int[] responseChars = new int[15];
        StringCursor responseCursor = new StringCursor("");
        int responseLength = 0;
        while (responseCursor.hasNext()) {
            int code = responseCursor.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            responseChars[responseLength] = codec.getValueAt(responseKey + responseLength + codec.getIndexOf(code));
            responseLength++;
        }
        // The 15-slot array bounds how long this key text can be.
        eventTypes.put(new String(responseChars, 0, responseLength), MetricsService.EventType.EVENT_TYPE_SERVICE_RESPONSE);

        // Touch events use the AppBootstrap helper for their key text.
        eventTypes.put(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x6ef1)), MetricsService.EventType.EVENT_TYPE_TOUCH);

        short transitionKey = (short) (SeedGenerator.getSeedInt() ^ 0x5b17);
        short transitionShift = (short) (SeedGenerator.getSeedInt() ^ 0x1d0);
        int[] transitionChars = new int[13];
        StringCursor transitionCursor = new StringCursor("");
        int transitionLength = 0;
        while (transitionCursor.hasNext()) {
            int code = transitionCursor.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // Subtracts key plus position and then a second shift value. Both shorts come from
            // SeedGenerator, so two independent values feed one offset.
            transitionChars[transitionLength] = codec.getValueAt(codec.getIndexOf(code) - (transitionKey + transitionLength) - transitionShift);
            transitionLength++;
        }
        // The app-transition type is keyed by the text built just above.
        eventTypes.put(new String(transitionChars, 0, transitionLength), MetricsService.EventType.EVENT_TYPE_APPTRANSITION);

        short loadKey = (short) (LazyKeyHolder.getKey() ^ 0x152a);
        short loadShift = (short) (LazyKeyHolder.getKey() ^ 0x48f1);
        int[] loadChars = new int[7];
        StringCursor loadCursor = new StringCursor("");
        int loadLength = 0;
        while (loadCursor.hasNext()) {
            int code = loadCursor.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            // The offset XORs a KeyTable entry, chosen by position modulo the table length so it
            // cycles, with position times shift plus key. Operator precedence makes the multiply
            // and add happen before the XOR.
            loadChars[loadLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[loadLength % KeyTable.values.length] ^ loadLength * loadShift + loadKey));
            loadLength++;
        }
        // The final entry, for app load events. Later puts with an equal key would overwrite
        // earlier ones, since Hashtable keeps one value per key.
        eventTypes.put(new String(loadChars, 0, loadLength), MetricsService.EventType.EVENT_TYPE_APPLOAD);
    }

    /**
     * Expects an optional ClientProvider at params[0]. It wires the metrics service, registers an
     * APM logger and hands a CallbackRunner to a Handler on the calling thread through reflection.
     * If the service is missing it logs and throws, so no instance exists without a service.
     */
    public KonyMetricsBridge(Object[] params) throws Exception {
        // The log tag used for the stack trace logged when construction fails.
        String logTag = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x5e8a));
        try {
            try {
                // An empty array skips the lookup. Only a ClientProvider instance supplies the
                // client, and any other object leaves cmsClient null.
                if (params.length > 0) {
                    Object obj2 = params[0];
                    if (obj2 instanceof ClientProvider) {
                        this.cmsClient = ((ClientProvider) obj2).getCmsClient();
                    }
                }
                // With cmsClient still null this dereference throws NullPointerException, which
                // the catch below logs and rethrows.
                this.metricsService = this.cmsClient.getMetricsService();
                if (this.metricsService != null) {
                    // Registration happens before the reflective call. If that call throws, the
                    // logger stays registered even though construction fails.
                    AppEventListener.register(new ApmEventLogger(this));
                    // The Handler is bound to the Looper of the thread running the constructor, so
                    // work it runs lands on that thread.
                    Looper looper = Looper.myLooper();
                    Handler handler = new Handler(looper);
                    // The runner holds this bridge and is the sole argument of the reflective call
                    // below.
                    CallbackRunner callbackRunner = new CallbackRunner(this);
                    short classKey = (short) (RandomSource.nextInt() ^ 0x5d25);
                    short classShift = (short) (RandomSource.nextInt() ^ 0x1a70);
                    int[] classChars = new int[18];
                    StringCursor classCursor = new StringCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int code = classCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        int decoded = codec.getIndexOf(code);
                        classChars[classLength] = codec.getValueAt((KeyTable.values[classLength % KeyTable.values.length] ^ classKey + classKey + classLength * classShift) + decoded);
                        classLength++;
                    }
                    // The target class is resolved by a name built at run time. Class.forName
                    // throws ClassNotFoundException if it cannot be found, which fails
                    // construction through the catch blocks.
                    Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
                    Class<?>[] paramTypes = new Class[1];
                    // The single parameter type is also resolved by name. getMethod needs the
                    // exact declared parameter class for the lookup to match.
                    paramTypes[0] = Class.forName(ProtectionUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x46e8), (short) (RandomSeed.nextSeedInt() ^ 0x417e)));
                    // The runner is wrapped in an array because Method.invoke takes its arguments
                    // as Object[].
                    Object[] callArgs = new Object[]{callbackRunner};
                    short methodKey = (short) (RandomSource.nextInt() ^ 0x38ff);
                    short methodShift = (short) (RandomSource.nextInt() ^ 0x4da9);
                    int[] methodChars = new int[4];
                    StringCursor methodCursor = new StringCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int code = methodCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        methodChars[methodLength] = codec.getValueAt((methodLength * methodShift ^ methodKey) + codec.getIndexOf(code));
                        methodLength++;
                    }
                    // getMethod finds only public methods, including inherited ones. A missing
                    // method throws NoSuchMethodException.
                    Method setCallbackMethod = targetClass.getMethod(new String(methodChars, 0, methodLength), paramTypes);
                    try {
                        setCallbackMethod.setAccessible(true);
                        // The call target is the Handler created above, not this bridge.
                        setCallbackMethod.invoke(handler, callArgs);
                    } catch (InvocationTargetException ie) {
                        // Unwraps the reflection wrapper so the invoked method's own exception
                        // reaches the catch blocks below and the caller. This throws a Throwable,
                        // which the outer catch turns into an unchecked rethrow.
                        throw ie.getCause();
                    }
                    // The only normal exit. Everything after this point runs only when
                    // getMetricsService returned null.
                    return;
                }
                // Service unavailable: the code logs a level 0 message and then throws, so the
                // caller gets an exception instead of a half-built bridge.
                KonyLogger2 logger = KonyApplication.rz();
                short disabledKey = (short) (SeedGenerator.getSeedInt() ^ 0x68f4);
                short disabledShift = (short) (SeedGenerator.getSeedInt() ^ 0x51cc);
                int[] disabledChars = new int[82];
                StringCursor disabledCursor = new StringCursor("");
                int disabledLength = 0;
                while (disabledCursor.hasNext()) {
                    int code = disabledCursor.nextCodePoint();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    disabledChars[disabledLength] = codec.getValueAt(disabledKey + disabledLength + codec.getIndexOf(code) + disabledShift);
                    disabledLength++;
                }
                logger.logToNative(0, logTag, new String(disabledChars, 0, disabledLength));
                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x7721);
                int[] errorChars = new int[44];
                StringCursor errorCursor = new StringCursor("");
                int errorLength = 0;
                while (errorCursor.hasNext()) {
                    int code = errorCursor.nextCodePoint();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    errorChars[errorLength] = codec.getValueAt((errorKey ^ errorLength) + codec.getIndexOf(code));
                    errorLength++;
                }
                String errorMsg = new String(errorChars, 0, errorLength);
                // This exception is caught by the handler just below, so the failure shows up in
                // the log twice, once as text and once as a stack trace.
                throw new Exception(errorMsg);
            } catch (Exception e) {
                // Logs the full stack at level 2 and rethrows the same exception object unchanged.
                KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                throw e;
            }
        } catch (Throwable thrown) {
            // Needed because rethrowing the reflective cause throws a Throwable, which the
            // constructor's throws clause does not cover. rethrowUnchecked passes it through as
            // is, without wrapping.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The second dispatch table, reached from invokeMethod for ids that the first switch does not
     * list. Ids unmatched here go to the superclass DBB. Any Throwable raised inside, checked or
     * not, is rethrown unwrapped through rethrowUnchecked.
     */
    private Object invokeBaseMethod(int callId, Object... params) {
        try {
            // dispatch ids are reduced by the runtime key before the switch
            int methodId = callId % (LazyKeyHolder.getKey() ^ 0x318826d3);
            // An id already reduced by invokeMethod stays the same after this second reduction,
            // since x % m % m equals x % m for the same m.
            switch (methodId) {
                // The cast of params[0] to Object[] throws ClassCastException if a caller passes
                // anything else. When the mode is not 1, the service is left untouched.
                case 1: {
                    Object[] data = (Object[]) params[0];
                    if (this.mode != 1) {
                        return null;
                    }
                    this.metricsService.clearFlowTag();
                    return null;
                }
                // Flushes the service's pending events only when enabled. Otherwise nothing
                // happens and null is returned.
                case 2: {
                    Object[] data = (Object[]) params[0];
                    if (this.mode != 1) {
                        return null;
                    }
                    this.metricsService.flushEvents();
                    return null;
                }
                // Returns the service's current flow tag, or null when disabled. The public getter
                // casts this result to String.
                case 4: {
                    if (this.mode != 1) {
                        return null;
                    }
                    return this.metricsService.getFlowTag();
                }
                // Membership test of a tag against flowTags. A null list or a null tag gives
                // false. Each list element is cast to String, so the list must hold strings.
                case 5: {
                    String flowTag = (String) params[0];
                    if (this.flowTags != null && flowTag != null) {
                        // Interning both sides does not change the result of Objects.equals, which
                        // compares contents. A match at any position returns true at once.
                        String internedTag = flowTag.intern();
                        Iterator iterator = this.flowTags.iterator();
                        while (iterator.hasNext()) {
                            if (Objects.equals(((String) iterator.next()).intern(), internedTag)) {
                                return true;
                            }
                        }
                        // The list was scanned fully without a match. An empty list also ends
                        // here.
                        return false;
                    }
                    return false;
                }
                // A null check is needed because Hashtable.containsKey throws NullPointerException
                // for a null key. A null name therefore reports false instead.
                case 6: {
                    String eventName = (String) params[0];
                    return eventName != null ? eventTypes.containsKey(eventName) : false;
                }
                // Turns an EventData report into a seven-slot payload: this bridge, a fixed label,
                // the form id, the widget id, two LuaNil slots and a JSON details string. Details
                // gathers the report's set fields plus values read from a properties asset.
                case 7: {
                    EventData eventData = (EventData) params[0];
                    String configKey = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x3543));
                    short eventKey = (short) (SeedGenerator.getSeedInt() ^ 0x2bfa);
                    int[] eventChars = new int[21];
                    StringCursor eventCursor = new StringCursor("");
                    int eventIndex = 0;
                    while (eventCursor.hasNext()) {
                        int code = eventCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        eventChars[eventIndex] = codec.getValueAt(codec.getIndexOf(code) - (eventKey + eventIndex));
                        eventIndex++;
                    }
                    // The log tag for every message this case writes, including the IO failure
                    // stack trace.
                    String logTag = new String(eventChars, 0, eventIndex);
                    // Slots 4 and 5 hold LuaNil.nil rather than Java null. Slot 6 is filled later,
                    // either with the details text or with LuaNil.nil if building it failed.
                    Object[] eventPayload = new Object[7];
                    eventPayload[0] = this;
                    eventPayload[1] = ReflectionHelper.decodeStringXor("", (short) (SeedGenerator.getSeedInt() ^ 0x2c00));
                    eventPayload[2] = eventData.formId;
                    eventPayload[3] = eventData.widgetId;
                    eventPayload[4] = LuaNil.nil;
                    eventPayload[5] = LuaNil.nil;
                    try {
                        JSONObject details = new JSONObject();
                        // -1 marks an unset integer field. A sequence of 5 adds one entry holding
                        // 5, while -1 adds no entry at all.
                        if (eventData.sequence != -1) {
                            short seqKey = (short) (LazyKeyHolder.getKey() ^ 0xf52);
                            short seqShift = (short) (LazyKeyHolder.getKey() ^ 0x695d);
                            int[] seqChars = new int[7];
                            StringCursor seqCursor = new StringCursor("");
                            int seqIndex = 0;
                            while (seqCursor.hasNext()) {
                                int code = seqCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                seqChars[seqIndex] = codec.getValueAt(codec.getIndexOf(code) - (seqIndex * seqShift ^ seqKey));
                                seqIndex++;
                            }
                            details.put(new String(seqChars, 0, seqIndex), eventData.sequence);
                        }
                        // Object fields count as unset when null, and each one that is set adds
                        // one JSON entry under its own key.
                        if (eventData.details != null) {
                            short detailKey = (short) (RandomSource.nextInt() ^ 0x7de9);
                            int[] detailChars = new int[6];
                            StringCursor detailCursor = new StringCursor("");
                            int detailIndex = 0;
                            while (detailCursor.hasNext()) {
                                int code = detailCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                detailChars[detailIndex] = codec.getValueAt(detailKey + detailKey + detailIndex + codec.getIndexOf(code));
                                detailIndex++;
                            }
                            details.put(new String(detailChars, 0, detailIndex), eventData.details);
                        }
                        if (eventData.extra != null) {
                            short extraKey = (short) (RandomSeed.nextSeedInt() ^ 0x41d1);
                            int[] extraChars = new int[7];
                            StringCursor extraCursor = new StringCursor("");
                            int extraIndex = 0;
                            while (extraCursor.hasNext()) {
                                int code = extraCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                extraChars[extraIndex] = codec.getValueAt(codec.getIndexOf(code) - (extraKey + extraKey + extraKey + extraIndex));
                                extraIndex++;
                            }
                            details.put(new String(extraChars, 0, extraIndex), eventData.extra);
                        }
                        // The label key comes from a single helper call rather than an inline
                        // loop, but the null rule is the same.
                        if (eventData.label != null) {
                            String labelKey = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc38f), (short) (RandomIntSource.nextRandomInt() ^ 0xffff8725));
                            details.put(labelKey, eventData.label);
                        }
                        // The status code uses the same -1 sentinel as the sequence.
                        if (eventData.statusCode != -1) {
                            short statusKey = (short) (LazyKeyHolder.getKey() ^ 0x6ad8);
                            int[] statusChars = new int[7];
                            StringCursor statusCursor = new StringCursor("");
                            int statusIndex = 0;
                            while (statusCursor.hasNext()) {
                                int code = statusCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                statusChars[statusIndex] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[statusIndex % KeyTable.values.length] ^ statusKey + statusIndex));
                                statusIndex++;
                            }
                            details.put(new String(statusChars, 0, statusIndex), eventData.statusCode);
                        }
                        if (eventData.hint != null) {
                            short hintKey = (short) (LazyKeyHolder.getKey() ^ 0x1432);
                            int[] hintChars = new int[13];
                            StringCursor hintCursor = new StringCursor("");
                            int hintIndex = 0;
                            while (hintCursor.hasNext()) {
                                int code = hintCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                hintChars[hintIndex] = codec.getValueAt(hintKey + hintIndex + codec.getIndexOf(code));
                                hintIndex++;
                            }
                            details.put(new String(hintChars, 0, hintIndex), eventData.hint);
                        }
                        if (eventData.source != null) {
                            String sourceKey = AppBootstrap.decodeWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc657));
                            details.put(sourceKey, eventData.source);
                        }
                        if (eventData.category != null) {
                            String categoryKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x626), (short) (LazyKeyHolder.getKey() ^ 0x51a4));
                            details.put(categoryKey, eventData.category);
                        }
                        // A level 0 heading comes first, and each numeric value that is set is
                        // then logged on its own line before being added to details.
                        KonyLogger2 logger = KonyApplication.rz();
                        String detailsTitle = ProtectionUtils.decodeStringKeyed("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8243), (short) (RandomIntSource.nextRandomInt() ^ 0xffffaa58));
                        logger.logToNative(0, logTag, detailsTitle);
                        // Doubles use -1.0 as their unset value. A start value of 12.5 logs its
                        // label followed by 12.5 and adds 12.5 under the start key.
                        if (eventData.startValue != -1.0) {
                            logger = KonyApplication.rz();
                            short startKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc89);
                            int[] startChars = new int[14];
                            StringCursor startCursor = new StringCursor("");
                            int startIndex = 0;
                            while (startCursor.hasNext()) {
                                int code = startCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                startChars[startIndex] = codec.getValueAt(codec.getIndexOf(code) - (startKey ^ startIndex));
                                startIndex++;
                            }
                            logger.logToNative(0, logTag, new StringBuilder().append(new String(startChars, 0, startIndex)).append(eventData.startValue).toString());
                            short startNumKey = (short) (SeedGenerator.getSeedInt() ^ 0x7dbf);
                            short startNumShift = (short) (SeedGenerator.getSeedInt() ^ 0x3ec);
                            int[] startNumChars = new int[3];
                            StringCursor startNumCursor = new StringCursor("");
                            int startNumIndex = 0;
                            while (startNumCursor.hasNext()) {
                                int code = startNumCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                int decoded = codec.getIndexOf(code);
                                startNumChars[startNumIndex] = codec.getValueAt((KeyTable.values[startNumIndex % KeyTable.values.length] ^ startNumKey + startNumKey + startNumIndex * startNumShift) + decoded);
                                startNumIndex++;
                            }
                            // The JSON key for the start value is built separately from the label
                            // text used in the log.
                            details.put(new String(startNumChars, 0, startNumIndex), eventData.startValue);
                        }
                        // Same pattern for the end value: log the label plus value, then store it.
                        if (eventData.endValue != -1.0) {
                            logger = KonyApplication.rz();
                            short endKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff986c);
                            short endShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc867);
                            int[] endChars = new int[10];
                            StringCursor endCursor = new StringCursor("");
                            int endIndex = 0;
                            while (endCursor.hasNext()) {
                                int code = endCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                endChars[endIndex] = codec.getValueAt(codec.getIndexOf(code) - (endKey + endIndex) + endShift);
                                endIndex++;
                            }
                            logger.logToNative(0, logTag, new StringBuilder().append(new String(endChars, 0, endIndex)).append(eventData.endValue).toString());
                            String endValueKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7713), (short) (LazyKeyHolder.getKey() ^ 0x296f));
                            details.put(endValueKey, eventData.endValue);
                        }
                        // The peak value follows the same log-then-store order.
                        if (eventData.peakValue != -1.0) {
                            logger = KonyApplication.rz();
                            short peakKey = (short) (SeedGenerator.getSeedInt() ^ 0x3224);
                            short peakShift = (short) (SeedGenerator.getSeedInt() ^ 0x3a4a);
                            int[] peakChars = new int[14];
                            StringCursor peakCursor = new StringCursor("");
                            int peakIndex = 0;
                            while (peakCursor.hasNext()) {
                                int code = peakCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                peakChars[peakIndex] = codec.getValueAt(peakKey + peakIndex + codec.getIndexOf(code) + peakShift);
                                peakIndex++;
                            }
                            logger.logToNative(0, logTag, new StringBuilder().append(new String(peakChars, 0, peakIndex)).append(eventData.peakValue).toString());
                            String peakValueKey = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe54e));
                            details.put(peakValueKey, eventData.peakValue);
                        }
                        // Here the log prefix comes from a helper, and the JSON key is built
                        // inline after logging.
                        if (eventData.averageValue != -1.0) {
                            logger = KonyApplication.rz();
                            String avgPrefix = ReflectionUtil.decodeStringWithShift("", (short) (SeedGenerator.getSeedInt() ^ 0x4d62));
                            logger.logToNative(0, logTag, new StringBuilder().append(avgPrefix).append(eventData.averageValue).toString());
                            short avgKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff96cd);
                            int[] avgChars = new int[10];
                            StringCursor avgCursor = new StringCursor("");
                            int avgIndex = 0;
                            while (avgCursor.hasNext()) {
                                int code = avgCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                avgChars[avgIndex] = codec.getValueAt(codec.getIndexOf(code) - (avgKey + avgIndex));
                                avgIndex++;
                            }
                            details.put(new String(avgChars, 0, avgIndex), eventData.averageValue);
                        }
                        // The total value takes both its log prefix and its JSON key from helpers.
                        if (eventData.totalValue != -1.0) {
                            logger = KonyApplication.rz();
                            String totalPrefix = ReflectionHelper.decodeStringXor("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe877));
                            logger.logToNative(0, logTag, new StringBuilder().append(totalPrefix).append(eventData.totalValue).toString());
                            String totalKey = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x7ab1), (short) (LazyKeyHolder.getKey() ^ 0x1c6b));
                            details.put(totalKey, eventData.totalValue);
                        }
                        // A non-null tag is logged and stored the same way as the numbers.
                        if (eventData.tag != null) {
                            logger = KonyApplication.rz();
                            short tagKey = (short) (RandomSource.nextInt() ^ 0x5fa0);
                            int[] tagChars = new int[14];
                            StringCursor tagCursor = new StringCursor("");
                            int tagIndex = 0;
                            while (tagCursor.hasNext()) {
                                int code = tagCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                tagChars[tagIndex] = codec.getValueAt(tagKey + tagKey + tagIndex + codec.getIndexOf(code));
                                tagIndex++;
                            }
                            logger.logToNative(0, logTag, new StringBuilder().append(new String(tagChars, 0, tagIndex)).append(eventData.tag).toString());
                            String tagValueKey = IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x38c4));
                            details.put(tagValueKey, eventData.tag);
                        }
                        // A closing level 0 line is written before the asset is read, so it
                        // appears even if reading fails.
                        logger = KonyApplication.rz();
                        short payloadKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb1b8);
                        short payloadShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcf8a);
                        int[] payloadChars = new int[49];
                        StringCursor payloadCursor = new StringCursor("");
                        int payloadIndex = 0;
                        while (payloadCursor.hasNext()) {
                            int code = payloadCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            payloadChars[payloadIndex] = codec.getValueAt(payloadKey + payloadIndex + codec.getIndexOf(code) - payloadShift);
                            payloadIndex++;
                        }
                        logger.logToNative(0, logTag, new String(payloadChars, 0, payloadIndex));
                        // Only IOException is handled inside this block, which lets the payload
                        // still carry the report fields. Other exceptions fall to the outer catch,
                        // which replaces slot 6 with nil.
                        try {
                            String assetPrefix;
                            // The prefix is non-empty only when the app is a universal app and
                            // also runs on a tablet. In every other case the asset name is used as
                            // is.
                            if (!KonyApplication.isUniversalApp || !KonyApplication.isTabletDevice) {
                                assetPrefix = "";
                            } else {
                                assetPrefix = IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x7c42));
                            }
                            Context appContext = KonyMain.getAppContext();
                            // The class and the method are resolved by built names. Their failures
                            // are exceptions other than IOException, so they reach the outer
                            // catch.
                            Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x2d1c)));
                            Method assetMethod = contextClass.getMethod(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x63c1)), new Class[0]);
                            Object assets;
                            try {
                                assetMethod.setAccessible(true);
                                // Reflective call with no arguments on the app context. Its result
                                // must be an AssetManager or the cast below throws.
                                assets = assetMethod.invoke(appContext, new Object[0]);
                            } catch (InvocationTargetException ie) {
                                // Rethrows the target's own failure rather than the reflection
                                // wrapper.
                                throw ie.getCause();
                            }
                            AssetManager assetManager = (AssetManager) assets;
                            short propsKey = (short) (RandomSource.nextInt() ^ 0x5559);
                            short propsShift = (short) (RandomSource.nextInt() ^ 0x4b40);
                            int[] propsChars = new int[25];
                            StringCursor propsCursor = new StringCursor("");
                            int propsIndex = 0;
                            while (propsCursor.hasNext()) {
                                int code = propsCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                propsChars[propsIndex] = codec.getValueAt(codec.getIndexOf(code) - (propsKey + propsIndex) - propsShift);
                                propsIndex++;
                            }
                            // AssetManager.open throws IOException for an asset that does not
                            // exist. The catch below logs it, and details is returned without the
                            // config entries.
                            InputStream configStream = assetManager.open(assetPrefix + new String(propsChars, 0, propsIndex));
                            Properties configProps = new Properties();
                            // Properties.load reads key/value lines until the stream ends.
                            configProps.load(configStream);
                            // Null when the file has no selector property, which leads to the
                            // fallback branches further down.
                            String configValue = configProps.getProperty(configKey);
                            String primaryValueKey = ProtectionUtils.decodeStringKeyed("", (short) (RandomSource.nextInt() ^ 0x3981), (short) (RandomSource.nextInt() ^ 0x6a7e));
                            short secondaryValueKeyXor = (short) (LazyKeyHolder.getKey() ^ 0x253b);
                            int[] secondaryChars = new int[7];
                            StringCursor secondaryCursor = new StringCursor("");
                            int secondaryIndex = 0;
                            while (secondaryCursor.hasNext()) {
                                int code = secondaryCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                secondaryChars[secondaryIndex] = codec.getValueAt(codec.getIndexOf(code) - (secondaryValueKeyXor ^ secondaryIndex));
                                secondaryIndex++;
                            }
                            String secondaryValueKey = new String(secondaryChars, 0, secondaryIndex);
                            Object selectedValue = null;
                            // Case-insensitive choice: a selector equal to the first built word
                            // selects the secondary value, and one equal to the second word
                            // selects the primary value.
                            if (configValue != null) {
                                short firstKey = (short) (RandomSeed.nextSeedInt() ^ 0xcdd);
                                short firstShift = (short) (RandomSeed.nextSeedInt() ^ 0x43e0);
                                int[] firstChars = new int[6];
                                StringCursor firstCursor = new StringCursor("");
                                int firstIndex = 0;
                                while (firstCursor.hasNext()) {
                                    int code = firstCursor.nextCodePoint();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    int decoded = codec.getIndexOf(code);
                                    firstChars[firstIndex] = codec.getValueAt((KeyTable.values[firstIndex % KeyTable.values.length] ^ firstKey + firstKey + firstIndex * firstShift) + decoded);
                                    firstIndex++;
                                }
                                // For example, if the selector text differs from the first word
                                // only in letter case, it still matches and the secondaryValueKey
                                // property is chosen.
                                if (configValue.equalsIgnoreCase(new String(firstChars, 0, firstIndex))) {
                                    selectedValue = configProps.getProperty(secondaryValueKey);
                                } else {
                                    short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x50f9);
                                    short secondShift = (short) (LazyKeyHolder.getKey() ^ 0x38f6);
                                    int[] secondChars = new int[6];
                                    StringCursor secondCursor = new StringCursor("");
                                    int secondIndex = 0;
                                    while (secondCursor.hasNext()) {
                                        int code = secondCursor.nextCodePoint();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        secondChars[secondIndex] = codec.getValueAt(codec.getIndexOf(code) - (secondKey + secondIndex) + secondShift);
                                        secondIndex++;
                                    }
                                    // A selector matching neither word leaves selectedValue null.
                                    if (configValue.equalsIgnoreCase(new String(secondChars, 0, secondIndex))) {
                                        selectedValue = configProps.getProperty(primaryValueKey);
                                    }
                                }
                            } else if (configProps.containsKey(secondaryValueKey)) {
                                // With no selector, the secondary key wins when both value keys
                                // are present, and the primary key is used only when the secondary
                                // key is absent.
                                selectedValue = configProps.getProperty(secondaryValueKey);
                            } else if (configProps.containsKey(primaryValueKey)) {
                                selectedValue = configProps.getProperty(primaryValueKey);
                            }
                            // Android's org.json removes the mapping when the value is null, so an
                            // unresolved selection leaves no entry rather than a null one.
                            details.put(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x71bd), (short) (RandomSource.nextInt() ^ 0xb99)), selectedValue);
                            JSONObject configJson = new JSONObject();
                            // Copies every other property as a string pair. A file with the
                            // selector, both value keys and two more properties yields a two-entry
                            // object.
                            for (Object keyObj : configProps.keySet()) {
                                if (!Objects.equals(keyObj, secondaryValueKey) && !Objects.equals(keyObj, primaryValueKey) && !Objects.equals(keyObj, configKey)) {
                                    String key = keyObj.toString();
                                    configJson.put(key, configProps.getProperty(key));
                                }
                            }
                            // Closed only on this path, after all reads have finished.
                            configStream.close();
                            // Stored as the nested object's text, so the details JSON holds a
                            // string, not an object, under this key.
                            details.put(SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x44e4), (short) (SeedGenerator.getSeedInt() ^ 0xdf2)), configJson.toString());
                        } catch (IOException e) {
                            KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                        }
                        // Slot 6 gets the serialized details. Keys and values are escaped by
                        // JSONObject.toString.
                        eventPayload[6] = details.toString();
                        return eventPayload;
                    } catch (Exception e) {
                        // the payload is returned without details
                    }
                    // Reached after any Exception while building details. Slots 0 to 5 are already
                    // set and are returned as they are.
                    eventPayload[6] = LuaNil.nil;
                    return eventPayload;
                }
                // Releases the persistent JS reference. Because the handle is reset to 0, a second
                // call skips disposePersistent.
                case 8: {
                    long handle = this.persistentHandle;
                    if (handle != 0L) {
                        KonyJSVM.disposePersistent(handle);
                    }
                    this.persistentHandle = 0L;
                    return null;
                }
                // Reports an error with up to four text fields read from data positions 1 to 4.
                // Nothing happens unless the mode is 1.
                case 9: {
                    Object[] data = (Object[]) params[0];
                    if (this.mode != 1) {
                        return null;
                    }
                    Object groupId;
                    // Each position is optional. A two-element array, for example, fills only
                    // groupText, and the other three fields stay null.
                    if (data.length > 1) {
                        groupId = CommonUtil.Yz(data[1], 2);
                    } else {
                        groupId = null;
                    }
                    // The CommonUtil.Yz result is cast to String, so for these positions it must
                    // give a String or null.
                    String groupText = groupId != null ? (String) groupId : null;
                    Object subgroupId;
                    if (data.length > 2) {
                        subgroupId = CommonUtil.Yz(data[2], 2);
                    } else {
                        subgroupId = null;
                    }
                    String subgroupText = subgroupId != null ? (String) subgroupId : null;
                    Object subSubgroupId;
                    if (data.length > 3) {
                        subSubgroupId = CommonUtil.Yz(data[3], 2);
                    } else {
                        subSubgroupId = null;
                    }
                    String subSubgroupText = subSubgroupId != null ? (String) subSubgroupId : null;
                    Object serviceId;
                    if (data.length > 4) {
                        serviceId = CommonUtil.Yz(data[4], 2);
                    } else {
                        serviceId = null;
                    }
                    String serviceText = serviceId != null ? (String) serviceId : null;
                    StringBuffer logMsg = new StringBuffer().append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x26b)));
                    String groupLabel = ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffd737));
                    short lineKey = (short) (RandomSource.nextInt() ^ 0x2a72);
                    int[] lineChars = new int[1];
                    StringCursor lineCursor = new StringCursor("");
                    int lineIndex = 0;
                    while (lineCursor.hasNext()) {
                        int code = lineCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        lineChars[lineIndex] = codec.getValueAt(codec.getIndexOf(code) - (lineKey + lineIndex));
                        lineIndex++;
                    }
                    String lineEnd = new String(lineChars, 0, lineIndex);
                    // String concatenation renders a null field as the word null in the log text.
                    logMsg.append(groupLabel + groupText + lineEnd);
                    short subgroupKey = (short) (LazyKeyHolder.getKey() ^ 0x509b);
                    int[] subgroupChars = new int[13];
                    StringCursor subgroupCursor = new StringCursor("");
                    int subgroupIndex = 0;
                    while (subgroupCursor.hasNext()) {
                        int code = subgroupCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        int decoded = codec.getIndexOf(code);
                        subgroupChars[subgroupIndex] = codec.getValueAt((KeyTable.values[subgroupIndex % KeyTable.values.length] ^ subgroupKey + subgroupKey + subgroupIndex) + decoded);
                        subgroupIndex++;
                    }
                    logMsg.append(new String(subgroupChars, 0, subgroupIndex) + subgroupText + lineEnd);
                    logMsg.append(ReflectionUtil.decodeStringWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x665), (short) (RandomSeed.nextSeedInt() ^ 0x7c10)) + subSubgroupText + lineEnd);
                    short serviceKey = (short) (LazyKeyHolder.getKey() ^ 0x5f08);
                    int[] serviceChars = new int[16];
                    StringCursor serviceCursor = new StringCursor("");
                    int serviceIndex = 0;
                    while (serviceCursor.hasNext()) {
                        int code = serviceCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        serviceChars[serviceIndex] = codec.getValueAt(serviceKey + serviceKey + serviceIndex + codec.getIndexOf(code));
                        serviceIndex++;
                    }
                    logMsg.append(new String(serviceChars, 0, serviceIndex) + serviceText + lineEnd);
                    logMsg.append(IntegrityChecks.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffff9f8)));
                    KonyLogger2 logger = KonyApplication.rz();
                    String message = logMsg.toString();
                    short tagKey = (short) (RandomSeed.nextSeedInt() ^ 0x541d);
                    short tagShift = (short) (RandomSeed.nextSeedInt() ^ 0x3e85);
                    int[] tagChars = new int[21];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasNext()) {
                        int code = tagCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        tagChars[tagIndex] = codec.getValueAt(tagKey + tagIndex + codec.getIndexOf(code) - tagShift);
                        tagIndex++;
                    }
                    String logTag = new String(tagChars, 0, tagIndex);
                    // The message is logged before the report is sent, so it appears even if the
                    // send fails.
                    logger.logToNative(0, logTag, message);
                    try {
                        // A KonyCMSException is logged at level 2 and swallowed, so the JS caller
                        // sees a normal return.
                        this.metricsService.reportError(groupText, subgroupText, subSubgroupText, serviceText);
                    } catch (KonyCMSException e) {
                        KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                    }
                    return null;
                }
                // Same argument layout and flow as the error report, but it calls
                // reportHandledException.
                case 10: {
                    Object[] data = (Object[]) params[0];
                    if (this.mode != 1) {
                        return null;
                    }
                    Object groupId;
                    if (data.length > 1) {
                        groupId = CommonUtil.Yz(data[1], 2);
                    } else {
                        groupId = null;
                    }
                    String groupText = groupId != null ? (String) groupId : null;
                    Object subgroupId;
                    if (data.length > 2) {
                        subgroupId = CommonUtil.Yz(data[2], 2);
                    } else {
                        subgroupId = null;
                    }
                    String subgroupText = subgroupId != null ? (String) subgroupId : null;
                    Object subSubgroupId;
                    if (data.length > 3) {
                        subSubgroupId = CommonUtil.Yz(data[3], 2);
                    } else {
                        subSubgroupId = null;
                    }
                    String subSubgroupText = subSubgroupId != null ? (String) subSubgroupId : null;
                    Object serviceId;
                    if (data.length > 4) {
                        serviceId = CommonUtil.Yz(data[4], 2);
                    } else {
                        serviceId = null;
                    }
                    String serviceText = serviceId != null ? (String) serviceId : null;
                    // The log text is built as a header, one labelled line per field and a footer.
                    StringBuffer logMsg = new StringBuffer();
                    short headerKey = (short) (LazyKeyHolder.getKey() ^ 0x30cf);
                    int[] headerChars = new int[63];
                    StringCursor headerCursor = new StringCursor("");
                    int headerIndex = 0;
                    while (headerCursor.hasNext()) {
                        int code = headerCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        headerChars[headerIndex] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[headerIndex % KeyTable.values.length] ^ headerKey + headerIndex));
                        headerIndex++;
                    }
                    logMsg.append(new String(headerChars, 0, headerIndex));
                    short groupKey = (short) (SeedGenerator.getSeedInt() ^ 0x7116);
                    int[] groupChars = new int[17];
                    StringCursor groupCursor = new StringCursor("");
                    int groupIndex = 0;
                    while (groupCursor.hasNext()) {
                        int code = groupCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        groupChars[groupIndex] = codec.getValueAt(groupKey + groupIndex + codec.getIndexOf(code));
                        groupIndex++;
                    }
                    String groupLine = new String(groupChars, 0, groupIndex) + groupText;
                    // The same line-end text closes each field line.
                    String lineEnd = AppBootstrap.decodeWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x33df));
                    logMsg.append(groupLine + lineEnd)
                            .append(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x24f6), (short) (SeedGenerator.getSeedInt() ^ 0x4f78)) + subgroupText + lineEnd)
                            .append(ProtectionUtils.decodeStringKeyed("", (short) (SeedGenerator.getSeedInt() ^ 0x750), (short) (SeedGenerator.getSeedInt() ^ 0x5b7e)) + subSubgroupText + lineEnd);
                    short serviceKey = (short) (LazyKeyHolder.getKey() ^ 0xd16);
                    int[] serviceChars = new int[20];
                    StringCursor serviceCursor = new StringCursor("");
                    int serviceIndex = 0;
                    while (serviceCursor.hasNext()) {
                        int code = serviceCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        serviceChars[serviceIndex] = codec.getValueAt(codec.getIndexOf(code) - (serviceKey ^ serviceIndex));
                        serviceIndex++;
                    }
                    logMsg.append(new String(serviceChars, 0, serviceIndex) + serviceText + lineEnd);
                    short footerKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9877);
                    short footerShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcc7e);
                    int[] footerChars = new int[50];
                    StringCursor footerCursor = new StringCursor("");
                    int footerIndex = 0;
                    while (footerCursor.hasNext()) {
                        int code = footerCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        int decoded = codec.getIndexOf(code);
                        footerChars[footerIndex] = codec.getValueAt((KeyTable.values[footerIndex % KeyTable.values.length] ^ footerKey + footerKey + footerIndex * footerShift) + decoded);
                        footerIndex++;
                    }
                    logMsg.append(new String(footerChars, 0, footerIndex));
                    KonyLogger2 logger = KonyApplication.rz();
                    String message = logMsg.toString();
                    short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x30bb);
                    short tagShift = (short) (LazyKeyHolder.getKey() ^ 0x6c22);
                    int[] tagChars = new int[21];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasNext()) {
                        int code = tagCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        tagChars[tagIndex] = codec.getValueAt(codec.getIndexOf(code) - (tagKey + tagIndex) + tagShift);
                        tagIndex++;
                    }
                    String logTag = new String(tagChars, 0, tagIndex);
                    logger.logToNative(0, logTag, message);
                    try {
                        // Failures are logged under the tag built above and are not rethrown.
                        this.metricsService.reportHandledException(groupText, subgroupText, subSubgroupText, serviceText);
                    } catch (KonyCMSException e) {
                        KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                    }
                    return null;
                }
                // Sends a named custom metrics payload. It needs the mode set to 1 and at least
                // three elements: data[1] as the name and data[2] as the payload.
                case 11: {
                    Object[] data = (Object[]) params[0];
                    if (this.mode != 1 || data.length < 3) {
                        return null;
                    }
                    String metricsName;
                    // Both LuaNil.nil and Java null mean there is no name. Any other object
                    // becomes text through toString, so a Double 7.0 becomes 7.0.
                    if (data[1] != LuaNil.nil && data[1] != null) {
                        metricsName = data[1].toString();
                    } else {
                        metricsName = null;
                    }
                    Object metricsData = data[2];
                    // A nil payload becomes Java null before logging and sending.
                    if (metricsData == LuaNil.nil) {
                        metricsData = null;
                    }
                    KonyLogger2 logger = KonyApplication.rz();
                    String title = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdb9d), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbe3e));
                    short tagKey = (short) (RandomSeed.nextSeedInt() ^ 0x3eea);
                    short tagShift = (short) (RandomSeed.nextSeedInt() ^ 0x2b35);
                    int[] tagChars = new int[21];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasNext()) {
                        int code = tagCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        tagChars[tagIndex] = codec.getValueAt(tagKey + tagIndex + codec.getIndexOf(code) + tagShift);
                        tagIndex++;
                    }
                    String logTag = new String(tagChars, 0, tagIndex);
                    // The level 0 log shows the name or a fixed no-name line, then the data or a
                    // fixed no-data line, then a footer.
                    logger.logToNative(0, logTag, title);
                    KonyLogger2 logger2 = KonyApplication.rz();
                    if (metricsName != null) {
                        logger2.logToNative(0, logTag, LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x7afb)) + metricsName);
                    } else {
                        short noNameKey = (short) (SeedGenerator.getSeedInt() ^ 0x57b4);
                        int[] noNameChars = new int[14];
                        StringCursor noNameCursor = new StringCursor("");
                        int noNameIndex = 0;
                        while (noNameCursor.hasNext()) {
                            int code = noNameCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            noNameChars[noNameIndex] = codec.getValueAt(codec.getIndexOf(code) - (noNameKey + noNameKey + noNameIndex));
                            noNameIndex++;
                        }
                        logger2.logToNative(0, logTag, new String(noNameChars, 0, noNameIndex));
                    }
                    if (metricsData != null) {
                        KonyLogger2 logger3 = KonyApplication.rz();
                        short dataKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd878);
                        int[] dataChars = new int[16];
                        StringCursor dataCursor = new StringCursor("");
                        int dataIndex = 0;
                        while (dataCursor.hasNext()) {
                            int code = dataCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            dataChars[dataIndex] = codec.getValueAt(codec.getIndexOf(code) - (dataKey + dataIndex));
                            dataIndex++;
                        }
                        logger3.logToNative(0, logTag, new StringBuilder().append(new String(dataChars, 0, dataIndex)).append(metricsData).toString());
                    } else {
                        KonyLogger2 logger3 = KonyApplication.rz();
                        short noDataKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9f53);
                        int[] noDataChars = new int[21];
                        StringCursor noDataCursor = new StringCursor("");
                        int noDataIndex = 0;
                        while (noDataCursor.hasNext()) {
                            int code = noDataCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            int decoded = codec.getIndexOf(code);
                            noDataChars[noDataIndex] = codec.getValueAt((KeyTable.values[noDataIndex % KeyTable.values.length] ^ noDataKey + noDataKey + noDataIndex) + decoded);
                            noDataIndex++;
                        }
                        logger3.logToNative(0, logTag, new String(noDataChars, 0, noDataIndex));
                    }
                    KonyLogger2 logger4 = KonyApplication.rz();
                    short footerKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe157);
                    short footerShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffec9e);
                    int[] footerChars = new int[50];
                    StringCursor footerCursor = new StringCursor("");
                    int footerIndex = 0;
                    while (footerCursor.hasNext()) {
                        int code = footerCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        footerChars[footerIndex] = codec.getValueAt(codec.getIndexOf(code) - (footerIndex * footerShift ^ footerKey));
                        footerIndex++;
                    }
                    logger4.logToNative(0, logTag, new String(footerChars, 0, footerIndex));
                    try {
                        // A LuaTable whose array part is non-empty is converted as a list and its
                        // hash part is ignored. For example, a table with list [a, b] and map {k:
                        // v} sends only [a, b].
                        if (metricsData instanceof LuaTable) {
                            LuaTable table = (LuaTable) metricsData;
                            if (table.list.size() > 0) {
                                metricsData = LuaConverter.convertList(table.list);
                            } else {
                                // An empty array part means the hash part is converted as a map,
                                // even if that map is also empty.
                                metricsData = LuaConverter.convertMap(table.map);
                            }
                        }
                        // Non-table payloads, including null, are sent unchanged.
                        this.metricsService.sendCustomMetrics(metricsName, metricsData);
                    } catch (Exception e) {
                        KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                    }
                    return null;
                }
                // Sends one event to the service and, when APM listeners exist, mirrors it to each
                // provider.
                case 12: {
                    Object[] data = (Object[]) params[0];
                    int currentMode = this.mode;
                    short tagKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff85cc);
                    int[] tagChars = new int[21];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasNext()) {
                        int code = tagCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        tagChars[tagIndex] = codec.getValueAt(tagKey + tagKey + tagIndex + codec.getIndexOf(code));
                        tagIndex++;
                    }
                    // The tag is built before the mode check so the disabled-path message can use
                    // it.
                    String logTag = new String(tagChars, 0, tagIndex);
                    // When disabled, only a level 0 notice is logged. Neither the service nor the
                    // APM providers receive anything.
                    if (currentMode != 1) {
                        KonyLogger2 logger = KonyApplication.rz();
                        short disabledKey = (short) (SeedGenerator.getSeedInt() ^ 0x63f8);
                        int[] disabledChars = new int[40];
                        StringCursor disabledCursor = new StringCursor("");
                        int disabledIndex = 0;
                        while (disabledCursor.hasNext()) {
                            int code = disabledCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            disabledChars[disabledIndex] = codec.getValueAt(codec.getIndexOf(code) - (disabledKey + disabledKey + disabledKey + disabledIndex));
                            disabledIndex++;
                        }
                        logger.logToNative(0, logTag, new String(disabledChars, 0, disabledIndex));
                        return null;
                    }
                    // Six optional values at positions 1 to 6: event name, sub-type, form id,
                    // widget id, flow tag and metadata. Missing positions give null.
                    Object eventNameObj;
                    if (data.length > 1) {
                        eventNameObj = CommonUtil.Yz(data[1], 2);
                    } else {
                        eventNameObj = null;
                    }
                    String eventName = eventNameObj != null ? (String) eventNameObj : null;
                    Object subEventObj;
                    if (data.length > 2) {
                        subEventObj = CommonUtil.Yz(data[2], 2);
                    } else {
                        subEventObj = null;
                    }
                    String subEventType = subEventObj != null ? (String) subEventObj : null;
                    Object formObj;
                    if (data.length > 3) {
                        formObj = CommonUtil.Yz(data[3], 2);
                    } else {
                        formObj = null;
                    }
                    String formId = formObj != null ? (String) formObj : null;
                    Object widgetObj;
                    if (data.length > 4) {
                        widgetObj = CommonUtil.Yz(data[4], 2);
                    } else {
                        widgetObj = null;
                    }
                    String widgetId = widgetObj != null ? (String) widgetObj : null;
                    Object flowTagObj;
                    if (data.length > 5) {
                        flowTagObj = CommonUtil.Yz(data[5], 2);
                    } else {
                        flowTagObj = null;
                    }
                    String flowTag = flowTagObj != null ? (String) flowTagObj : null;
                    Object metaDataObj;
                    if (data.length > 6) {
                        metaDataObj = CommonUtil.Yz(data[6], 2);
                    } else {
                        metaDataObj = null;
                    }
                    String metaData = metaDataObj != null ? (String) metaDataObj : null;
                    // A name absent from eventTypes yields a null type, which is still passed to
                    // sendEvent.
                    MetricsService.EventType eventType = eventTypes.get(eventName);
                    StringBuffer logMsg = new StringBuffer().append(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x435b), (short) (SeedGenerator.getSeedInt() ^ 0x74bf)));
                    String eventLabel = IntegrityChecks.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9f71));
                    String lineEnd = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x5d98));
                    logMsg.append(eventLabel + eventName + lineEnd)
                            .append(AppBootstrap.decodeWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff91a1)) + subEventType + lineEnd);
                    short formKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd1f3);
                    short formShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb0e5);
                    int[] formChars = new int[11];
                    StringCursor formCursor = new StringCursor("");
                    int formIndex = 0;
                    while (formCursor.hasNext()) {
                        int code = formCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        formChars[formIndex] = codec.getValueAt(codec.getIndexOf(code) - (formKey + formIndex) - formShift);
                        formIndex++;
                    }
                    logMsg.append(new String(formChars, 0, formIndex) + formId + lineEnd)
                            .append(ProtectionUtils.decodeStringKeyed("", (short) (RandomSeed.nextSeedInt() ^ 0x57f8), (short) (RandomSeed.nextSeedInt() ^ 0x21bb)) + widgetId + lineEnd);
                    short flowKey = (short) (LazyKeyHolder.getKey() ^ 0x4774);
                    int[] flowChars = new int[11];
                    StringCursor flowCursor = new StringCursor("");
                    int flowIndex = 0;
                    while (flowCursor.hasNext()) {
                        int code = flowCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        flowChars[flowIndex] = codec.getValueAt(codec.getIndexOf(code) - (flowKey ^ flowIndex));
                        flowIndex++;
                    }
                    logMsg.append(new String(flowChars, 0, flowIndex) + flowTag + lineEnd)
                            .append(AppBootstrap.decodeWithKeys("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc520), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffdf3)) + metaData + lineEnd);
                    short footerKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffaa50);
                    short footerShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffffdabb);
                    int[] footerChars = new int[50];
                    StringCursor footerCursor = new StringCursor("89:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghi");
                    int footerIndex = 0;
                    while (footerCursor.hasNext()) {
                        int code = footerCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        footerChars[footerIndex] = codec.getValueAt(codec.getIndexOf(code) - (footerKey + footerIndex) + footerShift);
                        footerIndex++;
                    }
                    logMsg.append(new String(footerChars, 0, footerIndex));
                    // The whole multi-line message is logged at once, before sending.
                    KonyApplication.rz().logToNative(0, logTag, logMsg.toString());
                    try {
                        // A send failure is logged and does not stop the APM forwarding below.
                        this.metricsService.sendEvent(eventType, subEventType, formId, widgetId, flowTag, metaData);
                    } catch (Exception ex) {
                        KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(ex));
                    }
                    // The APM event object is obtained only when at least one listener is
                    // registered.
                    if (KonyAPM.getListenerCount() > 0) {
                        // Arguments go in the order widget id, event name, sub-type. The remaining
                        // fields are set on the object afterwards.
                        KonyAPMEvent apmEvent = KonyAPMEvent.obtain(widgetId, eventName, subEventType);
                        apmEvent.formId = formId;
                        apmEvent.flowTag = flowTag;
                        apmEvent.metaData = metaData;
                        for (IKonyAPMProvider provider : KonyAPM.listeners) {
                            provider.sendEvent(apmEvent);
                        }
                        // Recycled only after the loop, so every provider's sendEvent call sees
                        // the filled fields.
                        apmEvent.recycle();
                    }
                    return null;
                }
                // Sends CrashHandler's current and pending reports through the event dispatcher,
                // then dispatches a follow-up with the last payload built.
                case 13: {
                    EventData report = CrashHandler.getCurrentReport();
                    Object[] eventData;
                    if (report != null) {
                        // Each report is turned into a payload through buildEventPayload and
                        // dispatched with code 3.
                        eventData = buildEventPayload(report);
                        ApmEventThread.dispatchEvent(3, eventData);
                    } else {
                        eventData = null;
                    }
                    // When both reports exist, eventData is overwritten, so the follow-up below
                    // carries the pending report's payload.
                    EventData pending = CrashHandler.getPendingReport();
                    if (pending != null) {
                        eventData = buildEventPayload(pending);
                        ApmEventThread.dispatchEvent(3, eventData);
                    }
                    // With neither report present nothing is dispatched. With only the current
                    // report, code 3 and then code 15 are both sent with that report's payload.
                    if (pending == null && report == null) {
                        return null;
                    }
                    ApmEventThread.dispatchEvent(15, eventData);
                    return null;
                }
                // Logs an incoming KonyAPMEvent, sends it to the service, forwards the same object
                // to every APM provider, then recycles it.
                case 14: {
                    KonyAPMEvent event = (KonyAPMEvent) params[0];
                    short tagKey = (short) (RandomSeed.nextSeedInt() ^ 0x48fb);
                    short tagShift = (short) (RandomSeed.nextSeedInt() ^ 0x5234);
                    int[] tagChars = new int[21];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasNext()) {
                        int code = tagCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        tagChars[tagIndex] = codec.getValueAt((tagIndex * tagShift ^ tagKey) + codec.getIndexOf(code));
                        tagIndex++;
                    }
                    String logTag = new String(tagChars, 0, tagIndex);
                    short lineKey = (short) (RandomSeed.nextSeedInt() ^ 0x4cda);
                    short lineShift = (short) (RandomSeed.nextSeedInt() ^ 0x29cf);
                    int[] lineChars = new int[1];
                    StringCursor lineCursor = new StringCursor("");
                    int lineIndex = 0;
                    while (lineCursor.hasNext()) {
                        int code = lineCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        lineChars[lineIndex] = codec.getValueAt(lineKey + lineIndex + codec.getIndexOf(code) + lineShift);
                        lineIndex++;
                    }
                    String lineEnd = new String(lineChars, 0, lineIndex);
                    try {
                        // The event's type text is mapped through eventTypes, and an unknown name
                        // gives a null type.
                        MetricsService.EventType eventType = eventTypes.get(event.eventType);
                        StringBuffer logMsg = new StringBuffer();
                        short headerKey = (short) (RandomSeed.nextSeedInt() ^ 0x7246);
                        int[] headerChars = new int[56];
                        StringCursor headerCursor = new StringCursor("");
                        int headerIndex = 0;
                        while (headerCursor.hasNext()) {
                            int code = headerCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            headerChars[headerIndex] = codec.getValueAt((headerKey ^ headerIndex) + codec.getIndexOf(code));
                            headerIndex++;
                        }
                        logMsg.append(new String(headerChars, 0, headerIndex));
                        String typeLabel = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x6f8e));
                        logMsg.append(typeLabel + event.eventType + lineEnd);
                        String subTypeLabel = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x60bd));
                        logMsg.append(subTypeLabel + event.subEventType + lineEnd);
                        String widgetLabel = ReflectionHelper.decodeStringXor("", (short) (SeedGenerator.getSeedInt() ^ 0x2320));
                        logMsg.append(widgetLabel + event.widgetId + lineEnd);
                        short formKey = (short) (LazyKeyHolder.getKey() ^ 0x5afd);
                        short formShift = (short) (LazyKeyHolder.getKey() ^ 0x444a);
                        int[] formChars = new int[11];
                        StringCursor formCursor = new StringCursor("");
                        int formIndex = 0;
                        while (formCursor.hasNext()) {
                            int code = formCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            formChars[formIndex] = codec.getValueAt(codec.getIndexOf(code) - (formIndex * formShift ^ formKey));
                            formIndex++;
                        }
                        logMsg.append(new String(formChars, 0, formIndex) + event.formId + lineEnd);
                        short flowKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffca7b);
                        int[] flowChars = new int[11];
                        StringCursor flowCursor = new StringCursor("");
                        int flowIndex = 0;
                        while (flowCursor.hasNext()) {
                            int code = flowCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            flowChars[flowIndex] = codec.getValueAt(flowKey + flowKey + flowIndex + codec.getIndexOf(code));
                            flowIndex++;
                        }
                        logMsg.append(new String(flowChars, 0, flowIndex) + event.flowTag + lineEnd);
                        short metaKey = (short) (LazyKeyHolder.getKey() ^ 0x33ae);
                        int[] metaChars = new int[12];
                        StringCursor metaCursor = new StringCursor("");
                        int metaIndex = 0;
                        while (metaCursor.hasNext()) {
                            int code = metaCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            metaChars[metaIndex] = codec.getValueAt(codec.getIndexOf(code) - (metaKey + metaKey + metaKey + metaIndex));
                            metaIndex++;
                        }
                        logMsg.append(new String(metaChars, 0, metaIndex) + event.metaData + lineEnd);
                        String footer = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x600b), (short) (RandomSeed.nextSeedInt() ^ 0x31af));
                        logMsg.append(footer);
                        KonyApplication.rz().logToNative(0, logTag, logMsg.toString());
                        // Everything from the lookup to the send is inside the try, so any failure
                        // there is logged at level 2 and forwarding to providers still happens.
                        this.metricsService.sendEvent(eventType, event.subEventType, event.formId, event.widgetId, event.flowTag, event.metaData);
                    } catch (Exception e) {
                        KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                    }
                    // Unlike the JS path, the caller's own event object goes to the providers; no
                    // new one is obtained.
                    if (KonyAPM.getListenerCount() > 0) {
                        for (IKonyAPMProvider provider : KonyAPM.listeners) {
                            provider.sendEvent(event);
                        }
                    }
                    // Recycled here, so the caller must not use the event after passing it in.
                    if (event != null) {
                        event.recycle();
                    }
                    return null;
                }
                // Ids in neither table fall through to the superclass dispatcher with the reduced
                // id.
                default:
                    return super.DBB(methodId, params);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The first dispatch level, used by DBB and every public method. It reduces the raw id,
     * handles the JS-object binding id and its own cases, and passes every other id on.
     */
    private Object invokeMethod(int callId, Object... params) {
        // The same reduction as in invokeBaseMethod, so both tables see equal ids.
        int methodId = callId % (LazyKeyHolder.getKey() ^ 0x318826d3);
        // Id 282 is the JS-object binding path, handled outside the switch.
        if (methodId != 282) {
            switch (methodId) {
                // Sets the service batch size from data[1]. There is no mode check here, so it
                // applies even when disabled.
                case 15: {
                    Object[] data = (Object[]) params[0];
                    KonyLogger2 logger = KonyApplication.rz();
                    String title = IntegrityChecks.decodeStringWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x5690));
                    short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x5bbf);
                    int[] tagChars = new int[21];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasNext()) {
                        int code = tagCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        tagChars[tagIndex] = codec.getValueAt(tagKey + tagIndex + codec.getIndexOf(code));
                        tagIndex++;
                    }
                    String logTag = new String(tagChars, 0, tagIndex);
                    logger.logToNative(0, logTag, title);
                    // The raw argument is logged before conversion when present.
                    if (data.length >= 2) {
                        KonyLogger2 logger2 = KonyApplication.rz();
                        short sizeKey = (short) (LazyKeyHolder.getKey() ^ 0x2236);
                        int[] sizeChars = new int[13];
                        StringCursor sizeCursor = new StringCursor("");
                        int sizeIndex = 0;
                        while (sizeCursor.hasNext()) {
                            int code = sizeCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            sizeChars[sizeIndex] = codec.getValueAt(sizeKey + sizeKey + sizeKey + sizeIndex + codec.getIndexOf(code));
                            sizeIndex++;
                        }
                        logger2.logToNative(0, logTag, new StringBuilder().append(new String(sizeChars, 0, sizeIndex)).append(data[1]).toString());
                    }
                    KonyApplication.rz().logToNative(0, logTag, NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x1ff2), (short) (RandomSource.nextInt() ^ 0x5d5f)));
                    // With fewer than two elements only the log lines are written.
                    if (data.length >= 2) {
                        try {
                            // The conversion with 1 must yield a Double. intValue truncates it, so
                            // 25.9 becomes a batch size of 25.
                            Object batchSize = CommonUtil.Yz(data[1], 1);
                            if (batchSize != null) {
                                this.metricsService.setBatchSize(((Double) batchSize).intValue());
                                return null;
                            }
                            // A null conversion logs a fixed level 0 message and leaves the batch
                            // size unchanged.
                            KonyLogger2 logger2 = KonyApplication.rz();
                            short missingKey = (short) (RandomSeed.nextSeedInt() ^ 0x7677);
                            short missingShift = (short) (RandomSeed.nextSeedInt() ^ 0x5905);
                            int[] missingChars = new int[40];
                            StringCursor missingCursor = new StringCursor("");
                            int missingIndex = 0;
                            while (missingCursor.hasNext()) {
                                int code = missingCursor.nextCodePoint();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                missingChars[missingIndex] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[missingIndex % KeyTable.values.length] ^ missingIndex * missingShift + missingKey));
                                missingIndex++;
                            }
                            logger2.logToNative(0, logTag, new String(missingChars, 0, missingIndex));
                            return null;
                        } catch (KonyCMSException e) {
                            KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                            return null;
                        }
                    }
                    return null;
                }
                // Configures event buffering: a type text at data[1], an auto-flush count at
                // data[2] and an optional maximum at data[3]. It needs the mode set to 1 and at
                // least three elements.
                case 16: {
                    Object[] data = (Object[]) params[0];
                    if (this.mode == 1 && data.length >= 3) {
                        // BUFFER is the default for any missing, non-string or unrecognized type
                        // value.
                        MetricsService.EventConfigType configType = MetricsService.EventConfigType.CONF_TYPE_BUFFER;
                        Object typeObj = CommonUtil.Yz(data[1], 2);
                        if (typeObj != null && typeObj instanceof String) {
                            String typeName = (String) typeObj;
                            // A case-insensitive match with this literal selects INSTANT.
                            if (typeName.equalsIgnoreCase(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x697b)))) {
                                configType = MetricsService.EventConfigType.CONF_TYPE_INSTANT;
                            } else {
                                short bufferKey = (short) (RandomSource.nextInt() ^ 0x7cc);
                                short bufferShift = (short) (RandomSource.nextInt() ^ 0x1803);
                                int[] bufferChars = new int[6];
                                StringCursor bufferCursor = new StringCursor("");
                                int bufferIndex = 0;
                                while (bufferCursor.hasNext()) {
                                    int code = bufferCursor.nextCodePoint();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    int decoded = codec.getIndexOf(code);
                                    bufferChars[bufferIndex] = codec.getValueAt((KeyTable.values[bufferIndex % KeyTable.values.length] ^ bufferKey + bufferKey + bufferIndex * bufferShift) + decoded);
                                    bufferIndex++;
                                }
                                // A match with the second word sets BUFFER again, the same as the
                                // default, so only the first word changes the type.
                                if (typeName.equalsIgnoreCase(new String(bufferChars, 0, bufferIndex))) {
                                    configType = MetricsService.EventConfigType.CONF_TYPE_BUFFER;
                                }
                            }
                        }
                        Object autoFlushObj = CommonUtil.Yz(data[2], 1);
                        // Defaults to 15 when data[2] does not convert. For data [x, "...", 20.0],
                        // autoFlushCount is 20.
                        int autoFlushCount = autoFlushObj != null ? ((Double) autoFlushObj).intValue() : 15;
                        // The raw argument is kept for the log, while the converted value sets the
                        // limit. With only three elements the log shows null and the limit
                        // defaults to 1000.
                        Object maxCountArg = data.length > 3 ? data[3] : null;
                        Object maxCountObj = data.length > 3 ? CommonUtil.Yz(data[3], 1) : null;
                        int maxBufferCount = maxCountObj != null ? ((Double) maxCountObj).intValue() : 1000;
                        StringBuffer logMsg = new StringBuffer();
                        short headerKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc2a5);
                        short headerShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff2c1);
                        int[] headerChars = new int[55];
                        StringCursor headerCursor = new StringCursor("");
                        int headerIndex = 0;
                        while (headerCursor.hasNext()) {
                            int code = headerCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            headerChars[headerIndex] = codec.getValueAt(codec.getIndexOf(code) - (headerKey + headerIndex) + headerShift);
                            headerIndex++;
                        }
                        logMsg.append(new String(headerChars, 0, headerIndex));
                        short typeKey = (short) (RandomSeed.nextSeedInt() ^ 0x12cc);
                        short typeShift = (short) (RandomSeed.nextSeedInt() ^ 0x38c9);
                        int[] typeChars = new int[17];
                        StringCursor typeCursor = new StringCursor("");
                        int typeIndex = 0;
                        while (typeCursor.hasNext()) {
                            int code = typeCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            typeChars[typeIndex] = codec.getValueAt((typeIndex * typeShift ^ typeKey) + codec.getIndexOf(code));
                            typeIndex++;
                        }
                        String typeLine = new String(typeChars, 0, typeIndex) + data[1];
                        short lineKey = (short) (LazyKeyHolder.getKey() ^ 0x4e67);
                        short lineShift = (short) (LazyKeyHolder.getKey() ^ 0x6b8b);
                        int[] lineChars = new int[1];
                        StringCursor lineCursor = new StringCursor("");
                        int lineIndex = 0;
                        while (lineCursor.hasNext()) {
                            int code = lineCursor.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            lineChars[lineIndex] = codec.getValueAt(lineKey + lineIndex + codec.getIndexOf(code) + lineShift);
                            lineIndex++;
                        }
                        String lineEnd = new String(lineChars, 0, lineIndex);
                        // The log shows the raw data[1] and data[2] objects, not the converted
                        // values.
                        logMsg.append(typeLine + lineEnd)
                                .append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x24f4)) + data[2] + lineEnd)
                                .append(ReflectionUtil.decodeStringWithShift("", (short) (RandomSource.nextInt() ^ 0x4351)) + maxCountArg + lineEnd)
                                .append(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdebc)));
                        KonyLogger2 logger = KonyApplication.rz();
                        String message = logMsg.toString();
                        String logTag = ReflectionHelper.decodeStringXor("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb200));
                        logger.logToNative(0, logTag, message);
                        try {
                            // Values are passed exactly as computed. A rejection is logged and
                            // swallowed.
                            this.metricsService.setEventConfig(configType, autoFlushCount, maxBufferCount);
                        } catch (KonyCMSException e) {
                            KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                        }
                        return null;
                    }
                    return null;
                }
                // Replaces the flow tag list, records for the current JS object whether a fixed
                // tag is in it, then flushes or clears CrashHandler reports based on every
                // object's flag. It reads data[1] without a length check, so it needs at least two
                // elements.
                case 17: {
                    Object[] data = (Object[]) params[0];
                    Object tagList;
                    // Only a LuaTable replaces the list. Nil or null clears it, and any other
                    // object leaves the previous list in place.
                    if (data[1] != LuaNil.nil && (tagList = data[1]) != null) {
                        if (tagList instanceof LuaTable) {
                            this.flowTags = ((LuaTable) tagList).list;
                        }
                    } else {
                        this.flowTags = null;
                    }
                    short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x6d36);
                    short nameShift = (short) (LazyKeyHolder.getKey() ^ 0x3f57);
                    int[] nameChars = new int[5];
                    StringCursor nameCursor = new StringCursor("");
                    int nameIndex = 0;
                    while (nameCursor.hasNext()) {
                        int code = nameCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        nameChars[nameIndex] = codec.getValueAt(codec.getIndexOf(code) - (nameIndex * nameShift ^ nameKey));
                        nameIndex++;
                    }
                    // The flag is true only if the membership test finds the built tag. A cleared
                    // or empty list records false.
                    if (hasFlowTag(new String(nameChars, 0, nameIndex))) {
                        this.jsObjectFlags.put(getJSObject(), true);
                    } else {
                        this.jsObjectFlags.put(getJSObject(), false);
                    }
                    // anyEnabled ends true if at least one bound object's flag is true, and later
                    // entries cannot reset it. For example, flags {A: false, B: true} give true.
                    Iterator<Long> iterator = this.jsObjectFlags.keySet().iterator();
                    boolean anyEnabled = false;
                    while (iterator.hasNext()) {
                        Long handle = iterator.next();
                        if (!anyEnabled && !this.jsObjectFlags.get(handle).booleanValue()) {
                            continue;
                        }
                        anyEnabled = true;
                    }
                    // Reports are flushed when any object opted in. Otherwise the pending report
                    // is cleared.
                    if (anyEnabled) {
                        CrashHandler.flushReports();
                    } else {
                        CrashHandler.clearPendingReport();
                    }
                    StringBuffer logMsg = new StringBuffer();
                    short headerKey = (short) (RandomSource.nextInt() ^ 0xdb1);
                    int[] headerChars = new int[57];
                    StringCursor headerCursor = new StringCursor("");
                    int headerIndex = 0;
                    while (headerCursor.hasNext()) {
                        int code = headerCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        headerChars[headerIndex] = codec.getValueAt(headerKey + headerKey + headerIndex + codec.getIndexOf(code));
                        headerIndex++;
                    }
                    logMsg.append(new String(headerChars, 0, headerIndex));
                    short listKey = (short) (RandomSource.nextInt() ^ 0x74aa);
                    int[] listChars = new int[10];
                    StringCursor listCursor = new StringCursor("");
                    int listIndex = 0;
                    while (listCursor.hasNext()) {
                        int code = listCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        listChars[listIndex] = codec.getValueAt(codec.getIndexOf(code) - (listKey + listKey + listKey + listIndex));
                        listIndex++;
                    }
                    // Vector.toString lists the elements. A cleared list prints as null.
                    String listLine = new String(listChars, 0, listIndex) + this.flowTags;
                    short lineKey = (short) (RandomSeed.nextSeedInt() ^ 0x33af);
                    short lineShift = (short) (RandomSeed.nextSeedInt() ^ 0x6ed7);
                    int[] lineChars = new int[1];
                    StringCursor lineCursor = new StringCursor("");
                    int lineIndex = 0;
                    while (lineCursor.hasNext()) {
                        int code = lineCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        lineChars[lineIndex] = codec.getValueAt(lineKey + lineIndex + codec.getIndexOf(code) - lineShift);
                        lineIndex++;
                    }
                    logMsg.append(listLine + new String(lineChars, 0, lineIndex))
                            .append(IntegrityChecks.decodeStringWithKey("", (short) (RandomSource.nextInt() ^ 0x1225)));
                    KonyLogger2 logger = KonyApplication.rz();
                    short tagKey = (short) (SeedGenerator.getSeedInt() ^ 0x6489);
                    int[] tagChars = new int[21];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasNext()) {
                        int code = tagCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        tagChars[tagIndex] = codec.getValueAt(tagKey + tagIndex + codec.getIndexOf(code));
                        tagIndex++;
                    }
                    logger.logToNative(0, new String(tagChars, 0, tagIndex), logMsg.toString());
                    return null;
                }
                // Sets the service flow tag from data[1], or null when the element is missing.
                // Requires the mode to be 1.
                case 18: {
                    Object[] data = (Object[]) params[0];
                    if (this.mode != 1) {
                        return null;
                    }
                    Object flowTag;
                    if (data.length > 1) {
                        flowTag = CommonUtil.Yz(data[1], 2);
                    } else {
                        flowTag = null;
                    }
                    StringBuffer logMsg = new StringBuffer().append(AppBootstrap.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0x29b2)));
                    short labelKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff5eb);
                    short labelShift = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb5d2);
                    int[] labelChars = new int[11];
                    StringCursor labelCursor = new StringCursor("");
                    int labelIndex = 0;
                    while (labelCursor.hasNext()) {
                        int code = labelCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        labelChars[labelIndex] = codec.getValueAt(codec.getIndexOf(code) - (labelKey + labelIndex) - labelShift);
                        labelIndex++;
                    }
                    logMsg.append(new String(labelChars, 0, labelIndex) + flowTag
                            + ProtectionUtils.decodeStringKeyed("", (short) (RandomSource.nextInt() ^ 0x7278), (short) (RandomSource.nextInt() ^ 0x4591)));
                    short footerKey = (short) (RandomSeed.nextSeedInt() ^ 0x398d);
                    int[] footerChars = new int[50];
                    StringCursor footerCursor = new StringCursor("");
                    int footerIndex = 0;
                    while (footerCursor.hasNext()) {
                        int code = footerCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        footerChars[footerIndex] = codec.getValueAt(codec.getIndexOf(code) - (footerKey ^ footerIndex));
                        footerIndex++;
                    }
                    logMsg.append(new String(footerChars, 0, footerIndex));
                    KonyLogger2 logger = KonyApplication.rz();
                    String message = logMsg.toString();
                    short tagKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbd60);
                    short tagShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffbff);
                    int[] tagChars = new int[21];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasNext()) {
                        int code = tagCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        int decoded = codec.getIndexOf(code);
                        tagChars[tagIndex] = codec.getValueAt((KeyTable.values[tagIndex % KeyTable.values.length] ^ tagKey + tagKey + tagIndex * tagShift) + decoded);
                        tagIndex++;
                    }
                    String logTag = new String(tagChars, 0, tagIndex);
                    logger.logToNative(0, logTag, message);
                    try {
                        // The converted value is cast to String. Rejection is logged under the tag
                        // built above.
                        this.metricsService.setFlowTag(flowTag != null ? (String) flowTag : null);
                    } catch (KonyCMSException e) {
                        KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                    }
                    return null;
                }
                // Accepts any int with no validation or logging. Only 1 enables the gated cases.
                case 19:
                    this.mode = (Integer) params[0];
                    return null;
                // Passes the session id to the service and the same raw object to CrashHandler.
                // Requires the mode to be 1.
                case 20: {
                    Object[] data = (Object[]) params[0];
                    if (this.mode != 1) {
                        return null;
                    }
                    Object sessionId;
                    if (data.length > 1) {
                        sessionId = CommonUtil.Yz(data[1], 2);
                    } else {
                        sessionId = null;
                    }
                    this.metricsService.setSessionId(sessionId != null ? (String) sessionId : null);
                    // CrashHandler gets the uncast CommonUtil.Yz result, which may be null.
                    CrashHandler.setUserData(sessionId);
                    return null;
                }
                // Sets the user id on the service and on every APM provider, after logging it.
                // Requires the mode to be 1.
                case 21: {
                    Object[] data = (Object[]) params[0];
                    if (this.mode != 1) {
                        return null;
                    }
                    Object userId;
                    if (data.length > 1) {
                        userId = CommonUtil.Yz(data[1], 2);
                    } else {
                        userId = null;
                    }
                    StringBuffer logMsg = new StringBuffer()
                            .append(ProtectionUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x5e5d), (short) (RandomSeed.nextSeedInt() ^ 0x72ce)))
                            .append(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x6b92), (short) (RandomSeed.nextSeedInt() ^ 0x6567)) + userId
                                    + SecurityChecks.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc634), (short) (RandomIntSource.nextRandomInt() ^ 0xffffd555)))
                            .append(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9d91)));
                    KonyLogger2 logger = KonyApplication.rz();
                    short tagKey = (short) (RandomSeed.nextSeedInt() ^ 0x7771);
                    int[] tagChars = new int[21];
                    StringCursor tagCursor = new StringCursor("");
                    int tagIndex = 0;
                    while (tagCursor.hasNext()) {
                        int code = tagCursor.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        tagChars[tagIndex] = codec.getValueAt(codec.getIndexOf(code) - (tagKey + tagKey + tagIndex));
                        tagIndex++;
                    }
                    logger.logToNative(0, new String(tagChars, 0, tagIndex), logMsg.toString());
                    // Not inside a try, so any runtime failure from the service propagates to the
                    // caller.
                    this.metricsService.setUserId(userId != null ? (String) userId : null);
                    // Providers are updated only when listeners exist, each with the same id or
                    // null.
                    if (KonyAPM.getListenerCount() > 0) {
                        for (IKonyAPMProvider provider : KonyAPM.listeners) {
                            provider.setUserId(userId != null ? (String) userId : null);
                        }
                    }
                    return null;
                }
                // Everything else, including the ids of the base table, goes on to
                // invokeBaseMethod.
                default:
                    return invokeBaseMethod(methodId, params);
            }
        } else {
            // Binding path: the superclass records the handle first. A non-zero handle then gets a
            // persistent reference stored in persistentHandle.
            long jsObject = (Long) params[0];
            super.setJSObject(jsObject);
            if (jsObject != 0L) {
                this.persistentHandle = KonyJSVM.createPersistent(jsObject);
            } else {
                // For a zero handle, removes this bridge's flag entry for the object getJSObject
                // now reports, so it no longer counts in the flush decision.
                this.jsObjectFlags.remove(Long.valueOf(getJSObject()));
            }
        }
        return null;
    }

    /**
     * Passes the name itself as params[0], since a String is not spread by varargs. The result is
     * unboxed from Boolean, so the target case must return a non-null Boolean.
     */
    public boolean isKnownEventType(String eventName) {
        return (Boolean) invokeMethod(211361, eventName);
    }

    /**
     * External dispatch entry. The params array is forwarded as the varargs array itself, so
     * callers supply the exact params layout that the cases expect.
     */
    @Override
    public Object DBB(int methodId, Object... params) {
        return invokeMethod(methodId, params);
    }

    /**
     * Takes no arguments, so params is an empty array. The payload and dispatch work happens
     * inside the dispatched case.
     */
    public void sendPendingReports() {
        invokeMethod(61873);
    }

    /**
     * Wraps data in a one-element Object[]. Passing the Object[] directly would spread it as
     * params, and then params[0] would no longer be the whole data array.
     */
    public void setUserId(Object[] data) {
        invokeMethod(350561, new Object[]{data});
    }

    /**
     * Same wrapping, so the case sees the JS argument array as params[0]. The name is at data[1]
     * and the payload at data[2].
     */
    public void sendCustomMetrics(Object[] data) {
        invokeMethod(278381, new Object[]{data});
    }

    /**
     * Data layout: type text at index 1, auto-flush count at 2 and an optional maximum at 3.
     */
    public void setEventConfig(Object[] data) {
        invokeMethod(479431, new Object[]{data});
    }

    /**
     * Field values start at data[1]. The wrapping keeps the array intact as params[0].
     */
    public void reportHandledException(Object[] data) {
        invokeMethod(438185, new Object[]{data});
    }

    /**
     * Called with no arguments. The dispatched result is cast to String, so null passes through.
     */
    public String getFlowTag() {
        return (String) invokeMethod(407249);
    }

    /**
     * Wrapped like the other data calls. The effect depends on mode.
     */
    public void flushEvents(Object[] data) {
        invokeMethod(438177, new Object[]{data});
    }

    /**
     * The flow tag is read from data[1] of the wrapped array.
     */
    public void setFlowTag(Object[] data) {
        invokeMethod(159823, new Object[]{data});
    }

    /**
     * The tag travels as the single varargs element. The result is unboxed and so must be a
     * non-null Boolean.
     */
    public boolean hasFlowTag(String flowTag) {
        return (Boolean) invokeMethod(371165, flowTag);
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect later membership tests.
     */
    public Vector getFlowTags() {
        return flowTags;
    }

    /**
     * The session id is read from data[1].
     */
    public void setSessionId(Object[] data) {
        invokeMethod(144360, new Object[]{data});
    }

    /**
     * The batch size is read from data[1] and converted to an int.
     */
    public void setBatchSize(Object[] data) {
        invokeMethod(211370, new Object[]{data});
    }

    /**
     * Wrapped like the other data calls. The data content is not read for this operation.
     */
    public void clearFlowTag(Object[] data) {
        invokeMethod(463951, new Object[]{data});
    }

    /**
     * The event goes directly as params[0]. It is recycled after processing, so callers must not
     * reuse it.
     */
    public void sendApmEvent(KonyAPMEvent event) {
        invokeMethod(92804, event);
    }

    /**
     * The list comes from data[1], and this also updates the current JS object's flag and the
     * CrashHandler reports.
     */
    public void setFlowTags(Object[] data) {
        invokeMethod(128892, new Object[]{data});
    }

    /**
     * Takes no arguments. Safe to repeat, since the handle is zeroed after disposal.
     */
    public void releasePersistentHandle() {
        invokeMethod(268068);
    }

    /**
     * The int is autoboxed to Integer, which the receiving case unboxes with an Integer cast.
     */
    public void setMode(int mode) {
        invokeMethod(257769, mode);
    }

    /**
     * The report goes as params[0]. The result is cast to Object[], which the payload case returns
     * with seven slots.
     */
    public Object[] buildEventPayload(EventData report) {
        return (Object[]) invokeMethod(164967, report);
    }

    /**
     * The long is autoboxed to Long for the binding path. All binding logic runs in invokeMethod
     * rather than here.
     */
    @Override
    public void setJSObject(long jsObject) {
        invokeMethod(46677, jsObject);
    }

    /**
     * Field values start at data[1], and a short array leaves the trailing fields null.
     */
    public void reportError(Object[] data) {
        invokeMethod(443339, new Object[]{data});
    }

    /**
     * Event fields are read from data positions 1 to 6.
     */
    public void sendEvent(Object[] data) {
        invokeMethod(391792, new Object[]{data});
    }

    /**
     * Throws its argument unchanged. The cast to T is unchecked and erased, so checked exceptions
     * pass without wrapping. The RuntimeException return type lets callers write throw
     * rethrowUnchecked(t), yet it never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
