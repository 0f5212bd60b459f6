/*
 * Implements an SSL socket factory whose behaviour comes from a bundled properties file and,
 * optionally, a client certificate supplied from Lua. Every public and private method forwards to
 * one of two integer-keyed dispatchers: dispatchStatic for class-wide work and dispatchInstance
 * for the SSLSocketFactory overrides. Each dispatcher reduces its id modulo a runtime key and
 * switches on the remainder. All cases share static state: currentMode and the skipTlsUpgrade,
 * strictMode and allowHostnameVerify flags, written by the settings reader; the cached
 * trustManagers array; and keyManagers, set by the client-certificate case and cleared by the
 * reset case. A socket request asks sslContext() for a context, creates the socket from that
 * context's factory, then passes it through wrapSocket so protocols and cipher suites can be
 * adjusted before the caller sees it.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.net.KonyAllowAllTrustManager;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Extending SSLSocketFactory lets an instance be handed to any API that expects a socket factory.
 * No override builds sockets itself: each boxes its arguments into the varargs array of
 * dispatchInstance, in declaration order, and the matching case unboxes them in that same order.
 */
public class SslHelper extends SSLSocketFactory {

    /**
     * Holds one of baseMode, modeTrusted, modeAllowAll or modeSecure. The static block starts it
     * at baseMode, and only the properties-reading case (case 4) changes it afterwards. The
     * trust-manager cases and the hostname-verifier case read it.
     */
    private static int currentMode;
    /**
     * Nothing in this class assigns baseMode, so it keeps the int default of 0. That keeps it
     * distinct from the three named modes, which are 1, 2 and 3.
     */
    private static int baseMode;
    /**
     * Starts true and is changed only by case 17, which copies a Boolean from the caller's
     * parameter array. Case 18 installs the custom hostname verifier when this is false, or
     * whenever the mode is modeAllowAll.
     */
    private static boolean allowHostnameVerify = true;
    /**
     * Case 11 compares currentMode against this value and returns null trust managers when they
     * match, so the SSL context falls back to the platform's default trust.
     */
    private static int modeSecure = 3;
    /**
     * Selects the certificate-store path in case 14, where trust comes from the key store built
     * out of bundled asset certificates.
     */
    private static int modeTrusted = 1;
    /**
     * Selects KonyAllowAllTrustManager in case 14. It also makes case 18 install hostnameVerifier
     * whatever allowHostnameVerify says.
     */
    private static int modeAllowAll = 2;
    /**
     * Read only by case 7, on the path where skipTlsUpgrade is false and isPermitted() is true.
     * When this is false, the socket is returned after logging, without passing through
     * wrapSocketConfig. Case 4 can overwrite it from the properties file.
     */
    private static boolean strictMode = true;
    /**
     * When true, case 7 skips the isPermitted() and strictMode checks entirely, logs one message
     * and goes straight to wrapSocketConfig. It defaults to false and is set only by case 4.
     */
    private static boolean skipTlsUpgrade;
    /**
     * Client key managers given to SSLContext.init in case 5. A null value makes init fall back to
     * the default key managers. Case 13 fills it from a client certificate store, and case 16
     * clears it; both run while holding the SslHelper class lock.
     */
    private static KeyManager[] keyManagers;
    /**
     * Lazily built cache filled by case 11. Once it holds a non-null array, later calls reuse that
     * array without looking at currentMode again. A null result from buildTrustManagers leaves the
     * cache empty, so the next call rebuilds it.
     */
    private static TrustManager[] trustManagers;
    /**
     * Created once in the static initializer. Case 18 attaches it to individual HTTPS connections.
     */
    private static HostnameVerifier hostnameVerifier;
    /**
     * Log tag passed to every logToNative call in both dispatchers. The static block assigns it,
     * case 1 returns it, and the field initializer only guarantees it is non-null before then.
     */
    private static String tag = "";

    static {
        // Derives the per-string offset from the cached runtime key. Casting to short keeps only
        // the low 16 bits of the XOR, so the offset always lies between -32768 and 32767.
        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffff13);
        // The buffer has a fixed capacity of 21. The loop writes one entry per code point the
        // cursor yields, so more than 21 code points would throw ArrayIndexOutOfBoundsException.
        int[] chars = new int[21];
        StringCursor cursor = new StringCursor("");
        int n = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // In Java, + binds tighter than ^, so the subtracted amount is KeyTable.keys[n %
            // length] ^ (key + n). The mapper then returns the value found at the shifted index
            // within the character class that forFlags picked for the input code point. Example:
            // with n = 2, the key table entry at position 2 is XORed with key + 2.
            chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[n % KeyTable.keys.length] ^ key + n));
            n++;
        }
        // The String(int[], int, int) constructor reads each int as a Unicode code point, and only
        // the first n entries are used. Unwritten trailing zeros are never part of the text.
        tag = new String(chars, 0, n);
        // Sets the starting mode before any settings are read. If the properties file never names
        // a mode, connections run in baseMode, which is 0.
        currentMode = baseMode;
        // A single verifier instance is shared by every connection that case 18 configures.
        hostnameVerifier = new HostnameVerifierImpl();
        // Starts with no client certificate, so contexts built before case 13 succeeds get null
        // key managers.
        keyManagers = null;
    }

    // Loads the client certificate described by the given table into the key managers.
    public static synchronized boolean checkFlag(Object v) {
        // Because the method is static synchronized it takes the SslHelper class lock, the same
        // monitor that cases 13 and 16 take. The nested synchronized block therefore re-enters
        // without blocking. Unboxing the dispatcher's result throws NullPointerException if the
        // case reached returns null.
        return (Boolean) dispatchStatic(371173, v);
    }

    // Reads the SSL settings from the bundled properties file.
    public static void initialize() throws IOException {
        // The dispatcher's return value is discarded; failures reach the caller as whatever
        // exception the case threw, passed through rethrow without wrapping.
        dispatchStatic(396939);
    }

    public static void forwardCall(Object[] params) {
        // Wrapping params in a new one-element array stops varargs from spreading it. A case that
        // reads params[0] as Object[], as case 17 does, receives the caller's array intact,
        // including a null array.
        dispatchStatic(211372, new Object[]{params});
    }

    private static TrustManager[] loadTrustManagers() {
        // The cast accepts null, so a case that returns no trust managers passes null through to
        // SSLContext.init. SSLContext.init then uses the platform defaults.
        return (TrustManager[]) dispatchStatic(366016);
    }

    private SSLContext sslContext() throws IOException {
        // An instance method, so it goes through dispatchInstance, which checks for remainder 9
        // before its switch and handles that case on its own.
        return (SSLContext) dispatchInstance(61869);
    }

    private static SSLContext createSslContext() throws IOException {
        // Whatever the dispatcher throws while building the context reaches the caller unchanged
        // through rethrow, including the IOException raised by case 5.
        return (SSLContext) dispatchStatic(371165);
    }

    public static SSLSocketFactory getSocketFactory() {
        // Public entry that returns an SSLSocketFactory chosen by the dispatcher. Case 10 is the
        // only case that constructs a new SslHelper.
        return (SSLSocketFactory) dispatchStatic(87645);
    }

    // Builds a key store from the certificate files found in the app assets.
    public static KeyStore loadKeyStore() {
        // May return null, or a partly filled store, because case 8 logs and swallows certificate,
        // I/O, algorithm and key-store exceptions instead of throwing them.
        return (KeyStore) dispatchStatic(128883);
    }

    private static boolean isPermitted() {
        // Unboxes the Boolean result. Case 12 returns a boxed Boolean on every one of its exits,
        // so it never hands back null.
        return (Boolean) dispatchStatic(5167);
    }

    // Chooses the trust managers for the configured mode.
    private static TrustManager[] buildTrustManagers() {
        // The result may be null, meaning "use platform defaults", or an array built for the
        // trusted or allow-all mode.
        return (TrustManager[]) dispatchStatic(201059);
    }

    private static void applyCipherSuites(String[] s, String[] csuite) {
        // The two arrays become params[0] and params[1]; case 15 reads them in that order and
        // iterates both.
        dispatchStatic(422725, s, csuite);
    }

    public static synchronized void reset() {
        // Holds the class lock like checkFlag, so a reset cannot interleave with a client
        // certificate load that is running in case 13.
        dispatchStatic(175286);
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected-socket overload; its case still routes the new socket through
        // wrapSocket.
        return (Socket) dispatchInstance(376334);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Autoboxing turns port into an Integer, which case 20 casts back before calling the
        // context factory.
        return (Socket) dispatchInstance(216530, host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
            int localPort) throws IOException {
        // Four arguments, passed in declaration order; case 21 unpacks them as params[0] through
        // params[3].
        return (Socket) dispatchInstance(221686, host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // Same pattern as the String overload, but the host is already resolved to an InetAddress.
        return (Socket) dispatchInstance(448507, host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
            InetAddress localAddress, int localPort) throws IOException {
        // Case 23 reads the remote address and port first, then the local address and port.
        return (Socket) dispatchInstance(433043, address, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
            boolean autoClose) throws IOException {
        // The layering overload: case 24 casts params[3] back to Boolean, and the context factory
        // creates the SSL socket on top of the given connected socket.
        return (Socket) dispatchInstance(154674, s, host, port, autoClose);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Returns the context factory's default suites, or an empty array if building the context
        // throws IOException. The result skips wrapSocket because no socket is involved.
        return (String[]) dispatchInstance(443355);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Same fallback as getDefaultCipherSuites: an IOException gives an empty array, with the
        // stack trace logged.
        return (String[]) dispatchInstance(118591);
    }

    static String getTag() {
        // Package-private accessor for the log tag; case 1 returns the static field as it stands.
        return (String) dispatchStatic(386626);
    }

    public static void setVerifier(HttpsURLConnection conn) {
        // The connection is passed as params[0]; case 18 may install hostnameVerifier on it
        // depending on the mode and allowHostnameVerify.
        dispatchStatic(371178, conn);
    }

    private static void wrapSocketConfig(SSLSocket socket) {
        // Adjusts protocols and cipher suites on an SSLSocket in place. Case 6 does this work and
        // returns nothing.
        dispatchStatic(242291, socket);
    }

    private static Socket wrapSocket(Socket socket) {
        // Returns the socket the dispatcher produces, which case 7 always returns as the same
        // object it was given.
        return (Socket) dispatchStatic(56712, socket);
    }

    /**
     * The remainder of id divided by the key-derived divisor selects the case. Any remainder with
     * no case falls to default and returns null. All Throwables, checked ones included, are
     * rethrown unchanged through rethrow, so callers see, for example, the original IOException
     * rather than a wrapper.
     */
    public static Object dispatchStatic(int id, Object... params) {
        try {
            int _id = id % (LazyKeyHolder.getKey() ^ 0x318826d3);

            switch (_id) {

            case 1: {
                // Returns whatever the static initializer stored.
                return tag;
            }

            case 4: {
                // Loads a class by a name from LibraryLocator.decodeLiteral. A no-argument static
                // method of that class, named by the loop below, is invoked before the properties
                // file is opened. A missing class or method throws here, and case 4 then ends
                // before any settings change.
                Class<?> kClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffffc643)));
                final Class<?>[] parameterTypes = new Class<?>[0];
                final Object[] parameter = new Object[0];
                String methodName;
                {
                    short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa830);
                    int[] chars = new int[2];
                    StringCursor cursor = new StringCursor("");
                    int n = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + n));
                        n++;
                    }
                    methodName = new String(chars, 0, n);
                }
                // getDeclaredMethod also finds non-public methods, which is why
                // setAccessible(true) is called before invoke.
                final Method sslContextMethod = kClass.getDeclaredMethod(methodName, parameterTypes);
                try {
                    sslContextMethod.setAccessible(true);
                    sslContextMethod.invoke(null, parameter);
                } catch (InvocationTargetException e) {
                    // Unwrapping InvocationTargetException lets the dispatcher's catch rethrow the
                    // real exception raised inside the reflective call. Every reflective call in
                    // this class repeats this pattern.
                    throw e.getCause();
                }
                final Properties properties = new Properties();
                InputStream in = null;
                try {
                    // When KonyMain.getAppType() returns 3, a stored file from AppPaths is tried
                    // first. A null stream from it, or any other app type, falls through to the
                    // asset lookup below.
                    if (KonyMain.getAppType() == 3) {
                        in = AppPaths.openStoredFile();
                    }
                    if (in == null) {
                        AssetManager assetManager;
                        String filePath;
                        // The asset path splits on device class: only apps that are both universal
                        // and running on a tablet take the else branch, which uses a different
                        // file path built from its own string parameters.
                        if (!KonyApplication.isUniversalApp || !KonyApplication.isTabletDevice) {
                            Context appContext = KonyApplication.getAppContext();
                            Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x53cf)));
                            String assetsMethodName;
                            {
                                short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe2b0);
                                int[] chars = new int[9];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + key + n));
                                    n++;
                                }
                                assetsMethodName = new String(chars, 0, n);
                            }
                            // getMethod with an empty parameter array finds a public no-argument
                            // method. Invoking it on the application context yields the
                            // AssetManager used to open the properties file.
                            Method assetsMethod = contextClass.getMethod(assetsMethodName, new Class[0]);
                            try {
                                assetsMethod.setAccessible(true);
                                assetManager = (AssetManager) assetsMethod.invoke(appContext, new Object[0]);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            // Builds the non-tablet path to the properties asset from two derived
                            // shorts.
                            filePath = NativeUtils.decodeString("",
                                    (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff3ef),
                                    (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff85b9));
                        } else {
                            Context appContext = KonyApplication.getAppContext();
                            Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("",
                                    (short) (RandomSource.nextInt() ^ 0x18c4)));
                            Method assetsMethod = contextClass.getMethod(LibraryLocator.decodeLiteral("",
                                    (short) (RandomIntSource.nextRandomInt() ^ 0x1e4e)), new Class[0]);
                            try {
                                assetsMethod.setAccessible(true);
                                assetManager = (AssetManager) assetsMethod.invoke(appContext, new Object[0]);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            {
                                short key = (short) (LazyKeyHolder.getKey() ^ 0x6cfb);
                                short shift = (short) (LazyKeyHolder.getKey() ^ 0x57fe);
                                int[] chars = new int[26];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // Here + binds tighter than ^, so the subtracted amount is (n
                                    // * shift) ^ key, which changes with each position n.
                                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (n * shift ^ key));
                                    n++;
                                }
                                filePath = new String(chars, 0, n);
                            }
                        }
                        in = assetManager.open(filePath);
                    }
                    // Properties.load parses key=value lines. If the same key appears twice, the
                    // later value wins.
                    properties.load(in);
                    String modeKey;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x4241);
                        int[] chars = new int[18];
                        StringCursor cursor = new StringCursor("");
                        int n = 0;
                        while (cursor.hasNext()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // Derives the property key that holds the security mode, using the
                            // same key-table offset scheme as the static initializer.
                            chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[n % KeyTable.keys.length] ^ key + n));
                            n++;
                        }
                        modeKey = new String(chars, 0, n);
                    }
                    // Read security policy mode
                    String property = properties.getProperty(modeKey);
                    // When the key is absent, the mode switch is skipped entirely, but the two
                    // Boolean flags below are still read.
                    if (property != null) {
                        // Surrounding whitespace is trimmed before matching, so a value written
                        // with trailing spaces still selects its mode.
                        String value = property.trim();
                        int selected = -1;
                        // The hash code narrows the value to one candidate label, and equals then
                        // confirms it. A different string that happens to share a hash therefore
                        // leaves selected at -1.
                        switch (value.hashCode()) {
                        case 2433880: {
                            String label;
                            {
                                short key = (short) (LazyKeyHolder.getKey() ^ 0xffffd334);
                                int[] chars = new int[4];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // This label's loop adds the offset instead of subtracting it:
                                    // the mapper index is key + n + the code point's own index.
                                    chars[n] = mapper.getValueAt(key + n + mapper.getIndexOf(code));
                                    n++;
                                }
                                label = new String(chars, 0, n);
                            }
                            if (value.equals(label)) {
                                selected = 0;
                            }
                            break;
                        }
                        case 65921: {
                            String label;
                            {
                                short key = (short) (RandomSource.nextInt() ^ 0x3a15);
                                int[] chars = new int[3];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(key + key + key + n + mapper.getIndexOf(code));
                                    n++;
                                }
                                label = new String(chars, 0, n);
                            }
                            // A confirmed match here chooses modeAllowAll through the second
                            // switch.
                            if (value.equals(label)) {
                                selected = 2;
                            }
                            break;
                        }
                        case -474051061: {
                            String label;
                            {
                                short key = (short) (LazyKeyHolder.getKey() ^ 0x2eb4);
                                short shift = (short) (LazyKeyHolder.getKey() ^ 0x5e46);
                                int[] chars = new int[13];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + n) - shift);
                                    n++;
                                }
                                label = new String(chars, 0, n);
                            }
                            // A confirmed match here chooses modeTrusted.
                            if (value.equals(label)) {
                                selected = 1;
                            }
                            break;
                        }
                        case -1842314033: {
                            String label;
                            {
                                short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcd91);
                                short shift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe999);
                                int[] chars = new int[12];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[n % KeyTable.keys.length] ^ n * shift + key));
                                    n++;
                                }
                                label = new String(chars, 0, n);
                            }
                            // A confirmed match here chooses modeSecure, which makes case 11
                            // return null trust managers.
                            if (value.equals(label)) {
                                selected = 3;
                            }
                            break;
                        }
                        default:
                            break;
                        }
                        // Unknown values leave the current mode unchanged
                        switch (selected) {
                        // Maps the matched label to a mode: 0 gives baseMode, 1 modeTrusted, 2
                        // modeAllowAll and 3 modeSecure. Example: a value whose hash is 65921 and
                        // that equals its label sets selected to 2, so currentMode becomes
                        // modeAllowAll, which is 2.
                        case 0:
                            currentMode = baseMode;
                            break;
                        case 1:
                            currentMode = modeTrusted;
                            break;
                        case 2:
                            currentMode = modeAllowAll;
                            break;
                        case 3:
                            currentMode = modeSecure;
                            break;
                        default:
                            break;
                        }
                    }

                    final String devLabel = LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0xffffc9eb));
                    // The raw property string, or null if the key is missing, goes to
                    // CommonUtil.uz. A non-null result is cast to Boolean, so any other result
                    // type throws ClassCastException out of case 4.
                    Object oDL = CommonUtil.uz(properties.getProperty(devLabel));
                    if (oDL != null) {
                        // Unboxes into skipTlsUpgrade; a null result from CommonUtil.uz leaves the
                        // earlier value in place.
                        skipTlsUpgrade = (Boolean) oDL;
                    }
                    final String allowDev = NativeUtils.decodeString("",
                            (short) (RandomSeed.nextSeedInt() ^ 0x785e),
                            (short) (RandomSeed.nextSeedInt() ^ 0xf70));
                    final Object oAllowDev = CommonUtil.uz(properties.getProperty(allowDev));
                    if (oAllowDev != null) {
                        // Same pattern as skipTlsUpgrade, but for strictMode, whose default is
                        // true.
                        strictMode = (Boolean) oAllowDev;
                    }
                } finally {
                    // Runs on both the success path and the failure path, and also when in is
                    // still null because an earlier step threw.
                    CommonUtil.Zz(in);
                }
                // Case 4 produces no value; its effects are the updated mode and flags.
                return null;
            }

            case 5: {
                String algorithm;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x47ef);
                    short shift = (short) (LazyKeyHolder.getKey() ^ 0x1c4);
                    int[] chars = new int[3];
                    StringCursor cursor = new StringCursor("");
                    int n = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // The protocol name for SSLContext.getInstance comes from this loop: each
                        // code point's index is reduced by key + n, and then shift is added.
                        chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + n) + shift);
                        n++;
                    }
                    algorithm = new String(chars, 0, n);
                }
                try {
                    SSLContext ctx = SSLContext.getInstance(algorithm);
                    // Passing null for the third argument makes SSLContext.init use a default
                    // SecureRandom. keyManagers is read as it stands at this moment, so a client
                    // certificate loaded later only reaches contexts built after that.
                    ctx.init(keyManagers, loadTrustManagers(), null);
                    return ctx;
                } catch (final Exception e) {
                    // Every failure, unchecked ones included, becomes an IOException that keeps
                    // only the original message. Callers typed for IOException can then handle all
                    // of them the same way.
                    throw new IOException(e.getMessage());
                }
            }

            case 6: {
                SSLSocket socket = (SSLSocket) params[0];
                KonyApplication.rz().logToNative(0, tag,
                        NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x5936),
                                (short) (LazyKeyHolder.getKey() ^ 0x5ecd)));
                // Enables every protocol the socket supports, not just those enabled by default.
                String[] sslSupportedProtocols = socket.getSupportedProtocols();
                // Cipher suites start from the enabled list, not the supported list, so only the
                // removal below narrows them.
                String[] sslSupportedCipherSuites = socket.getEnabledCipherSuites();
                if (sslSupportedProtocols != null) {
                    socket.setEnabledProtocols(sslSupportedProtocols);
                }
                if (sslSupportedCipherSuites != null) {
                    // Arrays.asList returns a fixed-size view whose remove throws
                    // UnsupportedOperationException. Copying into an ArrayList makes the removal
                    // possible.
                    List<String> luceList = Arrays.asList(sslSupportedCipherSuites);
                    ArrayList<String> arrayList = new ArrayList<String>(luceList);
                    String excluded = NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x80d),
                            (short) (LazyKeyHolder.getKey() ^ 0x6af1));
                    // List.remove(Object) removes only the first match, so a suite listed twice
                    // would keep its second copy. The contains check just skips the call when the
                    // suite is absent.
                    if (arrayList.contains(excluded)) {
                        arrayList.remove(excluded);
                    }
                    sslSupportedCipherSuites = arrayList
                            .toArray(new String[arrayList.size()]);
                    socket.setEnabledCipherSuites(sslSupportedCipherSuites);
                }
                // Logs the protocol and cipher arrays as they were finally applied, using the same
                // routine that case 15 implements.
                applyCipherSuites(sslSupportedProtocols, sslSupportedCipherSuites);
                return null;
            }

            case 7: {
                Socket socket = (Socket) params[0];
                // Null and non-SSL sockets skip every adjustment and are returned as they are.
                if (socket != null && socket instanceof SSLSocket) {
                    SSLSocket sslSocket = (SSLSocket) socket;
                    // When KonyMain.zo is below 21, the whole decision block is skipped and the
                    // socket goes straight to wrapSocketConfig.
                    if (KonyMain.zo >= 21) {
                        if (!skipTlsUpgrade) {
                            // When isPermitted() is false, the socket's current lists are logged
                            // and it is returned without wrapSocketConfig.
                            if (!isPermitted()) {
                                applyCipherSuites(sslSocket.getEnabledProtocols(),
                                        sslSocket.getEnabledCipherSuites());
                                return socket;
                            }
                            Logger logger = KonyApplication.rz();
                            String message;
                            {
                                short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff232);
                                int[] chars = new int[27];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + n));
                                    n++;
                                }
                                message = new String(chars, 0, n);
                            }
                            logger.logToNative(0, tag, message);
                            // Example: zo is 21, skipTlsUpgrade is false, isPermitted() is true
                            // and strictMode is false. One message is logged, the enabled lists
                            // are logged, and the socket is returned without reconfiguration.
                            if (!strictMode) {
                                applyCipherSuites(sslSocket.getEnabledProtocols(),
                                        sslSocket.getEnabledCipherSuites());
                                return socket;
                            }
                            // Only strictMode true reaches this point. The extra message is
                            // logged, then control leaves both ifs and falls through to
                            // wrapSocketConfig.
                            KonyApplication.rz().logToNative(0, tag,
                                    LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x169f)));
                        } else {
                            // The skipTlsUpgrade branch: it logs one message and then also reaches
                            // wrapSocketConfig, so in this branch a skip still reconfigures the
                            // socket.
                            Logger logger = KonyApplication.rz();
                            String message;
                            {
                                short key = (short) (RandomIntSource.nextRandomInt() ^ 0x4391);
                                int[] chars = new int[21];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt((key ^ n) + mapper.getIndexOf(code));
                                    n++;
                                }
                                message = new String(chars, 0, n);
                            }
                            logger.logToNative(0, tag, message);
                        }
                    }
                    // Every path that reaches here has an SSLSocket: either zo is below 21,
                    // skipTlsUpgrade is true, or strictMode is true.
                    wrapSocketConfig(sslSocket);
                }
                // The caller always receives the same object it passed in; any changes are made to
                // that socket in place.
                return socket;
            }

            case 8: {
                // Path prefix for the asset lookups. It stays empty unless the app is both
                // universal and running on a tablet, in which case it is replaced further down.
                String prefix = "";
                String clazzName;
                {
                    short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd357);
                    int[] chars = new int[22];
                    StringCursor cursor = new StringCursor("");
                    int n = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        int offset = mapper.getIndexOf(code);
                        chars[n] = mapper.getValueAt((KeyTable.keys[n % KeyTable.keys.length] ^ key + key + n) + offset);
                        n++;
                    }
                    clazzName = new String(chars, 0, n);
                }
                // Declared outside the try so the catch blocks can still return a store that was
                // partly populated.
                KeyStore keyStore = null;
                try {
                    // The key-store type is obtained by calling a static no-argument method, found
                    // by name on this class, rather than by naming the type directly.
                    final Class<?> gkClass = Class.forName(clazzName);
                    String typeMethodName;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0xffffd75f);
                        short shift = (short) (LazyKeyHolder.getKey() ^ 0xffffeca5);
                        int[] chars = new int[14];
                        StringCursor cursor = new StringCursor("");
                        int n = 0;
                        while (cursor.hasNext()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (n * shift ^ key));
                            n++;
                        }
                        typeMethodName = new String(chars, 0, n);
                    }
                    final Method getKeystoreTypeMethod = gkClass.getDeclaredMethod(typeMethodName, new Class[0]);
                    String storeType;
                    try {
                        getKeystoreTypeMethod.setAccessible(true);
                        storeType = (String) getKeystoreTypeMethod.invoke(null, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Class<?> kSClass = Class.forName(LibraryLocator.decodeLiteral("",
                            (short) (RandomSource.nextInt() ^ 0x11e5)));
                    Class<?>[] getInstanceParameterTypes = new Class<?>[1];
                    String storeParamName;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x1d5a);
                        int[] chars = new int[16];
                        StringCursor cursor = new StringCursor("");
                        int n = 0;
                        while (cursor.hasNext()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + key + n));
                            n++;
                        }
                        storeParamName = new String(chars, 0, n);
                    }
                    getInstanceParameterTypes[0] = Class.forName(storeParamName);
                    String getInstanceName;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0xdd0);
                        short shift = (short) (LazyKeyHolder.getKey() ^ 0x468c);
                        int[] chars = new int[11];
                        StringCursor cursor = new StringCursor("");
                        int n = 0;
                        while (cursor.hasNext()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            chars[n] = mapper.getValueAt(key + n + mapper.getIndexOf(code) - shift);
                            n++;
                        }
                        getInstanceName = new String(chars, 0, n);
                    }
                    final Method getKeystoreMethod = kSClass.getDeclaredMethod(getInstanceName,
                            getInstanceParameterTypes);
                    try {
                        getKeystoreMethod.setAccessible(true);
                        // Creates the store by invoking a static single-argument factory method,
                        // passing storeType as the only argument.
                        keyStore = (KeyStore) getKeystoreMethod.invoke(null, new Object[]{storeType});
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Class<?> loadClass = Class.forName(LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0xffffd3f8)));
                    Class<?>[] loadParameterTypes = new Class<?>[2];
                    String streamClassName;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x5809);
                        int[] chars = new int[19];
                        StringCursor cursor = new StringCursor("");
                        int n = 0;
                        while (cursor.hasNext()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            chars[n] = mapper.getValueAt(key + n + mapper.getIndexOf(code));
                            n++;
                        }
                        streamClassName = new String(chars, 0, n);
                    }
                    loadParameterTypes[0] = Class.forName(streamClassName);
                    loadParameterTypes[1] = char[].class;
                    Method loadMethod = loadClass.getMethod(LibraryLocator.decodeLiteral("",
                            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd66b)), loadParameterTypes);
                    try {
                        loadMethod.setAccessible(true);
                        // Called on the new store with both arguments null before any entries are
                        // added. Its second parameter type is char[].
                        loadMethod.invoke(keyStore, new Object[]{null, null});
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String certType;
                    {
                        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffafe0);
                        short shift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa8f4);
                        int[] chars = new int[5];
                        StringCursor cursor = new StringCursor("");
                        int n = 0;
                        while (cursor.hasNext()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + n) - shift);
                            n++;
                        }
                        certType = new String(chars, 0, n);
                    }
                    Class<?> certFactoryClass = Class.forName(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x594d),
                            (short) (LazyKeyHolder.getKey() ^ 0x47eb)));
                    Class<?>[] factoryParameterTypes = new Class<?>[1];
                    String factoryParamName;
                    {
                        short key = (short) (RandomSeed.nextSeedInt() ^ 0xaab);
                        int[] chars = new int[16];
                        StringCursor cursor = new StringCursor("");
                        int n = 0;
                        while (cursor.hasNext()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key ^ n));
                            n++;
                        }
                        factoryParamName = new String(chars, 0, n);
                    }
                    factoryParameterTypes[0] = Class.forName(factoryParamName);
                    final Method getInstanceMethod = certFactoryClass.getDeclaredMethod(
                            NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0xffff8522),
                                    (short) (LazyKeyHolder.getKey() ^ 0xffffd06b)),
                            factoryParameterTypes);
                    CertificateFactory cf;
                    try {
                        getInstanceMethod.setAccessible(true);
                        // The certificate factory comes from a static factory method, given the
                        // certType string built just above.
                        cf = (CertificateFactory) getInstanceMethod.invoke(null, new Object[]{certType});
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Universal apps running on tablets switch prefix to a four-code-point value,
                    // so the directory listing and every file opened below are read from that
                    // subtree.
                    if (KonyApplication.isUniversalApp && KonyApplication.isTabletDevice) {
                        short key = (short) (RandomSource.nextInt() ^ 0x33ea);
                        short shift = (short) (RandomSource.nextInt() ^ 0x5af6);
                        int[] chars = new int[4];
                        StringCursor cursor = new StringCursor("");
                        int n = 0;
                        while (cursor.hasNext()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + n) + shift);
                            n++;
                        }
                        prefix = new String(chars, 0, n);
                    }
                    Context appContext = KonyMain.getAppContext();
                    String contextClassName;
                    {
                        short key = (short) (LazyKeyHolder.getKey() ^ 0x6575);
                        short shift = (short) (LazyKeyHolder.getKey() ^ 0x2107);
                        int[] chars = new int[23];
                        StringCursor cursor = new StringCursor("");
                        int n = 0;
                        while (cursor.hasNext()) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            chars[n] = mapper.getValueAt((n * shift ^ key) + mapper.getIndexOf(code));
                            n++;
                        }
                        contextClassName = new String(chars, 0, n);
                    }
                    Class<?> contextClass = Class.forName(contextClassName);
                    Method assetsMethod = contextClass.getMethod(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x79c4),
                            (short) (LazyKeyHolder.getKey() ^ 0x319e)), new Class[0]);
                    AssetManager assetManager;
                    try {
                        assetsMethod.setAccessible(true);
                        assetManager = (AssetManager) assetsMethod.invoke(appContext, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Lists the certificate directory under prefix. Each entry name is then joined
                    // to the directory part, and prefix is added again when the file is opened.
                    String[] devcas = assetManager.list(prefix + LibraryLocator.decodeLiteral("",
                            (short) (RandomIntSource.nextRandomInt() ^ 0x5d39)));
                    // The loop index i, not a running count of loaded files, feeds the alias.
                    // Example: entries a, b and c, with b skipped by the suffix check, get aliases
                    // aliasPrefix+0 and aliasPrefix+2.
                    for (int i = 0; i < devcas.length; i++) {
                        String devcafile = LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x2be9)) + devcas[i];
                        String skippedSuffix;
                        {
                            short key = (short) (LazyKeyHolder.getKey() ^ 0x375d);
                            int[] chars = new int[5];
                            StringCursor cursor = new StringCursor("");
                            int n = 0;
                            while (cursor.hasNext()) {
                                int code = cursor.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + n));
                                n++;
                            }
                            skippedSuffix = new String(chars, 0, n);
                        }
                        // Entries whose full path ends with skippedSuffix are ignored and never
                        // opened.
                        if (devcafile.endsWith(skippedSuffix)) {
                            continue;
                        }
                        // The asset manager is fetched again for every file rather than reusing
                        // the one used for the listing.
                        Context context = KonyMain.getAppContext();
                        Class<?> assetsOwnerClass = Class.forName(LibraryLocator.decodeLiteral("",
                                (short) (RandomSeed.nextSeedInt() ^ 0xefa)));
                        Method getAssetsMethod = assetsOwnerClass.getMethod(NativeUtils.decodeString("",
                                (short) (RandomSeed.nextSeedInt() ^ 0x5ada),
                                (short) (RandomSeed.nextSeedInt() ^ 0x78b9)), new Class[0]);
                        AssetManager assets;
                        try {
                            getAssetsMethod.setAccessible(true);
                            assets = (AssetManager) getAssetsMethod.invoke(context, new Object[0]);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // Buffering wraps the asset stream. The stream is closed explicitly on
                        // both paths below instead of with try-with-resources.
                        InputStream certstream = new BufferedInputStream(assets.open(prefix + devcafile));
                        String cfClassName;
                        {
                            short key = (short) (RandomSource.nextInt() ^ 0x468e);
                            int[] chars = new int[37];
                            StringCursor cursor = new StringCursor("");
                            int n = 0;
                            while (cursor.hasNext()) {
                                int code = cursor.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                chars[n] = mapper.getValueAt(key + key + n + mapper.getIndexOf(code));
                                n++;
                            }
                            cfClassName = new String(chars, 0, n);
                        }
                        Certificate certificate;
                        try {
                            Class<?> cfClass = Class.forName(cfClassName);
                            Class<?>[] generateParameterTypes = new Class<?>[1];
                            String inputClassName;
                            {
                                short key = (short) (LazyKeyHolder.getKey() ^ 0x47d4);
                                int[] chars = new int[19];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + key + n));
                                    n++;
                                }
                                inputClassName = new String(chars, 0, n);
                            }
                            generateParameterTypes[0] = Class.forName(inputClassName);
                            String generateName = NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x1549),
                                    (short) (LazyKeyHolder.getKey() ^ 0x5ce));
                            final Method generateMethod = cfClass.getMethod(generateName, generateParameterTypes);
                            try {
                                generateMethod.setAccessible(true);
                                // Parses one certificate from the stream with the factory cf
                                // created before the loop.
                                certificate = (Certificate) generateMethod.invoke(cf, new Object[]{certstream});
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        } catch (Throwable e) {
                            // Closes the file before rethrowing, so a parse failure does not leave
                            // the asset stream open. The outer catches then log the exception if
                            // it is a listed checked type.
                            certstream.close();
                            throw e;
                        }
                        certstream.close();
                        String aliasPrefix;
                        {
                            short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbd2c);
                            int[] chars = new int[2];
                            StringCursor cursor = new StringCursor("");
                            int n = 0;
                            while (cursor.hasNext()) {
                                int code = cursor.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[n % KeyTable.keys.length] ^ key + n));
                                n++;
                            }
                            aliasPrefix = new String(chars, 0, n);
                        }
                        // Appending the int index keeps aliases distinct within one call, because
                        // each loop iteration has its own i.
                        final String alias = aliasPrefix + i;
                        String entryClassName;
                        {
                            short key = (short) (LazyKeyHolder.getKey() ^ 0xffffe91a);
                            int[] chars = new int[22];
                            StringCursor cursor = new StringCursor("");
                            int n = 0;
                            while (cursor.hasNext()) {
                                int code = cursor.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                chars[n] = mapper.getValueAt(key + n + mapper.getIndexOf(code));
                                n++;
                            }
                            entryClassName = new String(chars, 0, n);
                        }
                        Class<?> entryClass = Class.forName(entryClassName);
                        final Class<?>[] setCertificateEntryParameterTypes = new Class<?>[2];
                        setCertificateEntryParameterTypes[0] = Class.forName(LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x5701)));
                        String certClassName;
                        {
                            short key = (short) (LazyKeyHolder.getKey() ^ 0x2653);
                            short shift = (short) (LazyKeyHolder.getKey() ^ 0x49ac);
                            int[] chars = new int[30];
                            StringCursor cursor = new StringCursor("");
                            int n = 0;
                            while (cursor.hasNext()) {
                                int code = cursor.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + n) - shift);
                                n++;
                            }
                            certClassName = new String(chars, 0, n);
                        }
                        setCertificateEntryParameterTypes[1] = Class.forName(certClassName);
                        final Object[] setCertificateEntryParameter = new Object[]{alias, certificate};
                        final Method setCertificateEntryMethod = entryClass.getMethod(NativeUtils.decodeString("",
                                (short) (RandomIntSource.nextRandomInt() ^ 0x7222),
                                (short) (RandomIntSource.nextRandomInt() ^ 0x35d8)),
                                setCertificateEntryParameterTypes);
                        try {
                            setCertificateEntryMethod.setAccessible(true);
                            // Adds the certificate to the store under the alias; the entry method
                            // is invoked on keyStore with the alias and the certificate.
                            setCertificateEntryMethod.invoke(keyStore, setCertificateEntryParameter);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    // The normal exit returns the store with one entry per certificate that was
                    // not skipped.
                    return keyStore;
                } catch (CertificateException cE) {
                    KonyApplication.rz().logToNative(0, tag, "" + cE.getMessage());
                } catch (IOException io) {
                    KonyApplication.rz().logToNative(0, tag, "" + io.getMessage());
                } catch (NoSuchAlgorithmException nSA) {
                    KonyApplication.rz().logToNative(0, tag, "" + nSA.getMessage());
                } catch (KeyStoreException kS) {
                    KonyApplication.rz().logToNative(0, tag, "" + kS.getMessage());
                }
                // Reached only from the catch blocks; any other Throwable has already left through
                // the dispatcher's rethrow.
                return keyStore;
            }

            case 10: {
                // Each call creates a fresh factory instance. All of them share the static mode
                // and key state.
                return new SslHelper();
            }

            case 11: {
                // modeSecure deliberately gets null, which makes SSLContext.init fall back to the
                // platform's default trust managers. The cache is neither read nor written on this
                // path.
                if (currentMode == modeSecure) {
                    return null;
                }
                // The cache is built on first use only. A later change to currentMode does not
                // rebuild it while it holds an array.
                if (trustManagers == null) {
                    trustManagers = buildTrustManagers();
                }
                return trustManagers;
            }

            case 12: {
                try {
                    // Checks ProviderInstallHelper first. If that class cannot be loaded at
                    // runtime, the resulting NoClassDefFoundError is swallowed and the
                    // AppBootstrap2 check decides instead.
                    if (ProviderInstallHelper.Companion.isInstalled()) {
                        return true;
                    }
                } catch (NoClassDefFoundError e1) {
                }
                // Reached when the first check returns false or throws NoClassDefFoundError. This
                // branch makes the final answer.
                if (!AppBootstrap2.isProviderInstalled()) {
                    return false;
                }
                return true;
            }

            case 13: {
                Object connectionSourceObj = params[0];
                // Holds the class lock for the whole load, so it cannot overlap with case 16
                // clearing keyManagers or with another load.
                synchronized (SslHelper.class) {
                    // Stays false unless the key manager factory succeeds. Any logged exception or
                    // a null certificate stream leaves it false.
                    boolean loaded = false;
                    InputStream certIn = null;
                    try {
                        // Casting to LuaTable means a caller passing any other type gets
                        // ClassCastException, which is not among the catches and reaches the
                        // caller through rethrow.
                        LuaTable cfg = (LuaTable) connectionSourceObj;
                        // Both entries are looked up in cfg.map under derived keys. A missing key
                        // gives null, which then fails the type checks below.
                        Object cert = cfg.map.get(LibraryLocator.decodeLiteral("",
                                (short) (RandomIntSource.nextRandomInt() ^ 0x1ace)));
                        Object passMark = cfg.map.get(NativeUtils.decodeString("",
                                (short) (RandomSource.nextInt() ^ 0x5278),
                                (short) (RandomSource.nextInt() ^ 0x150)));
                        // The password entry must be a String. Anything else, including null, is
                        // logged and rejected with a LuaError of code 100, which is not caught
                        // here and propagates to the caller.
                        if (!(passMark instanceof String)) {
                            Logger logger = KonyApplication.rz();
                            String logMessage;
                            {
                                short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe50f);
                                short shift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc157);
                                int[] chars = new int[63];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(key + n + mapper.getIndexOf(code) - shift);
                                    n++;
                                }
                                logMessage = new String(chars, 0, n);
                            }
                            logger.logToNative(0, tag, logMessage);
                            String errorTitle;
                            {
                                short key = (short) (LazyKeyHolder.getKey() ^ 0x77f2);
                                int[] chars = new int[5];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[n % KeyTable.keys.length] ^ key + n));
                                    n++;
                                }
                                errorTitle = new String(chars, 0, n);
                            }
                            String messageTemplate;
                            {
                                short key = (short) (RandomSource.nextInt() ^ 0x1fd8);
                                int[] chars = new int[69];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(key + n + mapper.getIndexOf(code));
                                    n++;
                                }
                                messageTemplate = new String(chars, 0, n);
                            }
                            throw new LuaError(100, errorTitle, messageTemplate);
                        }
                        String pass = String.valueOf(passMark);
                        // Raw bytes are read directly as a stream. A String is treated as Base64
                        // text and decoded first. Any other type triggers the second LuaError.
                        if (cert instanceof RawBytes) {
                            certIn = ((RawBytes) cert).openInputStream2();
                        } else {
                            if (!(cert instanceof String)) {
                                Logger logger = KonyApplication.rz();
                                String logMessage;
                                {
                                    short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9a4e);
                                    short shift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffeccb);
                                    int[] chars = new int[63];
                                    StringCursor cursor = new StringCursor("");
                                    int n = 0;
                                    while (cursor.hasNext()) {
                                        int code = cursor.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (n * shift ^ key));
                                        n++;
                                    }
                                    logMessage = new String(chars, 0, n);
                                }
                                logger.logToNative(0, tag, logMessage);
                                String errorTitle = LibraryLocator.decodeLiteral("",
                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc4c0));
                                String messageTemplate;
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0x3184);
                                    int[] chars = new int[69];
                                    StringCursor cursor = new StringCursor("");
                                    int n = 0;
                                    while (cursor.hasNext()) {
                                        int code = cursor.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + key + n));
                                        n++;
                                    }
                                    messageTemplate = new String(chars, 0, n);
                                }
                                throw new LuaError(100, errorTitle, messageTemplate);
                            }
                            // A String that is not valid Base64 makes Base64Codec.decode fail, and
                            // that failure is thrown from here.
                            byte[] certBytes = Base64Codec.decode((String) cert);
                            certIn = new ByteArrayInputStream(certBytes);
                        }
                        // A null stream from openInputStream2 skips the store work entirely, and
                        // the method returns false without logging.
                        if (certIn != null) {
                            String storeType;
                            {
                                short key = (short) (LazyKeyHolder.getKey() ^ 0x5e74);
                                short shift = (short) (LazyKeyHolder.getKey() ^ 0x2e1f);
                                int[] chars = new int[6];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + n) + shift);
                                    n++;
                                }
                                storeType = new String(chars, 0, n);
                            }
                            Class<?> storeClass = Class.forName(NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x1a6f),
                                    (short) (LazyKeyHolder.getKey() ^ 0x1e76)));
                            Class<?>[] getInstanceParameterTypes = new Class<?>[1];
                            String storeParamName;
                            {
                                short key = (short) (LazyKeyHolder.getKey() ^ 0x75ad);
                                short shift = (short) (LazyKeyHolder.getKey() ^ 0x505);
                                int[] chars = new int[16];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(key + n + mapper.getIndexOf(code) + shift);
                                    n++;
                                }
                                storeParamName = new String(chars, 0, n);
                            }
                            getInstanceParameterTypes[0] = Class.forName(storeParamName);
                            String getInstanceName;
                            {
                                short key = (short) (LazyKeyHolder.getKey() ^ 0xffffe140);
                                int[] chars = new int[11];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt((key ^ n) + mapper.getIndexOf(code));
                                    n++;
                                }
                                getInstanceName = new String(chars, 0, n);
                            }
                            final Method getInstanceMethod = storeClass.getDeclaredMethod(getInstanceName,
                                    getInstanceParameterTypes);
                            KeyStore clientKeyStore;
                            try {
                                getInstanceMethod.setAccessible(true);
                                // The client store is created by a reflective call to a static
                                // factory method, passing the storeType built just above.
                                clientKeyStore = (KeyStore) getInstanceMethod.invoke(null, new Object[]{storeType});
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            // The table's password is turned into characters to unlock the store
                            // contents in the load call below.
                            final char[] pass2 = pass.toCharArray();
                            final Class<?> cksClass = Class.forName(LibraryLocator.decodeLiteral("",
                                    (short) (RandomSource.nextInt() ^ 0x4f88)));
                            final Class<?>[] parameterTypes = new Class<?>[2];
                            String streamClassName;
                            {
                                short key = (short) (RandomIntSource.nextRandomInt() ^ 0x30c1);
                                int[] chars = new int[19];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key + n));
                                    n++;
                                }
                                streamClassName = new String(chars, 0, n);
                            }
                            parameterTypes[0] = Class.forName(streamClassName);
                            parameterTypes[1] = char[].class;
                            final Object[] parameter = new Object[]{certIn, pass2};
                            String loadName;
                            {
                                short key = (short) (LazyKeyHolder.getKey() ^ 0x7e3);
                                int[] chars = new int[4];
                                StringCursor cursor = new StringCursor("");
                                int n = 0;
                                while (cursor.hasNext()) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    int offset = mapper.getIndexOf(code);
                                    chars[n] = mapper.getValueAt((KeyTable.keys[n % KeyTable.keys.length] ^ key + key + n) + offset);
                                    n++;
                                }
                                loadName = new String(chars, 0, n);
                            }
                            final Method method = cksClass.getMethod(loadName, parameterTypes);
                            try {
                                method.setAccessible(true);
                                // Reads the certificate store from certIn using the password. A
                                // wrong password or corrupt data surfaces as IOException or
                                // CertificateException, which is logged, and loaded stays false.
                                method.invoke(clientKeyStore, parameter);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }

                            KeyManagerFactory kmf = KeyManagerFactory.getInstance(
                                    KeyManagerFactory.getDefaultAlgorithm());
                            // Initializes the key manager factory with the loaded store and a null
                            // key password, unlike the store password used for the load.
                            kmf.init(clientKeyStore, null);
                            // Replaces any earlier client keys. Only SSL contexts built after this
                            // point pick them up, because case 5 reads the field when it creates
                            // each context.
                            keyManagers = kmf.getKeyManagers();
                            loaded = true;
                        }
                    } catch (IOException e) {
                        // The checked exceptions are logged one by one and suppressed, so a failed
                        // load simply returns false. Any key managers set by an earlier successful
                        // load stay in place.
                        KonyApplication.rz().logToNative(0, tag, "" + e.getMessage());
                    } catch (KeyStoreException e) {
                        KonyApplication.rz().logToNative(0, tag, "" + e.getMessage());
                    } catch (NoSuchAlgorithmException e) {
                        KonyApplication.rz().logToNative(0, tag, "" + e.getMessage());
                    } catch (CertificateException e) {
                        KonyApplication.rz().logToNative(0, tag, "" + e.getMessage());
                    } catch (UnrecoverableKeyException e) {
                        KonyApplication.rz().logToNative(0, tag, "" + e.getMessage());
                    } finally {
                        // Runs even when a LuaError or ClassCastException is propagating, and also
                        // when certIn is still null.
                        CommonUtil.Zz(certIn);
                    }
                    return loaded;
                }
            }

            case 14: {
                // These two initializations run before the mode is read, on every call, including
                // calls in modes that return null.
                PayloadLoader.runPending();
                SecurityInit.initialize();
                int mode = currentMode;
                // modeTrusted trusts the certificates from the bundled assets. When KonyMain.zo is
                // at least 11, the standard TrustManagerFactory wraps the store; otherwise
                // CertificateChainTrustManager does.
                if (mode == modeTrusted) {
                    if (KonyMain.zo >= 11) {
                        String algo = TrustManagerFactory.getDefaultAlgorithm();
                        try {
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(algo);
                            // loadKeyStore may return null after logging a failure. The factory is
                            // initialized with whatever it returns.
                            tmf.init(loadKeyStore());
                            return tmf.getTrustManagers();
                        } catch (final NoSuchAlgorithmException e) {
                            KonyApplication.rz().logToNative(0, tag, "" + e.getMessage());
                        } catch (final KeyStoreException e) {
                            KonyApplication.rz().logToNative(0, tag, "" + e.getMessage());
                        }
                        // Reached only after a logged algorithm or key-store failure. Null sends
                        // SSLContext.init to the platform's default trust managers.
                        return null;
                    }
                    CertificateChainTrustManager toReturnCtm = null;
                    try {
                        final KeyStore ks = loadKeyStore();
                        // The path for KonyMain.zo below 11: the store is wrapped in
                        // CertificateChainTrustManager, and its algorithm and key-store exceptions
                        // are logged in the same way as on the factory path.
                        toReturnCtm = new CertificateChainTrustManager(ks);
                    } catch (final NoSuchAlgorithmException e) {
                        KonyApplication.rz().logToNative(0, tag, "" + e.getMessage());
                    } catch (final KeyStoreException e) {
                        KonyApplication.rz().logToNative(0, tag, "" + e.getMessage());
                    }
                    return new TrustManager[]{toReturnCtm};
                }

                if (mode == modeAllowAll) {
                    // A single allow-all manager, returned from
                    // KonyAllowAllTrustManager.getInstance().
                    return new TrustManager[]{KonyAllowAllTrustManager.getInstance()};
                }
                // baseMode, modeSecure and any other value leave trust to the platform's defaults.
                return null;
            }

            case 15: {
                // params[0] holds protocols and params[1] holds cipher suites. Both are iterated,
                // each followed by a header line in the log.
                String[] s = (String[]) params[0];
                String[] c = (String[]) params[1];
                KonyApplication.rz().logToNative(0, tag,
                        LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3147)));
                for (String ss : s) {
                    KonyApplication.rz().logToNative(0, tag, "" + ss);
                }
                KonyApplication.rz().logToNative(0, tag,
                        NativeUtils.decodeString("",
                                (short) (RandomSource.nextInt() ^ 0x77dd),
                                (short) (RandomSource.nextInt() ^ 0x787)));
                for (String cs : c) {
                    KonyApplication.rz().logToNative(0, tag, "" + cs);
                }
                return null;
            }

            case 16: {
                synchronized (SslHelper.class) {
                    // Clearing under the class lock means the next SSL context built gets null key
                    // managers and so uses the defaults; contexts already built are not affected.
                    keyManagers = null;
                    return null;
                }
            }

            case 17: {
                Object[] params2 = (Object[]) params[0];
                // A null or empty array leaves the flag unchanged, as does a first element that is
                // not a Boolean.
                if (params2 != null && params2.length > 0) {
                    Object allowVerification = params2[0];
                    if (allowVerification instanceof Boolean) {
                        allowHostnameVerify = (Boolean) allowVerification;
                    }
                }
                return null;
            }

            case 18: {
                HttpsURLConnection httpsConn = (HttpsURLConnection) params[0];
                // Truth table: mode is modeAllowAll → install the verifier; any other mode with
                // allowHostnameVerify true → return and keep the connection's own verifier; any
                // other mode with it false → install.
                if (currentMode != modeAllowAll && allowHostnameVerify) {
                    return null;
                }
                // Only this connection is changed. The verifier is set on the single
                // HttpsURLConnection, not as the global default.
                httpsConn.setHostnameVerifier(hostnameVerifier);
                return null;
            }

            default: {
                return null;
            }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Public entry into the instance dispatcher. The id goes through the same modulo reduction as
     * in the socket overrides.
     */
    public Object invoke(int id, Object... params) {
        return dispatchInstance(id, params);
    }

    private Object dispatchInstance(int id, Object... params) {
        try {
            // Uses the same divisor expression as dispatchStatic, so the two dispatchers share one
            // id space but use different case sets.
            int _id = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
            // Remainder 9 is handled before the switch so that the context build returns its
            // SSLContext directly instead of falling into the socket path.
            if (_id == 9) {
                return createSslContext();
            }
            // Only the socket cases assign o and break. The cipher cases and default return inside
            // the switch, so the wrapSocket call is reached only with an assigned socket.
            Socket o;

            switch (_id) {

            case 19: {
                // Each socket case calls sslContext() and uses that context's own socket factory,
                // never this object's overrides, so there is no recursion.
                o = sslContext().getSocketFactory().createSocket();
                break;
            }

            case 20: {
                String s = (String) params[0];
                int i = (Integer) params[1];
                // The unboxing cast from params[1] throws if a caller passes anything but an
                // Integer.
                o = sslContext().getSocketFactory().createSocket(s, i);
                break;
            }

            case 21: {
                String s = (String) params[0];
                int i = (Integer) params[1];
                InetAddress inetAddress = (InetAddress) params[2];
                int j = (Integer) params[3];
                o = sslContext().getSocketFactory().createSocket(s, i, inetAddress,
                        j);
                break;
            }

            case 22: {
                InetAddress inetAddress = (InetAddress) params[0];
                int i = (Integer) params[1];
                o = sslContext().getSocketFactory().createSocket(inetAddress, i);
                break;
            }

            case 23: {
                InetAddress inetAddress = (InetAddress) params[0];
                int i = (Integer) params[1];
                InetAddress inetAddress2 = (InetAddress) params[2];
                int j = (Integer) params[3];
                o = sslContext().getSocketFactory().createSocket(inetAddress, i,
                        inetAddress2, j);
                break;
            }

            case 24: {
                Socket socket = (Socket) params[0];
                String host = (String) params[1];
                int port = (Integer) params[2];
                boolean autoClose = (Boolean) params[3];
                // Layers TLS over an existing connected socket. autoClose is passed through as
                // given to decide whether closing the SSL socket also closes the underlying one.
                o = sslContext().getSocketFactory().createSocket(socket, host, port,
                        autoClose);
                break;
            }

            case 25: {
                // Starts as an empty array so that a failed context build still returns a usable,
                // empty result instead of null.
                String[] defCiphs = new String[0];
                try {
                    defCiphs = sslContext().getSocketFactory()
                            .getDefaultCipherSuites();
                } catch (IOException ioe) {
                    // Level 2 logs the full stack trace of the context failure, while the list
                    // header and entries are logged at level 0.
                    KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(ioe));
                }
                KonyApplication.rz().logToNative(0, tag,
                        NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x4fff),
                                (short) (LazyKeyHolder.getKey() ^ 0x2a0d)));
                // Each suite is logged on its own line after the header, and the same array is
                // returned to the caller.
                for (String s : defCiphs) {
                    KonyApplication.rz().logToNative(0, tag, "" + s);
                }
                return defCiphs;
            }

            case 26: {
                // Same empty-array fallback as case 25, applied to the supported list.
                String[] sCiphs = new String[0];
                try {
                    sCiphs = sslContext().getSocketFactory()
                            .getSupportedCipherSuites();
                } catch (IOException ioe) {
                    KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(ioe));
                }
                Logger logger = KonyApplication.rz();
                String header;
                {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x244c);
                    int[] chars = new int[32];
                    StringCursor cursor = new StringCursor("");
                    int n = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (key ^ n));
                        n++;
                    }
                    header = new String(chars, 0, n);
                }
                logger.logToNative(0, tag, header);
                for (String s : sCiphs) {
                    KonyApplication.rz().logToNative(0, tag, "" + s);
                }
                return sCiphs;
            }

            default: {
                return null;
            }
            }
            // Every created socket passes through the wrapping case, which may reconfigure an
            // SSLSocket in place and always returns the same object.
            return wrapSocket(o);
        } catch (Throwable t) {
            // Rethrow keeps the original exception type, so an IOException from socket creation
            // reaches callers of the overrides as declared.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(t);
        // the method never returns.
        throw (T) thrown;
    }
}
