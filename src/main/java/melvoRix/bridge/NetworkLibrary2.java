/*
 * Bridges a script runtime to Android networking: connectivity and transport checks, blocking and
 * asynchronous HTTP requests with script-ready results, cookie, SslHelper and SecureSettings
 * calls, URL encoding, a telephony listener and per-host domain verification state. Apart from the
 * constructor, rethrow and the three dispatch methods, each method is a thin wrapper that passes a
 * fixed integer code and its arguments to dispatchStatic or dispatchSecondary. Those reduce the
 * code by a runtime-derived modulus and branch on the remainder, and dispatchSecondary hands
 * remainders it does not handle to dispatchCall. Script callbacks are kept in fields: the static
 * connectionCallback and the per-instance callbackFunction and pendingFunction. Results reach
 * those callbacks as Messages posted through handlers. Keys, log tags, class names and method
 * names are produced at run time by code-point loops or helper decoders.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.verify.domain.DomainVerificationManager;
import android.content.pm.verify.domain.DomainVerificationUserState;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSONString;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * Script-facing network library that also implements ConnectionListener2. Its onDisconnected and
 * onError callbacks go through dispatchSecondary like the other wrappers. Each instance holds the
 * callbacks registered through its named-call handler, while connectionCallback is shared by all
 * instances.
 */
public class NetworkLibrary2 extends JSLibrary implements ConnectionListener2 {

    /**
     * Twenty-three string constants, each built once in the static initializer below by a helper
     * decoder or an inline code-point loop; after class initialization their values never change.
     */
    public static final String TEXT_A;
    public static final String TEXT_B;
    public static final String TEXT_C;
    public static final String TEXT_D;
    public static final String TEXT_E;
    public static final String TEXT_F;
    public static final String TEXT_G;
    public static final String TEXT_H;
    public static final String TEXT_I;
    public static final String TEXT_J;
    public static final String TEXT_K;
    public static final String TEXT_L;
    public static final String TEXT_M;
    public static final String TEXT_N;
    public static final String TEXT_O;
    public static final String TEXT_P;
    public static final String TEXT_Q;
    public static final String TEXT_R;
    public static final String TEXT_S;
    public static final String TEXT_T;
    public static final String TEXT_U;
    public static final String TEXT_V;
    public static final String TEXT_W;
    /**
     * Integer mode constants. Several share a value: MODE_A and MODE_B are both 1, MODE_C and
     * MODE_C_ALT are both 2, and MODE_ZERO and MODE_ZERO_ALT are both 0. A comparison against one
     * member of a pair therefore matches the other as well.
     */
    public static final int MODE_ZERO = 0;
    public static final int MODE_A = 1;
    public static final int MODE_B = 1;
    public static final int MODE_C = 2;
    public static final int MODE_C_ALT = 2;
    public static final int MODE_ZERO_ALT = 0;
    /**
     * Script function notified of connectivity changes. Because it is static, one registration is
     * shared by every instance. The options branch of dispatchSecondary sets it when the enabled
     * flag is true. The change-notification branch of dispatchStatic posts to it, or only logs
     * when it holds no Function.
     */
    public static Function connectionCallback;
    /**
     * Context passed to the constructor; the reflective service lookups in this class take their
     * context from KonyMain.getAppContext() rather than from this field.
     */
    private Context context;
    /**
     * Function registered by the callbacks-table named call. The two connection-state branches of
     * dispatchSecondary post a Message carrying it with a true or false flag, and they send
     * nothing while it is null.
     */
    private Function callbackFunction;
    /**
     * Telephony listener, created lazily on the first successful listen call. It is kept so the
     * same object can later be passed with event mask 0 to unregister it.
     */
    DisplayInfoListener phoneStateListener;
    /**
     * Function supplied to the listen named call. It is set before the telephony service is looked
     * up and cleared only when the stop call obtains a non-null TelephonyManager. One branch of
     * dispatchStatic reads it for a given instance.
     */
    private Function pendingFunction;
    /**
     * Assigned once in the constructor from KonyMain.qz(). The connection-state branches of
     * dispatchSecondary post their Messages through it, so it must be non-null before those
     * branches run.
     */
    AppContext mainHandler = null;
    /**
     * MODE_D, MODE_E, MODE_F and MODE_NONE equal the statuses 4, 5, 6 and -1 produced by the
     * network-type mapping branch of dispatchStatic. MODE_G is 3, a value that branch never
     * returns.
     */
    public static final int MODE_D = 4;
    public static final int MODE_E = 5;
    public static final int MODE_F = 6;
    public static final int MODE_G = 3;
    public static final int MODE_NONE = -1;

    /**
     * Forwards to dispatchStatic with a fixed code and unboxes the Integer it gets back. If the
     * selected branch yields null, the unboxing throws NullPointerException.
     */
    public static int mapNetworkType(int networkType) {
        return (Integer) dispatchStatic(108264, networkType);
    }

    /**
     * Forwards the table and map to dispatchSecondary with a fixed code and discards the result,
     * so only changes made to the table matter to the caller.
     */
    private void copyMapToTable(LuaTable state, Map<String, Object> gateway) {
        dispatchSecondary(201066, state, gateway);
    }

    /**
     * Returns the dispatcher's Boolean unchanged. Callers that test it with ! unbox it, so a null
     * result throws NullPointerException at the call site, not here.
     */
    private static Boolean checkPhoneStatePermission() {
        return (Boolean) dispatchStatic(144352);
    }

    static {
        // Each constant is built once, when the class initializes. Seeds come from key-source
        // calls XORed with a literal and cast to short. The cast keeps only the low 16 bits, which
        // are sign-extended again when the short takes part in int arithmetic. The same seed
        // pattern recurs throughout the file.
        TEXT_A = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff947e),
                (short) (RandomIntSource.nextRandomInt() ^ 0xffffbbfd));
        TEXT_B = ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x3ac1),
                (short) (LazyKeyHolder.getKey() ^ 0x77d7));
        TEXT_C = LibraryLocator.decodeLiteral("",
                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffce10));
        // Seed and step for the inline loop below. Each code point read from the cursor picks a
        // FlagsMapper, is turned into an index by that mapper, is shifted by an offset that
        // depends on the seed and the position, and is mapped back to a code point.
        short textDSeed = (short) (RandomSeed.nextSeedInt() ^ 0x55db);
        short textDStep = (short) (RandomSeed.nextSeedInt() ^ 0x6391);
        // Capacity 12. A source with more code points would throw ArrayIndexOutOfBoundsException.
        // During static initialization that surfaces as ExceptionInInitializerError, and the class
        // is unusable afterwards.
        int[] textDCodes = new int[12];
        StringCursor textDReader = new StringCursor("");
        int textDLength = 0;
        while (textDReader.hasNext()) {
            int codePoint = textDReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // Precedence groups this as values[i % len] ^ (2*seed + i*step), because + and * bind
            // tighter than ^. Example with made-up numbers: table value 5, seed 3, step 2 and
            // position 1 give 5 ^ (6 + 2) = 5 ^ 8 = 13, which is added to the mapped index.
            textDCodes[textDLength] = mapper.getValueAt((KeyTable.values[textDLength % KeyTable.values.length]
                    ^ textDSeed + textDSeed + textDLength * textDStep) + index);
            textDLength++;
        }
        // Only the first textDLength slots are copied, so unused array entries never reach the
        // string.
        TEXT_D = new String(textDCodes, 0, textDLength);
        TEXT_E = ProtectionUtils.decodeString("",
                (short) (RandomSeed.nextSeedInt() ^ 0x71fa), (short) (RandomSeed.nextSeedInt() ^ 0x1f90));
        short textFSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd73e);
        short textFStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffdb3f);
        // Capacity 17 limits this constant to 17 code points.
        int[] textFCodes = new int[17];
        StringCursor textFReader = new StringCursor("");
        int textFLength = 0;
        while (textFReader.hasNext()) {
            int codePoint = textFReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Grouped as (i * step) ^ seed and then added to the index. At position 0 the offset
            // is just the seed; with step 4 and seed 1, position 2 gives 8 ^ 1 = 9.
            textFCodes[textFLength] = mapper.getValueAt((textFLength * textFStep ^ textFSeed) + mapper.getIndexOf(codePoint));
            textFLength++;
        }
        TEXT_F = new String(textFCodes, 0, textFLength);
        TEXT_G = SecurityChecks.decodeString("",
                (short) (RandomSeed.nextSeedInt() ^ 0x6e6f), (short) (RandomSeed.nextSeedInt() ^ 0x728b));
        TEXT_H = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3736));
        TEXT_I = ReflectionUtil.decodeStringWithShift("", (short) (RandomSeed.nextSeedInt() ^ 0x6154));
        TEXT_J = LibraryLocator.decodeSequence("", (short) (SeedGenerator.getSeedInt() ^ 0x4918));
        TEXT_K = ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x21c8));
        TEXT_L = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x149f),
                (short) (LazyKeyHolder.getKey() ^ 0x3301));
        short textMSeed = (short) (LazyKeyHolder.getKey() ^ 0x5f59);
        // Capacity 23 code points for this constant.
        int[] textMCodes = new int[23];
        StringCursor textMReader = new StringCursor("");
        int textMLength = 0;
        while (textMReader.hasNext()) {
            int codePoint = textMReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Offset is 2*seed + position, so each following code point is shifted by one more
            // than the one before it.
            textMCodes[textMLength] = mapper.getValueAt(textMSeed + textMSeed + textMLength + mapper.getIndexOf(codePoint));
            textMLength++;
        }
        TEXT_M = new String(textMCodes, 0, textMLength);
        TEXT_N = IntegrityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x6e17));
        TEXT_O = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x59bf),
                (short) (LazyKeyHolder.getKey() ^ 0x7d10));
        TEXT_P = IntegrityChecks.decodeStringWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x5e20));
        // Single seed for this loop. Its offset is seed + position, so with seed 10 the positions
        // 0, 1 and 2 shift by 10, 11 and 12.
        short textQSeed = (short) (RandomSource.nextInt() ^ 0x3068);
        int[] textQCodes = new int[13];
        StringCursor textQReader = new StringCursor("");
        int textQLength = 0;
        while (textQReader.hasNext()) {
            int codePoint = textQReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            textQCodes[textQLength] = mapper.getValueAt(textQSeed + textQLength + mapper.getIndexOf(codePoint));
            textQLength++;
        }
        TEXT_Q = new String(textQCodes, 0, textQLength);
        short textRSeed = (short) (SeedGenerator.getSeedInt() ^ 0x459f);
        int[] textRCodes = new int[20];
        StringCursor textRReader = new StringCursor("");
        int textRLength = 0;
        while (textRReader.hasNext()) {
            int codePoint = textRReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Offset is three times the seed plus the position. With seed 2 and position 4 it is
            // 10.
            textRCodes[textRLength] = mapper.getValueAt(textRSeed + textRSeed + textRSeed + textRLength
                    + mapper.getIndexOf(codePoint));
            textRLength++;
        }
        TEXT_R = new String(textRCodes, 0, textRLength);
        TEXT_S = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x2aac),
                (short) (RandomSeed.nextSeedInt() ^ 0x3868));
        TEXT_T = ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x5614),
                (short) (LazyKeyHolder.getKey() ^ 0x1558));
        TEXT_U = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8f6d));
        TEXT_V = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x66e4),
                (short) (SeedGenerator.getSeedInt() ^ 0xe1f));
        // Seed and offset for a subtracting loop; the index moves by offset - (seed + position).
        short textWSeed = (short) (LazyKeyHolder.getKey() ^ 0x3256);
        short textWOffset = (short) (LazyKeyHolder.getKey() ^ 0x517b);
        int[] textWCodes = new int[12];
        StringCursor textWReader = new StringCursor("");
        int textWLength = 0;
        while (textWReader.hasNext()) {
            int codePoint = textWReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Example: seed 1, offset 5 and position 2 give index - 3 + 5, a net shift of +2.
            textWCodes[textWLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (textWSeed + textWLength) + textWOffset);
            textWLength++;
        }
        TEXT_W = new String(textWCodes, 0, textWLength);
    }

    /**
     * Forwards a connection-type check. The Boolean result is unboxed, so a null from the
     * dispatcher throws NullPointerException. The options branch of dispatchSecondary calls it
     * with 1 and false to test one type before doing any telephony work.
     */
    public static boolean checkConnectionType(int type, boolean secure) {
        return (Boolean) dispatchStatic(500046, type, secure);
    }

    /**
     * Returns the string produced by the dispatcher for this code. A null result is passed through
     * to the library framework unchanged.
     */
    @Override
    public String getNameSpace() {
        return (String) dispatchSecondary(326753);
    }

    /**
     * Connection-lost callback from ConnectionListener2. It is forwarded with a fixed code and no
     * arguments, and any result is ignored.
     */
    @Override
    public void onDisconnected() {
        dispatchSecondary(3362);
    }

    /**
     * Static bridge for code that holds only a NetworkLibrary2 reference. The six values are
     * passed positionally, and the receiving branch casts each slot to a fixed type, so a change
     * in order or type throws ClassCastException there.
     */
    static Object invokeCallbackStatic(NetworkLibrary2 nl, String result, HashMap respObj, ResultException e, long requestTime, String reqURL) {
        return dispatchStatic(433023, nl, result, respObj, e, requestTime, reqURL);
    }

    /**
     * Builds the script-visible result of a request. The blocking request path calls it on success
     * with the response text and header map, and on failure with null, the exception's attributes
     * and the exception. requestTimeParam carries elapsed milliseconds, and reqURL is the URL
     * reported to event listeners.
     */
    private Object invokeCallback(String result, HashMap<String, Object> resultObj, ResultException e, long requestTimeParam, String reqURL) {
        return dispatchSecondary(103114, result, resultObj, e, requestTimeParam, reqURL);
    }

    /**
     * Unboxed Boolean from the dispatcher. The options branch of dispatchSecondary calls it with 1
     * and then 0 to choose its 1, 0 or -1 result.
     */
    public static boolean isNetworkTypeAvailable(int modeType) {
        return (Boolean) dispatchStatic(36095, modeType);
    }

    /**
     * Reports a connectivity change. Callers in this class pass -1 and a null name when the
     * network type could not be determined.
     */
    private static void logEvent(String changeKind, int networkType, String networkTypeName) {
        dispatchStatic(412420, changeKind, networkType, networkTypeName);
    }

    /**
     * Forwards a permission result and a TelephonyManager. notifyNetworkType below takes the same
     * two arguments but uses a different code.
     */
    private static void logNetworkType(int permissionResult, TelephonyManager telephonyManager) {
        dispatchStatic(324778, permissionResult, telephonyManager);
    }

    /**
     * Package-visible twin of logNetworkType with its own fixed code. Argument order must match
     * the casts of the receiving branch.
     */
    static void notifyNetworkType(int permissionResult, TelephonyManager telephonyManager) {
        dispatchStatic(345390, permissionResult, telephonyManager);
    }

    /**
     * Stores the context and fetches mainHandler once from KonyMain.qz(). The connection-state
     * branches rely on mainHandler having been set here.
     */
    public NetworkLibrary2(Context context) {
        this.context = context;
        mainHandler = KonyMain.qz();
    }

    /**
     * Reads a callback through the dispatcher for code outside the class. The result is cast to
     * Function, so any other non-null type throws ClassCastException.
     */
    static Function getCallback(NetworkLibrary2 nl) {
        return (Function) dispatchStatic(226822, nl);
    }

    /**
     * Passes args straight through as the varargs array, so the receiving branch sees the caller's
     * elements rather than a one-element wrapper.
     */
    public Object dispatch(int code, Object... args) {
        return dispatchSecondary(code, args);
    }

    /**
     * Final entry point for script calls. The dispatcher's result is cast to Object[]: null is
     * returned as is, and any other type throws ClassCastException.
     */
    @Override
    public final Object[] execute(String cmd, Object[] params) {
        return (Object[]) dispatchSecondary(202393, cmd, params);
    }

    // Every operation is selected by its code modulo a runtime key.
    public static Object dispatchStatic(int code, Object... args) {
        try {
            // Java % keeps the sign of the dividend, so a negative code would give a negative key
            // that matches no case and returns null. A divisor that came out as zero would throw
            // ArithmeticException, which the catch at the end rethrows.
            int key = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
            // Result of the connectivity-check branch. It stays 0 unless a path sets it, and the
            // shared exit after the switch returns status != 0 as a Boolean.
            int status = 0;
            Object result;
            // Key 2 reads pendingFunction from the instance in args[0]. Key 3 builds a request
            // result, key 4 copies map data into a table, key 5 logs a network type and key 20
            // notifies connectionCallback. Keys 9 to 13 are handled in the switch, and every other
            // key returns null.
            if (key != 2) {
                // Value returned when the permission-group check in case 12 reports success.
                boolean granted = true;
                if (key != 3) {
                    // Breaking out of done jumps to result = null, so every branch inside this
                    // block that does not return directly ends with null.
                    done: {
                        if (key != 4) {
                            if (key != 5) {
                                if (key != 20) {
                                    switch (key) {
                                        case 9:
                                            {
                                                // Maps a raw network type to a status. Example
                                                // traces: 20 gives 6, 13 gives 5, 2 gives 4, 3
                                                // leaves status at 0, and a value that no case
                                                // lists, such as 0 or 16, gives -1. The int is boxed
                                                // to Integer on return.
                                                int networkType = (Integer) args[0];
                                                if (networkType != 20) {
                                                    switch (networkType) {
                                                        case 1:
                                                        case 2:
                                                        case 4:
                                                        case 7:
                                                        case 11:
                                                            status = 4;
                                                            break;
                                                        case 3:
                                                        case 5:
                                                        case 6:
                                                        case 8:
                                                        case 9:
                                                        case 10:
                                                        case 12:
                                                        case 14:
                                                        case 15:
                                                            break;
                                                        case 13:
                                                            status = 5;
                                                            break;
                                                        default:
                                                            status = -1;
                                                            break;
                                                    }
                                                } else {
                                                    status = 6;
                                                }
                                                return status;
                                            }
                                        case 10:
                                            // Delegates to checkConnectionType with the detailed
                                            // flag forced to false.
                                            return checkConnectionType((Integer) args[0], false);
                                        case 11:
                                            {
                                                // requestType picks which connection counts on the
                                                // paths below. Per the checks that follow, 0 and 1
                                                // test different capabilities or NetworkInfo types,
                                                // and 3 accepts either; detailed adds a telephony
                                                // type comparison. Values outside 0..6 are rejected
                                                // with a LuaError before any lookup is made.
                                                int requestType = (Integer) args[0];
                                                boolean detailed = (Boolean) args[1];
                                                if (requestType < 0 || requestType > 6) {
                                                    throw new LuaError(NativeUtils.decodeString("",
                                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffff84ed),
                                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffffcb74)), 0);
                                                }
                                                // The connectivity service is fetched by reflection.
                                                // A class and one parameter type are loaded by built
                                                // names, a built method name is looked up on that
                                                // class, and the method is invoked on the app
                                                // context with serviceName as its only argument.
                                                Context appContext = KonyMain.getAppContext();
                                                short serviceSeed = (short) (LazyKeyHolder.getKey() ^ 0x6c96);
                                                short serviceStep = (short) (LazyKeyHolder.getKey() ^ 0x4e8c);
                                                int[] serviceCodes = new int[12];
                                                StringCursor serviceReader = new StringCursor("");
                                                int serviceLength = 0;
                                                while (serviceReader.hasNext()) {
                                                    int codePoint = serviceReader.next();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                    int index = mapper.getIndexOf(codePoint);
                                                    // Same grouping as in the static initializer:
                                                    // values[i % len] ^ (2*seed + i*step), added to the
                                                    // index.
                                                    serviceCodes[serviceLength] = mapper.getValueAt((KeyTable.values[serviceLength % KeyTable.values.length]
                                                            ^ serviceSeed + serviceSeed + serviceLength * serviceStep) + index);
                                                    serviceLength++;
                                                }
                                                String serviceName = new String(serviceCodes, 0, serviceLength);
                                                short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x729a);
                                                short classOffset = (short) (LazyKeyHolder.getKey() ^ 0x7a6a);
                                                int[] classCodes = new int[23];
                                                StringCursor classReader = new StringCursor("");
                                                int classLength = 0;
                                                while (classReader.hasNext()) {
                                                    int codePoint = classReader.next();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                    classCodes[classLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (classSeed + classLength) + classOffset);
                                                    classLength++;
                                                }
                                                // Class.forName throws ClassNotFoundException when
                                                // the built name resolves to no class. That checked
                                                // exception leaves through the method's catch and is
                                                // rethrown unchanged.
                                                Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
                                                Class[] parameterTypes = new Class[1];
                                                short typeSeed = (short) (LazyKeyHolder.getKey() ^ 0x5561);
                                                short typeStep = (short) (LazyKeyHolder.getKey() ^ 0x152);
                                                int[] typeCodes = new int[16];
                                                StringCursor typeReader = new StringCursor("");
                                                int typeLength = 0;
                                                while (typeReader.hasNext()) {
                                                    int codePoint = typeReader.next();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                    typeCodes[typeLength] = mapper.getValueAt((typeLength * typeStep ^ typeSeed) + mapper.getIndexOf(codePoint));
                                                    typeLength++;
                                                }
                                                parameterTypes[0] = Class.forName(new String(typeCodes, 0, typeLength));
                                                Object[] arguments = {serviceName};
                                                short methodSeed = (short) (LazyKeyHolder.getKey() ^ 0xe06);
                                                short methodOffset = (short) (LazyKeyHolder.getKey() ^ 0x75ba);
                                                int[] methodCodes = new int[16];
                                                StringCursor methodReader = new StringCursor("");
                                                int methodLength = 0;
                                                while (methodReader.hasNext()) {
                                                    int codePoint = methodReader.next();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                    methodCodes[methodLength] = mapper.getValueAt(methodSeed + methodLength + mapper.getIndexOf(codePoint) + methodOffset);
                                                    methodLength++;
                                                }
                                                // getMethod finds only public methods, inherited
                                                // ones included. A NoSuchMethodException would also
                                                // propagate through the final catch.
                                                Method getService = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                                                Object service;
                                                try {
                                                    getService.setAccessible(true);
                                                    // Unwrapping InvocationTargetException hands callers
                                                    // the exception the invoked method actually threw,
                                                    // not the reflection wrapper around it.
                                                    service = getService.invoke(appContext, arguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getCause();
                                                }
                                                // The cast throws ClassCastException if the invoked
                                                // method returns anything other than a
                                                // ConnectivityManager. A null result exits the
                                                // switch with status 0, so the check reports false.
                                                ConnectivityManager manager = (ConnectivityManager) service;
                                                if (manager == null) {
                                                    break;
                                                }
                                                // The API level selects the path: 30 and above uses
                                                // Network and NetworkCapabilities, and lower levels
                                                // use NetworkInfo.
                                                int sdkVersion = Build.VERSION.SDK_INT;
                                                // Every message and the log tag are built before
                                                // branching, so each path computes them even when it
                                                // logs nothing.
                                                String errorPrefix = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7d5f));
                                                short permissionSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff087);
                                                int[] permissionCodes = new int[56];
                                                StringCursor permissionReader = new StringCursor("");
                                                int permissionLength = 0;
                                                while (permissionReader.hasNext()) {
                                                    int codePoint = permissionReader.next();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                    permissionCodes[permissionLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                            - (permissionSeed + permissionSeed + permissionLength));
                                                    permissionLength++;
                                                }
                                                String permissionMessage = new String(permissionCodes, 0, permissionLength);
                                                String missingServiceMessage = LibraryLocator.decodeSequence("",
                                                        (short) (SeedGenerator.getSeedInt() ^ 0x6e65));
                                                String telephonyService = ReflectionHelper.decodeStringXor("",
                                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9f27));
                                                short logTagSeed = (short) (SeedGenerator.getSeedInt() ^ 0x19c8);
                                                short logTagStep = (short) (SeedGenerator.getSeedInt() ^ 0x1e3d);
                                                int[] logTagCodes = new int[12];
                                                StringCursor logTagReader = new StringCursor("");
                                                int logTagLength = 0;
                                                while (logTagReader.hasNext()) {
                                                    int codePoint = logTagReader.next();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                    logTagCodes[logTagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (logTagLength * logTagStep ^ logTagSeed));
                                                    logTagLength++;
                                                }
                                                String logTag = new String(logTagCodes, 0, logTagLength);
                                                // Leaving connected by its label falls through to
                                                // status = 1, which makes the result true. A plain
                                                // break exits the key switch with status still 0,
                                                // which makes the result false.
                                                connected: {
                                                    Throwable error;
                                                    NativeLogger logger;
                                                    StringBuilder builder;
                                                    if (sdkVersion >= 30) {
                                                        Network network = NetworkUtils.getActiveNetwork(manager);
                                                        if (network == null) {
                                                            break;
                                                        }
                                                        // A null Network or null capabilities ends the check
                                                        // as false.
                                                        NetworkCapabilities capabilities = NetworkCapsHelper.getCapabilities(manager, network);
                                                        if (capabilities == null) {
                                                            break;
                                                        }
                                                        // && binds tighter than ||. The check is true at
                                                        // once when capability 1 is present and requestType
                                                        // is 1 or 3; otherwise capability 0 must be present
                                                        // to go on.
                                                        if (!NetworkCapabilityUtil2.hasCapability(capabilities, 1) || requestType != 1 && requestType != 3) {
                                                            if (!NetworkCapabilityUtil2.hasCapability(capabilities, 0)) {
                                                                break;
                                                            }
                                                            // With detailed set, the telephony data network type
                                                            // must also match requestType, unless requestType is
                                                            // 3.
                                                            if (detailed) {
                                                                Context telephonyContext = KonyMain.getAppContext();
                                                                short telephonyClassSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd446);
                                                                int[] telephonyClassCodes = new int[23];
                                                                StringCursor telephonyClassReader = new StringCursor("");
                                                                int telephonyClassLength = 0;
                                                                while (telephonyClassReader.hasNext()) {
                                                                    int codePoint = telephonyClassReader.next();
                                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                    telephonyClassCodes[telephonyClassLength] = mapper.getValueAt(telephonyClassSeed
                                                                            + telephonyClassSeed + telephonyClassLength + mapper.getIndexOf(codePoint));
                                                                    telephonyClassLength++;
                                                                }
                                                                Class<?> telephonyContextClass = Class.forName(new String(telephonyClassCodes, 0, telephonyClassLength));
                                                                Class[] telephonyTypes = {Class.forName(IntegrityChecks.decodeString("",
                                                                        (short) (LazyKeyHolder.getKey() ^ 0x6f10)))};
                                                                Object[] telephonyArguments = {telephonyService};
                                                                Method getTelephony = telephonyContextClass.getMethod(NativeUtils.decodeString("",
                                                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcf54),
                                                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff1b6)), telephonyTypes);
                                                                Object telephony;
                                                                try {
                                                                    getTelephony.setAccessible(true);
                                                                    telephony = getTelephony.invoke(telephonyContext, telephonyArguments);
                                                                } catch (InvocationTargetException invocationError) {
                                                                    throw invocationError.getCause();
                                                                }
                                                                TelephonyManager telephonyManager = (TelephonyManager) telephony;
                                                                if (telephonyManager != null) {
                                                                    try {
                                                                        // A false permission result only logs a level-0
                                                                        // message, and the network-type query still runs.
                                                                        // Any exception it throws is logged below and yields
                                                                        // false.
                                                                        if (!checkPhoneStatePermission()) {
                                                                            KonyApplication.rz().logToNative(0, logTag, permissionMessage);
                                                                        }
                                                                        // requestType is compared with mapNetworkType's
                                                                        // result, not with the raw type. Example: if
                                                                        // mapNetworkType returns 4, then requestType 4 or 3
                                                                        // passes and requestType 5 gives false.
                                                                        if (requestType != mapNetworkType(NetworkTypes.getDataNetworkType(telephonyManager))
                                                                                && requestType != 3) {
                                                                            break;
                                                                        }
                                                                        break connected;
                                                                    } catch (Exception exception) {
                                                                        error = exception;
                                                                        logger = KonyApplication.rz();
                                                                        builder = new StringBuilder();
                                                                    }
                                                                    // The logged text is errorPrefix followed by the
                                                                    // exception's message.
                                                                    logger.logToNative(1, logTag,
                                                                            builder.append(errorPrefix).append(error.getMessage())
                                                                            .toString());
                                                                    break;
                                                                }
                                                                // No TelephonyManager: the problem is logged at
                                                                // level 1 and the check reports false.
                                                                KonyApplication.rz().logToNative(1, logTag, missingServiceMessage);
                                                                break;
                                                            }
                                                            // Without detailed, only requestType 0 or 3 succeeds
                                                            // on this path.
                                                            if (requestType != 0 && requestType != 3) {
                                                                break;
                                                            }
                                                        }
                                                    } else {
                                                        // The pre-30 path reads NetworkInfo for types 0 and
                                                        // 1. A missing NetworkInfo gives a null state, which
                                                        // counts as not connected.
                                                        NetworkInfo mobileInfo = manager.getNetworkInfo(0);
                                                        NetworkInfo.State mobileState = mobileInfo != null
                                                                ? mobileInfo.getState() : null;
                                                        NetworkInfo wifiInfo = manager.getNetworkInfo(1);
                                                        // Type 1 connected: requestType 1 or 3 gives true
                                                        // and any other gives false, and type 0 is not
                                                        // examined.
                                                        if ((wifiInfo != null ? wifiInfo.getState() : null)
                                                                == NetworkInfo.State.CONNECTED) {
                                                            if (requestType != 1 && requestType != 3) {
                                                                break;
                                                            }
                                                        } else {
                                                            // Neither type is connected: the answer is whether
                                                            // the active network is connected or connecting, and
                                                            // requestType is not consulted. A null active
                                                            // network gives false.
                                                            if (mobileState != NetworkInfo.State.CONNECTED) {
                                                                NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                                                                if (activeNetworkInfo == null) {
                                                                    break;
                                                                }
                                                                // 1 or 0 feeds status != 0 at the shared exit.
                                                                status = activeNetworkInfo.isConnectedOrConnecting() ? 1 : 0;
                                                                break;
                                                            }
                                                            // Same detailed telephony comparison as on the newer
                                                            // path, but it uses getNetworkType instead of the
                                                            // data network type.
                                                            if (detailed) {
                                                                Context telephonyContext = KonyMain.getAppContext();
                                                                Class<?> telephonyContextClass = Class.forName(IntegrityChecks.decodeStringWithKey("",
                                                                        (short) (RandomSeed.nextSeedInt() ^ 0x2bb8)));
                                                                Class[] telephonyTypes = new Class[1];
                                                                short telephonyTypeSeed = (short) (RandomSource.nextInt() ^ 0x100e);
                                                                int[] telephonyTypeCodes = new int[16];
                                                                StringCursor telephonyTypeReader = new StringCursor("");
                                                                int telephonyTypeLength = 0;
                                                                while (telephonyTypeReader.hasNext()) {
                                                                    int codePoint = telephonyTypeReader.next();
                                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                    telephonyTypeCodes[telephonyTypeLength] = mapper.getValueAt(telephonyTypeSeed
                                                                            + telephonyTypeLength + mapper.getIndexOf(codePoint));
                                                                    telephonyTypeLength++;
                                                                }
                                                                telephonyTypes[0] = Class.forName(new String(telephonyTypeCodes, 0, telephonyTypeLength));
                                                                Object[] telephonyArguments = {telephonyService};
                                                                Method getTelephony = telephonyContextClass.getMethod(LibraryLocator.decodeLiteral("",
                                                                        (short) (LazyKeyHolder.getKey() ^ 0x2265)), telephonyTypes);
                                                                Object telephony;
                                                                try {
                                                                    getTelephony.setAccessible(true);
                                                                    telephony = getTelephony.invoke(telephonyContext, telephonyArguments);
                                                                } catch (InvocationTargetException invocationError) {
                                                                    throw invocationError.getCause();
                                                                }
                                                                TelephonyManager telephonyManager = (TelephonyManager) telephony;
                                                                if (telephonyManager != null) {
                                                                    try {
                                                                        if (!checkPhoneStatePermission()) {
                                                                            KonyApplication.rz().logToNative(0, logTag, permissionMessage);
                                                                        }
                                                                        if (requestType != mapNetworkType(telephonyManager.getNetworkType())
                                                                                && requestType != 3) {
                                                                            break;
                                                                        }
                                                                        break connected;
                                                                    } catch (Exception exception) {
                                                                        error = exception;
                                                                        logger = KonyApplication.rz();
                                                                        builder = new StringBuilder();
                                                                    }
                                                                    logger.logToNative(1, logTag,
                                                                            builder.append(errorPrefix).append(error.getMessage())
                                                                            .toString());
                                                                    break;
                                                                }
                                                                KonyApplication.rz().logToNative(1, logTag, missingServiceMessage);
                                                                break;
                                                            }
                                                            if (requestType != 0 && requestType != 3) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                // Reached when the connected block ends normally or
                                                // is left by its label. Every unlabelled break skips
                                                // this assignment.
                                                status = 1;
                                                break;
                                            }
                                        case 12:
                                            {
                                                // True exactly when ensureGroup returns 50002, and
                                                // any other code gives false. A LuaError is logged
                                                // at level 0 and also gives false, because status is
                                                // still 0 at the shared exit.
                                                String permission = ProtectionUtils.decodeStringKeyed("",
                                                        (short) (SeedGenerator.getSeedInt() ^ 0x1b08), (short) (SeedGenerator.getSeedInt() ^ 0x23f3));
                                                try {
                                                    return PermissionHelper.ensureGroup(2048, permission) != 50002 ? false : granted;
                                                } catch (LuaError e) {
                                                    KonyApplication.rz()
                                                            .logToNative(0, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5a53)),
                                                            e.getMessage());
                                                    break;
                                                }
                                            }
                                        case 13:
                                            {
                                                // Reports the current network type after a
                                                // permission result. A result of 50002 selects one
                                                // change-kind string, and any other result selects
                                                // the other.
                                                int permissionResult = (Integer) args[0];
                                                TelephonyManager telephonyManager = (TelephonyManager) args[1];
                                                String changeKind;
                                                if (permissionResult != 50002) {
                                                    changeKind = NativeUtils.decodeString("",
                                                            (short) (LazyKeyHolder.getKey() ^ 0x2d55), (short) (LazyKeyHolder.getKey() ^ 0x108a));
                                                } else {
                                                    short kindSeed = (short) (SeedGenerator.getSeedInt() ^ 0x74ac);
                                                    short kindOffset = (short) (SeedGenerator.getSeedInt() ^ 0x4e5e);
                                                    int[] kindCodes = new int[7];
                                                    StringCursor kindReader = new StringCursor("");
                                                    int kindLength = 0;
                                                    while (kindReader.hasNext()) {
                                                        int codePoint = kindReader.next();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                        kindCodes[kindLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (kindSeed + kindLength) + kindOffset);
                                                        kindLength++;
                                                    }
                                                    changeKind = new String(kindCodes, 0, kindLength);
                                                }
                                                // Any failure while reading the type, naming it or
                                                // reporting it leaves the report block and lands in
                                                // the error log below.
                                                Throwable error;
                                                report: {
                                                    int networkType;
                                                    try {
                                                        // API 30 and above uses the data network type query;
                                                        // older levels use getNetworkType.
                                                        if (Build.VERSION.SDK_INT >= 30) {
                                                            networkType = NetworkTypes.getDataNetworkType(telephonyManager);
                                                        } else {
                                                            networkType = telephonyManager.getNetworkType();
                                                        }
                                                    } catch (Exception e) {
                                                        error = e;
                                                        break report;
                                                    }
                                                    String constantPrefix = NativeUtils.decodeString("",
                                                            (short) (RandomSource.nextInt() ^ 0x6327), (short) (RandomSource.nextInt() ^ 0x2d8d));
                                                    String constantName;
                                                    try {
                                                        // The name comes from CommonUtil.Fz with the built
                                                        // prefix, the raw type and false. A second built
                                                        // string is then removed with replace, which strips
                                                        // every occurrence, not only a leading one.
                                                        constantName = CommonUtil.Fz(constantPrefix, networkType, false);
                                                    } catch (Exception e) {
                                                        error = e;
                                                        break report;
                                                    }
                                                    short stripSeed = (short) (LazyKeyHolder.getKey() ^ 0x2c54);
                                                    short stripOffset = (short) (LazyKeyHolder.getKey() ^ 0x35);
                                                    int[] stripCodes = new int[13];
                                                    StringCursor stripReader = new StringCursor("");
                                                    int stripLength = 0;
                                                    while (stripReader.hasNext()) {
                                                        int codePoint = stripReader.next();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                        stripCodes[stripLength] = mapper.getValueAt(stripSeed + stripLength + mapper.getIndexOf(codePoint) + stripOffset);
                                                        stripLength++;
                                                    }
                                                    String prefixToStrip = new String(stripCodes, 0, stripLength);
                                                    try {
                                                        String networkTypeName = constantName.replace(prefixToStrip, "");
                                                        // The raw type is passed through mapNetworkType
                                                        // before reporting, so the report carries that
                                                        // result rather than the raw value, alongside the
                                                        // stripped name.
                                                        logEvent(changeKind, mapNetworkType(networkType), networkTypeName);
                                                        // Success leaves through done, so the method returns
                                                        // null.
                                                        break done;
                                                    } catch (Exception e) {
                                                        error = e;
                                                    }
                                                }
                                                // On failure the error text is logged at level 0,
                                                // and logEvent still runs with -1 and a null name,
                                                // so a change is reported even when the type is
                                                // unknown. If the first logEvent call itself threw,
                                                // this second call follows it.
                                                NativeLogger logger = KonyApplication.rz();
                                                String line = LibraryLocator.decodeLiteral("",
                                                        (short) (SeedGenerator.getSeedInt() ^ 0x4995)) + error.getMessage();
                                                short reportTagSeed = (short) (LazyKeyHolder.getKey() ^ 0x6da);
                                                int[] reportTagCodes = new int[12];
                                                StringCursor reportTagReader = new StringCursor("");
                                                int reportTagLength = 0;
                                                while (reportTagReader.hasNext()) {
                                                    int codePoint = reportTagReader.next();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                    reportTagCodes[reportTagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                            - (reportTagSeed + reportTagSeed + reportTagLength));
                                                    reportTagLength++;
                                                }
                                                logger.logToNative(0, new String(reportTagCodes, 0, reportTagLength), line);
                                                logEvent(changeKind, -1, null);
                                                break done;
                                            }
                                        default:
                                            return null;
                                    }
                                    return status != 0;
                                }
                                // Connection-change notification. The arguments are the change
                                // kind, the network type and the type name, in that order.
                                String changeKind = (String) args[0];
                                int networkType = (Integer) args[1];
                                String networkTypeName = (String) args[2];
                                // instanceof is false for null, so an unset callback takes the
                                // logging branch.
                                boolean hasCallback = connectionCallback instanceof Function;
                                short callbackTagSeed = (short) (RandomSeed.nextSeedInt() ^ 0x1036);
                                short callbackTagOffset = (short) (RandomSeed.nextSeedInt() ^ 0xf19);
                                int[] callbackTagCodes = new int[12];
                                StringCursor callbackTagReader = new StringCursor("");
                                int callbackTagLength = 0;
                                while (callbackTagReader.hasNext()) {
                                    int codePoint = callbackTagReader.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    callbackTagCodes[callbackTagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                            - (callbackTagSeed + callbackTagLength) + callbackTagOffset);
                                    callbackTagLength++;
                                }
                                String callbackTag = new String(callbackTagCodes, 0, callbackTagLength);
                                if (!hasCallback) {
                                    // String concatenation prints "null" here when no callback is
                                    // set.
                                    KonyApplication.rz()
                                            .logToNative(0, callbackTag,
                                            connectionCallback
                                            + NativeUtils.decodeString("",
                                            (short) (SeedGenerator.getSeedInt() ^ 0x41b6), (short) (SeedGenerator.getSeedInt() ^ 0x5a31)));
                                } else {
                                    KonyApplication.rz()
                                            .logToNative(0, callbackTag,
                                            SecurityChecks.decodeString("",
                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffff81c1),
                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffffa1dc)));
                                    // The callback travels as message.obj with what = 1. Its
                                    // payload is a LuaTable of three entries stored in a one-entry
                                    // Bundle under a built key.
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    message.obj = connectionCallback;
                                    Bundle bundle = new Bundle(1);
                                    LuaTable table = new LuaTable();
                                    table.setTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xf42)), changeKind);
                                    // The int is boxed so the table stores an Integer object.
                                    Integer typeValue = networkType;
                                    short typeKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x1aa);
                                    int[] typeKeyCodes = new int[11];
                                    StringCursor typeKeyReader = new StringCursor("");
                                    int typeKeyLength = 0;
                                    while (typeKeyReader.hasNext()) {
                                        int codePoint = typeKeyReader.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                        typeKeyCodes[typeKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                - (typeKeySeed + typeKeySeed + typeKeyLength));
                                        typeKeyLength++;
                                    }
                                    table.setTable(new String(typeKeyCodes, 0, typeKeyLength), typeValue);
                                    short nameKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x46e);
                                    int[] nameKeyCodes = new int[11];
                                    StringCursor nameKeyReader = new StringCursor("");
                                    int nameKeyLength = 0;
                                    while (nameKeyReader.hasNext()) {
                                        int codePoint = nameKeyReader.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                        nameKeyCodes[nameKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nameKeySeed + nameKeyLength));
                                        nameKeyLength++;
                                    }
                                    table.setTable(new String(nameKeyCodes, 0, nameKeyLength), networkTypeName);
                                    bundle.putSerializable(ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x73ee)), table);
                                    message.setData(bundle);
                                    // Sent through KonyMain.uz(), not through mainHandler as the
                                    // connection-state branches of dispatchSecondary do.
                                    KonyMain.uz().sendMessage(message);
                                }
                            } else {
                                // args[0] must be an Integer and args[1] a TelephonyManager or
                                // null, or the casts throw ClassCastException.
                                logNetworkType((Integer) args[0], (TelephonyManager) args[1]);
                            }
                        } else {
                            ((NetworkLibrary2) args[0]).copyMapToTable((LuaTable) args[1], (Map) args[2]);
                        }
                    }
                    // Every branch that finishes inside the done block returns null.
                    result = null;
                } else {
                    // The arguments must be the instance, the response text, the header map, the
                    // exception, a Long elapsed time and the URL. The Long is unboxed, so null in
                    // that slot throws NullPointerException.
                    result = ((NetworkLibrary2) args[0]).invokeCallback((String) args[1], (HashMap) args[2],
                            (ResultException) args[3], (Long) args[4], (String) args[5]);
                }
            } else {
                // Reads the listen callback of the given instance. It is null before listen and
                // after a stop call that reached a TelephonyManager.
                result = ((NetworkLibrary2) args[0]).pendingFunction;
            }
            return result;
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw never executes. Writing throw keeps the
            // compiler from requiring a return after the catch.
            throw rethrow(thrown);
        }
    }

    /**
     * Instance dispatcher that uses the same modulus as dispatchStatic. Remainders 1, 8, 14, 21,
     * 2916 and 3362 are handled here. Any other remainder goes to dispatchCall, which returns null
     * for remainders it does not know.
     */
    private Object dispatchSecondary(int code, Object... args) {
        try {
            int key = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
            // Result of the options branch: 1, 0 or -1 depending on which network types are
            // available. Several registration paths force -1.
            int listenerState = 1;
            // Position counter for the log-suffix loop in the response branch; no other loop uses
            // it.
            int length = 0;
            Object result;
            if (key != 1) {
                if (key != 8) {
                    if (key != 14) {
                        if (key != 21) {
                            Message message;
                            Bundle bundle;
                            Boolean connected;
                            String dataKey;
                            if (key != 2916) {
                                if (key != 3362) {
                                    // Unhandled remainders continue in dispatchCall, so a new
                                    // branch there must use a remainder not taken here.
                                    return dispatchCall(key, args);
                                }
                                // Posts false to callbackFunction through mainHandler. With no
                                // registered function nothing is sent.
                                if (callbackFunction != null) {
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.obj = callbackFunction;
                                    bundle = new Bundle(1);
                                    connected = false;
                                    dataKey = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x2fdb),
                                            (short) (SeedGenerator.getSeedInt() ^ 0x2e52));
                                    // The Boolean is autoboxed and stored as the Bundle's only
                                    // entry, under a built key.
                                    bundle.putSerializable(dataKey, connected);
                                    message.setData(bundle);
                                    mainHandler.postMessage(message);
                                }
                            } else {
                                ((Integer) args[0]).intValue();
                                // Same Message shape as the false case but carrying true. Its
                                // Bundle key is built by a different helper.
                                if (callbackFunction != null) {
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.obj = callbackFunction;
                                    bundle = new Bundle(1);
                                    connected = true;
                                    dataKey = IntegrityChecks.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffff7e5));
                                    bundle.putSerializable(dataKey, connected);
                                    message.setData(bundle);
                                    mainHandler.postMessage(message);
                                }
                            }
                        } else {
                            // Copies selected header-map entries into a fresh table and stores
                            // that table on requestOpts under a built key. With a null map,
                            // requestOpts is left unchanged.
                            LuaTable requestOpts = (LuaTable) args[0];
                            Map headers = (Map) args[1];
                            if (headers != null) {
                                LuaTable reqTable = new LuaTable();
                                String responsehdrKey = ReflectionUtil.decodeStringWithKey("",
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffff93ca),
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffec86));
                                // These plain keys are copied even when absent, in which case the
                                // value handed to setTable is null.
                                reqTable.setTable(responsehdrKey, headers.get(responsehdrKey));
                                String status = ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x2535));
                                reqTable.setTable(status, headers.get(status));
                                short statusCodeSeed = (short) (SeedGenerator.getSeedInt() ^ 0x4fbd);
                                int[] statusCodeCodes = new int[3];
                                StringCursor statusCodeReader = new StringCursor("");
                                int statusCodeLength = 0;
                                while (statusCodeReader.hasNext()) {
                                    int codePoint = statusCodeReader.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    statusCodeCodes[statusCodeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                            - (statusCodeSeed + statusCodeSeed + statusCodeSeed + statusCodeLength));
                                    statusCodeLength++;
                                }
                                String statusCodeKey = new String(statusCodeCodes, 0, statusCodeLength);
                                reqTable.setTable(statusCodeKey, headers.get(statusCodeKey));
                                short emapSeed = (short) (SeedGenerator.getSeedInt() ^ 0x7493);
                                short emapOffset = (short) (SeedGenerator.getSeedInt() ^ 0x1930);
                                int[] emapCodes = new int[7];
                                StringCursor emapReader = new StringCursor("");
                                int emapLength = 0;
                                while (emapReader.hasNext()) {
                                    int codePoint = emapReader.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    emapCodes[emapLength] = mapper.getValueAt(emapSeed + emapLength + mapper.getIndexOf(codePoint) - emapOffset);
                                    emapLength++;
                                }
                                String emapKey = new String(emapCodes, 0, emapLength);
                                // The nested map is copied only when present and non-empty, entry
                                // by entry into a sub-table, so an empty map adds no key at all.
                                Map emap = (Map) headers.get(emapKey);
                                if (emap != null && emap.size() > 0) {
                                    LuaTable temptable = new LuaTable();
                                    for (Map.Entry entry : (Set<Map.Entry>) emap.entrySet()) {
                                        temptable.setTable(entry.getKey(), entry.getValue());
                                    }
                                    reqTable.setTable(emapKey, temptable);
                                }
                                String medvalKey = IntegrityChecks.decodeStringWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x4ffc));
                                Object medval = headers.get(medvalKey);
                                // This value is copied only when it is an Integer. Any other type,
                                // null included, is skipped.
                                if (medval instanceof Integer) {
                                    reqTable.setTable(medvalKey, medval);
                                }
                                short responseKeySeed = (short) (RandomSource.nextInt() ^ 0x4abd);
                                int[] responseKeyCodes = new int[12];
                                StringCursor responseKeyReader = new StringCursor("");
                                int responseKeyLength = 0;
                                while (responseKeyReader.hasNext()) {
                                    int codePoint = responseKeyReader.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    responseKeyCodes[responseKeyLength] = mapper.getValueAt(responseKeySeed + responseKeyLength
                                            + mapper.getIndexOf(codePoint));
                                    responseKeyLength++;
                                }
                                requestOpts.setTable(new String(responseKeyCodes, 0, responseKeyLength), reqTable);
                            }
                        }
                        result = null;
                    } else {
                        // Response branch. The arguments are the response text, the header map,
                        // the exception, the elapsed time as a Long and the URL to report. The
                        // result is either a parsed KonyJSONString or a LuaTable carrying error
                        // fields.
                        String respObj = (String) args[0];
                        HashMap resultMap = (HashMap) args[1];
                        ResultException resultExceptionObj = (ResultException) args[2];
                        long requestTimeString = (Long) args[3];
                        String requestUrl = (String) args[4];
                        // The log line records the current thread, the end time as GMT text and
                        // the raw millisecond value, followed by a built suffix.
                        long endTime = System.currentTimeMillis();
                        NativeLogger logger = KonyApplication.rz();
                        StringBuilder builder = new StringBuilder().append(Thread.currentThread())
                                .append(LibraryLocator.decodeSequence("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff9dd1)))
                                .append(new Date(endTime).toGMTString())
                                .append(ReflectionHelper.decodeStringXor("", (short) (SeedGenerator.getSeedInt() ^ 0x2157))).append(endTime);
                        short suffixSeed = (short) (RandomSeed.nextSeedInt() ^ 0x6743);
                        short suffixStep = (short) (RandomSeed.nextSeedInt() ^ 0x7fa7);
                        // Capacity 26, indexed by the length counter declared at the top of the
                        // method.
                        int[] suffixCodes = new int[26];
                        StringCursor suffixReader = new StringCursor("");
                        while (suffixReader.hasNext()) {
                            int codePoint = suffixReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            suffixCodes[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (length * suffixStep ^ suffixSeed));
                            length++;
                        }
                        String logLine = builder.append(new String(suffixCodes, 0, length)).toString();
                        String NODE_NAME = ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xd0e));
                        logger.logToNative(0, NODE_NAME, logLine);
                        short parseErrorSeed = (short) (LazyKeyHolder.getKey() ^ 0x8ee);
                        int[] parseErrorCodes = new int[40];
                        StringCursor parseErrorReader = new StringCursor("");
                        int parseErrorLength = 0;
                        while (parseErrorReader.hasNext()) {
                            int codePoint = parseErrorReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            parseErrorCodes[parseErrorLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                    - (parseErrorSeed + parseErrorSeed + parseErrorSeed + parseErrorLength));
                            parseErrorLength++;
                        }
                        // Three keys for the error fields. In every error path below, errorKey and
                        // errorCodeKey receive the same number.
                        String parseErrorMessage = new String(parseErrorCodes, 0, parseErrorLength);
                        String errorMsgKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4859),
                                (short) (LazyKeyHolder.getKey() ^ 0xccb));
                        String errorCodeKey = IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x3788));
                        String errorKey = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcbb6));
                        Object statusValue;
                        // Non-empty text: the header map is copied into a table, which is handed
                        // to KonyJSONString together with the text.
                        if (respObj != null && respObj.length() > 0) {
                            LuaTable resObj = new LuaTable();
                            copyMapToTable(resObj, resultMap);
                            KonyJSONString jsonString = new KonyJSONString(respObj, resObj);
                            result = jsonString;
                            // Parse failure: both numeric keys get 1013.0, the message key gets
                            // the parse-error text and one more key keeps the raw text. The JSON
                            // wrapper is cleaned up and the table becomes the result. Example: an
                            // unparsable body ends as a table with 1013.0 under both keys and the
                            // text preserved.
                            if (!jsonString.parse()) {
                                resObj.map.put(errorKey, new Double(1013.0));
                                resObj.map.put(errorCodeKey, new Double(1013.0));
                                resObj.map.put(errorMsgKey, parseErrorMessage);
                                Hashtable resMap = resObj.map;
                                short rawKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x10a3);
                                int[] rawKeyCodes = new int[8];
                                StringCursor rawKeyReader = new StringCursor("");
                                int rawKeyLength = 0;
                                while (rawKeyReader.hasNext()) {
                                    int codePoint = rawKeyReader.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    rawKeyCodes[rawKeyLength] = mapper.getValueAt(rawKeySeed + rawKeySeed + rawKeySeed + rawKeyLength
                                            + mapper.getIndexOf(codePoint));
                                    rawKeyLength++;
                                }
                                resMap.put(new String(rawKeyCodes, 0, rawKeyLength), respObj);
                                jsonString.cleanup();
                                result = resObj;
                                statusValue = null;
                            } else if (AppEventListener.hasListeners()) {
                                statusValue = KonyJSVM.getProperty(jsonString.getJSObject(), errorKey);
                            } else {
                                statusValue = null;
                            }
                        } else {
                            // Null or empty text: the result is a table. With no exception it gets
                            // the same 1013.0 fields as a parse failure. With an exception it gets
                            // that exception's code as a Double under both numeric keys, plus its
                            // error message; for example, a code of 404 is stored as 404.0 twice.
                            LuaTable resObj = new LuaTable();
                            result = resObj;
                            copyMapToTable(resObj, resultMap);
                            if (resultExceptionObj == null) {
                                resObj.map.put(errorKey, new Double(1013.0));
                                resObj.map.put(errorCodeKey, new Double(1013.0));
                                resObj.map.put(errorMsgKey, parseErrorMessage);
                            } else {
                                Hashtable errorMap = resObj.map;
                                double errorCode = resultExceptionObj.getCode();
                                errorMap.put(errorKey, new Double(errorCode));
                                Hashtable codeMap = resObj.map;
                                double errorCodeValue = resultExceptionObj.getCode();
                                codeMap.put(errorCodeKey, new Double(errorCodeValue));
                                resObj.map.put(errorMsgKey, resultExceptionObj.getErrorMessage());
                            }
                            statusValue = null;
                        }
                        // Event reporting runs only when listeners exist. It builds a JSON object
                        // with status, HTTP status and elapsed time, passes it with the event id
                        // and URL to dispatchJsonEvent, and returns the result on success.
                        if (AppEventListener.hasListeners()) {
                            String httpStatusKey = NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x58d6), (short) (LazyKeyHolder.getKey() ^ 0x6cab));
                            Exception error;
                            report: {
                                Double httpStatus;
                                try {
                                    // A non-Double value throws ClassCastException and skips the
                                    // event. A missing one gives null, and the later intValue call
                                    // then throws NullPointerException, which is caught the same
                                    // way.
                                    httpStatus = (Double) resultMap.get(httpStatusKey);
                                } catch (Exception e) {
                                    error = e;
                                    break report;
                                }
                                short eventIdSeed = (short) (SeedGenerator.getSeedInt() ^ 0x3716);
                                short eventIdStep = (short) (SeedGenerator.getSeedInt() ^ 0x3994);
                                int[] eventIdCodes = new int[3];
                                StringCursor eventIdReader = new StringCursor("");
                                int eventIdLength = 0;
                                while (eventIdReader.hasNext()) {
                                    int codePoint = eventIdReader.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    // Subtracted offset: values[i % len] ^ (i*step + seed),
                                    // because * and + bind tighter than ^.
                                    eventIdCodes[eventIdLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                            - (KeyTable.values[eventIdLength % KeyTable.values.length] ^ eventIdLength * eventIdStep + eventIdSeed));
                                    eventIdLength++;
                                }
                                String eventIdKey = new String(eventIdCodes, 0, eventIdLength);
                                build: {
                                    String eventId;
                                    JSONObject eventJsonObj;
                                    try {
                                        eventId = (String) resultMap.get(eventIdKey);
                                        eventJsonObj = new JSONObject();
                                        // The status is added only when it was read and is not
                                        // nil. A Double is narrowed to its int value, so 200.0
                                        // becomes 200.
                                        if (statusValue != null && statusValue != LuaNil.nil) {
                                            eventJsonObj.put(errorKey,
                                                    statusValue instanceof Double ? Integer.valueOf(((Double) statusValue).intValue())
                                                    : statusValue);
                                        }
                                    } catch (Exception e) {
                                        error = e;
                                        break build;
                                    }
                                    short httpStatusNameSeed = (short) (LazyKeyHolder.getKey() ^ 0x32f0);
                                    int[] httpStatusNameCodes = new int[8];
                                    StringCursor httpStatusNameReader = new StringCursor("");
                                    int httpStatusNameLength = 0;
                                    while (httpStatusNameReader.hasNext()) {
                                        int codePoint = httpStatusNameReader.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                        httpStatusNameCodes[httpStatusNameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                - (httpStatusNameSeed ^ httpStatusNameLength));
                                        httpStatusNameLength++;
                                    }
                                    String httpStatusName = new String(httpStatusNameCodes, 0, httpStatusNameLength);
                                    try {
                                        eventJsonObj.put(httpStatusName, httpStatus.intValue());
                                    } catch (Exception e) {
                                        error = e;
                                        break build;
                                    }
                                    String timeKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x37),
                                            (short) (LazyKeyHolder.getKey() ^ 0x1435));
                                    try {
                                        // The event dispatch and the return share this try. A
                                        // failure in dispatchJsonEvent is logged, and the result
                                        // is still returned at the end of the method.
                                        eventJsonObj.put(timeKey, requestTimeString);
                                        AppEventListener.dispatchJsonEvent(eventId, requestUrl, eventJsonObj);
                                        return result;
                                    } catch (Exception e) {
                                        error = e;
                                    }
                                }
                            }
                            // Every caught event failure is logged with its stack trace at level
                            // 2; the result is not affected.
                            KonyApplication.rz().logToNative(2, NODE_NAME, Log.getStackTraceString(error));
                        }
                    }
                } else {
                    // Options branch for connection-change registration. params[0] must be a
                    // LuaTable with an enabled entry for the registration path; any other input
                    // falls through to the availability result.
                    Object[] params = (Object[]) args[0];
                    resolved: {
                        // A null or empty array, or a nil first value, skips straight to the
                        // availability checks.
                        if (params != null && params.length > 0 && params[0] != LuaNil.nil) {
                            Object options = params[0];
                            if (options instanceof LuaTable) {
                                // CommonUtil.uz converts the table value, and a null conversion
                                // skips registration. The cast to Boolean throws
                                // ClassCastException for any other non-null type.
                                Object enabledValue = CommonUtil.uz(((LuaTable) options)
                                        .getTable(NativeUtils.decodeString("",
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffdc3e),
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffa3a8))));
                                if (enabledValue != null) {
                                    boolean enabled = (Boolean) enabledValue;
                                    if (enabled) {
                                        LuaTable optionsTable = (LuaTable) params[0];
                                        short callbackKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x7dab);
                                        short callbackKeyOffset = (short) (LazyKeyHolder.getKey() ^ 0x442d);
                                        int[] callbackKeyCodes = new int[8];
                                        StringCursor callbackKeyReader = new StringCursor("");
                                        int callbackKeyLength = 0;
                                        while (callbackKeyReader.hasNext()) {
                                            int codePoint = callbackKeyReader.next();
                                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                            callbackKeyCodes[callbackKeyLength] = mapper.getValueAt(callbackKeySeed + callbackKeyLength
                                                    + mapper.getIndexOf(codePoint) + callbackKeyOffset);
                                            callbackKeyLength++;
                                        }
                                        Object callback = optionsTable.getTable(new String(callbackKeyCodes, 0, callbackKeyLength));
                                        // A missing or non-Function callback is rejected with
                                        // LuaError code 101 before connectionCallback is assigned,
                                        // so an earlier registration survives a bad call.
                                        if (!(callback instanceof Function)) {
                                            String errorName = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7cb0));
                                            short messageSeed = (short) (SeedGenerator.getSeedInt() ^ 0xd9c);
                                            int[] messageCodes = new int[37];
                                            StringCursor messageReader = new StringCursor("");
                                            int messageLength = 0;
                                            while (messageReader.hasNext()) {
                                                int codePoint = messageReader.next();
                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                messageCodes[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                        - (messageSeed + messageSeed + messageLength));
                                                messageLength++;
                                            }
                                            String message = new String(messageCodes, 0, messageLength);
                                            throw new LuaError(101, errorName, message);
                                        }
                                        // Stored statically, so it replaces any callback
                                        // registered through another instance.
                                        connectionCallback = (Function) callback;
                                    }
                                    // When enabled is false, both enabled blocks are skipped and
                                    // control reaches the availability checks with
                                    // connectionCallback unchanged.
                                    if (enabled) {
                                        // If the type-1 check with detailed false succeeds, a
                                        // type-1 change is reported at once and no telephony work
                                        // is done.
                                        if (checkConnectionType(1, false)) {
                                            short wifiKindSeed = (short) (LazyKeyHolder.getKey() ^ 0x4755);
                                            int[] wifiKindCodes = new int[7];
                                            StringCursor wifiKindReader = new StringCursor("");
                                            int wifiKindLength = 0;
                                            while (wifiKindReader.hasNext()) {
                                                int codePoint = wifiKindReader.next();
                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                wifiKindCodes[wifiKindLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (wifiKindSeed + wifiKindLength));
                                                wifiKindLength++;
                                            }
                                            logEvent(new String(wifiKindCodes, 0, wifiKindLength), 1, null);
                                            // -1 marks that this call already reported a change;
                                            // break resolved skips the availability checks.
                                            listenerState = -1;
                                            break resolved;
                                        }
                                        Context appContext = KonyMain.getAppContext();
                                        short serviceSeed = (short) (LazyKeyHolder.getKey() ^ 0x6781);
                                        int[] serviceCodes = new int[12];
                                        StringCursor serviceReader = new StringCursor("");
                                        int serviceLength = 0;
                                        while (serviceReader.hasNext()) {
                                            int codePoint = serviceReader.next();
                                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                            int index = mapper.getIndexOf(codePoint);
                                            // Grouped as values[i % len] ^ (2*seed + i), then
                                            // added to the index.
                                            serviceCodes[serviceLength] = mapper.getValueAt((KeyTable.values[serviceLength % KeyTable.values.length]
                                                    ^ serviceSeed + serviceSeed + serviceLength) + index);
                                            serviceLength++;
                                        }
                                        String serviceName = new String(serviceCodes, 0, serviceLength);
                                        Class<?> contextClass = Class.forName(ReflectionUtil.decodeStringWithKey("",
                                                (short) (RandomSource.nextInt() ^ 0x68), (short) (RandomSource.nextInt() ^ 0x72f7)));
                                        Class[] parameterTypes = new Class[1];
                                        short typeSeed = (short) (RandomSeed.nextSeedInt() ^ 0x5a56);
                                        int[] typeCodes = new int[16];
                                        StringCursor typeReader = new StringCursor("");
                                        int typeLength = 0;
                                        while (typeReader.hasNext()) {
                                            int codePoint = typeReader.next();
                                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                            typeCodes[typeLength] = mapper.getValueAt(typeSeed + typeSeed + typeLength + mapper.getIndexOf(codePoint));
                                            typeLength++;
                                        }
                                        parameterTypes[0] = Class.forName(new String(typeCodes, 0, typeLength));
                                        Object[] arguments = {serviceName};
                                        short methodSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcff3);
                                        int[] methodCodes = new int[16];
                                        StringCursor methodReader = new StringCursor("");
                                        int methodLength = 0;
                                        while (methodReader.hasNext()) {
                                            int codePoint = methodReader.next();
                                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                            // Offset 3*seed + i is subtracted from the index; with
                                            // seed 1 and position 2 the index drops by 5.
                                            methodCodes[methodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                    - (methodSeed + methodSeed + methodSeed + methodLength));
                                            methodLength++;
                                        }
                                        Method getService = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                                        Object service;
                                        try {
                                            getService.setAccessible(true);
                                            service = getService.invoke(appContext, arguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getCause();
                                        }
                                        // A null manager is tolerated on this path: on both API
                                        // paths it is treated as no mobile connection.
                                        ConnectivityManager manager = (ConnectivityManager) service;
                                        int sdkVersion = Build.VERSION.SDK_INT;
                                        short kindSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbd19);
                                        short kindOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb669);
                                        int[] kindCodes = new int[6];
                                        StringCursor kindReader = new StringCursor("");
                                        int kindLength = 0;
                                        while (kindReader.hasNext()) {
                                            int codePoint = kindReader.next();
                                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                            // Offset is seed + i - offset, added to the index.
                                            kindCodes[kindLength] = mapper.getValueAt(kindSeed + kindLength + mapper.getIndexOf(codePoint) - kindOffset);
                                            kindLength++;
                                        }
                                        String changeKind = new String(kindCodes, 0, kindLength);
                                        // Leaving mobile by its label skips the telephony lookup
                                        // and goes straight to reporting -1.
                                        mobile: {
                                            if (sdkVersion >= 30) {
                                                Network network;
                                                if (manager != null) {
                                                    network = ActiveNetworkHelper.getActiveNetwork(manager);
                                                } else {
                                                    network = null;
                                                }
                                                // A null Network or a missing transport 0 ends the
                                                // mobile block. The capabilities are passed straight
                                                // to hasTransport without a null check of their own.
                                                if (network == null || !NetworkTransportHelper.hasTransport(NetworkCapabilitiesUtil.getCapabilities(manager, network), 0)) {
                                                    break mobile;
                                                }
                                            } else {
                                                NetworkInfo mobileInfo = manager != null ? manager.getNetworkInfo(0) : null;
                                                // Below API 30, a connected type-0 NetworkInfo is
                                                // required to continue.
                                                if (mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED) {
                                                    break mobile;
                                                }
                                            }
                                            // Mobile connection present: the TelephonyManager is
                                            // looked up the same reflective way, with
                                            // independently built names.
                                            Context telephonyContext = KonyMain.getAppContext();
                                            String telephonyService = IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x66a8));
                                            short telephonyClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x6df8);
                                            int[] telephonyClassCodes = new int[23];
                                            StringCursor telephonyClassReader = new StringCursor("");
                                            int telephonyClassLength = 0;
                                            while (telephonyClassReader.hasNext()) {
                                                int codePoint = telephonyClassReader.next();
                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                telephonyClassCodes[telephonyClassLength] = mapper.getValueAt(telephonyClassSeed + telephonyClassLength
                                                        + mapper.getIndexOf(codePoint));
                                                telephonyClassLength++;
                                            }
                                            Class<?> telephonyContextClass = Class.forName(new String(telephonyClassCodes, 0, telephonyClassLength));
                                            Class[] telephonyTypes = new Class[1];
                                            short telephonyTypeSeed = (short) (RandomSeed.nextSeedInt() ^ 0x14d9);
                                            int[] telephonyTypeCodes = new int[16];
                                            StringCursor telephonyTypeReader = new StringCursor("");
                                            int telephonyTypeLength = 0;
                                            while (telephonyTypeReader.hasNext()) {
                                                int codePoint = telephonyTypeReader.next();
                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                telephonyTypeCodes[telephonyTypeLength] = mapper.getValueAt(telephonyTypeSeed + telephonyTypeSeed
                                                        + telephonyTypeSeed + telephonyTypeLength + mapper.getIndexOf(codePoint));
                                                telephonyTypeLength++;
                                            }
                                            telephonyTypes[0] = Class.forName(new String(telephonyTypeCodes, 0, telephonyTypeLength));
                                            Object[] telephonyArguments = {telephonyService};
                                            short telephonyMethodSeed = (short) (RandomSeed.nextSeedInt() ^ 0x2281);
                                            short telephonyMethodOffset = (short) (RandomSeed.nextSeedInt() ^ 0xe7a);
                                            int[] telephonyMethodCodes = new int[16];
                                            StringCursor telephonyMethodReader = new StringCursor("");
                                            int telephonyMethodLength = 0;
                                            while (telephonyMethodReader.hasNext()) {
                                                int codePoint = telephonyMethodReader.next();
                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                telephonyMethodCodes[telephonyMethodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                        - (telephonyMethodSeed + telephonyMethodLength) - telephonyMethodOffset);
                                                telephonyMethodLength++;
                                            }
                                            Method getTelephony = telephonyContextClass.getMethod(new String(telephonyMethodCodes, 0, telephonyMethodLength), telephonyTypes);
                                            Object telephony;
                                            try {
                                                getTelephony.setAccessible(true);
                                                telephony = getTelephony.invoke(telephonyContext, telephonyArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            TelephonyManager telephonyManager = (TelephonyManager) telephony;
                                            if (telephonyManager != null) {
                                                // Asks PermissionHelper for group 2048 with a
                                                // TelephonyPermissionCallback holding this instance
                                                // and the manager. No logEvent call is made on this
                                                // path, and the result is -1.
                                                PermissionHelper.requestGroup(2048, new TelephonyPermissionCallback(this, telephonyManager));
                                                listenerState = -1;
                                                break resolved;
                                            }
                                            NativeLogger logger = KonyApplication.rz();
                                            String logTag = ProtectionUtils.decodeStringKeyed("",
                                                    (short) (RandomSeed.nextSeedInt() ^ 0x4ce9), (short) (RandomSeed.nextSeedInt() ^ 0x6ce8));
                                            short missingSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa360);
                                            int[] missingCodes = new int[40];
                                            StringCursor missingReader = new StringCursor("");
                                            int missingLength = 0;
                                            while (missingReader.hasNext()) {
                                                int codePoint = missingReader.next();
                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                // Offset seed ^ i is subtracted; with seed 6,
                                                // position 3 gives 6 ^ 3 = 5.
                                                missingCodes[missingLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (missingSeed ^ missingLength));
                                                missingLength++;
                                            }
                                            // No TelephonyManager: a level-1 message is logged,
                                            // and control falls through to report an unknown type.
                                            logger.logToNative(1, logTag, new String(missingCodes, 0, missingLength));
                                        }
                                        // Reached when there is no mobile connection or no
                                        // TelephonyManager. The change kind is reported with -1
                                        // and a null name.
                                        logEvent(changeKind, -1, null);
                                        listenerState = -1;
                                        break resolved;
                                    }
                                }
                            }
                        }
                        // Availability result: 1 when type 1 is available, 0 when only type 0 is,
                        // and -1 when neither is. Example: false for 1 and true for 0 gives 0.
                        if (!isNetworkTypeAvailable(1)) {
                            listenerState = 0;
                            if (!isNetworkTypeAvailable(0)) {
                                listenerState = -1;
                            }
                        }
                    }
                    // Boxed to Integer as the branch result.
                    result = listenerState;
                }
            } else {
                // Transport check. The result is true only if a manager, an active Network and its
                // capabilities all exist and the capabilities report transportType; any missing
                // piece gives false.
                int transportType = (Integer) args[0];
                Context appContext = KonyMain.getAppContext();
                short serviceSeed = (short) (LazyKeyHolder.getKey() ^ 0x2294);
                int[] serviceCodes = new int[12];
                StringCursor serviceReader = new StringCursor("");
                int serviceLength = 0;
                while (serviceReader.hasNext()) {
                    int codePoint = serviceReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Offset seed ^ position, added to the index.
                    serviceCodes[serviceLength] = mapper.getValueAt((serviceSeed ^ serviceLength) + mapper.getIndexOf(codePoint));
                    serviceLength++;
                }
                String serviceName = new String(serviceCodes, 0, serviceLength);
                short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x74b0);
                int[] classCodes = new int[23];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    classCodes[classLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (classSeed + classSeed + classLength));
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
                // The parameter class comes from a helper decoder here rather than an inline loop;
                // either way Class.forName receives a plain class name.
                Class[] parameterTypes = {Class.forName(LibraryLocator.decodeSequence("", (short) (RandomSeed.nextSeedInt() ^ 0x1f76)))};
                Object[] arguments = {serviceName};
                short methodSeed = (short) (LazyKeyHolder.getKey() ^ 0x7df);
                int[] methodCodes = new int[16];
                StringCursor methodReader = new StringCursor("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    methodCodes[methodLength] = mapper.getValueAt((KeyTable.values[methodLength % KeyTable.values.length]
                            ^ methodSeed + methodSeed + methodLength) + index);
                    methodLength++;
                }
                boolean hasTransport = false;
                // hasTransport starts false, so every early miss below returns false.
                Method getService = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                Object service;
                try {
                    getService.setAccessible(true);
                    service = getService.invoke(appContext, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // A non-ConnectivityManager result throws ClassCastException; null is handled by
                // the checks below.
                ConnectivityManager manager = (ConnectivityManager) service;
                if (manager != null) {
                    Network network = ConnectivityHelper.getActiveNetwork(manager);
                    if (network != null) {
                        NetworkCapabilities capabilities = NetworkCapabilitiesHelper2.getCapabilities(manager, network);
                        if (capabilities != null) {
                            hasTransport = NetworkTransports.hasTransport(capabilities, transportType);
                        }
                    }
                }
                result = hasTransport;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Static wrapper that passes an instance, a table and a map positionally. The order must match
     * the casts in the branch that receives them.
     */
    static void collectNetworkData(NetworkLibrary2 nl, LuaTable state, Map gateway) {
        dispatchStatic(36089, nl, state, gateway);
    }

    /**
     * Second-level dispatcher for remainders that dispatchSecondary does not handle. Remainder
     * 1988 returns a built name string, 1348 runs a named call from a method name and a parameter
     * array, and any other returns null. It declares Throwable, which dispatchSecondary catches
     * and rethrows.
     */
    private Object dispatchCall(int code, Object... args) throws Throwable {
        int key = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
        // Position counter for the marker-key loop below.
        int markerKeyLength = 0;
        Object result;
        if (key != 1348) {
            if (key != 1988) {
                return null;
            }
            short nameSeed = (short) (LazyKeyHolder.getKey() ^ 0xe9);
            short nameOffset = (short) (LazyKeyHolder.getKey() ^ 0x2297);
            int[] nameCodes = new int[8];
            StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                nameCodes[nameLength] = mapper.getValueAt(nameSeed + nameLength + mapper.getIndexOf(codePoint) + nameOffset);
                nameLength++;
            }
            result = new String(nameCodes, 0, nameLength);
        } else {
            // Named-call handler: args[0] is the method name and args[1] the script's parameter
            // array.
            String method = (String) args[0];
            Object[] params = (Object[]) args[1];
            // PayloadLoader.runPending and SessionGuard.check run on every named call, before any
            // name is examined.
            PayloadLoader.runPending();
            SessionGuard.check();
            // Interning yields the shared String instance. The comparisons below still use
            // Objects.equals, which compares content, so interning does not change which branch
            // matches.
            String methodName = method.intern();
            NativeLogger logger = KonyApplication.rz();
            String entryMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5b85)) + methodName;
            short tagSeed = (short) (RandomSource.nextInt() ^ 0x6881);
            short tagOffset = (short) (RandomSource.nextInt() ^ 0x41eb);
            int[] tagCodes = new int[12];
            StringCursor tagReader = new StringCursor("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int codePoint = tagReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                tagCodes[tagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagSeed + tagLength) - tagOffset);
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);
            // Entry log at level 1. Each completed branch below logs exitPrefix plus the name
            // under the same tag.
            logger.logToNative(1, tag, entryMessage);
            // The first name compared selects the blocking request path.
            boolean isSyncCall = Objects.equals(methodName,
                    ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x2a4f), (short) (LazyKeyHolder.getKey() ^ 0x2f47)));
            short separatorSeed = (short) (RandomSource.nextInt() ^ 0x5faa);
            int[] separatorCodes = new int[17];
            StringCursor separatorReader = new StringCursor("");
            int separatorLength = 0;
            while (separatorReader.hasNext()) {
                int codePoint = separatorReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                separatorCodes[separatorLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (separatorSeed ^ separatorLength));
                separatorLength++;
            }
            String errorSeparator = new String(separatorCodes, 0, separatorLength);
            short markerSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9a4c);
            short markerStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8c77);
            int[] markerCodes = new int[9];
            StringCursor markerReader = new StringCursor("");
            int markerLength = 0;
            while (markerReader.hasNext()) {
                int codePoint = markerReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int index = mapper.getIndexOf(codePoint);
                // Grouped as values[i % len] ^ (2*seed + i*step), then added to the index.
                markerCodes[markerLength] = mapper.getValueAt((KeyTable.values[markerLength % KeyTable.values.length]
                        ^ markerSeed + markerSeed + markerLength * markerStep) + index);
                markerLength++;
            }
            // urlMarker and markerKey work together. When the URL contains the marker and the
            // options table has markerKey, the stored value replaces the URL that is reported,
            // while the request itself still goes to the original URL.
            String urlMarker = new String(markerCodes, 0, markerLength);
            short configSeed = (short) (LazyKeyHolder.getKey() ^ 0x40a7);
            short configOffset = (short) (LazyKeyHolder.getKey() ^ 0x203a);
            int[] configCodes = new int[10];
            StringCursor configReader = new StringCursor("");
            int configLength = 0;
            while (configReader.hasNext()) {
                int codePoint = configReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                configCodes[configLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (configSeed + configLength) + configOffset);
                configLength++;
            }
            String configKey = new String(configCodes, 0, configLength);
            // Keys for the header and config sub-tables of the options table.
            String headersKey = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd0a2),
                    (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe813));
            short markerKeySeed = (short) (RandomSeed.nextSeedInt() ^ 0xf00);
            short markerKeyOffset = (short) (RandomSeed.nextSeedInt() ^ 0x53c5);
            int[] markerKeyCodes = new int[9];
            StringCursor markerKeyReader = new StringCursor("");
            while (markerKeyReader.hasNext()) {
                int codePoint = markerKeyReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Uses the markerKeyLength counter declared at the top of the method; the offset
                // is seed + i + offset.
                markerKeyCodes[markerKeyLength] = mapper.getValueAt(markerKeySeed + markerKeyLength + mapper.getIndexOf(codePoint) + markerKeyOffset);
                markerKeyLength++;
            }
            String markerKey = new String(markerKeyCodes, 0, markerKeyLength);
            short exitSeed = (short) (LazyKeyHolder.getKey() ^ 0x13dd);
            int[] exitCodes = new int[15];
            StringCursor exitReader = new StringCursor("");
            int exitLength = 0;
            while (exitReader.hasNext()) {
                int codePoint = exitReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                exitCodes[exitLength] = mapper.getValueAt((exitSeed ^ exitLength) + mapper.getIndexOf(codePoint));
                exitLength++;
            }
            String exitPrefix = new String(exitCodes, 0, exitLength);
            if (isSyncCall) {
                if (params.length == 3) {
                    ((Boolean) params[2]).booleanValue();
                }
                Throwable error;
                syncCall: {
                    NativeLogger callLogger;
                    StringBuilder builder;
                    try {
                        callLogger = KonyApplication.rz();
                        builder = new StringBuilder();
                    } catch (LuaError luaError) {
                        error = luaError;
                        break syncCall;
                    }
                    short startSeed = (short) (SeedGenerator.getSeedInt() ^ 0x4897);
                    int[] startCodes = new int[32];
                    StringCursor startReader = new StringCursor("");
                    int startLength = 0;
                    while (startReader.hasNext()) {
                        int codePoint = startReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        startCodes[startLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (startSeed + startSeed + startLength));
                        startLength++;
                    }
                    String startPrefix = new String(startCodes, 0, startLength);
                    try {
                        callLogger.logToNative(0, tag, builder.append(startPrefix).append(params[0]).toString());
                        // params[1] must be a LuaTable. Headers and config are optional
                        // sub-tables, and an absent one becomes null.
                        LuaTable options = (LuaTable) params[1];
                        Object headers = options.map.get(headersKey);
                        Iterator headerIterator = headers != null ? ((LuaTable) headers).map.entrySet().iterator() : null;
                        Object config = options.map.get(configKey);
                        Hashtable configMap = config != null ? ((LuaTable) config).map : null;
                        String url = params[0].toString();
                        HttpRequestManager requestManager = HttpRequestManager.getInstance();
                        // Start time for the elapsed value passed to invokeCallback.
                        long currentTimeMillis = System.currentTimeMillis();
                        Object response;
                        request: {
                            String requestUrl;
                            ResultException failure;
                            failed: {
                                try {
                                    if (false) {
                                        throw (ResultException) null;
                                    }
                                    // The contains test runs on the original url; the replacement
                                    // affects only the URL given to invokeCallback.
                                    if (url.contains(urlMarker) && options.map.containsKey(markerKey)) {
                                        requestUrl = options.map.get(markerKey).toString();
                                    } else {
                                        requestUrl = url;
                                    }
                                } catch (ResultException resultException) {
                                    failure = resultException;
                                    requestUrl = url;
                                    break failed;
                                }
                                try {
                                    // Blocking send. outcome[0] is the response text and
                                    // outcome[1] the header map.
                                    Object[] outcome = requestManager.sendRequest(url, options.map.entrySet().iterator(), headerIterator, configMap);
                                    // The variable is reused: from here on it holds elapsed
                                    // milliseconds.
                                    currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
                                    // On success the exception argument is null, which sends the
                                    // response branch down its text-parsing path.
                                    response = invokeCallback((String) outcome[0], (HashMap) outcome[1], null, currentTimeMillis, requestUrl);
                                    break request;
                                } catch (ResultException resultException) {
                                    failure = resultException;
                                }
                            }
                            // Failure path: the exception message is logged at level 0, and the
                            // result is built from the exception's attributes with the exception
                            // attached.
                            KonyApplication.rz()
                                    .logToNative(0, tag, new StringBuilder().append("").append(failure.getMessage()).toString());
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            response = invokeCallback(null, failure.getAttributes(), failure, elapsed, requestUrl);
                        }
                        KonyApplication.rz().logToNative(1, tag, exitPrefix + methodName);
                        // The result is wrapped in a one-element array for the script.
                        return new Object[]{response};
                    } catch (LuaError luaError) {
                        error = luaError;
                    }
                }
                // LuaErrors are logged with exitPrefix, the name, errorSeparator and the message,
                // then rethrown unchanged.
                KonyApplication.rz().logToNative(1, tag, exitPrefix + methodName + errorSeparator + error.getLocalizedMessage());
                throw error;
            }
            short asyncSeed = (short) (SeedGenerator.getSeedInt() ^ 0x5777);
            int[] asyncCodes = new int[18];
            StringCursor asyncReader = new StringCursor("");
            int asyncLength = 0;
            while (asyncReader.hasNext()) {
                int codePoint = asyncReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                asyncCodes[asyncLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (asyncSeed + asyncLength));
                asyncLength++;
            }
            Object value;
            // Any name other than the asynchronous request name goes through the chain of
            // comparisons below; the asynchronous request is handled in the final else.
            if (!Objects.equals(methodName, new String(asyncCodes, 0, asyncLength))) {
                short cancelSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbed6);
                int[] cancelCodes = new int[6];
                StringCursor cancelReader = new StringCursor("");
                int cancelLength = 0;
                while (cancelReader.hasNext()) {
                    int codePoint = cancelReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    cancelCodes[cancelLength] = mapper.getValueAt(cancelSeed + cancelSeed + cancelLength + mapper.getIndexOf(codePoint));
                    cancelLength++;
                }
                NativeLogger exitLogger;
                StringBuilder builder;
                // Cancel: aborts params[0] when it is a ConnectionListener. Nil or any other
                // object is ignored, and null is returned.
                if (Objects.equals(methodName, new String(cancelCodes, 0, cancelLength))) {
                    if (params[0] != LuaNil.nil) {
                        Object request = params[0];
                        if (request instanceof ConnectionListener) {
                            ((ConnectionListener) request).abort();
                        }
                    }
                    exitLogger = KonyApplication.rz();
                    builder = new StringBuilder();
                    builder.append(exitPrefix);
                    builder.append(methodName);
                    exitLogger.logToNative(1, tag, builder.toString());
                    return null;
                }
                // This name only calls CookieStore2.flushCookies before the exit log.
                if (Objects.equals(methodName, IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffee38)))) {
                    CookieStore2.flushCookies();
                    exitLogger = KonyApplication.rz();
                    builder = new StringBuilder();
                    builder.append(exitPrefix);
                    builder.append(methodName);
                    exitLogger.logToNative(1, tag, builder.toString());
                    return null;
                }
                short availabilitySeed = (short) (LazyKeyHolder.getKey() ^ 0x3c74);
                short availabilityOffset = (short) (LazyKeyHolder.getKey() ^ 0x2996);
                int[] availabilityCodes = new int[18];
                StringCursor availabilityReader = new StringCursor("");
                int availabilityLength = 0;
                while (availabilityReader.hasNext()) {
                    int codePoint = availabilityReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Offset seed + i - offset, added to the index.
                    availabilityCodes[availabilityLength] = mapper.getValueAt(availabilitySeed + availabilityLength
                            + mapper.getIndexOf(codePoint) - availabilityOffset);
                    availabilityLength++;
                }
                boolean available;
                // Names other than the availability check continue here; the availability check
                // itself is handled in the else near the end.
                if (!Objects.equals(methodName, new String(availabilityCodes, 0, availabilityLength))) {
                    short callbacksSeed = (short) (SeedGenerator.getSeedInt() ^ 0x4e0b);
                    int[] callbacksCodes = new int[19];
                    StringCursor callbacksReader = new StringCursor("");
                    int callbacksLength = 0;
                    while (callbacksReader.hasNext()) {
                        int codePoint = callbacksReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        callbacksCodes[callbacksLength] = mapper.getValueAt(callbacksSeed + callbacksLength + mapper.getIndexOf(codePoint));
                        callbacksLength++;
                    }
                    if (Objects.equals(methodName, new String(callbacksCodes, 0, callbacksLength))) {
                        // With a nil or missing first parameter nothing is registered, and the
                        // call returns null. Otherwise params[0] must be a LuaTable with a
                        // Function under a built key, and each failure raises a LuaError with code
                        // 0.
                        if (params != null && params.length > 0 && params[0] != LuaNil.nil) {
                            Object callbacks = params[0];
                            if (!(callbacks instanceof LuaTable)) {
                                String message = ProtectionUtils.decodeStringKeyed("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x73ed), (short) (LazyKeyHolder.getKey() ^ 0x6262));
                                throw new LuaError(message, 0);
                            }
                            Object callback = ((LuaTable) callbacks)
                                    .getTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6d74)));
                            if (!(callback instanceof Function)) {
                                String message = NativeUtils.decodeString("",
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffff89a8),
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffff8989));
                                throw new LuaError(message, 0);
                            }
                            // Stored on the instance. Afterwards ib(this) is called on the
                            // activity context unless zT(this) returns true; nothing happens when
                            // there is no activity context.
                            callbackFunction = (Function) callback;
                            KonyMain actContext = KonyMain.getActContext();
                            if (actContext != null) {
                                if (callbackFunction != null) {
                                    if (!actContext.zT(this)) {
                                        actContext.ib(this);
                                    }
                                } else {
                                    actContext.Ub(this);
                                }
                            }
                        }
                        exitLogger = KonyApplication.rz();
                        builder = new StringBuilder();
                        builder.append(exitPrefix);
                        builder.append(methodName);
                        exitLogger.logToNative(1, tag, builder.toString());
                        return null;
                    }
                    short listenerSeed = (short) (RandomSource.nextInt() ^ 0x54c0);
                    int[] listenerCodes = new int[20];
                    StringCursor listenerReader = new StringCursor("");
                    int listenerLength = 0;
                    while (listenerReader.hasNext()) {
                        int codePoint = listenerReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Offset seed ^ i, subtracted from the index.
                        listenerCodes[listenerLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (listenerSeed ^ listenerLength));
                        listenerLength++;
                    }
                    if (Objects.equals(methodName, new String(listenerCodes, 0, listenerLength))) {
                        // A getArgIndex result of -1 gives null; any other value is returned in a
                        // one-element array.
                        int listenerResult = getArgIndex(params);
                        KonyApplication.rz().logToNative(1, tag, exitPrefix + methodName);
                        if (listenerResult == -1) {
                            return null;
                        }
                        value = listenerResult;
                    } else {
                        short getSeed = (short) (LazyKeyHolder.getKey() ^ 0x6ffe);
                        short getStep = (short) (LazyKeyHolder.getKey() ^ 0x4c63);
                        int[] getCodes = new int[10];
                        StringCursor getReader = new StringCursor("");
                        int getLength = 0;
                        while (getReader.hasNext()) {
                            int codePoint = getReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            int index = mapper.getIndexOf(codePoint);
                            getCodes[getLength] = mapper.getValueAt((KeyTable.values[getLength % KeyTable.values.length]
                                    ^ getSeed + getSeed + getLength * getStep) + index);
                            getLength++;
                        }
                        NativeLogger resultLogger;
                        StringBuilder resultBuilder;
                        String logMessage;
                        int logLevel;
                        if (Objects.equals(methodName, new String(getCodes, 0, getLength))) {
                            if (params == null || params.length <= 0 || params[0] == LuaNil.nil) {
                                return null;
                            }
                            // CommonUtil.Yz converts params[0] with argument 2. A null conversion
                            // returns null instead of an array, after the exit log.
                            Object urlValue = CommonUtil.Yz(params[0], 2);
                            result = urlValue != null ? new Object[]{CookieStore2.fetchCookies((String) urlValue)} : null;
                            resultLogger = KonyApplication.rz();
                            resultBuilder = new StringBuilder();
                            resultBuilder.append(exitPrefix);
                            resultBuilder.append(methodName);
                            logMessage = resultBuilder.toString();
                            logLevel = 1;
                            resultLogger.logToNative(logLevel, tag, logMessage);
                            return result;
                        }
                        short refreshSeed = (short) (LazyKeyHolder.getKey() ^ 0x65c0);
                        short refreshOffset = (short) (LazyKeyHolder.getKey() ^ 0x65f1);
                        int[] refreshCodes = new int[20];
                        StringCursor refreshReader = new StringCursor("");
                        int refreshLength = 0;
                        while (refreshReader.hasNext()) {
                            int codePoint = refreshReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            // Offset index - (seed + i) + offset.
                            refreshCodes[refreshLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (refreshSeed + refreshLength) + refreshOffset);
                            refreshLength++;
                        }
                        if (Objects.equals(methodName, new String(refreshCodes, 0, refreshLength))) {
                            // On wear devices the call returns null before persisting and without
                            // the exit log.
                            if (KonyApplication.isWearDevice) {
                                return null;
                            }
                            CookieStore2.persistCookies();
                            exitLogger = KonyApplication.rz();
                            builder = new StringBuilder();
                            builder.append(exitPrefix);
                            builder.append(methodName);
                            exitLogger.logToNative(1, tag, builder.toString());
                            return null;
                        }
                        short storeSeed = (short) (SeedGenerator.getSeedInt() ^ 0x133a);
                        short storeStep = (short) (SeedGenerator.getSeedInt() ^ 0x3c60);
                        int[] storeCodes = new int[12];
                        StringCursor storeReader = new StringCursor("");
                        int storeLength = 0;
                        while (storeReader.hasNext()) {
                            int codePoint = storeReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            storeCodes[storeLength] = mapper.getValueAt((storeLength * storeStep ^ storeSeed) + mapper.getIndexOf(codePoint));
                            storeLength++;
                        }
                        if (Objects.equals(methodName, new String(storeCodes, 0, storeLength))) {
                            String storeUrl;
                            LuaTable cookieTable;
                            // A URL is required whenever a first parameter is present, and a null
                            // conversion throws LuaError 1005. The second parameter is used only
                            // when it is a LuaTable, and its list part is passed on. With no first
                            // parameter, both the URL and the list are null.
                            if (params != null && params.length > 0 && params[0] != LuaNil.nil) {
                                Object urlValue = CommonUtil.Yz(params[0], 2);
                                if (urlValue == null) {
                                    short storeErrorSeed = (short) (LazyKeyHolder.getKey() ^ 0x745);
                                    short storeErrorOffset = (short) (LazyKeyHolder.getKey() ^ 0x29e1);
                                    int[] storeErrorCodes = new int[17];
                                    StringCursor storeErrorReader = new StringCursor("");
                                    int storeErrorLength = 0;
                                    while (storeErrorReader.hasNext()) {
                                        int codePoint = storeErrorReader.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                        storeErrorCodes[storeErrorLength] = mapper.getValueAt(storeErrorSeed + storeErrorLength
                                                + mapper.getIndexOf(codePoint) + storeErrorOffset);
                                        storeErrorLength++;
                                    }
                                    String message = new String(storeErrorCodes, 0, storeErrorLength);
                                    throw new LuaError(message, 1005);
                                }
                                storeUrl = (String) urlValue;
                                if (params.length > 1 && params[1] != LuaNil.nil) {
                                    Object cookies = params[1];
                                    if (cookies instanceof LuaTable) {
                                        cookieTable = (LuaTable) cookies;
                                    } else {
                                        cookieTable = null;
                                    }
                                } else {
                                    cookieTable = null;
                                }
                            } else {
                                storeUrl = null;
                                cookieTable = null;
                            }
                            CookieStore2.syncCookies(storeUrl, cookieTable == null ? null : cookieTable.list);
                            exitLogger = KonyApplication.rz();
                            builder = new StringBuilder();
                            builder.append(exitPrefix);
                            builder.append(methodName);
                            exitLogger.logToNative(1, tag, builder.toString());
                            return null;
                        }
                        short trustSeed = (short) (LazyKeyHolder.getKey() ^ 0x91e);
                        int[] trustCodes = new int[21];
                        StringCursor trustReader = new StringCursor("");
                        int trustLength = 0;
                        while (trustReader.hasNext()) {
                            int codePoint = trustReader.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            trustCodes[trustLength] = mapper.getValueAt((trustSeed ^ trustLength) + mapper.getIndexOf(codePoint));
                            trustLength++;
                        }
                        // The trust-check name is handled after the whole chain below, by the
                        // argument checks near the end of this branch.
                        boolean isTrustCheck = Objects.equals(methodName, new String(trustCodes, 0, trustLength));
                        String errorName = ReflectionUtil.decodeStringWithShift("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa606));
                        if (!isTrustCheck) {
                            short resetSeed = (short) (LazyKeyHolder.getKey() ^ 0x4f0b);
                            int[] resetCodes = new int[23];
                            StringCursor resetReader = new StringCursor("");
                            int resetLength = 0;
                            while (resetReader.hasNext()) {
                                int codePoint = resetReader.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                resetCodes[resetLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                        - (resetSeed + resetSeed + resetSeed + resetLength));
                                resetLength++;
                            }
                            // The reset, apply and clear names each call one helper and then share
                            // the exit log after the chain.
                            if (Objects.equals(methodName, new String(resetCodes, 0, resetLength))) {
                                SslHelper.reset();
                                exitLogger = KonyApplication.rz();
                                builder = new StringBuilder();
                            } else {
                                short applySeed = (short) (RandomSeed.nextSeedInt() ^ 0x2f62);
                                short applyOffset = (short) (RandomSeed.nextSeedInt() ^ 0x5902);
                                int[] applyCodes = new int[17];
                                StringCursor applyReader = new StringCursor("");
                                int applyLength = 0;
                                while (applyReader.hasNext()) {
                                    int codePoint = applyReader.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    applyCodes[applyLength] = mapper.getValueAt(applySeed + applyLength + mapper.getIndexOf(codePoint) - applyOffset);
                                    applyLength++;
                                }
                                if (Objects.equals(methodName, new String(applyCodes, 0, applyLength))) {
                                    // The whole parameter array is passed to clearInstance.
                                    SecureSettings.clearInstance(params);
                                    exitLogger = KonyApplication.rz();
                                    builder = new StringBuilder();
                                } else {
                                    short clearSeed = (short) (LazyKeyHolder.getKey() ^ 0x62f1);
                                    int[] clearCodes = new int[20];
                                    StringCursor clearReader = new StringCursor("");
                                    int clearLength = 0;
                                    while (clearReader.hasNext()) {
                                        int codePoint = clearReader.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                        clearCodes[clearLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                - (KeyTable.values[clearLength % KeyTable.values.length] ^ clearSeed + clearLength));
                                        clearLength++;
                                    }
                                    if (Objects.equals(methodName, new String(clearCodes, 0, clearLength))) {
                                        SecureSettings.reset();
                                        exitLogger = KonyApplication.rz();
                                        builder = new StringBuilder();
                                    } else {
                                        // A name equal to this built string skips to
                                        // SslHelper.forwardCall(params) at the end of the chain;
                                        // other names go on to the encoding, telephony and domain
                                        // names.
                                        if (!Objects.equals(methodName,
                                                LibraryLocator.decodeLiteral("",
                                                (short) (RandomIntSource.nextRandomInt() ^ 0xffff808a)))) {
                                            short encodeSeed = (short) (SeedGenerator.getSeedInt() ^ 0x3661);
                                            int[] encodeCodes = new int[9];
                                            StringCursor encodeReader = new StringCursor("");
                                            int encodeLength = 0;
                                            while (encodeReader.hasNext()) {
                                                int codePoint = encodeReader.next();
                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                encodeCodes[encodeLength] = mapper.getValueAt(encodeSeed + encodeSeed + encodeSeed + encodeLength
                                                        + mapper.getIndexOf(codePoint));
                                                encodeLength++;
                                            }
                                            boolean isEncode = Objects.equals(methodName, new String(encodeCodes, 0, encodeLength));
                                            short charsetSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe0f6);
                                            short charsetOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa76c);
                                            int[] charsetCodes = new int[5];
                                            StringCursor charsetReader = new StringCursor("");
                                            int charsetLength = 0;
                                            while (charsetReader.hasNext()) {
                                                int codePoint = charsetReader.next();
                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                charsetCodes[charsetLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                        - (charsetSeed + charsetLength) - charsetOffset);
                                                charsetLength++;
                                            }
                                            // Character-set name shared by encode and decode.
                                            String charset = new String(charsetCodes, 0, charsetLength);
                                            if (isEncode) {
                                                // Encode returns null, without an exit log, when the
                                                // first parameter is missing or is not a String.
                                                if (params == null || params.length < 1) {
                                                    return null;
                                                }
                                                Object text = params[0];
                                                if (!(text instanceof String)) {
                                                    return null;
                                                }
                                                result = null;
                                                try {
                                                    // URLEncoder.encode with the given charset name; for
                                                    // example, a space becomes +.
                                                    result = new Object[]{URLEncoder.encode(text.toString(), charset)};
                                                    KonyApplication.rz().logToNative(1, tag, exitPrefix + methodName);
                                                    return result;
                                                } catch (UnsupportedEncodingException e) {
                                                    KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(e));
                                                    resultLogger = KonyApplication.rz();
                                                    resultBuilder = new StringBuilder();
                                                    resultBuilder.append(exitPrefix);
                                                    resultBuilder.append(methodName);
                                                    resultBuilder.append(errorSeparator);
                                                }
                                                logMessage = resultBuilder.toString();
                                                logLevel = 1;
                                            } else {
                                                short decodeSeed = (short) (LazyKeyHolder.getKey() ^ 0x2283);
                                                short decodeStep = (short) (LazyKeyHolder.getKey() ^ 0x696c);
                                                int[] decodeCodes = new int[9];
                                                StringCursor decodeReader = new StringCursor("");
                                                int decodeLength = 0;
                                                while (decodeReader.hasNext()) {
                                                    int codePoint = decodeReader.next();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                    decodeCodes[decodeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                            - (KeyTable.values[decodeLength % KeyTable.values.length] ^ decodeLength * decodeStep + decodeSeed));
                                                    decodeLength++;
                                                }
                                                boolean isDecode = Objects.equals(methodName, new String(decodeCodes, 0, decodeLength));
                                                short failureSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa12e);
                                                int[] failureCodes = new int[14];
                                                StringCursor failureReader = new StringCursor("");
                                                int failureLength = 0;
                                                while (failureReader.hasNext()) {
                                                    int codePoint = failureReader.next();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                    failureCodes[failureLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (failureSeed ^ failureLength));
                                                    failureLength++;
                                                }
                                                String failureSuffix = new String(failureCodes, 0, failureLength);
                                                if (!isDecode) {
                                                    boolean isListen = Objects.equals(methodName,
                                                            NativeUtils.decodeString("",
                                                            (short) (RandomSeed.nextSeedInt() ^ 0x64f8), (short) (RandomSeed.nextSeedInt() ^ 0x727b)));
                                                    short serviceSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa2e6);
                                                    short serviceOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffba00);
                                                    int[] serviceCodes = new int[5];
                                                    StringCursor serviceReader = new StringCursor("");
                                                    int serviceLength = 0;
                                                    while (serviceReader.hasNext()) {
                                                        int codePoint = serviceReader.next();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                        serviceCodes[serviceLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                                - (serviceSeed + serviceLength) + serviceOffset);
                                                        serviceLength++;
                                                    }
                                                    String serviceName = new String(serviceCodes, 0, serviceLength);
                                                    short invalidSeed = (short) (RandomSource.nextInt() ^ 0x2e2d);
                                                    short invalidStep = (short) (RandomSource.nextInt() ^ 0x390b);
                                                    int[] invalidCodes = new int[23];
                                                    StringCursor invalidReader = new StringCursor("");
                                                    int invalidLength = 0;
                                                    while (invalidReader.hasNext()) {
                                                        int codePoint = invalidReader.next();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                        invalidCodes[invalidLength] = mapper.getValueAt((invalidLength * invalidStep ^ invalidSeed)
                                                                + mapper.getIndexOf(codePoint));
                                                        invalidLength++;
                                                    }
                                                    String invalidArgsPrefix = new String(invalidCodes, 0, invalidLength);
                                                    if (isListen) {
                                                        // Below API 30, listen only logs that it is
                                                        // unsupported and returns null; pendingFunction is
                                                        // left unchanged.
                                                        if (Build.VERSION.SDK_INT < 30) {
                                                            NativeLogger sdkLogger = KonyApplication.rz();
                                                            StringBuilder sdkBuilder = new StringBuilder();
                                                            short sdkSeed = (short) (LazyKeyHolder.getKey() ^ 0x299b);
                                                            short sdkOffset = (short) (LazyKeyHolder.getKey() ^ 0x43df);
                                                            int[] sdkCodes = new int[5];
                                                            StringCursor sdkReader = new StringCursor("");
                                                            int sdkLength = 0;
                                                            while (sdkReader.hasNext()) {
                                                                int codePoint = sdkReader.next();
                                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                sdkCodes[sdkLength] = mapper.getValueAt(sdkSeed + sdkLength + mapper.getIndexOf(codePoint) + sdkOffset);
                                                                sdkLength++;
                                                            }
                                                            StringBuilder sdkMessage = sdkBuilder.append(new String(sdkCodes, 0,
                                                                    sdkLength)).append(methodName);
                                                            short unsupportedSeed = (short) (LazyKeyHolder.getKey() ^ 0x7791);
                                                            int[] unsupportedCodes = new int[50];
                                                            StringCursor unsupportedReader = new StringCursor("");
                                                            int unsupportedLength = 0;
                                                            while (unsupportedReader.hasNext()) {
                                                                int codePoint = unsupportedReader.next();
                                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                unsupportedCodes[unsupportedLength] = mapper.getValueAt((unsupportedSeed ^ unsupportedLength)
                                                                        + mapper.getIndexOf(codePoint));
                                                                unsupportedLength++;
                                                            }
                                                            sdkLogger.logToNative(1, tag,
                                                                    sdkMessage.append(new String(unsupportedCodes, 0, unsupportedLength)).toString());
                                                            exitLogger = KonyApplication.rz();
                                                            builder = new StringBuilder();
                                                            builder.append(exitPrefix);
                                                            builder.append(methodName);
                                                            builder.append(ReflectionUtil.decodeStringWithShift("",
                                                                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffc57c)));
                                                            exitLogger.logToNative(1, tag, builder.toString());
                                                            return null;
                                                        }
                                                        Object listener;
                                                        // params[0] must be a Function. Otherwise the
                                                        // problem is logged at level 0 and a LuaError 101 is
                                                        // thrown.
                                                        if (params == null || params.length < 1
                                                                || !((listener = params[0]) instanceof Function)) {
                                                            KonyApplication.rz().logToNative(0, tag, invalidArgsPrefix + methodName);
                                                            String message = invalidArgsPrefix + methodName;
                                                            throw new LuaError(101, errorName, message);
                                                        }
                                                        // Stored before the service lookup, so it stays set
                                                        // even if the lookup fails or returns null.
                                                        pendingFunction = (Function) listener;
                                                        Context appContext = KonyMain.getAppContext();
                                                        Class<?> contextClass = Class.forName(LibraryLocator.decodeSequence("",
                                                                (short) (SeedGenerator.getSeedInt() ^ 0x2d4e)));
                                                        Class[] parameterTypes = {Class.forName(ReflectionHelper.decodeStringXor("",
                                                                (short) (LazyKeyHolder.getKey() ^ 0x8e0)))};
                                                        Object[] arguments = {serviceName};
                                                        short methodSeed = (short) (SeedGenerator.getSeedInt() ^ 0x63ef);
                                                        short methodStep = (short) (SeedGenerator.getSeedInt() ^ 0xc8b);
                                                        int[] methodCodes = new int[16];
                                                        StringCursor methodReader = new StringCursor("");
                                                        int methodLength = 0;
                                                        while (methodReader.hasNext()) {
                                                            int codePoint = methodReader.next();
                                                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                            methodCodes[methodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                                    - (methodLength * methodStep ^ methodSeed));
                                                            methodLength++;
                                                        }
                                                        Method getService = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                                                        Object service;
                                                        try {
                                                            getService.setAccessible(true);
                                                            service = getService.invoke(appContext, arguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getCause();
                                                        }
                                                        TelephonyManager telephonyManager = (TelephonyManager) service;
                                                        if (telephonyManager != null) {
                                                            // The permission result is not used here; the
                                                            // listener is registered either way.
                                                            checkPhoneStatePermission();
                                                            // The listener is created once and reused, so
                                                            // repeated listen calls register the same object.
                                                            if (this.phoneStateListener == null) {
                                                                this.phoneStateListener = new DisplayInfoListener(this);
                                                            }
                                                            // Registers for event mask 1048576; the stop call
                                                            // unregisters the same listener with mask 0.
                                                            telephonyManager.listen(this.phoneStateListener, 1048576);
                                                        } else {
                                                            NativeLogger missingLogger = KonyApplication.rz();
                                                            short missingSeed = (short) (LazyKeyHolder.getKey() ^ 0x834);
                                                            int[] missingCodes = new int[40];
                                                            StringCursor missingReader = new StringCursor("");
                                                            int missingLength = 0;
                                                            while (missingReader.hasNext()) {
                                                                int codePoint = missingReader.next();
                                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                missingCodes[missingLength] = mapper.getValueAt(missingSeed + missingSeed + missingLength
                                                                        + mapper.getIndexOf(codePoint));
                                                                missingLength++;
                                                            }
                                                            missingLogger.logToNative(1, tag, new String(missingCodes, 0, missingLength));
                                                        }
                                                        // The exit line appends failureSuffix after the name
                                                        // on this path.
                                                        exitLogger = KonyApplication.rz();
                                                        builder = new StringBuilder();
                                                        builder.append(exitPrefix);
                                                        builder.append(methodName);
                                                        builder.append(failureSuffix);
                                                        exitLogger.logToNative(1, tag, builder.toString());
                                                        return null;
                                                    }
                                                    if (Objects.equals(methodName,
                                                            IntegrityChecks.decodeString("",
                                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffffeaca)))) {
                                                        // Mode check: params[0] must be a Double, else
                                                        // LuaError 101. CommonUtil.Yz converts it with
                                                        // argument 1, and the Double is truncated to int
                                                        // before checkNetworkMode; for example, 2.7 becomes
                                                        // 2.
                                                        Object mode;
                                                        if (params == null || params.length < 1
                                                                || !((mode = params[0]) instanceof Double)) {
                                                            KonyApplication.rz().logToNative(0, tag, invalidArgsPrefix + methodName);
                                                            String message = invalidArgsPrefix + methodName;
                                                            throw new LuaError(101, errorName, message);
                                                        }
                                                        try {
                                                            return new Object[]{checkNetworkMode(((Double) CommonUtil.Yz(mode, 1))
                                                                    .intValue())};
                                                        } catch (Exception e) {
                                                            KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(e));
                                                            exitLogger = KonyApplication.rz();
                                                            builder = new StringBuilder();
                                                        }
                                                        builder.append(exitPrefix);
                                                        builder.append(methodName);
                                                        builder.append(failureSuffix);
                                                        exitLogger.logToNative(1, tag, builder.toString());
                                                        return null;
                                                    }
                                                    short stopSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcf54);
                                                    short stopOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8927);
                                                    int[] stopCodes = new int[27];
                                                    StringCursor stopReader = new StringCursor("");
                                                    int stopLength = 0;
                                                    while (stopReader.hasNext()) {
                                                        int codePoint = stopReader.next();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                        // Offset seed + i - offset, added to the index.
                                                        stopCodes[stopLength] = mapper.getValueAt(stopSeed + stopLength + mapper.getIndexOf(codePoint) - stopOffset);
                                                        stopLength++;
                                                    }
                                                    if (Objects.equals(methodName, new String(stopCodes, 0, stopLength))) {
                                                        // Stop does nothing unless listen stored a function.
                                                        // It unregisters phoneStateListener with mask 0 and
                                                        // clears pendingFunction only when the
                                                        // TelephonyManager lookup succeeds; otherwise
                                                        // pendingFunction stays set.
                                                        if (pendingFunction != null) {
                                                            NativeLogger stopLogger = KonyApplication.rz();
                                                            short stopMessageSeed = (short) (LazyKeyHolder.getKey() ^ 0x43e5);
                                                            int[] stopMessageCodes = new int[38];
                                                            StringCursor stopMessageReader = new StringCursor("");
                                                            int stopMessageLength = 0;
                                                            while (stopMessageReader.hasNext()) {
                                                                int codePoint = stopMessageReader.next();
                                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                stopMessageCodes[stopMessageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                                        - (KeyTable.values[stopMessageLength % KeyTable.values.length] ^ stopMessageSeed + stopMessageLength));
                                                                stopMessageLength++;
                                                            }
                                                            stopLogger.logToNative(1, tag, new String(stopMessageCodes, 0, stopMessageLength));
                                                            Context appContext = KonyMain.getAppContext();
                                                            Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("",
                                                                    (short) (SeedGenerator.getSeedInt() ^ 0xb4d)));
                                                            Class[] parameterTypes = {Class.forName(LibraryLocator.decodeLiteral("",
                                                                    (short) (LazyKeyHolder.getKey() ^ 0x353a)))};
                                                            Object[] arguments = {serviceName};
                                                            short methodSeed = (short) (RandomSeed.nextSeedInt() ^ 0x5b32);
                                                            short methodOffset = (short) (RandomSeed.nextSeedInt() ^ 0x1b55);
                                                            int[] methodCodes = new int[16];
                                                            StringCursor methodReader = new StringCursor("");
                                                            int methodLength = 0;
                                                            while (methodReader.hasNext()) {
                                                                int codePoint = methodReader.next();
                                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                methodCodes[methodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                                        - (methodSeed + methodLength) - methodOffset);
                                                                methodLength++;
                                                            }
                                                            // Same reflective lookup as listen, with
                                                            // independently built names.
                                                            Method getService = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                                                            Object service;
                                                            try {
                                                                getService.setAccessible(true);
                                                                service = getService.invoke(appContext, arguments);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getCause();
                                                            }
                                                            TelephonyManager telephonyManager = (TelephonyManager) service;
                                                            if (telephonyManager != null) {
                                                                telephonyManager.listen(this.phoneStateListener, 0);
                                                                result = null;
                                                                pendingFunction = null;
                                                                return result;
                                                            }
                                                        }
                                                        return null;
                                                    }
                                                    result = null;
                                                    short domainSeed = (short) (RandomSource.nextInt() ^ 0x4177);
                                                    short domainStep = (short) (RandomSource.nextInt() ^ 0x2335);
                                                    int[] domainCodes = new int[30];
                                                    StringCursor domainReader = new StringCursor("");
                                                    int domainLength = 0;
                                                    while (domainReader.hasNext()) {
                                                        int codePoint = domainReader.next();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                        domainCodes[domainLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                                - (KeyTable.values[domainLength % KeyTable.values.length] ^ domainLength * domainStep + domainSeed));
                                                        domainLength++;
                                                    }
                                                    // Any name not matched so far returns null.
                                                    if (!Objects.equals(methodName, new String(domainCodes, 0, domainLength))) {
                                                        return result;
                                                    }
                                                    // Domain state lookup. The default result is a
                                                    // one-element array holding 0, returned whenever the
                                                    // state cannot be determined.
                                                    result = new Object[]{0};
                                                    // Requires a String host in params[0] and an
                                                    // activity context. Otherwise a log line is written
                                                    // and the default 0 is returned.
                                                    if (params != null && params.length >= 1 && params[0] instanceof String) {
                                                        if (KonyMain.getActContext() != null) {
                                                            // DomainVerificationManager exists from API 31;
                                                            // below that the default 0 is returned without
                                                            // logging.
                                                            if (Build.VERSION.SDK_INT >= 31) {
                                                                Throwable lookupError;
                                                                domainLookup: {
                                                                    DomainVerificationManager verificationManager;
                                                                    KonyMain actContext;
                                                                    try {
                                                                        if (false) {
                                                                            throw (PackageManager.NameNotFoundException) null;
                                                                        }
                                                                        verificationManager = DomainVerificationHelper.toDomainVerificationManager(SystemServices.getSystemService(KonyMain.getActContext(),
                                                                                DomainVerificationAccess.getDomainVerificationManagerClass()));
                                                                        // No verification manager: the default 0 is returned
                                                                        // without logging.
                                                                        if (verificationManager == null) {
                                                                            return result;
                                                                        }
                                                                        actContext = KonyMain.getActContext();
                                                                    } catch (PackageManager.NameNotFoundException e) {
                                                                        lookupError = e;
                                                                        break domainLookup;
                                                                    }
                                                                    short classSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9aa7);
                                                                    int[] classCodes = new int[23];
                                                                    StringCursor classReader = new StringCursor("");
                                                                    int classLength = 0;
                                                                    while (classReader.hasNext()) {
                                                                        int codePoint = classReader.next();
                                                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                        classCodes[classLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (classSeed ^ classLength));
                                                                        classLength++;
                                                                    }
                                                                    String className = new String(classCodes, 0, classLength);
                                                                    packageLookup: {
                                                                        Class activityClass;
                                                                        Class[] noTypes;
                                                                        Object[] noArguments;
                                                                        try {
                                                                            if (false) {
                                                                                throw (PackageManager.NameNotFoundException) null;
                                                                            }
                                                                            // The package name comes from reflectively calling a
                                                                            // built zero-argument getter on the activity, and is
                                                                            // then passed to getUserState.
                                                                            activityClass = Class.forName(className);
                                                                            noTypes = new Class[0];
                                                                            noArguments = new Object[0];
                                                                        } catch (PackageManager.NameNotFoundException e) {
                                                                            lookupError = e;
                                                                            break packageLookup;
                                                                        }
                                                                        String getterName = NativeUtils.decodeString("",
                                                                                (short) (LazyKeyHolder.getKey() ^ 0x25b9),
                                                                                (short) (LazyKeyHolder.getKey() ^ 0x1997));
                                                                        try {
                                                                            Method getter = activityClass.getMethod(getterName, noTypes);
                                                                            Object packageName;
                                                                            try {
                                                                                getter.setAccessible(true);
                                                                                packageName = getter.invoke(actContext, noArguments);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getCause();
                                                                            }
                                                                            DomainVerificationUserState state = DomainVerificationHelper2.getUserState(verificationManager,
                                                                                    (String) packageName);
                                                                            if (state != null) {
                                                                                // The host-to-state map holds an Integer per host. 2
                                                                                // and 1 are returned as they are. Any other value, a
                                                                                // missing host, or a null map or state gives the
                                                                                // default 0. Example: state 1 for the host returns
                                                                                // {1}.
                                                                                Map hostStates = DomainStateHelper.hostToStateMap(state);
                                                                                if (hostStates != null) {
                                                                                    Integer hostState = (Integer) hostStates.get((String) params[0]);
                                                                                    if (hostState != null) {
                                                                                        if (hostState.intValue() == 2) {
                                                                                            return new Object[]{2};
                                                                                        }
                                                                                        if (hostState.intValue() == 1) {
                                                                                            return new Object[]{1};
                                                                                        }
                                                                                    }
                                                                                    return result;
                                                                                }
                                                                            }
                                                                            return result;
                                                                        } catch (PackageManager.NameNotFoundException e) {
                                                                            lookupError = e;
                                                                        }
                                                                    }
                                                                }
                                                                // NameNotFoundException from these lookups is logged
                                                                // at level 1 with the method name, a built text and
                                                                // the message, and the default 0 is returned.
                                                                KonyApplication.rz()
                                                                        .logToNative(1, tag,
                                                                        methodName
                                                                        + ProtectionUtils.decodeString("",
                                                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbbe7),
                                                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8dd7))
                                                                        + lookupError.getMessage());
                                                            }
                                                            return result;
                                                        }
                                                        // No activity context: the method name and a built
                                                        // suffix are logged at level 1.
                                                        resultLogger = KonyApplication.rz();
                                                        resultBuilder = new StringBuilder();
                                                        resultBuilder.append(methodName);
                                                        short noActivitySeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcfe1);
                                                        short noActivityStep = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff4fa);
                                                        int[] noActivityCodes = new int[39];
                                                        StringCursor noActivityReader = new StringCursor("");
                                                        int noActivityLength = 0;
                                                        while (noActivityReader.hasNext()) {
                                                            int codePoint = noActivityReader.next();
                                                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                            noActivityCodes[noActivityLength] = mapper.getValueAt((noActivityLength * noActivityStep ^ noActivitySeed)
                                                                    + mapper.getIndexOf(codePoint));
                                                            noActivityLength++;
                                                        }
                                                        resultBuilder.append(new String(noActivityCodes, 0, noActivityLength));
                                                        logMessage = resultBuilder.toString();
                                                        logLevel = 1;
                                                    } else {
                                                        resultLogger = KonyApplication.rz();
                                                        // A missing or non-String host is logged at level 0
                                                        // with invalidArgsPrefix, and the default 0 is
                                                        // returned.
                                                        logMessage = invalidArgsPrefix + methodName;
                                                        logLevel = 0;
                                                    }
                                                } else {
                                                    // Decode returns null, without an exit log, when the
                                                    // first parameter is missing or is not a String.
                                                    if (params == null || params.length < 1) {
                                                        return null;
                                                    }
                                                    Object text = params[0];
                                                    if (!(text instanceof String)) {
                                                        return null;
                                                    }
                                                    result = null;
                                                    try {
                                                        // URLDecoder.decode reverses the encoding, turning +
                                                        // back into a space. Malformed escapes raise
                                                        // IllegalArgumentException, which is not caught here
                                                        // and propagates to the caller.
                                                        result = new Object[]{URLDecoder.decode(text.toString(), charset)};
                                                        KonyApplication.rz().logToNative(1, tag, exitPrefix + methodName);
                                                        return result;
                                                    } catch (UnsupportedEncodingException e) {
                                                        KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(e));
                                                        resultLogger = KonyApplication.rz();
                                                        resultBuilder = new StringBuilder();
                                                        resultBuilder.append(exitPrefix);
                                                        resultBuilder.append(methodName);
                                                        resultBuilder.append(failureSuffix);
                                                    }
                                                    logMessage = resultBuilder.toString();
                                                    logLevel = 1;
                                                }
                                            }
                                            // Shared log for the encode and decode failures, the
                                            // domain-argument path and the no-activity path; the
                                            // prepared result is then returned.
                                            resultLogger.logToNative(logLevel, tag, logMessage);
                                            return result;
                                        }
                                        // The name matched at the top of this chain forwards the
                                        // whole parameter array to SslHelper.forwardCall.
                                        SslHelper.forwardCall(params);
                                        exitLogger = KonyApplication.rz();
                                        builder = new StringBuilder();
                                    }
                                }
                            }
                            // Shared exit log for the reset, apply, clear and forward names; all
                            // of them return null.
                            builder.append(exitPrefix);
                            builder.append(methodName);
                            exitLogger.logToNative(1, tag, builder.toString());
                            return null;
                        }
                        // Trust check: an empty parameter array throws LuaError 101 and a
                        // non-table first parameter throws LuaError 100, each after a level-0 log.
                        // Otherwise SslHelper.checkFlag's result is returned.
                        if (params.length <= 0) {
                            NativeLogger argLogger = KonyApplication.rz();
                            short missingArgSeed = (short) (LazyKeyHolder.getKey() ^ 0xb0f);
                            short missingArgStep = (short) (LazyKeyHolder.getKey() ^ 0x6334);
                            int[] missingArgCodes = new int[64];
                            StringCursor missingArgReader = new StringCursor("");
                            int missingArgLength = 0;
                            while (missingArgReader.hasNext()) {
                                int codePoint = missingArgReader.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                missingArgCodes[missingArgLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                        - (missingArgLength * missingArgStep ^ missingArgSeed));
                                missingArgLength++;
                            }
                            argLogger.logToNative(0, tag, new String(missingArgCodes, 0, missingArgLength));
                            String message = ReflectionHelper.decodeString("",
                                    (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff517));
                            throw new LuaError(101, errorName, message);
                        }
                        Object trustOptions = params[0];
                        if (!(trustOptions instanceof LuaTable)) {
                            NativeLogger argLogger = KonyApplication.rz();
                            short badArgSeed = (short) (LazyKeyHolder.getKey() ^ 0x5177);
                            int[] badArgCodes = new int[54];
                            StringCursor badArgReader = new StringCursor("");
                            int badArgLength = 0;
                            while (badArgReader.hasNext()) {
                                int codePoint = badArgReader.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                badArgCodes[badArgLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (badArgSeed + badArgLength));
                                badArgLength++;
                            }
                            argLogger.logToNative(0, tag, new String(badArgCodes, 0, badArgLength));
                            short badArgMessageSeed = (short) (LazyKeyHolder.getKey() ^ 0x3891);
                            int[] badArgMessageCodes = new int[69];
                            StringCursor badArgMessageReader = new StringCursor("");
                            int badArgMessageLength = 0;
                            while (badArgMessageReader.hasNext()) {
                                int codePoint = badArgMessageReader.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                int index = mapper.getIndexOf(codePoint);
                                badArgMessageCodes[badArgMessageLength] = mapper.getValueAt((KeyTable.values[badArgMessageLength % KeyTable.values.length]
                                        ^ badArgMessageSeed + badArgMessageSeed + badArgMessageLength) + index);
                                badArgMessageLength++;
                            }
                            String message = new String(badArgMessageCodes, 0, badArgMessageLength);
                            throw new LuaError(100, errorName, message);
                        }
                        available = SslHelper.checkFlag(trustOptions);
                        KonyApplication.rz().logToNative(1, tag, exitPrefix + methodName);
                        value = available;
                    }
                } else {
                    boolean detailed;
                    // Availability check. detailed defaults to false and is read from a built key
                    // of an optional table in params[1]; a nil, absent or unconvertible value
                    // leaves it false.
                    if (params != null && params.length > 1 && params[1] != LuaNil.nil) {
                        Object options = params[1];
                        if (options instanceof LuaTable) {
                            LuaTable optionsTable = (LuaTable) options;
                            short optionSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffff972e);
                            int[] optionCodes = new int[21];
                            StringCursor optionReader = new StringCursor("");
                            int optionLength = 0;
                            while (optionReader.hasNext()) {
                                int codePoint = optionReader.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                optionCodes[optionLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                        - (KeyTable.values[optionLength % KeyTable.values.length] ^ optionSeed + optionLength));
                                optionLength++;
                            }
                            String optionKey = new String(optionCodes, 0, optionLength);
                            if (optionsTable.getTable(optionKey) != LuaNil.nil) {
                                Object flag = CommonUtil.uz(((LuaTable) params[1]).getTable(optionKey));
                                if (flag != null) {
                                    detailed = (Boolean) flag;
                                } else {
                                    detailed = false;
                                }
                            } else {
                                detailed = false;
                            }
                        } else {
                            detailed = false;
                        }
                    } else {
                        detailed = false;
                    }
                    // A missing or nil first parameter returns null after the exit log.
                    if (params == null || params.length <= 0 || params[0] == LuaNil.nil) {
                        exitLogger = KonyApplication.rz();
                        builder = new StringBuilder();
                        builder.append(exitPrefix);
                        builder.append(methodName);
                        exitLogger.logToNative(1, tag, builder.toString());
                        return null;
                    }
                    // params[0] must be a Double, and its int value becomes the requestType; for
                    // example, 3.0 gives 3.
                    available = checkConnectionType(((Double) params[0]).intValue(), detailed);
                    value = available;
                }
            } else {
                // Asynchronous request. params[0] is the URL and params[1] the options table.
                // params[2] is an optional Function and params[3] an optional LuaTable, both
                // nil-checked. A getBackListener built from this instance, the callback and that
                // table is handed to the request manager.
                NativeLogger asyncLogger = KonyApplication.rz();
                short asyncStartSeed = (short) (RandomSource.nextInt() ^ 0x7da1);
                int[] asyncStartCodes = new int[35];
                StringCursor asyncStartReader = new StringCursor("");
                int asyncStartLength = 0;
                while (asyncStartReader.hasNext()) {
                    int codePoint = asyncStartReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    asyncStartCodes[asyncStartLength] = mapper.getValueAt((KeyTable.values[asyncStartLength % KeyTable.values.length]
                            ^ asyncStartSeed + asyncStartSeed + asyncStartLength) + index);
                    asyncStartLength++;
                }
                asyncLogger.logToNative(0, tag, new String(asyncStartCodes, 0, asyncStartLength));
                LuaTable options = (LuaTable) params[1];
                Object headers = options.map.get(headersKey);
                Iterator headerIterator = headers != null ? ((LuaTable) headers).map.entrySet().iterator() : null;
                Object config = options.map.get(configKey);
                Hashtable configMap = config != null ? ((LuaTable) config).map : null;
                Function callback = params.length > 2 && params[2] != LuaNil.nil ? (Function) params[2] : null;
                LuaTable info = params.length > 3 && params[3] != LuaNil.nil ? (LuaTable) params[3] : null;
                String url = params[0].toString();
                HttpRequestManager requestManager = HttpRequestManager.getInstance();
                getBackListener listener = new getBackListener(this, callback, info);
                // Same URL-marker rule as the blocking path, but the replacement value is handed
                // to the listener through setMarker.
                if (url.contains(urlMarker) && options.map.containsKey(markerKey)) {
                    listener.setMarker(options.map.get(markerKey).toString());
                }
                // The value startRequest returns is what the script receives in the one-element
                // array; KonyMain.qz() is passed along with the listener.
                value = requestManager.startRequest(url, options.map.entrySet().iterator(), headerIterator, configMap, KonyMain.qz(), listener);
                NativeLogger asyncExitLogger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder().append(exitPrefix).append(methodName);
                short asyncEndSeed = (short) (LazyKeyHolder.getKey() ^ 0x140e);
                short asyncEndStep = (short) (LazyKeyHolder.getKey() ^ 0xe60);
                int[] asyncEndCodes = new int[38];
                StringCursor asyncEndReader = new StringCursor("");
                int asyncEndLength = 0;
                while (asyncEndReader.hasNext()) {
                    int codePoint = asyncEndReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Offset (i*step) ^ seed, subtracted from the index.
                    asyncEndCodes[asyncEndLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (asyncEndLength * asyncEndStep ^ asyncEndSeed));
                    asyncEndLength++;
                }
                asyncExitLogger.logToNative(1, tag, builder.append(new String(asyncEndCodes, 0, asyncEndLength)).toString());
            }
            // Every branch that stores value wraps it in a one-element array here.
            result = new Object[]{value};
        }
        return result;
    }

    /**
     * ConnectionListener2 error callback. It forwards networkMode with a fixed code and ignores
     * any result.
     */
    @Override
    public void onError(int networkMode) {
        dispatchSecondary(167876, networkMode);
    }

    /**
     * Wraps args in a new one-element array so the varargs parameter of dispatchSecondary receives
     * the array as a single element instead of spreading it. The Integer result is unboxed, so
     * null throws NullPointerException.
     */
    private int getArgIndex(Object[] args) {
        return (Integer) dispatchSecondary(283533, new Object[]{args});
    }

    /**
     * Unboxed Boolean from the dispatcher. The mode named call reaches it with a truncated Double.
     */
    public boolean checkNetworkMode(int networkMode) {
        return (Boolean) dispatchSecondary(113411, networkMode);
    }

    /**
     * Throws any Throwable without a checked-exception declaration: the cast to T is erased, and
     * at the call sites T is inferred as RuntimeException. The declared return type lets callers
     * write throw rethrow(x), even though the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
