/*
 * Wraps one HTTP request on Android's HttpURLConnection, from collecting parameters and headers to
 * reading and checking the response. Callers first configure an instance: method, options,
 * headers, name-value pairs, redirect flags and read mode. They then call invoke, which builds the
 * URL, opens the connection, runs the preparation step, signs and writes the body when needed,
 * connects, and records the status code and body stream. followRedirect reads that stream into
 * bytes or a string. It follows 302 (and 301/307 when enabled) by building a fresh instance, runs
 * signature checks through SecureSettings, and throws ResultException on failure. Most public
 * methods forward a fixed id to dispatchInternal or dispatchStatic, whose switch picks the
 * behaviour. The static initializer sets the user agent, server host and response cache shared by
 * every instance.
 */
package melvoRix.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Handler;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.CacheResponse;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One instance carries one request. Its fields hold configuration gathered before invoke and
 * results recorded after it, so an instance is not reused for a second URL except through setUrl
 * followed by another invoke.
 */
public class HttpConnection implements ConnectionListener2, HttpConnection2 {
    private static final String sharedEmpty;
    /**
     * Built once in the static block and sent unchanged as the value of the agent header that the
     * preparation step sets on every connection.
     */
    private static String userAgent;
    /**
     * Starts true and is then replaced by NetworkConfig.hasConnectionProperty(). Only when that
     * returns true does the static block write the configured value into a JVM system property,
     * which affects every connection in the process.
     */
    static boolean keepAlive;
    /**
     * Stays null unless HttpResponseCache.install succeeded in the static block. invoke consults
     * the installed cache only when this is non-null and cookies are enabled for the instance.
     */
    private static HttpResponseCache responseCache;
    /**
     * Taken from NetworkConfig during class setup. It gates the extra request header that the
     * preparation step adds when the method option matches one of two values.
     */
    private static boolean debugEnabled;
    /**
     * Holds the text that the static block Base64-decodes into serverHost. If decoding fails,
     * serverHost keeps its empty value and the failure is only logged.
     */
    static String encodedHost;
    /**
     * invoke compares the target URL's host against this value as one of three ways to allow a
     * connection. It stays empty when decoding encodedHost failed, so that route then matches no
     * real host.
     */
    static String serverHost;
    /**
     * Measured in megabytes and multiplied by 1048576 when the cache is installed, so the default
     * of 10 gives 10485760 bytes unless NetworkConfig.getCacheSize() replaces it.
     */
    static long cacheSizeMb;
    /**
     * Chooses which of two values is sent for the encoding request header during preparation. It
     * is read once from NetworkConfig at class setup.
     */
    private static boolean compressionEnabled;
    /**
     * Cleared at the start of every preparation and set when one of the copied request header keys
     * equals a particular name. When set, CookieStore2.pruneCookies runs for the request URI
     * before the connection goes out.
     */
    public boolean responseReady;
    /**
     * The response body stream captured at the end of a successful connect in invoke. It stays
     * null before invoke and after any connect failure, and followRedirect reads it to the end.
     */
    private InputStream inputStream;
    /**
     * Rebuilt by invoke from originalUrl, with the query appended for method 1. It is set to null
     * first, so after a malformed address it stays null.
     */
    private URL url;
    /**
     * Turned on by addNameValuePair when a pair name has the file prefix, and never turned off.
     * Once set, non-query requests send a multipart entity instead of a URL-encoded body.
     */
    private boolean multipart;
    /**
     * Filled in at each failure point, together with errorCode or the mapped status result, and
     * returned by the error-message path when the request is not successful.
     */
    private String errorMessage;
    /**
     * Response format: 1 returns the raw response bytes, any other value a string.
     */
    private int readMode;
    /**
     * Created by url.openConnection() inside invoke. Most accessors check for null because it
     * stays null until invoke reaches that point.
     */
    private HttpURLConnection connection = null;
    /**
     * Value 1 selects one method name and sends parameters in the query string. Value 0 selects
     * the other method name and writes a body. Any other value leaves the method unset on the
     * connection.
     */
    public int requestMethod = 0;
    /**
     * Passed straight to setInstanceFollowRedirects, so the platform follows redirects itself.
     * followAllRedirects controls the manual redirect handling instead.
     */
    private boolean followRedirects = false;
    /**
     * When true, followRedirect also hand-follows 301 and 307 responses. Without it, only 302 is
     * followed.
     */
    private boolean followAllRedirects = false;
    /**
     * -1 means no failure has been recorded. followRedirect throws ResultException whenever this
     * is not -1 before it reads any body. The error-code path falls back to this value when no
     * response code is available.
     */
    private int errorCode = -1;
    /**
     * Collected by addNameValuePair in call order. invoke sends them as the query string for
     * method 1, as a URL-encoded body otherwise, or as multipart parts once a file pair has been
     * added.
     */
    List<NameValuePair> params = new ArrayList<>();
    /**
     * Filled by setRequestHeader and copied onto the connection during preparation. Keys set later
     * than that have no effect on the request already prepared.
     */
    Hashtable<String, String> requestHeaders = new Hashtable<>();
    private boolean cookiesEnabled = false;
    /**
     * Replaced wholesale by setOptions, and also by setRequestHeaders. Read for the timeout
     * override, the method option and the flag that drops request signing.
     */
    private Hashtable<Object, Object> options = new Hashtable<>();
    /**
     * The cookie header path returns null unless this is non-null. It is then used to keep only
     * cookies whose domain matches it, ignoring case.
     */
    private String cookieDomain = null;
    /**
     * Captured from a matching pair name only when AppEventListener has listeners, and handed to
     * dispatchFormEvent during invoke.
     */
    String contentType = null;
    /**
     * Set from the installed response cache during a cached lookup in invoke. The response-stream
     * path serves its body when the server answers 304.
     */
    CacheResponse cachedResponse = null;
    /**
     * -1 until invoke records connection.getResponseCode() or the response-stream path stores the
     * code it reads.
     */
    private int statusCode = -1;
    /**
     * Set when the connection is torn down, directly or through setDisconnected. isConnected
     * reports false once it is true.
     */
    private boolean disconnected = false;
    /**
     * Parsed from url during preparation. It is used for cookie pruning and as the key for the
     * response cache lookup.
     */
    private URI uri = null;
    /**
     * Set during preparation to the shared SecureSettings instance, then cleared when that
     * instance denies the host or the options ask to skip signing. A non-null value means requests
     * are signed and responses verified.
     */
    private SecureSettings authHelper = null;
    /**
     * The address exactly as given by the caller or by setUrl. invoke derives url from it, and
     * followRedirect uses it to resolve relative Location values.
     */
    String originalUrl;

    static {
        // Any failure in class setup, including the reflective calls below, is rethrown unchecked
        // at the end. The class then fails to initialise instead of running half configured.
        try {
            sharedEmpty = ReflectionHelper.decodeString("",
                    (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffca1f));
            String tag = IntegrityChecks.decodeString("",
                    (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff99aa));
            StringBuilder agentBuilder = new StringBuilder();
            String agentName;
            {
                short mask = (short) (LazyKeyHolder.getKey() ^ 0x2a07);
                short step = (short) (LazyKeyHolder.getKey() ^ 0xec2);
                int[] chars = new int[22];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    chars[n] = codec.getValueAt(mask + n + codec.getIndexOf(code) - step);
                    n++;
                }
                agentName = new String(chars, 0, n);
            }
            // The agent string is the runtime-built name followed by the text of the first element
            // returned by getSimState(). An empty array there throws and aborts class setup.
            userAgent = agentBuilder.append(agentName).append(new DeviceInfoLibrary().getSimState()[0].toString()).toString();
            keepAlive = true;
            // Reset here so the field is null if installing the cache below fails and is caught.
            responseCache = null;
            debugEnabled = true;
            {
                short mask = (short) (RandomSource.nextInt() ^ 0x4f89);
                int[] chars = new int[12];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    chars[n] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + n));
                    n++;
                }
                encodedHost = new String(chars, 0, n);
            }
            serverHost = "";
            cacheSizeMb = 10L;
            compressionEnabled = NetworkConfig.isCompressionEnabled();
            // The assignment inside the condition replaces the earlier true with the configured
            // flag. The system property is written only when that flag is true.
            if (keepAlive = NetworkConfig.hasConnectionProperty()) {
                String propertyValue = "" + NetworkConfig.getConnectionPropertyValue();
                System.setProperty(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff805a)), propertyValue);
            }
            debugEnabled = NetworkConfig.isDebugEnabled();
            // Failure to decode the host is logged and not rethrown, leaving serverHost empty so
            // that only the network-type and cookie checks in invoke can allow a connection.
            try {
                byte[] hostBytes = Base64Codec.decode(encodedHost);
                serverHost = new String(hostBytes);
            } catch (Exception e) {
                NativeLogger logger = KonyApplication.rz();
                short mask = (short) (LazyKeyHolder.getKey() ^ 0xffff8bb2);
                int[] chars = new int[30];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    chars[n] = codec.getValueAt(mask + mask + mask + n + codec.getIndexOf(code));
                    n++;
                }
                logger.log(0, tag, new String(chars, 0, n));
            }
            // Read after the default of 10 was set, so the configured size always wins over the
            // default for the cache installed below.
            cacheSizeMb = NetworkConfig.getCacheSize();
            Context appContext = KonyMain.getAppContext();
            String contextClassName;
            {
                short mask = (short) (RandomSeed.nextSeedInt() ^ 0x76a9);
                short step = (short) (RandomSeed.nextSeedInt() ^ 0x1c18);
                int[] chars = new int[23];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n) - step);
                    n++;
                }
                contextClassName = new String(chars, 0, n);
            }
            // The directory-returning method is looked up and called by reflection on the
            // application context. An InvocationTargetException is unwrapped so the real cause
            // reaches the outer catch.
            Class<?> contextClass = Class.forName(contextClassName);
            Class<?>[] noTypes = new Class[0];
            Object[] noArgs = new Object[0];
            Method method = contextClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x53a6),
                    (short) (LazyKeyHolder.getKey() ^ 0x49d9)), noTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            File baseDir = (File) result;
            String dirName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2682));
            // The response cache lives in a named subdirectory of the directory returned above.
            File cacheDir = new File(baseDir, dirName);
            try {
                // Megabytes become bytes here, for example 10 times 1048576 gives 10485760. A
                // failure to install is logged together with the exception, and responseCache
                // stays null.
                responseCache = HttpResponseCache.install(cacheDir, cacheSizeMb * 1048576L);
                NativeLogger logger = KonyApplication.rz();
                StringBuilder message = new StringBuilder();
                short mask = (short) (RandomSource.nextInt() ^ 0x4307);
                short step = (short) (RandomSource.nextInt() ^ 0xc21);
                int[] chars = new int[61];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    int value = codec.getIndexOf(code);
                    chars[n] = codec.getValueAt((KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + mask + n * step) + value);
                    n++;
                }
                String label = new String(chars, 0, n);
                logger.log(4, tag, message.append(label).append(cacheSizeMb).toString());
            } catch (Exception e) {
                NativeLogger logger = KonyApplication.rz();
                StringBuilder message = new StringBuilder();
                short mask = (short) (LazyKeyHolder.getKey() ^ 0xffff9d21);
                short step = (short) (LazyKeyHolder.getKey() ^ 0xffffcd20);
                int[] chars = new int[40];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n) + step);
                    n++;
                }
                logger.log(4, tag, message.append(new String(chars, 0, n)).append(e).toString());
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the Throwable unchanged, so checked exceptions escape the
            // static block without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Logs the address and, when an activity context exists, calls its ib method with this
     * instance. No connection is opened until invoke.
     */
    public HttpConnection(String originalUrl) {
        this.originalUrl = originalUrl;
        NativeLogger logger = KonyApplication.rz();
        String message = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x721),
                (short) (LazyKeyHolder.getKey() ^ 0x7f07)) + originalUrl;
        String tag;
        {
            short mask = (short) (RandomSeed.nextSeedInt() ^ 0x1dbd);
            short step = (short) (RandomSeed.nextSeedInt() ^ 0x441a);
            int[] chars = new int[21];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                chars[n] = codec.getValueAt(mask + n + codec.getIndexOf(code) + step);
                n++;
            }
            tag = new String(chars, 0, n);
        }
        logger.log(0, tag, message);
        KonyMain actContext = KonyMain.getActContext();
        if (actContext != null) {
            actContext.ib(this);
        }
    }

    /**
     * Same as the one-argument constructor, then records whether cookies and caching stay enabled.
     * When cookiesEnabled is false, preparation adds a header and turns caches off.
     */
    public HttpConnection(String url, boolean cookiesEnabled) {
        this(url);
        this.cookiesEnabled = cookiesEnabled;
    }

    // The selector is derived from the call id at run time; 19 prepares the connection.
    private Object dispatchInternal(int id, Object... args) {
        // The divisor comes from the runtime key, so the wrappers' fixed ids reach their cases
        // only under that key. Every selector other than the preparation one goes to
        // dispatchFallback with the same arguments.
        int selector = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
        if (selector != 19) {
            return dispatchFallback(selector, args);
        }
        String defaultMethod;
        {
            short mask = (short) (RandomSeed.nextSeedInt() ^ 0x7a29);
            int[] chars = new int[4];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int value = codec.getIndexOf(code);
                chars[n] = codec.getValueAt((KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + mask + n) + value);
                n++;
            }
            defaultMethod = new String(chars, 0, n);
        }
        // Stays false on both early failure returns, so callers such as invoke can tell that
        // preparation stopped and leave errorCode and errorMessage to explain why.
        boolean prepared = false;
        String alternateMethod = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9bd5),
                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffe71));
        String tag = ReflectionHelper.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x66a8));
        // With cookies disabled, a fixed header is set and caches are turned off on the
        // connection. The connection must already exist, which invoke guarantees before it calls
        // this step.
        if (!cookiesEnabled) {
            URLConnection conn = connection;
            String headerName;
            {
                short mask = (short) (LazyKeyHolder.getKey() ^ 0x2fc1);
                int[] chars = new int[13];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + mask + mask + n));
                    n++;
                }
                headerName = new String(chars, 0, n);
            }
            conn.setRequestProperty(headerName,
                    ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x642b), (short) (SeedGenerator.getSeedInt() ^ 0x62ba)));
            connection.setUseCaches(false);
        }
        // Cleared on every preparation so that a header seen on an earlier request cannot trigger
        // cookie pruning for this one.
        responseReady = false;
        try {
            // url must already be set, which invoke does before it opens the connection. A bad URI
            // becomes error 1005 through the catch below.
            uri = new URI(url.toString());
            // For method 1, defaultMethod is reassigned to the alternate name so the log line
            // shows the method actually set. Other values log null.
            int method = this.requestMethod;
            if (method == 1) {
                connection.setRequestMethod(alternateMethod);
                defaultMethod = alternateMethod;
            } else if (method == 0) {
                connection.setRequestMethod(defaultMethod);
            } else {
                defaultMethod = null;
            }
            NativeLogger logger = KonyApplication.rz();
            StringBuilder builder = new StringBuilder();
            String label = IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x4225));
            logger.log(0, tag, builder.append(label).append(defaultMethod).toString());
        } catch (URISyntaxException e) {
            KonyApplication.rz().log(0, tag, "" + e.getMessage());
            this.errorCode = 1005;
            short mask = (short) (SeedGenerator.getSeedInt() ^ 0x7656);
            short step = (short) (SeedGenerator.getSeedInt() ^ 0x65c3);
            int[] chars = new int[17];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n) - step);
                n++;
            }
            errorMessage = new String(chars, 0, n);
            return prepared;
        } catch (ProtocolException e) {
            KonyApplication.rz().log(0, tag, "" + e.getMessage());
            this.errorCode = 1012;
            short mask = (short) (SeedGenerator.getSeedInt() ^ 0x63f1);
            int[] chars = new int[14];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                chars[n] = codec.getValueAt(mask + mask + mask + n + codec.getIndexOf(code));
                n++;
            }
            errorMessage = new String(chars, 0, n);
            return prepared;
        }
        // Every stored header is logged and copied onto the connection. A later key with the same
        // name replaces an earlier one through setRequestProperty.
        if (this.requestHeaders.size() > 0) {
            Enumeration<String> keys = this.requestHeaders.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                NativeLogger logger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder()
                        .append(LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x424a))).append(key);
                String label;
                {
                    short mask = (short) (LazyKeyHolder.getKey() ^ 0xfffff574);
                    int[] chars = new int[9];
                    StringCursor reader = new StringCursor("");
                    int n = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        chars[n] = codec.getValueAt(mask + mask + mask + n + codec.getIndexOf(code));
                        n++;
                    }
                    label = new String(chars, 0, n);
                }
                logger.log(0, tag, builder.append(label).append(this.requestHeaders.get(key)).toString());
                connection.setRequestProperty(key, this.requestHeaders.get(key));
                String expected;
                {
                    short mask = (short) (LazyKeyHolder.getKey() ^ 0x75e8);
                    short step = (short) (LazyKeyHolder.getKey() ^ 0x2665);
                    int[] chars = new int[6];
                    StringCursor reader = new StringCursor("");
                    int n = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n) - step);
                        n++;
                    }
                    expected = new String(chars, 0, n);
                }
                // Comparing with Objects.equals tolerates a null key. A match only flags the
                // request for cookie pruning; it does not change the header sent.
                if (Objects.equals(key, expected)) {
                    responseReady = true;
                }
            }
        }
        if (responseReady) {
            CookieStore2.pruneCookies(uri);
        }
        // The method option comes from the options table and is lowercased, or empty when absent,
        // so the comparisons below are exact matches against lowercase values.
        String methodOption = getMethodOption();
        if (debugEnabled) {
            String expected;
            {
                short mask = (short) (RandomSource.nextInt() ^ 0x4e46);
                short step = (short) (RandomSource.nextInt() ^ 0x59e6);
                int[] chars = new int[4];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    chars[n] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[n % KeyTable.KEYS.length] ^ n * step + mask));
                    n++;
                }
                expected = new String(chars, 0, n);
            }
            if (Objects.equals(methodOption, expected)
                    || Objects.equals(methodOption, LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x568d)))) {
                URLConnection conn = connection;
                String headerName;
                {
                    short mask = (short) (RandomSource.nextInt() ^ 0x459d);
                    short step = (short) (RandomSource.nextInt() ^ 0x3b2b);
                    int[] chars = new int[6];
                    StringCursor reader = new StringCursor("");
                    int n = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        int value = codec.getIndexOf(code);
                        chars[n] = codec.getValueAt((KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + mask + n * step) + value);
                        n++;
                    }
                    headerName = new String(chars, 0, n);
                }
                String headerValue;
                {
                    short mask = (short) (RandomSeed.nextSeedInt() ^ 0x1be9);
                    short step = (short) (RandomSeed.nextSeedInt() ^ 0x31d4);
                    int[] chars = new int[12];
                    StringCursor reader = new StringCursor("");
                    int n = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n) + step);
                        n++;
                    }
                    headerValue = new String(chars, 0, n);
                }
                conn.setRequestProperty(headerName, headerValue);
            }
        }
        String address = url.toString();
        String securePrefix;
        {
            short mask = (short) (RandomSource.nextInt() ^ 0xe33);
            short step = (short) (RandomSource.nextInt() ^ 0x1fc9);
            int[] chars = new int[8];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                chars[n] = codec.getValueAt((n * step ^ mask) + codec.getIndexOf(code));
                n++;
            }
            securePrefix = new String(chars, 0, n);
        }
        // The cast assumes the connection for a matching address is an HttpsURLConnection. The
        // host verifier and socket factory are then taken from SslHelper.
        if (address.startsWith(securePrefix)) {
            SslHelper.setVerifier((HttpsURLConnection) connection);
            ((HttpsURLConnection) connection).setSSLSocketFactory(SslHelper.getSocketFactory());
        }
        // Both timeouts start at 180000 ms, which is 180 seconds. NetworkConfig values, given in
        // seconds, replace them unless they are -1, for example 30 becomes 30000 ms.
        connection.setConnectTimeout(180000);
        connection.setReadTimeout(180000);
        int connectTimeout = NetworkConfig.getConnectTimeout();
        if (connectTimeout != -1) {
            connection.setConnectTimeout(connectTimeout * 1000);
        }
        int readTimeout = NetworkConfig.getReadTimeout();
        if (readTimeout != -1) {
            connection.setReadTimeout(readTimeout * 1000);
        }
        // A per-request timeout in the options overrides both timeouts set above.
        Hashtable<Object, Object> options = this.options;
        if (options != null) {
            String optionKey;
            {
                short mask = (short) (RandomSource.nextInt() ^ 0x6471);
                short step = (short) (RandomSource.nextInt() ^ 0x58f7);
                int[] chars = new int[7];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    chars[n] = codec.getValueAt(mask + n + codec.getIndexOf(code) + step);
                    n++;
                }
                optionKey = new String(chars, 0, n);
            }
            Object timeout = options.get(optionKey);
            if (timeout != null) {
                try {
                    // The cast applies before the multiplication, so the fractional part is
                    // dropped first. A value of 2.5 becomes 2 and then 2000 ms, and 0.5 becomes 0,
                    // which HttpURLConnection treats as no timeout.
                    int millis = (int) Double.parseDouble(timeout.toString()) * 1000;
                    connection.setConnectTimeout(millis);
                    connection.setReadTimeout(millis);
                } catch (NumberFormatException e) {}
            }
        }
        NativeLogger connectLogger = KonyApplication.rz();
        StringBuilder connectBuilder = new StringBuilder()
                .append(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdebb)))
                .append(connection.getConnectTimeout());
        String urlLabel;
        {
            short mask = (short) (SeedGenerator.getSeedInt() ^ 0xa5a);
            int[] chars = new int[11];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + mask + n));
                n++;
            }
            urlLabel = new String(chars, 0, n);
        }
        connectLogger.log(0, tag, connectBuilder.append(urlLabel).append(connection.getURL().toString()).toString());
        NativeLogger readLogger = KonyApplication.rz();
        StringBuilder readBuilder = new StringBuilder();
        String readLabel;
        {
            short mask = (short) (RandomSource.nextInt() ^ 0xca3);
            int[] chars = new int[26];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n));
                n++;
            }
            readLabel = new String(chars, 0, n);
        }
        readLogger.log(0, tag,
                readBuilder.append(readLabel).append(connection.getReadTimeout()).append(urlLabel)
                        .append(connection.getURL().toString()).toString());
        // Set after the timeouts, and before connect in invoke, because HttpURLConnection accepts
        // these settings only before it connects.
        connection.setInstanceFollowRedirects(followRedirects);
        boolean compress = compressionEnabled;
        String encodingHeader;
        {
            short mask = (short) (LazyKeyHolder.getKey() ^ 0x6993);
            int[] chars = new int[10];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int value = codec.getIndexOf(code);
                chars[n] = codec.getValueAt((KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + mask + n) + value);
                n++;
            }
            encodingHeader = new String(chars, 0, n);
        }
        URLConnection encodingConnection;
        String encodingValue;
        // Both branches target the same connection; only the header value depends on
        // compressionEnabled.
        if (compress) {
            encodingConnection = connection;
            short mask = (short) (LazyKeyHolder.getKey() ^ 0x79cc);
            short step = (short) (LazyKeyHolder.getKey() ^ 0x712);
            int[] chars = new int[10];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (n * step ^ mask));
                n++;
            }
            encodingValue = new String(chars, 0, n);
        } else {
            encodingConnection = connection;
            encodingValue = ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x759c));
        }
        encodingConnection.setRequestProperty(encodingHeader, encodingValue);
        URLConnection agentConnection = connection;
        String agentHeader;
        {
            short mask = (short) (LazyKeyHolder.getKey() ^ 0xc8);
            int[] chars = new int[10];
            StringCursor reader = new StringCursor("");
            int n = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + mask + mask + n));
                n++;
            }
            agentHeader = new String(chars, 0, n);
        }
        agentConnection.setRequestProperty(agentHeader, userAgent);
        // The extra header is sent only when NetworkConfig enables it. Its name and value are
        // built at run time.
        if (NetworkConfig.isCustomHeaderEnabled()) {
            URLConnection customConnection = connection;
            String headerName = ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x6f2e),
                    (short) (SeedGenerator.getSeedInt() ^ 0x45bd));
            String headerValue;
            {
                short mask = (short) (RandomSource.nextInt() ^ 0x3712);
                int[] chars = new int[12];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    chars[n] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + n));
                    n++;
                }
                headerValue = new String(chars, 0, n);
            }
            customConnection.setRequestProperty(headerName, headerValue);
        }
        // Signing is on when the shared SecureSettings instance exists and permits this URL's
        // host. A denial leaves authHelper null, so invoke sends no signature and followRedirect
        // skips verification.
        SecureSettings settings = SecureSettings.getInstance();
        authHelper = settings;
        if (settings != null && !settings.verifyPermission(url.getHost())) {
            authHelper = null;
        }
        if (authHelper != null) {
            Hashtable<Object, Object> currentOptions = this.options;
            if (currentOptions != null) {
                // The options flag is passed through CommonUtil.uz. Only a non-null result that is
                // true as a Boolean clears authHelper.
                Object skipAuth = CommonUtil.uz(currentOptions.get(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffff9a08))));
                if (skipAuth != null && (Boolean) skipAuth) {
                    authHelper = null;
                }
            }
        }
        // Reached only after every step above succeeded. The boolean is boxed for the Object
        // return type and cast back in prepareConnection.
        prepared = true;
        return prepared;
    }

    /**
     * Runs the preparation step through dispatchInternal. The cast requires that id to reach the
     * Boolean-returning case, and a false result makes invoke stop without connecting.
     */
    private boolean prepareConnection() {
        return (Boolean) dispatchInternal(185599);
    }

    /**
     * Holds every behaviour other than preparation, chosen by the same key-derived selector. Any
     * Throwable from a case is rethrown unchanged through sneakyThrow, so checked exceptions
     * surface to callers that do not declare them.
     */
    private Object dispatchFallback(int id, Object... args) {
        try {
            int selector = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
            switch (selector) {
                case 1: {
                    // On the thread compared here, the connection is torn down directly:
                    // disconnect, mark disconnected, then pass the body stream to CommonUtil.Zz. A
                    // null connection does nothing.
                    if (Thread.currentThread() == KonyMain.qz().kUz()) {
                        HttpURLConnection conn = connection;
                        if (conn != null) {
                            conn.disconnect();
                            disconnected = true;
                            CommonUtil.Zz(inputStream);
                        }
                        return null;
                    }
                    // On other threads a DisconnectTask for this instance is handed to a method
                    // looked up by reflection on the Handler from KonyMain.uz(). This returns at
                    // once without waiting for the task to run.
                    Handler handler = KonyMain.uz();
                    DisconnectTask task = new DisconnectTask(this);
                    String handlerClassName;
                    {
                        short mask = (short) (LazyKeyHolder.getKey() ^ 0x6594);
                        short step = (short) (LazyKeyHolder.getKey() ^ 0x59d6);
                        int[] chars = new int[18];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n) + step);
                            n++;
                        }
                        handlerClassName = new String(chars, 0, n);
                    }
                    Class<?> handlerClass = Class.forName(handlerClassName);
                    Class<?>[] paramTypes = new Class[1];
                    String paramClassName;
                    {
                        short mask = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc517);
                        short step = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa55d);
                        int[] chars = new int[18];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt((n * step ^ mask) + codec.getIndexOf(code));
                            n++;
                        }
                        paramClassName = new String(chars, 0, n);
                    }
                    paramTypes[0] = Class.forName(paramClassName);
                    Object[] callArgs = {task};
                    String methodName;
                    {
                        short mask = (short) (SeedGenerator.getSeedInt() ^ 0x179);
                        short step = (short) (SeedGenerator.getSeedInt() ^ 0x27d4);
                        int[] chars = new int[4];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt(mask + n + codec.getIndexOf(code) + step);
                            n++;
                        }
                        methodName = new String(chars, 0, n);
                    }
                    Method method = handlerClass.getMethod(methodName, paramTypes);
                    try {
                        method.setAccessible(true);
                        method.invoke(handler, callArgs);
                        return null;
                    } catch (InvocationTargetException e) {
                        // Unwrapping keeps the handler's own exception visible instead of the
                        // reflective wrapper.
                        throw e.getCause();
                    }
                }
                case 2: {
                    URLConnection conn = connection;
                    if (conn != null) {
                        // Builds a plain name-to-value map of response headers by index. Keys that
                        // are null, such as the status line entry HttpURLConnection reports at
                        // index 0, are skipped, and for a repeated name getHeaderField returns its
                        // last value. Returns null when there is no connection or no header map.
                        Map<String, List<String>> headerFields = conn.getHeaderFields();
                        if (headerFields != null) {
                            int size = headerFields.size();
                            HashMap<Object, Object> headers = new HashMap<>();
                            for (int i = 0; i < size; i++) {
                                String headerFieldKey = connection.getHeaderFieldKey(i);
                                String headerField = connection.getHeaderField(headerFieldKey);
                                if (headerFieldKey != null) {
                                    headers.put(headerFieldKey, headerField);
                                }
                            }
                            return headers;
                        }
                    }
                    return null;
                }
                case 3: {
                    // Looks up one option and returns it lowercased with the English locale, so
                    // the comparisons elsewhere are not affected by the device language. Missing,
                    // nil or non-string values give an empty string instead of null.
                    Hashtable<Object, Object> options = this.options;
                    if (options != null) {
                        String optionKey;
                        {
                            short mask = (short) (LazyKeyHolder.getKey() ^ 0x2e66);
                            int[] chars = new int[6];
                            StringCursor reader = new StringCursor("");
                            int n = 0;
                            while (reader.hasNext()) {
                                int code = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask ^ n));
                                n++;
                            }
                            optionKey = new String(chars, 0, n);
                        }
                        Object value = options.get(optionKey);
                        if (value != null && value != LuaNil.nil && value instanceof String) {
                            return ((String) value).toLowerCase(Locale.ENGLISH);
                        }
                    }
                    return "";
                }
                case 4: {
                    // Resolves a content Uri to a file path by querying a single column through
                    // the ContentResolver. The resolver is fetched by reflection from the
                    // application context.
                    Uri contentUri = (Uri) args[0];
                    String[] projection = new String[1];
                    String column = projection[0] = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x68c1));
                    Context appContext = KonyMain.getAppContext();
                    Cursor cursor;
                    if (appContext != null) {
                        String contextClassName;
                        {
                            short mask = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdf10);
                            int[] chars = new int[23];
                            StringCursor reader = new StringCursor("");
                            int n = 0;
                            while (reader.hasNext()) {
                                int code = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n));
                                n++;
                            }
                            contextClassName = new String(chars, 0, n);
                        }
                        Class<?> contextClass = Class.forName(contextClassName);
                        Class<?>[] noTypes = new Class[0];
                        Object[] noArgs = new Object[0];
                        String methodName;
                        {
                            short mask = (short) (LazyKeyHolder.getKey() ^ 0x5c17);
                            int[] chars = new int[18];
                            StringCursor reader = new StringCursor("");
                            int n = 0;
                            while (reader.hasNext()) {
                                int code = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                int value = codec.getIndexOf(code);
                                chars[n] = codec.getValueAt((KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + mask + n) + value);
                                n++;
                            }
                            methodName = new String(chars, 0, n);
                        }
                        Method method = contextClass.getMethod(methodName, noTypes);
                        Object resolver;
                        try {
                            method.setAccessible(true);
                            resolver = method.invoke(appContext, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        cursor = ((ContentResolver) resolver).query(contentUri, projection, null, null, null);
                    } else {
                        // Without an application context no query is made, and null is returned so
                        // the caller falls back to the Uri's own path.
                        cursor = null;
                    }
                    // Reads the first row only and closes the cursor before returning. A null
                    // cursor gives null.
                    if (cursor != null) {
                        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(column);
                        cursor.moveToFirst();
                        String value = cursor.getString(columnIndexOrThrow);
                        cursor.close();
                        return value;
                    }
                    return null;
                }
                case 5:
                    return this.originalUrl;
                case 6:
                    return disconnected;
                case 7:
                    // Replaces only the stored address. The live connection and url are rebuilt on
                    // the next invoke.
                    this.originalUrl = (String) args[0];
                    return null;
                case 8:
                    // Pin checking runs only for HTTPS connections and only when PinVerifier
                    // reports pinning enabled. Any failure it throws propagates to the caller.
                    if (connection instanceof HttpsURLConnection && PinVerifier.isPinningEnabled()) {
                        new PinVerifier().verifyConnection((HttpsURLConnection) connection);
                    }
                    return null;
                case 16: {
                    // Requires a connection, a non-null cookie list for the original address, and
                    // a cookie domain. Otherwise null is returned.
                    if (connection != null && CookieStore2.getStore(this.originalUrl).getCookies() != null && cookieDomain != null) {
                        StringBuffer buffer = new StringBuffer();
                        List<HttpCookie> cookies = CookieStore2.getStore(this.originalUrl).getCookies();
                        if (!cookies.isEmpty()) {
                            int size = cookies.size();
                            for (int i = 0; i < size; i++) {
                                HttpCookie cookie = cookies.get(i);
                                String domain = cookie.getDomain();
                                // Only cookies whose domain equals cookieDomain, ignoring case,
                                // are added as name, separator, value.
                                if (domain != null && domain.equalsIgnoreCase(cookieDomain)) {
                                    buffer.append(cookie.getName() + ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x30d2)) + cookie.getValue());
                                    if (i != size - 1) {
                                        buffer.append(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd6c3)));
                                    }
                                }
                            }
                            // An empty result returns null rather than an empty header value.
                            if (buffer.length() > 0) {
                                return new String(buffer);
                            }
                        }
                    }
                    return null;
                }
                case 17: {
                    // Uses the live response code once a body stream exists. Otherwise, or when
                    // that code is -1, it falls back to the status code path. Both are boxed as
                    // Double.
                    if (connection != null && inputStream != null) {
                        int responseCode = getResponseCode();
                        if (responseCode != -1) {
                            return new Double(responseCode);
                        }
                    }
                    return new Double(getStatusCode());
                }
                case 323:
                    readMode = (Integer) args[0];
                    return null;
                case 338: {
                    // Collects the cookie header, status value, address and, when a connection
                    // exists, the response headers into one map. When signing is active the
                    // SecureSettings counter is added too.
                    HashMap<String, Object> info = new HashMap<>();
                    String cookieKey;
                    {
                        short mask = (short) (RandomSeed.nextSeedInt() ^ 0x7678);
                        short step = (short) (RandomSeed.nextSeedInt() ^ 0x6bcc);
                        int[] chars = new int[7];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            int value = codec.getIndexOf(code);
                            chars[n] = codec.getValueAt((KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + mask + n * step) + value);
                            n++;
                        }
                        cookieKey = new String(chars, 0, n);
                    }
                    info.put(cookieKey, getCookieHeader());
                    info.put(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7337),
                            (short) (LazyKeyHolder.getKey() ^ 0xdee)), getStatusValue());
                    info.put(ProtectionUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x1c6d),
                            (short) (RandomSource.nextInt() ^ 0x1f1b)), getUrl());
                    if (connection != null) {
                        String headersKey;
                        {
                            short mask = (short) (LazyKeyHolder.getKey() ^ 0x32d9);
                            short step = (short) (LazyKeyHolder.getKey() ^ 0x23ed);
                            int[] chars = new int[7];
                            StringCursor reader = new StringCursor("");
                            int n = 0;
                            while (reader.hasNext()) {
                                int code = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                chars[n] = codec.getValueAt(mask + n + codec.getIndexOf(code) + step);
                                n++;
                            }
                            headersKey = new String(chars, 0, n);
                        }
                        info.put(headersKey, getResponseHeaders());
                    }
                    SecureSettings settings = authHelper;
                    if (settings != null) {
                        Integer version = settings.getCounter();
                        info.put(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc09d)),
                                version);
                    }
                    return info;
                }
                case 369:
                    this.requestMethod = (Integer) args[0];
                    return null;
                case 381: {
                    // On failure the stored errorMessage is preferred. Otherwise the connection
                    // stream is read fully and turned into a string with the platform default
                    // charset, or null if nothing was read.
                    if (!isSuccessful()) {
                        String message = errorMessage;
                        if (message != null) {
                            return message;
                        }
                    }
                    byte[] bytes = SecureSettings.readBytes(getConnectionStream());
                    if (bytes != null) {
                        return new String(bytes);
                    }
                    return null;
                }
                case 397:
                    followAllRedirects = (Boolean) args[0];
                    return null;
                case 408: {
                    String tag;
                    {
                        short mask = (short) (LazyKeyHolder.getKey() ^ 0x793c);
                        int[] chars = new int[21];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt(mask + mask + n + codec.getIndexOf(code));
                            n++;
                        }
                        tag = new String(chars, 0, n);
                    }
                    // Records the live response code in statusCode. A 304 with a cached response
                    // serves the cached body instead of the network stream.
                    if ((statusCode = getResponseCode()) == 304) {
                        CacheResponse cached = this.cachedResponse;
                        if (cached != null) {
                            try {
                                InputStream body = cached.getBody();
                                InputStream stream = body;
                                Map<String, List<String>> headers = this.cachedResponse.getHeaders();
                                String encodingHeader = IntegrityChecks.decodeString("",
                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbb8b));
                                String encoding = null;
                                // Only the first value of the encoding header in the cached
                                // headers is checked. A match wraps the cached body in
                                // GZIPInputStream.
                                List<String> list = headers.get(encodingHeader);
                                if (list != null) {
                                    encoding = list.get(0);
                                }
                                if (encoding != null) {
                                    String expected;
                                    {
                                        short mask = (short) (LazyKeyHolder.getKey() ^ 0x7225);
                                        short step = (short) (LazyKeyHolder.getKey() ^ 0x15e5);
                                        int[] chars = new int[4];
                                        StringCursor reader = new StringCursor("");
                                        int n = 0;
                                        while (reader.hasNext()) {
                                            int code = reader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            chars[n] = codec.getValueAt(mask + n + codec.getIndexOf(code) - step);
                                            n++;
                                        }
                                        expected = new String(chars, 0, n);
                                    }
                                    if (encoding.equalsIgnoreCase(expected)) {
                                        stream = new GZIPInputStream(body);
                                    }
                                }
                                NativeLogger logger = KonyApplication.rz();
                                String message = IntegrityChecks.decodeStringWithKey("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x6b40));
                                logger.log(0, tag, message);
                                return stream;
                            } catch (Exception e) {
                                KonyApplication.rz()
                                        .log(0, tag,
                                                LibraryLocator.decodeLiteral("",
                                                        (short) (LazyKeyHolder.getKey() ^ 0x2205)));
                                KonyApplication.rz().log(2, tag, Log.getStackTraceString(e));
                            }
                        }
                    }
                    // Prefers the stream captured by invoke, and opens the connection stream only
                    // when none was captured.
                    InputStream stream = inputStream;
                    if (stream != null) {
                        return stream;
                    }
                    return getConnectionStream();
                }
                case 486:
                    // Replaces the options table. When the method option equals a particular
                    // value, the request method is switched to 1, which sends parameters in the
                    // query string.
                    this.options = (Hashtable) args[0];
                    if (Objects.equals(getMethodOption(),
                            ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xcc0), (short) (LazyKeyHolder.getKey() ^ 0x29b3)))) {
                        setRequestMethod(1);
                    }
                    return null;
                case 489:
                    followRedirects = (Boolean) args[0];
                    return null;
                case 500: {
                    String key = (String) args[0];
                    String value = (String) args[1];
                    // Stored in a Hashtable, so a null key or value throws NullPointerException. A
                    // repeated key keeps only the last value.
                    this.requestHeaders.put(key, value);
                    return null;
                }
                case 711: {
                    Object key = args[0];
                    Object value = args[1];
                    NativeLogger logger = KonyApplication.rz();
                    StringBuilder builder = new StringBuilder();
                    String keyLabel;
                    {
                        short mask = (short) (LazyKeyHolder.getKey() ^ 0x2909);
                        int[] chars = new int[10];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt((mask ^ n) + codec.getIndexOf(code));
                            n++;
                        }
                        keyLabel = new String(chars, 0, n);
                    }
                    StringBuilder withKey = builder.append(keyLabel).append(key);
                    String valueLabel;
                    {
                        short mask = (short) (SeedGenerator.getSeedInt() ^ 0x4ea7);
                        int[] chars = new int[12];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + mask + n));
                            n++;
                        }
                        valueLabel = new String(chars, 0, n);
                    }
                    String message = withKey.append(valueLabel).append(value).toString();
                    String tag;
                    {
                        short mask = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbbd2);
                        int[] chars = new int[21];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n));
                            n++;
                        }
                        tag = new String(chars, 0, n);
                    }
                    logger.log(0, tag, message);
                    String name = key.toString();
                    // Names with the file prefix turn on multipart mode. The value is parsed as a
                    // Uri and its path resolved, preferring the content resolver result over
                    // Uri.getPath().
                    if (name.startsWith(ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x40be)))) {
                        multipart = true;
                        Uri fileUri = Uri.parse(value.toString());
                        String path = fileUri.getPath();
                        String resolvedPath = getPathFromUri(fileUri);
                        if (resolvedPath != null) {
                            path = resolvedPath;
                        } else if (path == null) {
                            path = null;
                        }
                        // The pair keeps the original name, so the multipart builder can recognise
                        // it as a file part.
                        params.add(new BasicNameValuePair(name, path));
                        return null;
                    }
                    // The content type is captured only when listeners exist, so dispatchFormEvent
                    // sees null otherwise.
                    if (AppEventListener.hasListeners()
                            && name.equalsIgnoreCase(NativeUtils.decodeString("",
                                    (short) (RandomSource.nextInt() ^ 0xb5), (short) (RandomSource.nextInt() ^ 0x4797)))) {
                        this.contentType = value.toString();
                    }
                    // Strings and StringBuffers keep their text, and any other value uses
                    // toString. A null value throws here.
                    String text = value instanceof String ? (String) value
                            : value instanceof StringBuffer ? new String((StringBuffer) value)
                            : value.toString();
                    params.add(new BasicNameValuePair(name, text));
                    return null;
                }
                case 976: {
                    // Tears the connection down and then calls Ub on the activity context, if
                    // there is one, with this instance. The constructor calls ib on that context
                    // the same way.
                    disconnect();
                    KonyMain actContext = KonyMain.getActContext();
                    if (actContext != null) {
                        actContext.Ub(this);
                    }
                    return null;
                }
                case 2268: {
                    // Maps the HTTP result to a code. Codes below 300 pass through, for example
                    // 200 gives 200. 3xx and codes above 500 give 1001. 408 gives 1014, 405 gives
                    // 1007, and other 4xx give 1012. 500 only sets a message, so the result keeps
                    // its starting value of 1000.
                    int result = 1000;
                    if (connection != null) {
                        int responseCode = getResponseCode();
                        NativeLogger logger = KonyApplication.rz();
                        String message = IntegrityChecks.decodeString("",
                                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc48c)) + responseCode;
                        logger.log(0,
                                ProtectionUtils.decodeString("",
                                        (short) (SeedGenerator.getSeedInt() ^ 0x67f2), (short) (SeedGenerator.getSeedInt() ^ 0x2555)), message);
                        // A response code of -1 means none was read, so the recorded errorCode is
                        // returned instead, which is -1 when no failure was recorded.
                        if (responseCode != -1) {
                            String defaultMessage = IntegrityChecks.decodeStringWithKey("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x2cf1));
                            if (responseCode < 300 || responseCode >= 400) {
                                if (responseCode >= 400 && responseCode <= 500) {
                                    if (responseCode == 408) {
                                        short mask = (short) (SeedGenerator.getSeedInt() ^ 0x16fd);
                                        int[] chars = new int[17];
                                        StringCursor reader = new StringCursor("");
                                        int n = 0;
                                        while (reader.hasNext()) {
                                            int code = reader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            chars[n] = codec.getValueAt(mask + n + codec.getIndexOf(code));
                                            n++;
                                        }
                                        errorMessage = new String(chars, 0, n);
                                        result = 1014;
                                    } else if (responseCode == 405) {
                                        short mask = (short) (RandomSource.nextInt() ^ 0x9c9);
                                        int[] chars = new int[23];
                                        StringCursor reader = new StringCursor("");
                                        int n = 0;
                                        while (reader.hasNext()) {
                                            int code = reader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            chars[n] = codec.getValueAt(mask + mask + mask + n + codec.getIndexOf(code));
                                            n++;
                                        }
                                        errorMessage = new String(chars, 0, n);
                                        result = 1007;
                                    } else if (responseCode == 500) {
                                        errorMessage = NativeUtils.decodeString("",
                                                (short) (SeedGenerator.getSeedInt() ^ 0x3347),
                                                (short) (SeedGenerator.getSeedInt() ^ 0x22e7));
                                    } else {
                                        short mask = (short) (LazyKeyHolder.getKey() ^ 0x1c29);
                                        short step = (short) (LazyKeyHolder.getKey() ^ 0x1eac);
                                        int[] chars = new int[14];
                                        StringCursor reader = new StringCursor("");
                                        int n = 0;
                                        while (reader.hasNext()) {
                                            int code = reader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            chars[n] = codec.getValueAt(codec.getIndexOf(code)
                                                    - (KeyTable.KEYS[n % KeyTable.KEYS.length] ^ n * step + mask));
                                            n++;
                                        }
                                        errorMessage = new String(chars, 0, n);
                                        result = 1012;
                                    }
                                } else if (responseCode <= 500) {
                                    result = responseCode;
                                } else {
                                    errorMessage = defaultMessage;
                                    result = 1001;
                                }
                            } else {
                                errorMessage = defaultMessage;
                                result = 1001;
                            }
                        } else {
                            result = errorCode;
                        }
                    } else {
                        result = errorCode;
                    }
                    return result;
                }
                case 2546: {
                    // Successful codes from 0 to 399 read the normal stream. Negative or 400 and
                    // above read the error stream, which can be null when the server sent no body.
                    if (connection != null) {
                        int responseCode = getResponseCode();
                        try {
                            InputStream body;
                            if (responseCode < 400 && responseCode >= 0) {
                                body = connection.getInputStream();
                            } else {
                                body = connection.getErrorStream();
                            }
                            URLConnection conn = connection;
                            String headerName = LibraryLocator.decodeLiteral("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x7735));
                            String headerField = conn.getHeaderField(headerName);
                            // Without the encoding header the stream is returned as is. A matching
                            // value, ignoring case, wraps it in GZIPInputStream.
                            if (headerField == null) {
                                return body;
                            }
                            String expected = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff92b0),
                                    (short) (LazyKeyHolder.getKey() ^ 0xffff9379));
                            if (headerField.equalsIgnoreCase(expected)) {
                                return new GZIPInputStream(body);
                            }
                            return body;
                        } catch (Exception e) {
                            NativeLogger logger = KonyApplication.rz();
                            String message = "" + e.getMessage();
                            short mask = (short) (SeedGenerator.getSeedInt() ^ 0xc05);
                            short step = (short) (SeedGenerator.getSeedInt() ^ 0x1275);
                            int[] chars = new int[21];
                            StringCursor reader = new StringCursor("");
                            int n = 0;
                            while (reader.hasNext()) {
                                int code = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[n % KeyTable.KEYS.length] ^ n * step + mask));
                                n++;
                            }
                            logger.log(0, new String(chars, 0, n), message);
                        }
                    }
                    return null;
                }
                case 2665: {
                    String failureMessage;
                    {
                        short mask = (short) (RandomSource.nextInt() ^ 0x370);
                        int[] chars = new int[30];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask ^ n));
                            n++;
                        }
                        failureMessage = new String(chars, 0, n);
                    }
                    String cacheHeader = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x374d),
                            (short) (LazyKeyHolder.getKey() ^ 0x33f0));
                    String currentUrl = this.originalUrl;
                    String malformedMessage = NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x25ec), (short) (LazyKeyHolder.getKey() ^ 0x578d));
                    // A null address gives error 1005 with the malformed-address message, and no
                    // connection is made.
                    if (currentUrl != null) {
                        // Cleared first so that a malformed address leaves url null, not pointing
                        // at the previous request.
                        this.url = null;
                        String address = this.originalUrl;
                        int method = this.requestMethod;
                        String tag = ProtectionUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x4a11), (short) (LazyKeyHolder.getKey() ^ 0x78cc));
                        // For method 1 the parameters are appended to the address as a query
                        // string. Each pair becomes name, separator, value, terminator, taken as
                        // stored and not URL-encoded.
                        if (method == 1) {
                            StringBuffer buffer = new StringBuffer(address);
                            if (params.size() > 0) {
                                buffer.append('?');
                            }
                            for (int i = 0; i < params.size(); i++) {
                                BasicNameValuePair pair = (BasicNameValuePair) params.get(i);
                                buffer.append(pair.getName() + AppBootstrap.decodeWithKeys("",
                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcfb6),
                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff91f9)) + pair.getValue()
                                        + LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x79fd)));
                            }
                            address = buffer.toString();
                            NativeLogger logger = KonyApplication.rz();
                            StringBuilder builder = new StringBuilder();
                            short mask = (short) (LazyKeyHolder.getKey() ^ 0x444b);
                            int[] chars = new int[10];
                            StringCursor reader = new StringCursor("");
                            int n = 0;
                            while (reader.hasNext()) {
                                int code = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + mask + n));
                                n++;
                            }
                            logger.log(0, tag,
                                    builder.append(new String(chars, 0, n)).append(address)
                                            .toString());
                        }
                        URL target;
                        try {
                            // The parsed URL becomes the url field. A MalformedURLException sets
                            // error 1005 and stops before any connection exists.
                            target = this.url = new URL(address);
                        } catch (MalformedURLException e) {
                            KonyApplication.rz().log(0, tag, "" + e.getMessage());
                            errorCode = 1005;
                            errorMessage = malformedMessage;
                            return null;
                        }
                        String host = target.getHost();
                        // && binds tighter than ||, so the connection is allowed when the host
                        // equals serverHost, or network type 3 is available, or cookies are
                        // enabled. Otherwise error 1011 is recorded below.
                        if (host != null && Objects.equals(host, serverHost) || NetworkLibrary2.isNetworkTypeAvailable(3) || cookiesEnabled) {
                            CookieStore store = CookieStore2.getStore(this.url.toString());
                            // Installs a process-wide CookieHandler backed by the store for this
                            // URL. This affects every HttpURLConnection opened afterwards, not
                            // just this one.
                            CookieHandler.setDefault(new CookieStore2(store,
                                    CookiePolicy.ACCEPT_ORIGINAL_SERVER));
                            HttpURLConnection opened;
                            try {
                                opened = connection = (HttpURLConnection) this.url.openConnection();
                            } catch (Exception e) {
                                KonyApplication.rz().log(2, tag, Log.getStackTraceString(e));
                                KonyApplication.rz()
                                        .log(0, tag,
                                                IntegrityChecks.decodeString("",
                                                        (short) (RandomSeed.nextSeedInt() ^ 0x1eb1)));
                                return null;
                            }
                            // Short-circuit order matters: preparation runs only when the
                            // connection opened and the cookie/network check passed. Any of these
                            // exits returns without a connect attempt.
                            if (opened == null || cookiesEnabled && !NetworkLibrary2.isNetworkTypeAvailable(3) || !prepareConnection() || connection == null) {
                                return null;
                            }
                            int currentMethod = this.requestMethod;
                            String authJoin = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x5f2c),
                                    (short) (SeedGenerator.getSeedInt() ^ 0x647e));
                            HttpEntity multiPartHttpPostEntity;
                            byte[] body;
                            OutputStream stream;
                            // Every method other than 1 sends a body. Method 1 instead takes the
                            // query-string branch, with an optional computed header and a
                            // signature over a fixed id.
                            if (currentMethod != 1) {
                                // The multipart entity supplies its own content type header. When
                                // signing, the header value is the helper's secret, the join text
                                // and a freshly signed token.
                                if (multipart) {
                                    MultipartBuilder multipartBuilder = new MultipartBuilder();
                                    multipartBuilder.setParams(params);
                                    multiPartHttpPostEntity = multipartBuilder.getMultiPartHttpPostEntity();
                                    connection.setDoOutput(true);
                                    connection.addRequestProperty(multiPartHttpPostEntity.getContentType()
                                                    .getName(),
                                            multiPartHttpPostEntity.getContentType().getValue());
                                    SecureSettings settings = authHelper;
                                    if (settings != null) {
                                        String summary = settings.signNewToken();
                                        KonyApplication.rz()
                                                .log(0, tag,
                                                        ReflectionHelper.decodeString("",
                                                                (short) (LazyKeyHolder.getKey() ^ 0xfffffde2)));
                                        connection.setRequestProperty(authHelper.getName(), authHelper.getSecret() + authJoin + summary);
                                    }
                                    // No byte body in multipart mode; the entity is written to the
                                    // stream after connect.
                                    body = null;
                                } else {
                                    String encodedParams;
                                    try {
                                        // No parameters gives null, and otherwise the pairs are
                                        // URL-encoded. An encoding failure sets error 1012 and
                                        // stops before connecting.
                                        encodedParams = params.size() > 0 ? urlEncodeNameValuePairs(params) : null;
                                    } catch (UnsupportedEncodingException e) {
                                        KonyApplication.rz().log(0, tag, "" + e.getMessage());
                                        KonyApplication.rz()
                                                .log(2, tag, Log.getStackTraceString(e));
                                        errorCode = 1012;
                                        errorMessage = IntegrityChecks.decodeStringWithKey("",
                                                (short) (LazyKeyHolder.getKey() ^ 0x6987));
                                        return null;
                                    }
                                    // The body bytes come from CommonUtil.Bj applied to the
                                    // encoded text, which is null when there were no parameters.
                                    body = CommonUtil.Bj(encodedParams);
                                    if (authHelper != null) {
                                        String emptyDigest = SecureSettings.getId();
                                        int length;
                                        if (body != null) {
                                            length = body.length;
                                        } else {
                                            length = 0;
                                        }
                                        // An empty or null body is signed over
                                        // SecureSettings.getId() instead of a body digest, so a
                                        // signature header is sent even without a body.
                                        String digest = length != 0 ? authHelper.bytesToString(body) : emptyDigest;
                                        KonyApplication.rz()
                                                .log(0, tag,
                                                        IntegrityChecks.decodeString("",
                                                                (short) (RandomSeed.nextSeedInt() ^ 0x2595)) + length);
                                        String signature = authHelper.signValue(digest);
                                        connection.setRequestProperty(authHelper.getName(), authHelper.getSecret() + authJoin + signature);
                                        NativeLogger logger = KonyApplication.rz();
                                        StringBuilder builder = new StringBuilder();
                                        short mask = (short) (RandomSeed.nextSeedInt() ^ 0x1028);
                                        short step = (short) (RandomSeed.nextSeedInt() ^ 0xb99);
                                        int[] chars = new int[15];
                                        StringCursor reader = new StringCursor("");
                                        int n = 0;
                                        while (reader.hasNext()) {
                                            int code = reader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            chars[n] = codec.getValueAt(mask + n + codec.getIndexOf(code) - step);
                                            n++;
                                        }
                                        logger.log(0, tag,
                                                builder.append(new String(chars, 0, n))
                                                        .append(signature).toString());
                                    }
                                    multiPartHttpPostEntity = null;
                                }
                                // Listeners are told about the form submission before the
                                // connection is made.
                                if (AppEventListener.hasListeners()) {
                                    AppEventListener.dispatchFormEvent(address, null, this.contentType);
                                }
                                stream = null;
                            } else {
                                // When the address matches the pattern, its second and third
                                // groups are joined and passed with flag 2 to a static encoder
                                // method found by reflection. The result, after a prefix, is sent
                                // as a request header.
                                Matcher matcher = Pattern.compile(LibraryLocator.decodeLiteral("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x7202))).matcher(address);
                                if (matcher.matches()) {
                                    Object[] encodeArgs = new Object[2];
                                    String firstGroup = matcher.group(2);
                                    String secondGroup = matcher.group(3);
                                    encodeArgs[0] = (firstGroup + LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x263d)) + secondGroup)
                                            .getBytes();
                                    Class<?> encoderClass = Class.forName(NativeUtils.decodeString("",
                                            (short) (SeedGenerator.getSeedInt() ^ 0x2dc0),
                                            (short) (SeedGenerator.getSeedInt() ^ 0x764a)));
                                    Class<?>[] types = {byte[].class, int.class};
                                    encodeArgs[1] = 2;
                                    String encodeMethodName;
                                    {
                                        short mask = (short) (LazyKeyHolder.getKey() ^ 0xffffb7d6);
                                        short step = (short) (LazyKeyHolder.getKey() ^ 0xffff91c1);
                                        int[] chars = new int[14];
                                        StringCursor reader = new StringCursor("");
                                        int n = 0;
                                        while (reader.hasNext()) {
                                            int code = reader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            chars[n] = codec.getValueAt(codec.getIndexOf(code)
                                                    - (KeyTable.KEYS[n % KeyTable.KEYS.length] ^ n * step + mask));
                                            n++;
                                        }
                                        encodeMethodName = new String(chars, 0, n);
                                    }
                                    Method declaredMethod = encoderClass.getDeclaredMethod(encodeMethodName, types);
                                    Object encodedValue;
                                    try {
                                        declaredMethod.setAccessible(true);
                                        encodedValue = declaredMethod.invoke(null, encodeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String encoded = (String) encodedValue;
                                    URLConnection conn = connection;
                                    String headerValue = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x66ee))
                                            + encoded;
                                    conn.setRequestProperty(NativeUtils.decodeString("",
                                            (short) (LazyKeyHolder.getKey() ^ 0x7412),
                                            (short) (LazyKeyHolder.getKey() ^ 0x1247)), headerValue);
                                }
                                if (AppEventListener.hasListeners()) {
                                    String type = this.contentType;
                                    stream = null;
                                    AppEventListener.dispatchFormEvent(address, null, type);
                                } else {
                                    stream = null;
                                }
                                // Query-string requests are signed over SecureSettings.getId(),
                                // since there is no body to digest.
                                SecureSettings settings = authHelper;
                                if (settings != null) {
                                    String signature = settings.signValue(SecureSettings.getId());
                                    connection.setRequestProperty(authHelper.getName(), authHelper.getSecret() + authJoin + signature);
                                }
                                // Revalidate against the installed response cache when cookies are enabled
                                try {
                                    // Only cookie-enabled requests with an installed cache look up
                                    // a stored response. Its headers supply two request headers
                                    // that let the server answer 304, which the response-stream
                                    // path serves from cachedResponse.
                                    if (cookiesEnabled && responseCache != null) {
                                        HttpResponseCache installed = HttpResponseCache.getInstalled();
                                        if (installed != null) {
                                            URI cacheUri = uri;
                                            String cacheMethod;
                                            {
                                                short mask = (short) (LazyKeyHolder.getKey() ^ 0x72ba);
                                                short step = (short) (LazyKeyHolder.getKey() ^ 0x18f1);
                                                int[] chars = new int[3];
                                                StringCursor reader = new StringCursor("");
                                                int n = 0;
                                                while (reader.hasNext()) {
                                                    int code = reader.next();
                                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                                    chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n) + step);
                                                    n++;
                                                }
                                                cacheMethod = new String(chars, 0, n);
                                            }
                                            // The lookup passes an empty request-header map, so it
                                            // depends only on the URI and the method name.
                                            CacheResponse response = installed.get(cacheUri, cacheMethod,
                                                    new HashMap<>());
                                            this.cachedResponse = response;
                                            if (response != null) {
                                                Map<String, List<String>> headers = response.getHeaders();
                                                String responseHeader = ProtectionUtils.decodeString("",
                                                        (short) (LazyKeyHolder.getKey() ^ 0x2600),
                                                        (short) (LazyKeyHolder.getKey() ^ 0x464f));
                                                List<String> list = headers.get(responseHeader);
                                                String headerValue;
                                                if (list != null) {
                                                    headerValue = list.get(0);
                                                } else {
                                                    headerValue = null;
                                                }
                                                if (headerValue != null) {
                                                    URLConnection conn = connection;
                                                    String requestHeader = AppBootstrap.decodeWithKeys("",
                                                            (short) (RandomSeed.nextSeedInt() ^ 0x2487),
                                                            (short) (RandomSeed.nextSeedInt() ^ 0x5a79));
                                                    conn.addRequestProperty(requestHeader, headerValue);
                                                }
                                                if (headers.containsKey(cacheHeader)) {
                                                    List<String> values = headers.get(cacheHeader);
                                                    if (values != null && !values.isEmpty()) {
                                                        String cacheValue = values.get(0);
                                                        if (cacheValue != null) {
                                                            URLConnection conn = connection;
                                                            String requestHeader = LibraryLocator.decodeLiteral("",
                                                                    (short) (LazyKeyHolder.getKey() ^ 0x2659));
                                                            conn.addRequestProperty(requestHeader, cacheValue);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    NativeLogger logger = KonyApplication.rz();
                                    Object[] formatArgs = {this.originalUrl};
                                    short mask = (short) (SeedGenerator.getSeedInt() ^ 0x446d);
                                    int[] chars = new int[23];
                                    StringCursor reader = new StringCursor("");
                                    int n = 0;
                                    while (reader.hasNext()) {
                                        int code = reader.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(code);
                                        chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + mask + n));
                                        n++;
                                    }
                                    logger.log(0, tag, String.format(new String(chars, 0, n), formatArgs));
                                }
                                body = null;
                                multiPartHttpPostEntity = null;
                            }
                            // connect runs before afterConnect in both branches. Only non-query
                            // requests then open the output stream and write the bytes or
                            // multipart entity, and pass the stream to CommonUtil.Zz after
                            // flushing.
                            try {
                                if (this.requestMethod == 1) {
                                    connection.connect();
                                    afterConnect();
                                } else {
                                    connection.connect();
                                    afterConnect();
                                    stream = connection.getOutputStream();
                                    if (!multipart) {
                                        if (body != null) {
                                            stream.write(body);
                                        }
                                    } else if (multiPartHttpPostEntity != null) {
                                        multiPartHttpPostEntity.writeTo(stream);
                                    } else {
                                        NativeLogger logger = KonyApplication.rz();
                                        String message = LibraryLocator.decodeSequence("",
                                                (short) (LazyKeyHolder.getKey() ^ 0xffff93b6));
                                        logger.log(0, tag, message);
                                    }
                                    stream.flush();
                                    CommonUtil.Zz(stream);
                                }
                                // Reading the response code triggers the exchange for requests
                                // that wrote a body. The captured stream is the normal or error
                                // stream, chosen by that code.
                                statusCode = connection.getResponseCode();
                                inputStream = getConnectionStream();
                            } catch (SocketTimeoutException e) {
                                NativeLogger logger = KonyApplication.rz();
                                StringBuilder builder = new StringBuilder();
                                String label = NativeUtils.decodeString("",
                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd915),
                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff84be));
                                logger.log(0, tag,
                                        builder.append(label).append(e.getMessage())
                                                .toString());
                                KonyApplication.rz()
                                        .log(2, tag, Log.getStackTraceString(e));
                                errorCode = 1015;
                                short mask = (short) (RandomSeed.nextSeedInt() ^ 0x32b6);
                                int[] chars = new int[16];
                                StringCursor reader = new StringCursor("");
                                int n = 0;
                                while (reader.hasNext()) {
                                    int code = reader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    chars[n] = codec.getValueAt(mask + mask + n + codec.getIndexOf(code));
                                    n++;
                                }
                                errorMessage = new String(chars, 0, n);
                            } catch (UnknownHostException e) {
                                KonyApplication.rz()
                                        .log(0, tag, "" + e.getMessage());
                                errorCode = 1016;
                                errorMessage = ReflectionHelper.decodeString("",
                                        (short) (LazyKeyHolder.getKey() ^ 0xfffff012));
                            } catch (IOException e) {
                                KonyApplication.rz()
                                        .log(0, tag, "" + e.getMessage());
                                KonyApplication.rz()
                                        .log(2, tag, Log.getStackTraceString(e));
                                errorCode = 1000;
                                errorMessage = failureMessage;
                            } catch (Exception e) {
                                KonyApplication.rz()
                                        .log(0, tag, "" + e.getMessage());
                                KonyApplication.rz()
                                        .log(2, tag, Log.getStackTraceString(e));
                                errorCode = 1000;
                                errorMessage = failureMessage;
                            } finally {
                                CommonUtil.Zz(stream);
                            }
                            return null;
                        }
                        // Reached when the host check above fails, recording error 1011 without
                        // opening any connection.
                        errorCode = 1011;
                        errorMessage = LibraryLocator.decodeSequence("",
                                (short) (SeedGenerator.getSeedInt() ^ 0x1b05));
                        KonyApplication.rz()
                                .log(0, tag,
                                        ReflectionHelper.decodeString("",
                                                (short) (RandomSource.nextInt() ^ 0x6feb)));
                        return null;
                    }
                    errorCode = 1005;
                    errorMessage = malformedMessage;
                    return null;
                }
                case 2916: {
                    ((Integer) args[0]).intValue();
                    return null;
                }
                case 3154: {
                    boolean successful = false;
                    if (connection != null) {
                        int responseCode = getResponseCode();
                        // Only 200 and 304 count as success. Other 2xx codes, such as 201 or 204,
                        // are treated as failures by callers.
                        if (responseCode == 200 || responseCode == 304) {
                            successful = true;
                        }
                    }
                    return successful;
                }
                case 3362:
                    disconnect();
                    return null;
                case 3904: {
                    String name = (String) args[0];
                    // Requires invoke to have opened a connection, otherwise this throws
                    // NullPointerException.
                    return connection.getHeaderField(name);
                }
                case 3983: {
                    // Returns the live response code, or -1 when there is no connection or reading
                    // it fails. The failure is logged with its message.
                    HttpURLConnection conn = connection;
                    int responseCode;
                    if (conn != null) {
                        try {
                            responseCode = conn.getResponseCode();
                        } catch (Exception e) {
                            NativeLogger logger = KonyApplication.rz();
                            StringBuilder builder = new StringBuilder();
                            short mask = (short) (RandomSeed.nextSeedInt() ^ 0xc3e);
                            short step = (short) (RandomSeed.nextSeedInt() ^ 0x765b);
                            int[] chars = new int[29];
                            StringCursor reader = new StringCursor("");
                            int n = 0;
                            while (reader.hasNext()) {
                                int code = reader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                chars[n] = codec.getValueAt(codec.getIndexOf(code) - (n * step ^ mask));
                                n++;
                            }
                            String message = builder.append(new String(chars, 0, n))
                                    .append(e.getMessage()).toString();
                            logger.log(0,
                                    ReflectionHelper.decodeString("",
                                            (short) (LazyKeyHolder.getKey() ^ 0xffffb439)), message);
                            responseCode = -1;
                        }
                    } else {
                        responseCode = -1;
                    }
                    return responseCode;
                }
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static accessor for the connection field, used by code outside this instance such as
     * disconnect tasks.
     */
    static HttpURLConnection getConnection(HttpConnection httpConnection) {
        return (HttpURLConnection) dispatchStatic(221674, httpConnection);
    }

    /**
     * Formats a cookie as name and value, followed by domain, path, max age and secure markers
     * only for attributes that are set, with a non-zero max age counting as set.
     */
    private static String cookieToString(HttpCookie cookie) {
        return (String) dispatchStatic(293850, cookie);
    }

    /**
     * Lets outside code mark an instance as disconnected after tearing its connection down.
     */
    static void setDisconnected(HttpConnection httpConnection, boolean disconnected) {
        dispatchStatic(252606, httpConnection, disconnected);
    }

    /**
     * Static counterpart of dispatchFallback, with the same key-derived selector and the same
     * unchecked rethrow. The first argument is the HttpConnection instance to act on.
     */
    public static Object dispatchStatic(int id, Object... args) {
        try {
            int selector = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
            switch (selector) {
                case 9:
                    return ((HttpConnection) args[0]).connection;
                case 10:
                    return ((HttpConnection) args[0]).inputStream;
                case 11:
                    ((HttpConnection) args[0]).disconnected = (Boolean) args[1];
                    return null;
                case 15: {
                    HttpCookie cookie = (HttpCookie) args[0];
                    StringBuilder builder = new StringBuilder();
                    builder.append(cookie.getName());
                    builder.append(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7278)));
                    builder.append(cookie.getValue());
                    if (cookie.getDomain() != null) {
                        builder.append(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7f64)));
                        builder.append(cookie.getDomain());
                    }
                    if (cookie.getPath() != null) {
                        short mask = (short) (SeedGenerator.getSeedInt() ^ 0x5e47);
                        int[] chars = new int[6];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask + n));
                            n++;
                        }
                        builder.append(new String(chars, 0, n));
                        builder.append(cookie.getPath());
                    }
                    if (cookie.getMaxAge() != 0L) {
                        short mask = (short) (LazyKeyHolder.getKey() ^ 0x123c);
                        int[] chars = new int[9];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            int value = codec.getIndexOf(code);
                            chars[n] = codec.getValueAt((KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + mask + n) + value);
                            n++;
                        }
                        builder.append(new String(chars, 0, n));
                        builder.append(cookie.getMaxAge());
                    }
                    if (cookie.getSecure()) {
                        builder.append(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x5aaf), (short) (SeedGenerator.getSeedInt() ^ 0x55ae)));
                    }
                    return builder.toString();
                }
                case 18: {
                    HttpConnection httpConnection = (HttpConnection) args[0];
                    String tag = ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x5e92),
                            (short) (SeedGenerator.getSeedInt() ^ 0x44de));
                    // A missing connection or any recorded error code throws ResultException at
                    // once. The exception carries the status, message and response info map.
                    if (httpConnection.connection == null || httpConnection.errorCode != -1) {
                        ResultException error = new ResultException(httpConnection.getStatusCode(), httpConnection.getErrorMessage());
                        error.setAttributes(httpConnection.getResponseInfo());
                        throw error;
                    }
                    byte[] bytes;
                    try {
                        // Reads the whole body before checking status. A read failure becomes
                        // error 1011 and a ResultException. The stream is passed to CommonUtil.Zz
                        // in finally, whether reading succeeds or fails.
                        try {
                            bytes = SecureSettings.readStream(httpConnection.inputStream);
                        } catch (Exception e) {
                            KonyApplication.rz().log(0, tag, "" + e.getMessage());
                            httpConnection.errorCode = 1011;
                            httpConnection.errorMessage = LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x3cce));
                            ResultException error = new ResultException(httpConnection.getStatusCode(), httpConnection.getErrorMessage());
                            error.setAttributes(httpConnection.getResponseInfo());
                            throw error;
                        }
                    } finally {
                        CommonUtil.Zz(httpConnection.inputStream);
                    }
                    Object result = null;
                    if (bytes != null) {
                        // Read mode 1 keeps raw bytes, and any other mode decodes with the
                        // platform default charset. A null read leaves the result null.
                        if (httpConnection.readMode == 1) {
                            result = bytes;
                        } else {
                            result = new String(bytes);
                        }
                    }
                    boolean successful = httpConnection.isSuccessful();
                    String nullSignatureMessage = IntegrityChecks.decodeStringWithKey("",
                            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc381));
                    String signatureLengthLabel;
                    {
                        short mask = (short) (RandomSource.nextInt() ^ 0x1259);
                        int[] chars = new int[29];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt(mask + n + codec.getIndexOf(code));
                            n++;
                        }
                        signatureLengthLabel = new String(chars, 0, n);
                    }
                    String nullBodyMessage = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x2c22));
                    String bodyLengthLabel = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x1c0a),
                            (short) (RandomSource.nextInt() ^ 0xf01));
                    String skipStatus;
                    {
                        short mask = (short) (LazyKeyHolder.getKey() ^ 0x5311);
                        short step = (short) (LazyKeyHolder.getKey() ^ 0x20a5);
                        int[] chars = new int[7];
                        StringCursor reader = new StringCursor("");
                        int n = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            chars[n] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.KEYS[n % KeyTable.KEYS.length] ^ n * step + mask));
                            n++;
                        }
                        skipStatus = new String(chars, 0, n);
                    }
                    HashMap<String, Object> info;
                    if (!successful) {
                        URLConnection conn = httpConnection.connection;
                        if (conn != null) {
                            int status = httpConnection.statusCode;
                            // 302 is always followed by hand, and 301 or 307 only when
                            // followAllRedirects is set. Other failures fall through to signature
                            // checks and a thrown ResultException.
                            if (status == 302 || httpConnection.followAllRedirects && (status == 301 || status == 307)) {
                                String location = conn.getHeaderField(ProtectionUtils.decodeString("",
                                        (short) (RandomSeed.nextSeedInt() ^ 0x3c00), (short) (RandomSeed.nextSeedInt() ^ 0x4a69)));
                                String fallbackLocation = httpConnection.connection.getHeaderField(AppBootstrap.decodeWithKeys("",
                                        (short) (RandomSeed.nextSeedInt() ^ 0x46c0), (short) (RandomSeed.nextSeedInt() ^ 0x5ada)));
                                // The Location value falls back to a second header when the first
                                // is absent.
                                if (location == null) {
                                    location = fallbackLocation;
                                }
                                NativeLogger logger = KonyApplication.rz();
                                StringBuilder builder = new StringBuilder();
                                short mask = (short) (RandomSource.nextInt() ^ 0x34e2);
                                int[] chars = new int[23];
                                StringCursor reader = new StringCursor("");
                                int n = 0;
                                while (reader.hasNext()) {
                                    int code = reader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    chars[n] = codec.getValueAt((mask ^ n) + codec.getIndexOf(code));
                                    n++;
                                }
                                logger.log(0, tag, builder.append(new String(chars, 0, n)).append(location).toString());
                                try {
                                    new URL(location);
                                } catch (MalformedURLException e) {
                                    String path = httpConnection.url.getPath();
                                    if (!Objects.equals(path, "")) {
                                        int indexOf = httpConnection.originalUrl.indexOf(path, httpConnection.originalUrl.indexOf("//") + 2);
                                        location = httpConnection.originalUrl.substring(0, indexOf) + location;
                                    } else {
                                        location = httpConnection.originalUrl + location;
                                    }
                                }
                                // Only follow-redirects, read mode, follow-all-redirects and the
                                // request method carry over. Parameters, headers, options and the
                                // cookie flag do not, so the new request starts from those
                                // defaults.
                                HttpConnection redirect = new HttpConnection(location);
                                redirect.setFollowRedirects(httpConnection.followRedirects);
                                redirect.setReadMode(httpConnection.readMode);
                                redirect.setFollowAllRedirects(httpConnection.followAllRedirects);
                                redirect.setRequestMethod(httpConnection.requestMethod);
                                CommonUtil.Zz(httpConnection.inputStream);
                                // The new request runs synchronously, and its result recurses
                                // through followRedirect. A redirect loop therefore recurses
                                // without a limit.
                                redirect.invoke();
                                Object[] response = followRedirect(redirect);
                                result = response[0];
                                info = (HashMap<String, Object>) response[1];
                                return new Object[]{result, info};
                            }
                        }
                        SecureSettings settings = httpConnection.authHelper;
                        if (settings != null && settings.isEnabled()) {
                            String verificationStatus = HttpRequest.mapContentType(httpConnection.connection);
                            int status = httpConnection.statusCode;
                            // Signature checking on failure runs only outside 300 to 309. When the
                            // content-type mapping equals the skip value, only the signature
                            // header is checked; otherwise the body bytes and a label header are
                            // checked too.
                            if (status < 300 || status > 309) {
                                String signature = httpConnection.getHeader(httpConnection.authHelper.getName());
                                if (!Objects.equals(verificationStatus, skipStatus)) {
                                    if (bytes != null) {
                                        KonyApplication.rz().log(0, tag, bodyLengthLabel + bytes.length);
                                    } else {
                                        KonyApplication.rz().log(0, tag, nullBodyMessage);
                                    }
                                    NativeLogger logger = KonyApplication.rz();
                                    if (signature != null) {
                                        logger.log(0, tag, signatureLengthLabel + signature.length());
                                    } else {
                                        logger.log(0, tag, nullSignatureMessage);
                                    }
                                    SecureSettings current = httpConnection.authHelper;
                                    current.resolveStatusWithData(signature, bytes, httpConnection.getHeader(current.getLabel()));
                                } else {
                                    KonyApplication.rz()
                                            .log(0, tag,
                                                    LibraryLocator.decodeLiteral("",
                                                            (short) (LazyKeyHolder.getKey() ^ 0xffff93be)));
                                    httpConnection.authHelper.resolveStatus(signature);
                                }
                            }
                        }
                        // Every non-redirect failure ends with a ResultException carrying the
                        // status, message and info map, even after signature checks pass.
                        CommonUtil.Zz(httpConnection.inputStream);
                        ResultException error = new ResultException(httpConnection.getStatusCode(), httpConnection.getErrorMessage());
                        error.setAttributes(httpConnection.getResponseInfo());
                        throw error;
                    }
                    // The info map is attached only when a body was read; a successful empty
                    // response returns null info unless signing is active.
                    info = result != null ? httpConnection.getResponseInfo() : null;
                    if (result != null) {
                        Map<String, List<String>> headerFields = httpConnection.connection.getHeaderFields();
                        if (headerFields != null) {
                            int size = headerFields.size();
                            for (int i = 0; i < size; i++) {
                                if (httpConnection.connection.getHeaderField(i) != null) {
                                    HttpURLConnection conn = httpConnection.connection;
                                    if (conn.getHeaderField(conn.getHeaderField(i)) != null) {
                                        NativeLogger logger = KonyApplication.rz();
                                        StringBuilder builder = new StringBuilder();
                                        short mask = (short) (LazyKeyHolder.getKey() ^ 0x6c92);
                                        int[] chars = new int[26];
                                        StringCursor reader = new StringCursor("");
                                        int n = 0;
                                        while (reader.hasNext()) {
                                            int code = reader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            chars[n] = codec.getValueAt(codec.getIndexOf(code) - (mask ^ n));
                                            n++;
                                        }
                                        StringBuilder withName = builder.append(new String(chars, 0, n))
                                                .append(httpConnection.connection.getHeaderField(i))
                                                .append(NativeUtils.decodeString("",
                                                        (short) (LazyKeyHolder.getKey() ^ 0x5d1b), (short) (LazyKeyHolder.getKey() ^ 0x4836)));
                                        HttpURLConnection current = httpConnection.connection;
                                        logger.log(0, tag,
                                                withName.append(current.getHeaderField(current.getHeaderField(i)))
                                                        .toString());
                                    }
                                }
                            }
                        }
                    }
                    SecureSettings settings = httpConnection.authHelper;
                    // On success the same two-way signature check runs. The info map is rebuilt
                    // afterwards so it reflects any counter the check changed.
                    if (settings != null && settings.isEnabled()) {
                        if (Objects.equals(HttpRequest.mapContentType(httpConnection.connection), skipStatus)) {
                            KonyApplication.rz()
                                    .log(0, tag,
                                            NativeUtils.decodeString("",
                                                    (short) (RandomSeed.nextSeedInt() ^ 0x5a54), (short) (RandomSeed.nextSeedInt() ^ 0x35e8)));
                            String signature = httpConnection.getHeader(httpConnection.authHelper.getName());
                            httpConnection.authHelper.resolveStatus(signature);
                        } else {
                            String signature = httpConnection.getHeader(httpConnection.authHelper.getName());
                            if (bytes != null) {
                                KonyApplication.rz().log(0, tag, bodyLengthLabel + bytes.length);
                            } else {
                                KonyApplication.rz().log(0, tag, nullBodyMessage);
                            }
                            NativeLogger logger = KonyApplication.rz();
                            if (signature != null) {
                                logger.log(0, tag, signatureLengthLabel + signature.length());
                            } else {
                                logger.log(0, tag, nullSignatureMessage);
                            }
                            SecureSettings current = httpConnection.authHelper;
                            current.resolveStatusWithData(signature, bytes, httpConnection.getHeader(current.getLabel()));
                        }
                        info = httpConnection.getResponseInfo();
                    }
                    return new Object[]{result, info};
                }
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the joined cookie string for cookieDomain, or null.
     */
    private String getCookieHeader() {
        return (String) dispatchInternal(268076);
    }

    /**
     * Reads the response captured by invoke and returns a two-element array of body and info map,
     * throwing ResultException on error or failure status.
     */
    public static Object[] followRedirect(HttpConnection httpConnection) throws ResultException {
        return (Object[]) dispatchStatic(273233, httpConnection);
    }

    static InputStream getInputStream(HttpConnection httpConnection) {
        return (InputStream) dispatchStatic(25785, httpConnection);
    }

    /**
     * Joins pairs with a separator placed between entries. Names and values are URL-encoded with a
     * runtime-built charset name. A null value leaves only the name and its separator, and a null
     * name skips the entry, although the joiner before it is still written.
     */
    private String urlEncodeNameValuePairs(List<NameValuePair> list) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        // Acts as a first-entry flag, so no separator goes before the first pair.
        int first = 1;
        for (NameValuePair pair : list) {
            if (first != 0) {
                first = 0;
            } else {
                builder.append(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x47da), (short) (SeedGenerator.getSeedInt() ^ 0x2447)));
            }
            String name = pair.getName();
            String value = pair.getValue();
            if (name != null) {
                String charset = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7a7e));
                builder.append(URLEncoder.encode(name, charset));
                short mask = (short) (LazyKeyHolder.getKey() ^ 0x645d);
                short step = (short) (LazyKeyHolder.getKey() ^ 0x1ff2);
                int[] chars = new int[1];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    int decoded = codec.getIndexOf(code);
                    chars[n] = codec.getValueAt((KeyTable.KEYS[n % KeyTable.KEYS.length] ^ mask + mask + n * step) + decoded);
                    n++;
                }
                builder.append(new String(chars, 0, n));
                if (value != null) {
                    builder.append(URLEncoder.encode(value, charset));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Status value used in the info map: the live code when a body stream exists, else the status
     * code path, as a Double.
     */
    private Double getStatusValue() {
        return (Double) dispatchInternal(484587);
    }

    @Override
    public void setReadMode(int mode) {
        dispatchInternal(356018, mode);
    }

    public HashMap<Object, Object> getResponseHeaders() {
        return (HashMap) dispatchInternal(82482);
    }

    @Override
    public HashMap<String, Object> getResponseInfo() {
        return (HashMap) dispatchInternal(474598);
    }

    /**
     * Public entry into the same dispatcher, so outside callers can reach any case by id,
     * including the preparation step.
     */
    public Object dispatch(int id, Object... args) {
        return dispatchInternal(id, args);
    }

    @Override
    public void setRequestMethod(int method) {
        dispatchInternal(361219, method);
    }

    @Override
    public String getErrorMessage() {
        return (String) dispatchInternal(93171);
    }

    @Override
    public void setFollowAllRedirects(boolean redirect) {
        dispatchInternal(469502, redirect);
    }

    public boolean isDisconnected() {
        return (Boolean) dispatchInternal(180431);
    }

    @Override
    public InputStream getResponseStream() {
        return (InputStream) dispatchInternal(180833);
    }

    /**
     * Lowercased method option from the options table, or an empty string when absent.
     */
    public String getMethodOption() {
        return (String) dispatchInternal(139188);
    }

    @Override
    public void setOptions(Hashtable<Object, Object> options) {
        dispatchInternal(237616, options);
    }

    @Override
    public void setFollowRedirects(boolean redirect) {
        dispatchInternal(356184, redirect);
    }

    @Override
    public void setRequestHeader(String key, String value) {
        dispatchInternal(314955, key, value);
    }

    @Override
    public void addNameValuePair(Object key, Object value) {
        dispatchInternal(150206, key, value);
    }

    @Override
    public void close() {
        dispatchInternal(284501);
    }

    public String getPathFromUri(Uri uri) {
        return (String) dispatchInternal(345389, uri);
    }

    @Override
    public int getStatusCode() {
        return (Integer) dispatchInternal(296103);
    }

    @Override
    public InputStream getConnectionStream() {
        return (InputStream) dispatchInternal(414946);
    }

    /**
     * Runs the whole request synchronously on the calling thread. Errors are recorded in errorCode
     * and errorMessage instead of being thrown, so check them or call followRedirect afterwards.
     */
    @Override
    public void invoke() {
        dispatchInternal(492390);
    }

    @Override
    public void onError(int error) {
        dispatchInternal(291596, error);
    }

    public void disconnect() {
        dispatchInternal(433021);
    }

    @Override
    public boolean isSuccessful() {
        return (Boolean) dispatchInternal(28929);
    }

    public String getUrl() {
        return (String) dispatchInternal(427870);
    }

    @Override
    public void onDisconnected() {
        dispatchInternal(436382);
    }

    @Override
    public String getHeader(String headerName) {
        return (String) dispatchInternal(287429, headerName);
    }

    @Override
    public int getResponseCode() {
        return (Integer) dispatchInternal(333903);
    }

    /**
     * Called right after connect and before any body is written. Its exception propagates to
     * invoke's catch blocks.
     */
    public void afterConnect() throws Exception {
        dispatchInternal(335083);
    }

    public void setUrl(String url) {
        dispatchInternal(10317, url);
    }

    /**
     * True only after invoke opened a connection and before it was marked disconnected.
     */
    @Override
    public boolean isConnected() {
        return connection != null && !disconnected;
    }

    @Override
    public void addHeader(String key, String value) {
        setRequestHeader(key, value);
    }

    /**
     * Forwards to setOptions, so the table replaces the options and does not add request headers.
     */
    @Override
    public void setRequestHeaders(Hashtable<Object, Object> table) {
        setOptions(table);
    }

    @Override
    public HashMap<String, Object> getHeaders() {
        return (HashMap) getResponseHeaders();
    }

    /**
     * Only affects an existing connection. Before invoke there is none, so the call is silently
     * dropped.
     */
    @Override
    public void setUseCaches(boolean useCaches) {
        if (connection != null) {
            connection.setUseCaches(useCaches);
        }
    }

    /**
     * Preparation sets both timeouts inside invoke, so a value given before invoke is lost and one
     * given after connect has no effect on that request.
     */
    @Override
    public void setConnectTimeout(int connectTimeout) {
        if (connection != null) {
            connection.setConnectTimeout(connectTimeout);
        }
    }

    @Override
    public void setReadTimeout(int readTimeout) {
        if (connection != null) {
            connection.setReadTimeout(readTimeout);
        }
    }

    @Override
    public InputStream getInputStream() {
        return getResponseStream();
    }

    @Override
    public InputStream getErrorStream() {
        // Reads the platform error stream directly, bypassing the gzip handling of the
        // connection-stream path.
        return connection != null ? connection.getErrorStream() : null;
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is rethrown
     * unchanged. The declared RuntimeException return lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
