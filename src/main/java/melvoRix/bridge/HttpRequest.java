package melvoRix.bridge;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSONString;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import javax.net.ssl.HttpsURLConnection;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * An HTTP request object exposed to the JavaScript runtime.
 */
public class HttpRequest
        extends KonyJSObject
        implements ConnectionListener2, Runnable, ProgressListener2 {

    private static final int MAX_ATTEMPTS = 3;

    private static final int STATE_IDLE = 0;

    private static final int STATE_DONE = 1;

    private static final int STATE_FAILED = 2;

    private static final int STATE_CANCELLED = 4;

    /**
     * sharedAlpha and the eight shared strings after it start empty and receive their final values
     * in the static initializer from LibraryLocator, NativeUtils or an inline mapping loop. They
     * are public and not final, so any class can still reassign them after this class has loaded.
     */
    public static String sharedAlpha;

    public static String sharedBravo;

    public static String sharedCharlie;

    public static String sharedDelta;

    public static String sharedEcho;

    public static String sharedFoxtrot;

    public static String sharedGolf;

    public static String sharedHotel;

    public static String sharedIndia;

    /**
     * Each NAME_*, VALUE_* and INTERNAL_* string is final and is assigned exactly once, in the
     * static initializer, by one of three builders: LibraryLocator.decodeLiteral,
     * NativeUtils.decodeString, or an inline mapping loop. Which builder fills a given field
     * differs from field to field.
     */
    public static final String NAME_ALPHA;

    public static final String NAME_BRAVO;

    public static final String NAME_CHARLIE;

    public static final String NAME_DELTA;

    public static final String NAME_ECHO;

    public static final String NAME_FOXTROT;

    public static final String NAME_GOLF;

    public static final String NAME_HOTEL;

    public static final String NAME_INDIA;

    public static final String NAME_JULIETT;

    public static final String NAME_KILO;

    public static final String NAME_LIMA;

    public static final String NAME_MIKE;

    public static final String NAME_NOVEMBER;

    public static final String NAME_OSCAR;

    public static final String NAME_PAPA;

    private static final String INTERNAL_ALPHA;

    private static final String INTERNAL_BRAVO;

    public static final String NAME_QUEBEC;

    public static final String NAME_ROMEO;

    private static final String INTERNAL_CHARLIE;

    private static final String INTERNAL_DELTA;

    public static final String VALUE_ALPHA;

    public static final String VALUE_BRAVO;

    public static final String VALUE_CHARLIE;

    public static final String VALUE_DELTA;

    public static final String VALUE_ECHO;

    public static final String VALUE_FOXTROT;

    public static final String VALUE_GOLF;

    public static final String VALUE_HOTEL;

    public static final String VALUE_INDIA;

    private static final String INTERNAL_ECHO;

    private static final String INTERNAL_FOXTROT;

    /**
     * environmentTag joins a decoded literal with the text of element 0 of the array from
     * DeviceInfoLibrary.getSimState(), computed once at class load. That array must have at least
     * one non-null element, or the static initializer throws and the class fails to load.
     */
    private static String environmentTag;

    /**
     * secondaryEnabled is set to true early in the static initializer and replaced by
     * NetworkConfig.isDebugEnabled() as the initializer's last step, so true holds only while the
     * initializer is running.
     */
    private static boolean secondaryEnabled;

    /**
     * primaryEnabled keeps NetworkConfig.isCompressionEnabled() as it was read once at class load;
     * a later change to that setting does not reach this field.
     */
    private static boolean primaryEnabled;

    /**
     * jsonBody is created from responseBody the first time the body is read while cachedKey
     * matches the type for which a KonyJSONString is built. Later reads reuse it until the open
     * branch (case 13) sets it back to null.
     */
    private KonyJSONString jsonBody;

    /**
     * charset holds the interned request method string that case 13 receives. invokeInternal
     * compares it with five built method names to call setRequestMethod, case 11 uses it to decide
     * whether a body is written, and a 303 redirect replaces it.
     */
    private String charset;

    private String resourcePath;

    private boolean cacheEnabled;

    private Object payload;

    private String cachedType;

    private String cachedCharset;

    private String scheme;

    /**
     * responseCode holds the last status read from the connection by case 12 or case 29. Case 6
     * uses it to pick the normal stream for 0 to 399 and the error stream otherwise, so its
     * default of 0 selects the normal stream.
     */
    private int responseCode;

    /**
     * rawBody wraps the response input stream in a RawBytes object when the body is read as raw
     * bytes. Opening the request and each accepted send release it first, and connected2 records
     * whether it currently holds the stream.
     */
    private RawBytes rawBody;

    /**
     * url is parsed from currentUrl by the open branch and again by case 11 before each
     * connection. invokeInternal reads its host for the SecureSettings permission check, and case
     * 29 reads its path when resolving a relative redirect.
     */
    private URL url;

    /**
     * baseUrl and contentType are both set by the open branch. invokeInternal joins them with a
     * separator, encodes the result and sends it in an extra header, but only when both are
     * non-null.
     */
    private String baseUrl;

    /**
     * responseBody is the response bytes turned into a String with the platform default charset
     * once case 29 has read them. The open branch clears it, and so does a send that was stopped
     * while in flight.
     */
    private String responseBody;

    private boolean dnsCacheEnabled;

    /**
     * connection is the HttpURLConnection of the current send. Case 11 sets it to null and then
     * opens a new one from url, and most response branches check it for null before using it.
     */
    private HttpURLConnection connection;

    /**
     * headers holds the request headers that script code sets before sending. A name set twice
     * keeps both values joined by a separator (case 16), and invokeInternal copies every entry
     * onto the connection.
     */
    private Hashtable<String, String> headers;

    /**
     * params is package-visible and holds the name/value pairs of a NameValueStore body while that
     * body is form-encoded. Case 11 sets it to null after each send that completes its try block.
     */
    List<NameValuePair> params;

    private Boolean async;

    private ConnectionTask worker;

    private boolean sending;

    private boolean aborted;

    /**
     * state is 0 after construction, 1 after open, 2 when a keepAlive request has its headers, 3
     * while a keepAlive body is being reported, and 4 once the request has ended. Sending (case
     * 15) and adding headers (case 16) both require it to be 1.
     */
    private int state;

    /**
     * callbacks maps an interned event name to the functions registered for it, in registration
     * order. Registering the same function twice stores it twice, and resetState clears the whole
     * map.
     */
    private Hashtable<String, ArrayList<Function>> callbacks;

    private boolean timedOut;

    /**
     * primaryOption and secondaryOption come from two numeric entries of the optional LuaTable
     * passed to the constructor, truncated to int. Each stays null when the table has no such
     * entry.
     */
    private Integer primaryOption;

    private Integer secondaryOption;

    private boolean headersReceived;

    /**
     * startTime is a wall-clock timestamp taken right after the connection opens. When app event
     * listeners exist, case 29 replaces it with the elapsed milliseconds, so from then on it holds
     * a duration and not a time.
     */
    private long startTime;

    /**
     * context supplies the post method used for PatchTask and for handing callbacks to another
     * thread, and the result of its kUz() is compared with the current thread to decide whether a
     * callback can run directly.
     */
    AppContext context;

    private byte[] rawContent;

    /**
     * cancelled is volatile, so a write on one thread is seen by reads on another. Case 5154 sets
     * it after the first progress report with a positive total, and case 29 then skips its final
     * progress events.
     */
    private volatile boolean cancelled;

    private RequestHandle requestHandle;

    /**
     * KEY_STATUS_CODE, KEY_HEADERS, KEY_BODY, KEY_STATE, KEY_IS_EMPTY and KEY_ENCODING are the six
     * table names that case 70 answers from live fields instead of from the stored table. Cases 9
     * and 10 also write the status and the message under KEY_STATUS_CODE and KEY_BODY.
     */
    public static String KEY_STATUS_CODE;
    public static String KEY_HEADERS;
    public static String KEY_BODY;
    public static String KEY_STATE;
    public static String KEY_IS_EMPTY;
    public static String KEY_ENCODING;
    /**
     * When bodyAllowedForPost is true, invokeInternal adds one extra header, but only when charset
     * matches the fourth or fifth method name it builds.
     */
    private static boolean bodyAllowedForPost;
    /**
     * cachedText keeps the raw-byte body after it has been read as a string, so the stream is read
     * only once. The open branch clears it.
     */
    private String cachedText;
    /**
     * connected is set by a send whose body is a RawBytes, or a NameValueStore holding raw-byte
     * entries. It makes case 11 build a multipart entity instead of writing plain bytes.
     */
    private boolean connected;
    /**
     * keepAlive comes from the open branch. When it is true, a send runs on a new thread and case
     * 29 fires the intermediate events for states 2 and 3. It is unboxed without a null check, so
     * the open branch must have set it before a send.
     */
    private Boolean keepAlive;
    /**
     * completed tells case 29 whether a completion event has already fired since the last open. If
     * it has, a later completion fires one extra event before the usual one.
     */
    private boolean completed;
    /**
     * cachedKey holds the type name that mapContentType derives from the response Content-Type. It
     * decides whether the body is read as a KonyJSONString, as RawBytes or as text, and case 70
     * returns it for KEY_HEADERS.
     */
    private String cachedKey;
    /**
     * listener caches the ScriptEventHub that case 70 stores in the table the first time that hub
     * name is read; resetState drops it.
     */
    private ScriptEventHub listener;
    /**
     * headersChanged is cleared before script headers are applied and set when a header with one
     * particular built name is copied onto the connection. invokeInternal then calls
     * CookieStore2.pruneCookies for the request URI.
     */
    private boolean headersChanged;
    /**
     * connected2 is true while rawBody owns the connection's input stream. Case 282 disconnects
     * only when it is false, so a raw body still being read keeps its connection.
     */
    private boolean connected2;
    /**
     * currentUrl is the URL text of the request. It changes on open and when a redirect is
     * followed, and case 11 parses it again before every connection.
     */
    private String currentUrl;
    /**
     * callbackHandler holds the body of the last send, with a LuaTable body stored after
     * JsonSerializer conversion, so that a redirect or case 4246 can send it again through invoke.
     * Case 11 and resetState set it to null.
     */
    private Object callbackHandler;
    /**
     * cookiesEnabled works as the in-flight flag of a send. Case 15 and case 4246 set it and case
     * 1 clears it. While it is set, case 15 refuses a new send; case 11 and case 29 stop early
     * once it is clear; and invokeInternal skips one header while it is set.
     */
    private boolean cookiesEnabled;
    private String contentType;
    /**
     * connectTimeout and readTimeout are in seconds. When non-null, invokeInternal multiplies them
     * by 1000 and sets them after the resource-configured values, so they win: 15 becomes 15000
     * ms.
     */
    private Integer connectTimeout;
    /**
     * running is volatile. It is false from the moment case 11 opens a connection until case 29
     * sets it, and case 9 reports -1 as the status code while it is false.
     */
    private volatile boolean running;
    /**
     * bodyEncoder is the SecureSettings instance that signs requests. invokeInternal installs it
     * for each request only when verifyPermission accepts the URL host and the
     * disableProxyEncoding table entry is not true; the open branch sets it to null.
     */
    private SecureSettings bodyEncoder;
    /**
     * timeoutKey names a table entry whose number case 25 applies, in milliseconds, as both the
     * read and the connect timeout.
     */
    public static String timeoutKey;
    /**
     * callbackKey names the table entry holding the function that case 32 calls with this request
     * as its only argument.
     */
    public static String callbackKey;
    private Integer readTimeout;
    /**
     * invokeInternal sends reflect unchanged as the value of one fixed request header.
     */
    private static String reflect;
    /**
     * chunked picks which of two built values invokeInternal sends for one header.
     */
    private static boolean chunked;
    /**
     * When manualRedirects is true, invokeInternal turns off HttpURLConnection's own redirect
     * following, so 301, 302, 303 and 307 replies reach case 29, which follows them itself.
     */
    private boolean manualRedirects;
    /**
     * disableProxyEncoding names a table entry; a true value there keeps bodyEncoder from signing
     * the request.
     */
    public static String disableProxyEncoding;

    // Decodes the string constants and applies the runtime configuration.
    static {
        // The nine shared strings are set to empty first, and each one is replaced further down by
        // its own builder.
        sharedCharlie = "";
        sharedDelta = "";
        sharedIndia = "";
        sharedGolf = "";
        sharedEcho = "";
        sharedHotel = "";
        sharedAlpha = "";
        sharedFoxtrot = "";
        sharedBravo = "";
        // LibraryLocator.decodeLiteral takes one short key and NativeUtils.decodeString takes two.
        // Every key is a runtime value from LazyKeyHolder, RandomSeed or a similar source, XORed
        // with a constant and narrowed to short, so each result depends on those sources at run
        // time.
        sharedAlpha = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4fb7));
        short key0 = (short) (LazyKeyHolder.getKey() ^ 0x1e25);
        // Inline builder: for each code point from the cursor, FlagsMapper.forFlags picks a
        // mapper. The code point's index in that mapper is shifted by an amount made from the keys
        // and the position, and the mapper's value at the shifted index becomes the output
        // character. The int array caps the length, so more input than its size would overflow it,
        // and new String(int[], 0, n) keeps only the n filled code points. Here the shift is key0
        // + key0 + position: with key0 equal to 5, the index at position 2 drops by 12.
        int[] chars0 = new int[10];
        StringCursor cursor0 = new StringCursor("");
        int length0 = 0;
        while (cursor0.hasNext()) {
            int codePoint = cursor0.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars0[length0] = codec.getValueAt(codec.getIndexOf(codePoint) - (key0 + key0 + length0));
            length0++;
        }
        sharedBravo = new String(chars0, 0, length0);
        sharedCharlie = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1c3e));
        // The constant has its upper 16 bits set, but the (short) cast keeps only the low 16 bits
        // of the XOR, so the key comes out the same as an XOR with 0xb230.
        short key1 = (short) (LazyKeyHolder.getKey() ^ 0xffffb230);
        short key2 = (short) (LazyKeyHolder.getKey() ^ 0xffffc14c);
        int[] chars1 = new int[12];
        StringCursor cursor1 = new StringCursor("");
        int length1 = 0;
        while (cursor1.hasNext()) {
            int codePoint = cursor1.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // In this builder both keys and the position are added to the index instead of
            // subtracted, so each later character is shifted one step further than the one before.
            chars1[length1] = codec.getValueAt(key1 + length1 + codec.getIndexOf(codePoint) + key2);
            length1++;
        }
        sharedDelta = new String(chars1, 0, length1);
        short key3 = (short) (LazyKeyHolder.getKey() ^ 0x3ad3);
        short key4 = (short) (LazyKeyHolder.getKey() ^ 0x39e4);
        int[] chars2 = new int[8];
        StringCursor cursor2 = new StringCursor("");
        int length2 = 0;
        while (cursor2.hasNext()) {
            int codePoint = cursor2.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The position is multiplied by key4 and the product is XORed with key3 before being
            // added, so the shift does not grow by a fixed step from one character to the next.
            chars2[length2] = codec.getValueAt((length2 * key4 ^ key3) + codec.getIndexOf(codePoint));
            length2++;
        }
        sharedEcho = new String(chars2, 0, length2);
        sharedFoxtrot = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd706),
                (short) (LazyKeyHolder.getKey() ^ 0xffffdf79));
        // This builder and several others take their keys from RandomSeed.nextSeedInt() instead of
        // LazyKeyHolder.getKey(), calling it once per key.
        short key5 = (short) (RandomSeed.nextSeedInt() ^ 0x20d5);
        short key6 = (short) (RandomSeed.nextSeedInt() ^ 0x2284);
        int[] chars3 = new int[10];
        StringCursor cursor3 = new StringCursor("");
        int length3 = 0;
        while (cursor3.hasNext()) {
            int codePoint = cursor3.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            chars3[length3] = codec.getValueAt(
                    (KeyTable.KEYS[length3 % KeyTable.KEYS.length] ^ key5 + key5 + length3 * key6) + value);
            length3++;
        }
        sharedGolf = new String(chars3, 0, length3);
        short key7 = (short) (LazyKeyHolder.getKey() ^ 0x2a7d);
        int[] chars4 = new int[15];
        StringCursor cursor4 = new StringCursor("");
        int length4 = 0;
        while (cursor4.hasNext()) {
            int codePoint = cursor4.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The shift is key7 XORed with the position, so consecutive positions can move the
            // index by unequal amounts: with key7 equal to 4, positions 0 to 3 subtract 4, 5, 6
            // and 7, but position 4 subtracts 0.
            chars4[length4] = codec.getValueAt(codec.getIndexOf(codePoint) - (key7 ^ length4));
            length4++;
        }
        sharedHotel = new String(chars4, 0, length4);
        sharedIndia = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffda4e),
                (short) (LazyKeyHolder.getKey() ^ 0xffffa223));
        NAME_ALPHA = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x26e6),
                (short) (LazyKeyHolder.getKey() ^ 0x7075));
        NAME_BRAVO = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffcb94),
                (short) (LazyKeyHolder.getKey() ^ 0xffffa6b6));
        short key8 = (short) (RandomSeed.nextSeedInt() ^ 0x3526);
        int[] chars5 = new int[9];
        StringCursor cursor5 = new StringCursor("");
        int length5 = 0;
        while (cursor5.hasNext()) {
            int codePoint = cursor5.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars5[length5] = codec.getValueAt(codec.getIndexOf(codePoint) - (key8 ^ length5));
            length5++;
        }
        NAME_CHARLIE = new String(chars5, 0, length5);
        short key9 = (short) (RandomSeed.nextSeedInt() ^ 0x2b94);
        short key10 = (short) (RandomSeed.nextSeedInt() ^ 0x2303);
        int[] chars6 = new int[7];
        StringCursor cursor6 = new StringCursor("");
        int length6 = 0;
        while (cursor6.hasNext()) {
            int codePoint = cursor6.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            chars6[length6] = codec.getValueAt(
                    (KeyTable.KEYS[length6 % KeyTable.KEYS.length] ^ key9 + key9 + length6 * key10) + value);
            length6++;
        }
        NAME_DELTA = new String(chars6, 0, length6);
        NAME_ECHO = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1fa6),
                (short) (LazyKeyHolder.getKey() ^ 0x59b2));
        short key11 = (short) (RandomSeed.nextSeedInt() ^ 0x18ba);
        short key12 = (short) (RandomSeed.nextSeedInt() ^ 0x5dcc);
        int[] chars7 = new int[16];
        StringCursor cursor7 = new StringCursor("");
        int length7 = 0;
        while (cursor7.hasNext()) {
            int codePoint = cursor7.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars7[length7] = codec.getValueAt((length7 * key12 ^ key11) + codec.getIndexOf(codePoint));
            length7++;
        }
        NAME_FOXTROT = new String(chars7, 0, length7);
        NAME_GOLF = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xcd5),
                (short) (LazyKeyHolder.getKey() ^ 0x7353));
        short key13 = (short) (LazyKeyHolder.getKey() ^ 0xffffdea9);
        int[] chars8 = new int[10];
        StringCursor cursor8 = new StringCursor("");
        int length8 = 0;
        while (cursor8.hasNext()) {
            int codePoint = cursor8.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars8[length8] = codec.getValueAt((key13 ^ length8) + codec.getIndexOf(codePoint));
            length8++;
        }
        NAME_HOTEL = new String(chars8, 0, length8);
        short key14 = (short) (LazyKeyHolder.getKey() ^ 0xffffd7dc);
        int[] chars9 = new int[11];
        StringCursor cursor9 = new StringCursor("");
        int length9 = 0;
        while (cursor9.hasNext()) {
            int codePoint = cursor9.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars9[length9] = codec.getValueAt(codec.getIndexOf(codePoint) - (key14 + key14 + length9));
            length9++;
        }
        NAME_INDIA = new String(chars9, 0, length9);
        NAME_JULIETT = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x443f));
        NAME_KILO = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffdcc7));
        NAME_LIMA = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x75ea),
                (short) (LazyKeyHolder.getKey() ^ 0x6154));
        NAME_MIKE = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7522));
        NAME_NOVEMBER = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x72c7));
        short key15 = (short) (LazyKeyHolder.getKey() ^ 0xffff8ad4);
        short key16 = (short) (LazyKeyHolder.getKey() ^ 0xffff9edc);
        int[] chars10 = new int[5];
        StringCursor cursor10 = new StringCursor("");
        int length10 = 0;
        while (cursor10.hasNext()) {
            int codePoint = cursor10.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars10[length10] = codec.getValueAt(key15 + length10 + codec.getIndexOf(codePoint) - key16);
            length10++;
        }
        NAME_OSCAR = new String(chars10, 0, length10);
        short key17 = (short) (LazyKeyHolder.getKey() ^ 0x5a8);
        int[] chars11 = new int[5];
        StringCursor cursor11 = new StringCursor("");
        int length11 = 0;
        while (cursor11.hasNext()) {
            int codePoint = cursor11.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars11[length11] = codec.getValueAt(codec.getIndexOf(codePoint)
                    - (KeyTable.KEYS[length11 % KeyTable.KEYS.length] ^ key17 + length11));
            length11++;
        }
        NAME_PAPA = new String(chars11, 0, length11);
        short key18 = (short) (LazyKeyHolder.getKey() ^ 0x600b);
        int[] chars12 = new int[6];
        StringCursor cursor12 = new StringCursor("");
        int length12 = 0;
        while (cursor12.hasNext()) {
            int codePoint = cursor12.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars12[length12] = codec.getValueAt(key18 + length12 + codec.getIndexOf(codePoint));
            length12++;
        }
        INTERNAL_ALPHA = new String(chars12, 0, length12);
        short key19 = (short) (LazyKeyHolder.getKey() ^ 0x3c10);
        int[] chars13 = new int[22];
        StringCursor cursor13 = new StringCursor("");
        int length13 = 0;
        while (cursor13.hasNext()) {
            int codePoint = cursor13.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The key is added three times, plus the position.
            chars13[length13] = codec.getValueAt(key19 + key19 + key19 + length13 + codec.getIndexOf(codePoint));
            length13++;
        }
        INTERNAL_BRAVO = new String(chars13, 0, length13);
        short key20 = (short) (LazyKeyHolder.getKey() ^ 0x6d05);
        short key21 = (short) (LazyKeyHolder.getKey() ^ 0xc68);
        int[] chars14 = new int[6];
        StringCursor cursor14 = new StringCursor("");
        int length14 = 0;
        while (cursor14.hasNext()) {
            int codePoint = cursor14.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Two subtractions apply here: key20 plus the position, then key21 on its own.
            chars14[length14] = codec.getValueAt(codec.getIndexOf(codePoint) - (key20 + length14) - key21);
            length14++;
        }
        NAME_QUEBEC = new String(chars14, 0, length14);
        NAME_ROMEO = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x251f),
                (short) (LazyKeyHolder.getKey() ^ 0x695a));
        INTERNAL_CHARLIE = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xbf0));
        short key22 = (short) (LazyKeyHolder.getKey() ^ 0xffffe009);
        short key23 = (short) (LazyKeyHolder.getKey() ^ 0xffffda1a);
        int[] chars15 = new int[7];
        StringCursor cursor15 = new StringCursor("");
        int length15 = 0;
        while (cursor15.hasNext()) {
            int codePoint = cursor15.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            chars15[length15] = codec.getValueAt(
                    (KeyTable.KEYS[length15 % KeyTable.KEYS.length] ^ key22 + key22 + length15 * key23) + value);
            length15++;
        }
        INTERNAL_DELTA = new String(chars15, 0, length15);
        short key24 = (short) (LazyKeyHolder.getKey() ^ 0xffff87f1);
        short key25 = (short) (LazyKeyHolder.getKey() ^ 0xffffadb8);
        int[] chars16 = new int[4];
        StringCursor cursor16 = new StringCursor("");
        int length16 = 0;
        while (cursor16.hasNext()) {
            int codePoint = cursor16.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // key24 plus the position is subtracted and key25 added back, so the net shift is
            // key25 - key24 - position.
            chars16[length16] = codec.getValueAt(codec.getIndexOf(codePoint) - (key24 + length16) + key25);
            length16++;
        }
        VALUE_ALPHA = new String(chars16, 0, length16);
        VALUE_BRAVO = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x10cd),
                (short) (LazyKeyHolder.getKey() ^ 0x1716));
        short key26 = (short) (LazyKeyHolder.getKey() ^ 0x42ab);
        short key27 = (short) (LazyKeyHolder.getKey() ^ 0x47ea);
        int[] chars17 = new int[4];
        StringCursor cursor17 = new StringCursor("");
        int length17 = 0;
        while (cursor17.hasNext()) {
            int codePoint = cursor17.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars17[length17] = codec.getValueAt(key26 + length17 + codec.getIndexOf(codePoint) + key27);
            length17++;
        }
        VALUE_CHARLIE = new String(chars17, 0, length17);
        VALUE_DELTA = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3b06));
        short key28 = (short) (LazyKeyHolder.getKey() ^ 0xffffe024);
        int[] chars18 = new int[3];
        StringCursor cursor18 = new StringCursor("");
        int length18 = 0;
        while (cursor18.hasNext()) {
            int codePoint = cursor18.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars18[length18] = codec.getValueAt(codec.getIndexOf(codePoint) - (key28 + key28 + length18));
            length18++;
        }
        VALUE_ECHO = new String(chars18, 0, length18);
        VALUE_FOXTROT = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x999));
        short key29 = (short) (LazyKeyHolder.getKey() ^ 0x59fe);
        int[] chars19 = new int[4];
        StringCursor cursor19 = new StringCursor("");
        int length19 = 0;
        while (cursor19.hasNext()) {
            int codePoint = cursor19.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            chars19[length19] = codec.getValueAt(
                    (KeyTable.KEYS[length19 % KeyTable.KEYS.length] ^ key29 + key29 + length19) + value);
            length19++;
        }
        VALUE_GOLF = new String(chars19, 0, length19);
        short key30 = (short) (LazyKeyHolder.getKey() ^ 0xfffffe24);
        short key31 = (short) (LazyKeyHolder.getKey() ^ 0xffffed32);
        int[] chars20 = new int[3];
        StringCursor cursor20 = new StringCursor("");
        int length20 = 0;
        while (cursor20.hasNext()) {
            int codePoint = cursor20.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars20[length20] = codec.getValueAt(codec.getIndexOf(codePoint) - (length20 * key31 ^ key30));
            length20++;
        }
        VALUE_HOTEL = new String(chars20, 0, length20);
        short key32 = (short) (LazyKeyHolder.getKey() ^ 0x33b6);
        int[] chars21 = new int[6];
        StringCursor cursor21 = new StringCursor("");
        int length21 = 0;
        while (cursor21.hasNext()) {
            int codePoint = cursor21.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars21[length21] = codec.getValueAt(key32 + key32 + length21 + codec.getIndexOf(codePoint));
            length21++;
        }
        VALUE_INDIA = new String(chars21, 0, length21);
        INTERNAL_ECHO = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4547));
        short key33 = (short) (LazyKeyHolder.getKey() ^ 0xffffe262);
        short key34 = (short) (LazyKeyHolder.getKey() ^ 0xffffd623);
        int[] chars22 = new int[4];
        StringCursor cursor22 = new StringCursor("");
        int length22 = 0;
        while (cursor22.hasNext()) {
            int codePoint = cursor22.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars22[length22] = codec.getValueAt(key33 + length22 + codec.getIndexOf(codePoint) - key34);
            length22++;
        }
        INTERNAL_FOXTROT = new String(chars22, 0, length22);
        environmentTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe239))
                + new DeviceInfoLibrary().getSimState()[0].toString();
        secondaryEnabled = true;
        primaryEnabled = NetworkConfig.isCompressionEnabled();
        // Concatenating with the empty literal turns the property value into text; a null value
        // becomes the text null instead of throwing.
        String propertyValue = "" + NetworkConfig.getConnectionPropertyValue();
        short key36 = (short) (LazyKeyHolder.getKey() ^ 0x284);
        int[] chars23 = new int[19];
        StringCursor cursor23 = new StringCursor("");
        int length23 = 0;
        while (cursor23.hasNext()) {
            int codePoint = cursor23.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars23[length23] = codec.getValueAt(key36 + length23 + codec.getIndexOf(codePoint));
            length23++;
        }
        // Publishes the runtime configuration value as a system property.
        System.setProperty(new String(chars23, 0, length23), propertyValue);
        // This assignment comes after System.setProperty, which is why secondaryEnabled ends up
        // holding the debug flag and not the true set earlier.
        secondaryEnabled = NetworkConfig.isDebugEnabled();
    }

    /**
     * Sets every field to its starting value, converts the promise with KonyJSVM.createPersistent
     * into the inherited jz, passes this object to ib of the activity when getActContext returns
     * one, reads two optional integers from a LuaTable first argument, and fires one event with
     * state 0. Later code posts PatchTask only while jz is non-zero.
     */
    public HttpRequest(Object[] arguments, long promise) {
        Integer noValue = null;
        connection = null;
        headers = new Hashtable<>();
        params = new ArrayList<>();
        async = true;
        worker = null;
        sending = false;
        aborted = false;
        state = 0;
        callbacks = new Hashtable<>();
        timedOut = false;
        primaryOption = null;
        secondaryOption = null;
        headersReceived = false;
        startTime = 0L;
        context = null;
        rawContent = null;
        cancelled = false;
        requestHandle = null;
        context = KonyMain.qz();
        super.jz = KonyJSVM.createPersistent(promise);
        KonyMain main = KonyMain.getActContext();
        if (main != null) {
            main.ib(this);
        }
        // Arguments are optional: with none, or with a first argument that is not a LuaTable, both
        // options stay null.
        if (arguments.length > 0) {
            Object first = arguments[0];
            if (first instanceof LuaTable) {
                LuaTable config = (LuaTable) first;
                short key = (short) (RandomSeed.nextSeedInt() ^ 0x4cca);
                int[] chars = new int[25];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    chars[length] = codec.getValueAt(key + key + key + length + codec.getIndexOf(codePoint));
                    length++;
                }
                // The raw entry goes through CommonUtil.Yz with argument 1. A non-null result must
                // be a Double, or the cast throws ClassCastException, and intValue truncates it,
                // so 2.9 becomes 2.
                Object firstRaw = CommonUtil.Yz(config.getTable(new String(chars, 0, length)), 1);
                primaryOption = firstRaw != null ? Integer.valueOf(((Double) firstRaw).intValue()) : null;
                Object secondRaw = CommonUtil.Yz(config.getTable(NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffffd6c6),
                        (short) (LazyKeyHolder.getKey() ^ 0xffffd351))), 1);
                secondaryOption = secondRaw != null ? Integer.valueOf(((Double) secondRaw).intValue()) : noValue;
            }
        }
        // state is set to 0 once more right before the construction event, so anything reacting to
        // that event sees 0.
        state = 0;
        short key = (short) (LazyKeyHolder.getKey() ^ 0xd4c);
        short step = (short) (LazyKeyHolder.getKey() ^ 0x261f);
        int[] chars = new int[16];
        StringCursor cursor = new StringCursor("");
        int length = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars[length] = codec.getValueAt(codec.getIndexOf(codePoint)
                    - (KeyTable.KEYS[length % KeyTable.KEYS.length] ^ length * step + key));
            length++;
        }
        notifyCallback(new String(chars, 0, length));
    }

    /**
     * refreshState and the other one-line wrappers below pass a fixed code to dispatch. The code
     * is reduced there modulo a runtime value, so the branch that runs is chosen at run time and
     * not by the wrapper's name.
     */
    private void refreshState() {
        dispatch(273240);
    }

    /**
     * The reply is unboxed as a Boolean, so the branch reached must return a non-null Boolean.
     * Case 11 ends a send without connecting when the answer is false.
     */
    private boolean accepts(String value) {
        return (Boolean) dispatch(77358, value);
    }

    // Runs the member selected by the given code; unknown codes go to the base object.
    private Object invokeFallback(int code, Object... objects) {
        try {
            // Java's % keeps the sign of the dividend, so a negative code gives a negative member
            // that matches no case and goes to super.DBB. A code already smaller than the modulus
            // passes through unchanged, which is why the indices forwarded from dispatch still
            // match these cases.
            int member = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
            switch (member) {
                // Case 70 answers a table read: the six KEY_* names, the hub name and five
                // numbered names are served from fields or constants, and every other name comes
                // from the stored table. KEY_IS_EMPTY is answered by getMethod().
                case 70: {
                    // The key is cast to String, so a non-String key throws ClassCastException
                    // here before any comparison.
                    String name = ((String) objects[0]).intern();
                    if (Objects.equals(name, KEY_STATUS_CODE)) {
                        return getStatusCode();
                    }
                    if (Objects.equals(name, KEY_IS_EMPTY)) {
                        return getMethod();
                    }
                    if (Objects.equals(name, KEY_HEADERS)) {
                        // For KEY_HEADERS the response type in cachedKey is returned; before any
                        // reply has been classified it is null, and the stored table value is used
                        // instead.
                        Object value = this.cachedKey;
                        if (value == null) {
                            value = super.getTable(name);
                        }
                        return value;
                    }
                    boolean isBody = Objects.equals(name, KEY_BODY);
                    // Both type names are built before the body check because the raw-bytes type
                    // is needed by the body path and also by the text path further down.
                    String rawBytesType = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x5ff9));
                    short binaryMask = (short) (SeedGenerator.getSeedInt() ^ 0x2a8f);
                    short binaryStep = (short) (SeedGenerator.getSeedInt() ^ 0x7fbc);
                    int[] binaryCodes = new int[7];
                    StringCursor binaryCursor = new StringCursor("");
                    int binaryCount = 0;
                    while (binaryCursor.hasNext()) {
                        int codePoint = binaryCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        binaryCodes[binaryCount] = mapper.getValueAt(binaryMask + binaryCount + mapper.getIndexOf(codePoint) - binaryStep);
                        binaryCount++;
                    }
                    String binaryType = new String(binaryCodes, 0, binaryCount);
                    if (isBody) {
                        // Without a connection there is no reply, so the body reads as null.
                        if (this.connection == null) {
                            return null;
                        }
                        String type = this.cachedKey;
                        short jsonMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc544);
                        int[] jsonCodes = new int[4];
                        StringCursor jsonCursor = new StringCursor("");
                        int jsonCount = 0;
                        while (jsonCursor.hasNext()) {
                            int codePoint = jsonCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            jsonCodes[jsonCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[jsonCount % KeyTable.keys.length] ^ jsonMask + jsonCount));
                            jsonCount++;
                        }
                        if (Objects.equals(type, new String(jsonCodes, 0, jsonCount))) {
                            // The KonyJSONString is made once from responseBody and reused. If
                            // responseBody is still null, jsonBody stays null, null is returned,
                            // and the next read tries again.
                            if (this.jsonBody == null && this.responseBody != null) {
                                String text = this.responseBody;
                                this.jsonBody = new KonyJSONString(text, null);
                            }
                            return this.jsonBody;
                        }
                        if (Objects.equals(this.cachedKey, binaryType)) {
                            // RawBytes is created lazily from openInputStream() via
                            // KonyJSVM.createJSObject. A null stream, as when case 6 fails, makes
                            // the body read as null and leaves rawBody unset, so a later read
                            // tries again.
                            if (this.rawBody == null) {
                                InputStream inputStream = openInputStream();
                                if (inputStream == null) {
                                    return null;
                                }
                                this.rawBody = (RawBytes) KonyJSVM.createJSObject(rawBytesType, new Object[]{inputStream, 1006});
                                // Marks that rawBody now owns the connection's stream, which keeps
                                // case 282 from disconnecting while the bytes are still being
                                // read.
                                this.connected2 = true;
                            }
                            return this.rawBody;
                        }
                        return this.responseBody;
                    }
                    if (Objects.equals(name, KEY_STATE)) {
                        // state is returned as a Double, so state 4 reads as 4.0.
                        double value = this.state;
                        return new Double(value);
                    }
                    if (Objects.equals(name, KEY_ENCODING)) {
                        SecureSettings signer = this.bodyEncoder;
                        // Without bodyEncoder the counter reads as 0. This branch returns an
                        // Integer, unlike the Double values around it.
                        int counter = signer != null ? signer.getCounter() : 0;
                        return counter;
                    }
                    short textMask = (short) (SeedGenerator.getSeedInt() ^ 0x56a8);
                    int[] textCodes = new int[12];
                    StringCursor textCursor = new StringCursor("");
                    int textCount = 0;
                    while (textCursor.hasNext()) {
                        int codePoint = textCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        textCodes[textCount] = mapper.getValueAt(textMask + textCount + mapper.getIndexOf(codePoint));
                        textCount++;
                    }
                    // Names other than the text name fall through to the hub name, then the five
                    // numbered names, and finally the stored table.
                    if (!Objects.equals(name, new String(textCodes, 0, textCount))) {
                        String hubKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6910));
                        if (Objects.equals(name, hubKey)) {
                            Object value = super.getTable(hubKey);
                            // The hub is created on its first read and stored in the base table
                            // and in listener, so later reads return the same object. Both null
                            // and LuaNil.nil count as absent.
                            if (value == null || value == LuaNil.nil) {
                                super.setTable(hubKey, this.listener = ScriptEventHub.getInstance());
                                value = this.listener;
                            }
                            return value;
                        }
                        // Five fixed names answer 4.0, 3.0, 2.0, 1.0 and 0.0, checked in that
                        // order.
                        if (Objects.equals(name,
                                NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x3c22), (short) (RandomSeed.nextSeedInt() ^ 0x302b)))) {
                            return new Double(4.0);
                        }
                        short threeMask = (short) (LazyKeyHolder.getKey() ^ 0xffff9fe1);
                        short threeStep = (short) (LazyKeyHolder.getKey() ^ 0xffffcabf);
                        int[] threeCodes = new int[7];
                        StringCursor threeCursor = new StringCursor("");
                        int threeCount = 0;
                        while (threeCursor.hasNext()) {
                            int codePoint = threeCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            threeCodes[threeCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[threeCount % KeyTable.keys.length] ^ threeCount * threeStep + threeMask));
                            threeCount++;
                        }
                        if (Objects.equals(name, new String(threeCodes, 0, threeCount))) {
                            return new Double(3.0);
                        }
                        if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7e06)))) {
                            return new Double(2.0);
                        }
                        if (Objects.equals(name,
                                NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4881), (short) (LazyKeyHolder.getKey() ^ 0x6565)))) {
                            return new Double(1.0);
                        }
                        short zeroMask = (short) (LazyKeyHolder.getKey() ^ 0xfffffab3);
                        short zeroStep = (short) (LazyKeyHolder.getKey() ^ 0xffffd7c6);
                        int[] zeroCodes = new int[6];
                        StringCursor zeroCursor = new StringCursor("");
                        int zeroCount = 0;
                        while (zeroCursor.hasNext()) {
                            int codePoint = zeroCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            zeroCodes[zeroCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (zeroMask + zeroCount) + zeroStep);
                            zeroCount++;
                        }
                        if (Objects.equals(name, new String(zeroCodes, 0, zeroCount))) {
                            return new Double(0.0);
                        }
                        // Any other name is read from the stored table unchanged.
                        return super.getTable(name);
                    }
                    // For the raw-bytes type, the text body is read from rawBody once with
                    // readStreamAsString and cached in cachedText. A null stream returns null, and
                    // nothing is cached.
                    if (Objects.equals(this.cachedKey, binaryType)) {
                        Object value = this.cachedText;
                        if (value == null) {
                            if (this.rawBody == null) {
                                InputStream inputStream = openInputStream();
                                if (inputStream == null) {
                                    return null;
                                }
                                this.rawBody = (RawBytes) KonyJSVM.createJSObject(rawBytesType, new Object[]{inputStream, 1006});
                                this.connected2 = true;
                            }
                            String text = this.rawBody.readStreamAsString();
                            value = text;
                            this.cachedText = text;
                        }
                        return value;
                    }
                    // For every other type the text body is responseBody as read by case 29.
                    return this.responseBody;
                }
                case 2916:
                    ((Integer) objects[0]).intValue();
                    return null;
                case 3362:
                    this.finish();
                    return null;
                // Case 4246 runs cancel() first, then sets cookiesEnabled so the new attempt
                // counts as in flight, and calls invoke with the body kept in callbackHandler,
                // which sends it again.
                case 4246:
                    this.cancel();
                    final boolean cookiesEnabled = true;
                    this.cookiesEnabled = cookiesEnabled;
                    this.invoke(this.callbackHandler);
                    return null;
                // Case 5154 receives progress and total as Long values, which are unboxed, so a
                // non-Long argument throws ClassCastException.
                case 5154: {
                    final long longValue = (Long) objects[0];
                    final long longValue2 = (Long) objects[1];
                    // With a total of 0 or less nothing is recorded and cancelled keeps its value.
                    if (longValue2 <= 0L) {
                        return null;
                    }
                    final short mask = (short) (LazyKeyHolder.getKey() ^ 0x4183);
                    final short step = (short) (LazyKeyHolder.getKey() ^ 0x4957);
                    final int[] codes = new int[8];
                    int count = 0;
                    final StringCursor cursor = new StringCursor("");
                    while (cursor.hasNext()) {
                        final int codePoint = cursor.next();
                        final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[count % KeyTable.keys.length] ^ count * step + mask));
                        ++count;
                    }
                    // recordEvent receives progress and total unchanged; cancelled is set only
                    // after a report with a positive total.
                    this.recordEvent(new String(codes, 0, count), longValue, longValue2);
                    this.cancelled = true;
                    return null;
                }
                // Case 15 starts a send: it checks that the request is open and idle, keeps the
                // body, marks the send in flight, then runs it at once or on a new thread.
                case 15: {
                    final Object body = objects[0];
                    final KonyLogger logger = KonyApplication.rz();
                    final String message = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7e8a))
                            + Thread.currentThread().getId()
                            + NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffddd6), (short) (LazyKeyHolder.getKey() ^ 0xffffb9df))
                            + this.currentUrl;
                    final short tagMask = (short) (LazyKeyHolder.getKey() ^ 0x48f0);
                    final short tagStep = (short) (LazyKeyHolder.getKey() ^ 0x6e6c);
                    final int[] tagCodes = new int[22];
                    int tagCount = 0;
                    final StringCursor tagCursor = new StringCursor("");
                    while (tagCursor.hasNext()) {
                        final int codePoint = tagCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        tagCodes[tagCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagMask + tagCount) + tagStep);
                        ++tagCount;
                    }
                    logger.log(0, new String(tagCodes, 0, tagCount), message);
                    // A send is allowed only in state 1. In any other state the LuaError at the
                    // end of this case is thrown, after the log line.
                    final int currentState = this.state;
                    final short errorMask = (short) (LazyKeyHolder.getKey() ^ 0xffffe272);
                    final short errorStep = (short) (LazyKeyHolder.getKey() ^ 0xffffae16);
                    final int[] errorCodes = new int[17];
                    int errorCount = 0;
                    final StringCursor errorCursor = new StringCursor("");
                    while (errorCursor.hasNext()) {
                        final int codePoint = errorCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        errorCodes[errorCount] = mapper.getValueAt((errorCount * errorStep ^ errorMask) + mapper.getIndexOf(codePoint));
                        ++errorCount;
                    }
                    final String errorTag = new String(errorCodes, 0, errorCount);
                    if (currentState == 1) {
                        // A send already in flight, with cookiesEnabled true, is refused by the
                        // LuaError further down.
                        if (!this.cookiesEnabled) {
                            // Raw bytes left from an earlier reply are released before the new
                            // send, and connected2 goes back to false with them.
                            if (this.rawBody != null) {
                                this.rawBody.clear();
                                this.rawBody = null;
                                this.connected2 = false;
                            }
                            // The body is kept so that a redirect in case 29 or a retry in case
                            // 4246 can send it again.
                            this.callbackHandler = body;
                            // A NameValueStore with at least one raw-bytes entry, or a RawBytes
                            // body, sets connected, which routes case 11 to the multipart writer.
                            // A LuaTable is converted by JsonSerializer, and a String or any other
                            // value is kept as it is.
                            if (body instanceof NameValueStore) {
                                final Hashtable<String, RawBytes> rawBytes = ((NameValueStore) body).getRawBytes();
                                if (rawBytes != null && rawBytes.size() > 0) {
                                    this.connected = true;
                                }
                            }
                            else if (!(body instanceof RawBytes)) {
                                if (body instanceof LuaTable) {
                                    this.callbackHandler = JsonSerializer.fromLuaTable((LuaTable) body);
                                }
                            }
                            else {
                                this.connected = true;
                            }
                            this.cookiesEnabled = true;
                            // When keepAlive is true the send runs on a new thread through run();
                            // otherwise invoke runs it on the caller's thread. keepAlive is
                            // unboxed, so the open branch must have set it.
                            if (this.keepAlive) {
                                new Thread(this).start();
                                return null;
                            }
                            this.cookiesEnabled = true;
                            this.invoke(this.callbackHandler);
                            return null;
                        }
                        final short busyMask = (short) (LazyKeyHolder.getKey() ^ 0x4a16);
                        final short busyStep = (short) (LazyKeyHolder.getKey() ^ 0x7806);
                        final int[] busyCodes = new int[59];
                        int busyCount = 0;
                        final StringCursor busyCursor = new StringCursor("");
                        while (busyCursor.hasNext()) {
                            final int codePoint = busyCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            busyCodes[busyCount] = mapper.getValueAt(busyMask + busyCount + mapper.getIndexOf(codePoint) + busyStep);
                            ++busyCount;
                        }
                        throw new LuaError(0, errorTag, new String(busyCodes, 0, busyCount));
                    }
                    final short stateMask = (short) (LazyKeyHolder.getKey() ^ 0x4267);
                    final int[] stateCodes = new int[58];
                    int stateCount = 0;
                    final StringCursor stateCursor = new StringCursor("");
                    while (stateCursor.hasNext()) {
                        final int codePoint = stateCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        stateCodes[stateCount] = mapper.getValueAt((stateMask ^ stateCount) + mapper.getIndexOf(codePoint));
                        ++stateCount;
                    }
                    throw new LuaError(0, errorTag, new String(stateCodes, 0, stateCount));
                }
                // Case 12 reports success: only 200 and 304 count, so 204 or 404 give false, and
                // no connection gives false. When getResponseCode throws, the failure is logged
                // and the previous responseCode is judged instead.
                case 12: {
                    boolean b;
                    if (this.connection != null) {
                        try {
                            this.responseCode = this.connection.getResponseCode();
                        }
                        catch (Exception ex) {
                            KonyApplication.rz().log(2, ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x22b4)), Log.getStackTraceString(ex));
                        }
                        switch (this.responseCode) {
                            case 200:
                            case 304: {
                                b = true;
                                break;
                            }
                            default: {
                                b = false;
                                break;
                            }
                        }
                    }
                    else {
                        b = false;
                    }
                    return b;
                }
                // Case 11 performs the send. It reconnects to currentUrl, applies the request
                // settings through accepts, writes the body for body-carrying methods, and once
                // the try block is entered always ends in the finally block.
                case 11: {
                    final Object body = objects[0];
                    final String openErrorText = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa235), (short) (RandomIntSource.nextRandomInt() ^ 0xffffad0f));
                    final String finalEvent = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x274b), (short) (LazyKeyHolder.getKey() ^ 0x7093));
                    final String secondEvent = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2a8));
                    final String firstEvent = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x7531));
                    final String logTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5e5d));
                    // Without a URL nothing happens: state and events stay as they are.
                    if (this.currentUrl == null) {
                        return null;
                    }
                    URL requestUrl;
                    try {
                        // A malformed URL throws a LuaError whose message ends with the URL text.
                        requestUrl = this.url = new URL(this.currentUrl);
                    }
                    catch (MalformedURLException e) {
                        final short urlMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa54b);
                        final int[] urlCodes = new int[35];
                        int urlCount = 0;
                        final StringCursor urlCursor = new StringCursor("");
                        while (urlCursor.hasNext()) {
                            final int codePoint = urlCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            urlCodes[urlCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (urlMask + urlMask + urlCount));
                            ++urlCount;
                        }
                        final String message = new StringBuilder().append(new String(urlCodes, 0, urlCount)).append(this.currentUrl).toString();
                        final String errorTag = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x5755));
                        throw new LuaError(0, errorTag, message);
                    }
                    final CookieStore store = CookieStore2.getStore(requestUrl.toString());
                    final CookiePolicy policy = CookiePolicy.ACCEPT_ORIGINAL_SERVER;
                    // CookieHandler.setDefault is process-wide, so this handler, which wraps the
                    // store kept for this URL with the ACCEPT_ORIGINAL_SERVER policy, applies to
                    // every URLConnection opened afterwards and not only to this one.
                    CookieHandler.setDefault(new CookieStore2(store, policy));
                    // The old connection is dropped and running cleared before opening, so status
                    // reads answer -1 until case 29 runs for the new reply.
                    this.connection = null;
                    this.running = false;
                    HttpURLConnection opened;
                    try {
                        opened = this.connection = (HttpURLConnection) this.url.openConnection();
                    }
                    catch (Exception ex2) {
                        // These early returns happen before the try below, so its finally block
                        // does not run: state does not move to 4 and no PatchTask is posted.
                        KonyApplication.rz().log(0, logTag, openErrorText);
                        KonyApplication.rz().log(2, logTag, Log.getStackTraceString(ex2));
                        return null;
                    }
                    if (opened == null) {
                        KonyApplication.rz().log(0, logTag, openErrorText);
                        return null;
                    }
                    // The open time is kept so that case 29 can report the elapsed time.
                    this.startTime = System.currentTimeMillis();
                    // accepts gets the URL text; a false answer ends the send here, still before
                    // the try and before connect().
                    if (!this.accepts(this.currentUrl)) {
                        return null;
                    }
                    MultipartRequestBody multipart = null;
                    OutputStream outputStream = null;
                    try {
                        final short firstMask = (short) (LazyKeyHolder.getKey() ^ 0x587);
                        final int[] firstCodes = new int[3];
                        int firstCount = 0;
                        final StringCursor firstCursor = new StringCursor("");
                        while (firstCursor.hasNext()) {
                            final int codePoint = firstCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            final int indexOf = mapper.getIndexOf(codePoint);
                            firstCodes[firstCount] = mapper.getValueAt((KeyTable.keys[firstCount % KeyTable.keys.length] ^ firstMask + firstMask + firstCount) + indexOf);
                            ++firstCount;
                        }
                        // charset, which holds the method, is compared with five built names in
                        // turn; the result decides whether a body is written.
                        final boolean matchesFirst = Objects.equals(this.charset, new String(firstCodes, 0, firstCount));
                        final short separatorMask = (short) (LazyKeyHolder.getKey() ^ 0x3722);
                        final short separatorStep = (short) (LazyKeyHolder.getKey() ^ 0x187a);
                        final int[] separatorCodes = new int[9];
                        int separatorCount = 0;
                        final StringCursor separatorCursor = new StringCursor("");
                        while (separatorCursor.hasNext()) {
                            final int codePoint = separatorCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            separatorCodes[separatorCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (separatorCount * separatorStep ^ separatorMask));
                            ++separatorCount;
                        }
                        final String logSeparator = new String(separatorCodes, 0, separatorCount);
                        final String logPrefix = ReflectionHelper.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb53a));
                        final short gapMask = (short) (LazyKeyHolder.getKey() ^ 0x2599);
                        final int[] gapCodes = new int[1];
                        int gapCount = 0;
                        final StringCursor gapCursor = new StringCursor("");
                        while (gapCursor.hasNext()) {
                            final int codePoint = gapCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            gapCodes[gapCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (gapMask + gapMask + gapMask + gapCount));
                            ++gapCount;
                        }
                        final String valueSeparator = new String(gapCodes, 0, gapCount);
                        // Only the last two accepted values send a request body; any other value ends the request.
                        boolean sendsBody = false;
                        // Traced: a match on the first, second or third name leaves sendsBody
                        // false and connects without writing. A match on the fourth or fifth sets
                        // it true. Any other method returns from inside the try, so the finally
                        // block still moves state to 4 and fires the closing events.
                        if (!matchesFirst) {
                            final String secondValue = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x59e4), (short) (LazyKeyHolder.getKey() ^ 0x203e));
                            if (!Objects.equals(this.charset, secondValue)) {
                                final short thirdMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd424);
                                final int[] thirdCodes = new int[6];
                                int thirdCount = 0;
                                final StringCursor thirdCursor = new StringCursor("");
                                while (thirdCursor.hasNext()) {
                                    final int codePoint = thirdCursor.next();
                                    final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    thirdCodes[thirdCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[thirdCount % KeyTable.keys.length] ^ thirdMask + thirdCount));
                                    ++thirdCount;
                                }
                                if (!Objects.equals(this.charset, new String(thirdCodes, 0, thirdCount))) {
                                    final String bodyValue = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7ca4));
                                    if (!Objects.equals(this.charset, bodyValue)) {
                                        final String otherBodyValue = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffa9d4));
                                        if (!Objects.equals(this.charset, otherBodyValue)) {
                                            return null;
                                        }
                                    }
                                    sendsBody = true;
                                }
                            }
                        }
                        if (sendsBody) {
                            HttpEntity entity;
                            String signValue;
                            byte[] bytes;
                            this.headersChanged = false;
                            // The multipart path needs both a body and connected. The RawBytes or
                            // NameValueStore parts go into MultipartRequestBody, and
                            // ProgressHttpEntity is given this object as its progress listener, so
                            // onProgress can receive reports.
                            if (body != null && this.connected) {
                                multipart = new MultipartRequestBody();
                                if (!(body instanceof NameValueStore)) {
                                    multipart.setSinglePart((RawBytes) body);
                                }
                                else {
                                    multipart.setPartSource((NameValueStore) body);
                                }
                                entity = new ProgressHttpEntity(multipart.getMultiPartHttpPost(), this);
                                this.connection.setDoOutput(true);
                                // setChunkedStreamingMode(0) streams the body in chunks of the
                                // default size, so its length need not be known before writing
                                // starts.
                                this.connection.setChunkedStreamingMode(0);
                                // The Content-Type header is taken from the entity, so it matches
                                // what writeTo produces.
                                this.connection.addRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());
                                final SecureSettings signer = this.bodyEncoder;
                                if (signer == null) {
                                    signValue = null;
                                }
                                else {
                                    // For multipart bodies the header carries a fresh token from
                                    // signNewToken instead of a signature over the body bytes. The
                                    // header value is getSecret(), then the separator, then the
                                    // token.
                                    signValue = signer.signNewToken();
                                    final KonyLogger logger = KonyApplication.rz();
                                    final String summaryText = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3826), (short) (LazyKeyHolder.getKey() ^ 0x791d));
                                    logger.log(0, logTag, summaryText);
                                    this.connection.setRequestProperty(this.bodyEncoder.getName(), this.bodyEncoder.getSecret() + valueSeparator + signValue);
                                }
                                bytes = null;
                            }
                            else {
                                if (body != null) {
                                    String format;
                                    // A String body is sent as given. A NameValueStore with pairs
                                    // is form-encoded by urlEncodeNameValuePairs and also kept in
                                    // params. Anything else gives a null format.
                                    if (body instanceof String) {
                                        format = (String) body;
                                    }
                                    else {
                                        format = body instanceof NameValueStore
                                                && (this.params = ((NameValueStore) body).getPairs()).size() > 0
                                                ? this.urlEncodeNameValuePairs(this.params) : null;
                                    }
                                    bytes = CommonUtil.Bj(format);
                                    if (this.bodyEncoder != null) {
                                        // The signature covers bytesToString of the body, or
                                        // SecureSettings.getId() when the body is empty or
                                        // missing, so a zero-length body signs the id. The byte
                                        // count is logged first.
                                        String digestInput = SecureSettings.getId();
                                        final int length = bytes != null ? bytes.length : 0;
                                        if (length != 0) {
                                            digestInput = this.bodyEncoder.bytesToString(bytes);
                                        }
                                        final KonyLogger logger = KonyApplication.rz();
                                        final short lengthMask = (short) (SeedGenerator.getSeedInt() ^ 0x358c);
                                        final short lengthStep = (short) (SeedGenerator.getSeedInt() ^ 0x17a5);
                                        final int[] lengthCodes = new int[21];
                                        int lengthCount = 0;
                                        final StringCursor lengthCursor = new StringCursor("");
                                        while (lengthCursor.hasNext()) {
                                            final int codePoint = lengthCursor.next();
                                            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                            lengthCodes[lengthCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[lengthCount % KeyTable.keys.length] ^ lengthCount * lengthStep + lengthMask));
                                            ++lengthCount;
                                        }
                                        final String lengthLabel = new String(lengthCodes, 0, lengthCount);
                                        logger.log(0, logTag, new StringBuilder().append(lengthLabel).append(length).toString());
                                        signValue = this.bodyEncoder.signValue(digestInput);
                                        this.connection.setRequestProperty(this.bodyEncoder.getName(), this.bodyEncoder.getSecret() + valueSeparator + signValue);
                                    }
                                    else {
                                        signValue = null;
                                    }
                                }
                                else if (this.bodyEncoder == null) {
                                    // With no body and no encoder, nothing is signed or written.
                                    signValue = null;
                                    bytes = null;
                                }
                                else {
                                    // With no body but an encoder, the id is signed and sent in
                                    // the header.
                                    final KonyLogger logger = KonyApplication.rz();
                                    final String emptyBodyText = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x6439));
                                    logger.log(0, logTag, emptyBodyText);
                                    signValue = this.bodyEncoder.signValue(SecureSettings.getId());
                                    this.connection.setRequestProperty(this.bodyEncoder.getName(), this.bodyEncoder.getSecret() + valueSeparator + signValue);
                                    bytes = null;
                                }
                                entity = null;
                            }
                            if (this.bodyEncoder != null) {
                                KonyApplication.rz().log(0, logTag, logPrefix + this.bodyEncoder.getName());
                            }
                            // connect() comes after every request property has been set, because
                            // HttpURLConnection refuses property changes once connected. The pin
                            // check follows for HTTPS connections when PinVerifier reports pinning
                            // enabled.
                            this.connection.connect();
                            if (this.connection instanceof HttpsURLConnection && PinVerifier.isPinningEnabled()) {
                                new PinVerifier().verifyConnection((HttpsURLConnection) this.connection);
                            }
                            // The output stream is opened even for an empty body. Plain bytes are
                            // written when present, the multipart entity writes itself, and a
                            // multipart send without an entity only logs.
                            outputStream = this.connection.getOutputStream();
                            if (!this.connected) {
                                if (bytes != null) {
                                    outputStream.write(bytes);
                                }
                            }
                            else if (entity != null) {
                                entity.writeTo(outputStream);
                            }
                            else {
                                final KonyLogger logger = KonyApplication.rz();
                                final short entityMask = (short) (LazyKeyHolder.getKey() ^ 0x82d);
                                final short entityStep = (short) (LazyKeyHolder.getKey() ^ 0x6c82);
                                final int[] entityCodes = new int[28];
                                int entityCount = 0;
                                final StringCursor entityCursor = new StringCursor("");
                                while (entityCursor.hasNext()) {
                                    final int codePoint = entityCursor.next();
                                    final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    final int indexOf = mapper.getIndexOf(codePoint);
                                    entityCodes[entityCount] = mapper.getValueAt((KeyTable.keys[entityCount % KeyTable.keys.length] ^ entityMask + entityMask + entityCount * entityStep) + indexOf);
                                    ++entityCount;
                                }
                                logger.log(0, logTag, new String(entityCodes, 0, entityCount));
                            }
                            outputStream.flush();
                            CommonUtil.Zz(outputStream);
                        }
                        else {
                            // Methods without a body are only signed, over the id, and connected;
                            // no output stream is opened.
                            final SecureSettings signer = this.bodyEncoder;
                            if (signer != null) {
                                final String signValue = signer.signValue(SecureSettings.getId());
                                this.connection.setRequestProperty(this.bodyEncoder.getName(), this.bodyEncoder.getSecret() + valueSeparator + signValue);
                                KonyApplication.rz().log(0, logTag, logPrefix + this.bodyEncoder.getName());
                            }
                            this.connection.connect();
                            if (this.connection instanceof HttpsURLConnection && PinVerifier.isPinningEnabled()) {
                                new PinVerifier().verifyConnection((HttpsURLConnection) this.connection);
                            }
                        }
                        // If the send was stopped in the meantime, so that cookiesEnabled is
                        // clear, the reply is not read; the finally block still runs.
                        if (!this.cookiesEnabled) {
                            return null;
                        }
                        // closeStream dispatches its own code. After it returns, a non-null
                        // responseBody means the reply was read, and each response header is then
                        // logged.
                        this.closeStream();
                        if (this.responseBody != null) {
                            final Map<String, List<String>> headerFields = this.connection.getHeaderFields();
                            if (headerFields != null) {
                                final int size = headerFields.size();
                                // Header indices start at 0; HttpURLConnection commonly reports a
                                // null key at index 0 for the status line, and the null check
                                // skips it.
                                for (int i = 0; i < size; i++) {
                                    if (this.connection.getHeaderFieldKey(i) != null && this.connection.getHeaderField(i) != null) {
                                        final KonyLogger logger = KonyApplication.rz();
                                        final String keyLabel = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x598a), (short) (LazyKeyHolder.getKey() ^ 0x5d12));
                                        final String valueLabel = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x25a0), (short) (LazyKeyHolder.getKey() ^ 0xad2));
                                        final short urlMask = (short) (LazyKeyHolder.getKey() ^ 0x32df);
                                        final short urlStep = (short) (LazyKeyHolder.getKey() ^ 0x50c7);
                                        final int[] urlCodes = new int[11];
                                        int urlCount = 0;
                                        final StringCursor urlCursor = new StringCursor("");
                                        while (urlCursor.hasNext()) {
                                            final int codePoint = urlCursor.next();
                                            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                            urlCodes[urlCount] = mapper.getValueAt(urlMask + urlCount + mapper.getIndexOf(codePoint) + urlStep);
                                            ++urlCount;
                                        }
                                        final String urlLabel = new String(urlCodes, 0, urlCount);
                                        logger.log(0, logTag, new StringBuilder().append(keyLabel)
                                                .append(this.connection.getHeaderFieldKey(i))
                                                .append(valueLabel)
                                                .append(this.connection.getHeaderField(i))
                                                .append(urlLabel)
                                                .append(this.connection.getURL().toString())
                                                .toString());
                                    }
                                }
                            }
                        }
                    }
                    catch (SocketTimeoutException e) {
                        // Timeouts, I/O errors and any other failure are only logged. None of them
                        // propagates, and the finally block then ends the request as it would
                        // after a normal reply.
                        final KonyLogger logger = KonyApplication.rz();
                        final StringBuilder builder = new StringBuilder();
                        final short timeoutMask = (short) (SeedGenerator.getSeedInt() ^ 0x69);
                        final int[] timeoutCodes = new int[25];
                        int timeoutCount = 0;
                        final StringCursor timeoutCursor = new StringCursor("");
                        while (timeoutCursor.hasNext()) {
                            final int codePoint = timeoutCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            timeoutCodes[timeoutCount] = mapper.getValueAt((timeoutMask ^ timeoutCount) + mapper.getIndexOf(codePoint));
                            ++timeoutCount;
                        }
                        final String timeoutLabel = new String(timeoutCodes, 0, timeoutCount);
                        logger.log(0, logTag, builder.append(timeoutLabel).append(e.getMessage()).toString());
                    }
                    catch (IOException e2) {
                        KonyApplication.rz().log(0, logTag, new StringBuilder().append("").append(e2.getMessage()).toString());
                    }
                    catch (Exception e3) {
                        KonyApplication.rz().log(2, logTag, Log.getStackTraceString(e3));
                    }
                    finally {
                        CommonUtil.Zz(outputStream);
                        // state 4 is checked first, so a request already ended by case 29 does not
                        // fire its closing events a second time.
                        if (this.state != 4) {
                            this.state = 4;
                            this.notifyCallback(firstEvent);
                            this.notifyCallback(secondEvent);
                            this.resetState2();
                            this.notifyCallback(finalEvent);
                        }
                        if (super.jz != 0L) {
                            // PatchTask is handed to context.post, and reset() then runs on this
                            // thread right away.
                            this.context.post(new PatchTask(this));
                            this.reset();
                        }
                        if (multipart != null) {
                            multipart.closeStreams();
                        }
                    }
                    // These clean-up lines run only when the try finishes normally or a caught
                    // exception ends it. The early returns inside the try skip them and leave the
                    // NameValueStore and callbackHandler as they were.
                    if (body != null && body instanceof NameValueStore) {
                        ((NameValueStore) body).clear();
                    }
                    this.params = null;
                    this.callbackHandler = null;
                    return null;
                }
                case 14: {
                    // Case 14 removes only the first matching registration, so a function
                    // registered twice stays registered once. An unknown event name is ignored.
                    final ArrayList<Function> list = this.callbacks.get((String) objects[0]);
                    if (list != null) {
                        list.remove(objects[1]);
                    }
                    return null;
                }
                // Case 13 opens the request: it clears the previous reply, stores the method and
                // URL, and moves state to 1. Its arguments are positional: method, URL, keepAlive
                // flag, baseUrl and contentType.
                case 13: {
                    final String method = (String) objects[0];
                    final String newUrl = (String) objects[1];
                    final Boolean keepAlive = (Boolean) objects[2];
                    final String baseUrl = (String) objects[3];
                    final String contentType = (String) objects[4];
                    // The response caches are cleared first, so reads after reopening never show
                    // the old reply.
                    this.bodyEncoder = null;
                    this.responseBody = null;
                    this.jsonBody = null;
                    this.cachedText = null;
                    final KonyLogger logger = KonyApplication.rz();
                    final String openLabel = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0xbb7), (short) (LazyKeyHolder.getKey() ^ 0x62fa));
                    final long id = Thread.currentThread().getId();
                    final String urlSeparator = ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffa8ff));
                    final String message = openLabel + id + urlSeparator + newUrl;
                    final short tagMask = (short) (LazyKeyHolder.getKey() ^ 0xffffe1f7);
                    final int[] tagCodes = new int[22];
                    int tagCount = 0;
                    final StringCursor tagCursor = new StringCursor("");
                    while (tagCursor.hasNext()) {
                        final int codePoint = tagCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        tagCodes[tagCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagMask + tagMask + tagMask + tagCount));
                        ++tagCount;
                    }
                    final String logTag = new String(tagCodes, 0, tagCount);
                    logger.log(0, logTag, message);
                    this.completed = false;
                    if (this.rawBody != null) {
                        this.rawBody.clear();
                        this.rawBody = null;
                        this.connected2 = false;
                    }
                    this.charset = method;
                    // method.intern() throws NullPointerException for a null method, before the
                    // URL is checked.
                    this.charset = method.intern();
                    this.currentUrl = newUrl;
                    try {
                        // A malformed URL throws here, after charset and currentUrl were already
                        // replaced but before keepAlive, baseUrl and contentType are, so those
                        // keep their earlier values.
                        this.url = new URL(this.currentUrl);
                    }
                    catch (MalformedURLException ex4) {
                        final short errorMask = (short) (SeedGenerator.getSeedInt() ^ 0x7bf9);
                        final int[] errorCodes = new int[12];
                        int errorCount = 0;
                        final StringCursor errorCursor = new StringCursor("");
                        while (errorCursor.hasNext()) {
                            final int codePoint = errorCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            errorCodes[errorCount] = mapper.getValueAt(errorMask + errorMask + errorMask + errorCount + mapper.getIndexOf(codePoint));
                            ++errorCount;
                        }
                        final String errorTag = new String(errorCodes, 0, errorCount);
                        final String errorText = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x1f36), (short) (SeedGenerator.getSeedInt() ^ 0x7646));
                        throw new LuaError(0, errorTag, errorText);
                    }
                    this.keepAlive = keepAlive;
                    this.baseUrl = baseUrl;
                    this.contentType = contentType;
                    KonyApplication.rz().log(0, logTag, NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x7bc0), (short) (RandomSeed.nextSeedInt() ^ 0x7248)) + keepAlive + urlSeparator + this.url);
                    // state 1 is the state that case 15 and case 16 require; two events follow,
                    // then resetState2.
                    this.state = 1;
                    this.notifyCallback(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff9585)));
                    final short eventMask = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9d85);
                    final int[] eventCodes = new int[9];
                    int eventCount = 0;
                    final StringCursor eventCursor = new StringCursor("");
                    while (eventCursor.hasNext()) {
                        final int codePoint = eventCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        eventCodes[eventCount] = mapper.getValueAt(eventMask + eventCount + mapper.getIndexOf(codePoint));
                        ++eventCount;
                    }
                    this.notifyCallback(new String(eventCodes, 0, eventCount));
                    this.resetState2();
                    return null;
                }
                default: {
                    return super.DBB(member, objects);
                }
            }
        } catch (Throwable thrown) {
            // rethrow passes the original Throwable on without wrapping it, whether it is checked
            // or not.
            throw rethrow(thrown);
        }
    }

    // Runs the call selected by the index; unknown indices go on to invokeInternal.
    private Object dispatchFallback(int methodIndex, Object... params) {
        // The index arrives already reduced by dispatch, so this second % leaves it unchanged.
        int index = methodIndex % (LazyKeyHolder.getKey() ^ 0x318826d3);
        switch (index) {
            case 16: {
                // Adds a request header, joining repeated values
                String name = (String) params[0];
                String value = (String) params[1];
                // Headers can be added only in state 1, between open and send; in any other state
                // a LuaError is thrown.
                if (state != 1) {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x5bc3);
                    int[] chars = new int[17];
                    StringCursor cursor = new StringCursor("");
                    int count = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + count));
                        count++;
                    }
                    String errorName = new String(chars, 0, count);
                    String errorMessage = LibraryLocator.decodeLiteral("",
                            (short) (RandomSource.nextInt() ^ 0x732d));
                    throw new LuaError(0, errorName, errorMessage);
                }
                String existing = headers.get(name);
                // A second value for the same name is appended after a separator of up to two
                // characters, so setting a and then b stores a, the separator, then b. Names are
                // matched exactly and case-sensitively as Hashtable keys.
                if (existing != null) {
                    StringBuilder builder = new StringBuilder().append(existing);
                    short key = (short) (RandomSource.nextInt() ^ 0x4e46);
                    int[] chars = new int[2];
                    StringCursor cursor = new StringCursor("");
                    int count = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + key + count));
                        count++;
                    }
                    value = builder.append(new String(chars, 0, count)).append(value).toString();
                }
                // Hashtable.put throws NullPointerException for a null name or value.
                headers.put(name, value);
                break;
            }
            // Case 17 calls releaseNative on the hub stored under a built name, if the table holds
            // one.
            case 17: {
                short key = (short) (RandomSource.nextInt() ^ 0x185f);
                int[] chars = new int[6];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key ^ count));
                    count++;
                }
                Object hub = super.getTable(new String(chars, 0, count));
                if (hub != null && hub != LuaNil.nil) {
                    ((ScriptEventHub) hub).releaseNative();
                }
                break;
            }
            case 25: {
                Object timeout = CommonUtil.Yz(super.getTable(timeoutKey), 1);
                int timeoutMillis;
                // The entry is used as milliseconds and defaults to 180000, which is 180 seconds,
                // when missing. Unlike connectTimeout and readTimeout it is not multiplied by
                // 1000. connection must already exist.
                if (timeout != null) {
                    timeoutMillis = ((Double) timeout).intValue();
                } else {
                    timeoutMillis = 180000;
                }
                this.connection.setReadTimeout(timeoutMillis);
                this.connection.setConnectTimeout(timeoutMillis);
                Logger logger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder();
                short key = (short) (RandomSeed.nextSeedInt() ^ 0x22f7);
                int[] chars = new int[52];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int position = mapper.getIndexOf(codePoint);
                    chars[count] = mapper.getValueAt((KeyTable.keys[count % KeyTable.keys.length] ^ key + key + count) + position);
                    count++;
                }
                String message = builder.append(new String(chars, 0, count)).append(timeoutMillis).toString();
                logger.logToNative(0,
                        ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0xffffa7a7),
                        (short) (LazyKeyHolder.getKey() ^ 0xffff9c86)), message);
                break;
            }
            case 26: {
                // Builds the table handed to progress listeners
                String eventName = (String) params[0];
                long current = (Long) params[1];
                long total = (Long) params[2];
                String internedName = eventName.intern();
                LuaTable eventTable = new LuaTable();
                eventTable.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff7c4),
                        (short) (LazyKeyHolder.getKey() ^ 0xffff9361)), internedName);
                short key = (short) (LazyKeyHolder.getKey() ^ 0x6611);
                short offset = (short) (LazyKeyHolder.getKey() ^ 0x3907);
                int[] chars = new int[9];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + count) + offset);
                    count++;
                }
                // Only three event names get the size fields; any other name returns a table that
                // holds just the name.
                if (!Objects.equals(new String(chars, 0, count), internedName)) {
                    short key2 = (short) (LazyKeyHolder.getKey() ^ 0xfffff3f1);
                    short step2 = (short) (LazyKeyHolder.getKey() ^ 0xffffa9fa);
                    int[] chars2 = new int[8];
                    StringCursor cursor2 = new StringCursor("");
                    int count2 = 0;
                    while (cursor2.hasNext()) {
                        int codePoint = cursor2.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        chars2[count2] = mapper.getValueAt((count2 * step2 ^ key2) + mapper.getIndexOf(codePoint));
                        count2++;
                    }
                    if (!Objects.equals(new String(chars2, 0, count2), internedName)) {
                        short key3 = (short) (RandomSeed.nextSeedInt() ^ 0x18f4);
                        short offset3 = (short) (RandomSeed.nextSeedInt() ^ 0x43da);
                        int[] chars3 = new int[4];
                        StringCursor cursor3 = new StringCursor("");
                        int count3 = 0;
                        while (cursor3.hasNext()) {
                            int codePoint = cursor3.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            chars3[count3] = mapper.getValueAt(key3 + count3 + mapper.getIndexOf(codePoint) + offset3);
                            count3++;
                        }
                        if (!Objects.equals(new String(chars3, 0, count3), internedName)) {
                            return eventTable;
                        }
                    }
                }
                String totalKey = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x4db2));
                short key4 = (short) (RandomSource.nextInt() ^ 0x27cb);
                int[] chars4 = new int[6];
                StringCursor cursor4 = new StringCursor("");
                int count4 = 0;
                while (cursor4.hasNext()) {
                    int codePoint = cursor4.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    chars4[count4] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key4 + key4 + count4));
                    count4++;
                }
                String currentKey = new String(chars4, 0, count4);
                String hasTotalKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x623));
                Number totalValue;
                // With total 2048 and current 512 the table holds true, 512 and 2048. With a total
                // of 0 or less it holds false, 0 and 0, whatever current was.
                if (total > 0L) {
                    eventTable.setTable(hasTotalKey, true);
                    eventTable.setTable(currentKey, current);
                    totalValue = total;
                } else {
                    eventTable.setTable(hasTotalKey, false);
                    eventTable.setTable(currentKey, 0);
                    totalValue = 0;
                }
                eventTable.setTable(totalKey, totalValue);
                return eventTable;
            }
            case 28: {
                Object body = params[0];
                LuaTable options = (LuaTable) params[1];
                // Case 28 passes the body and options on as a Message with what 1, carrying this
                // request and the options in its Bundle. A nil body does nothing.
                if (body != LuaNil.nil) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = body;
                    Bundle bundle = new Bundle(2);
                    bundle.putSerializable(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x592e),
                            (short) (RandomSource.nextInt() ^ 0xa52)), this);
                    short key = (short) (SeedGenerator.getSeedInt() ^ 0x7bb);
                    short offset = (short) (SeedGenerator.getSeedInt() ^ 0x549);
                    int[] chars = new int[4];
                    StringCursor cursor = new StringCursor("");
                    int count = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + count) + offset);
                        count++;
                    }
                    bundle.putSerializable(new String(chars, 0, count), options);
                    message.setData(bundle);
                    // Off the context's thread the message is posted and this thread blocks in
                    // await until it has run. On that thread it goes to uqz directly, and any
                    // exception is logged instead of thrown.
                    if (Thread.currentThread() != context.kUz()) {
                        MessageDelivery delivery = new MessageDelivery(this, message);
                        SignalingRunnable signaling = new SignalingRunnable(delivery);
                        context.post(signaling);
                        signaling.await();
                        return null;
                    }
                    try {
                        new KonyJavaScriptVM().uqz(message);
                    } catch (Exception e) {
                        KonyApplication.rz()
                                .logToNative(2,
                                NativeUtils.decodeString("",
                                (short) (SeedGenerator.getSeedInt() ^ 0x11fb), (short) (SeedGenerator.getSeedInt() ^ 0x7881)),
                                Log.getStackTraceString(e));
                    }
                }
                break;
            }
            case 29: {
                // Handles the response once the connection has completed
                running = true;
                // running was set just above, before this null check, so case 9 can read the
                // status for this reply; without a connection nothing else happens.
                if (this.connection == null) {
                    break;
                }
                // responseCode is refreshed from getStatusCode. Case 9 answers -1 unless running
                // is true, and 0 when reading the code fails.
                this.responseCode = getStatusCode();
                boolean hasListeners = AppEventListener.hasListeners();
                String logTag = NativeUtils.decodeString("",
                        (short) (RandomSeed.nextSeedInt() ^ 0x6d5c), (short) (RandomSeed.nextSeedInt() ^ 0x4b6d));
                if (hasListeners) {
                    try {
                        // From here startTime is a duration: opened at 1000 and reaching this line
                        // at 1350 gives 350 ms, which is sent to AppEventListener together with
                        // the status code.
                        startTime = System.currentTimeMillis() - startTime;
                        JSONObject object = new JSONObject();
                        String codeKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2c2d));
                        object.put(codeKey, this.responseCode);
                        short key = (short) (RandomSource.nextInt() ^ 0x46b2);
                        int[] chars = new int[8];
                        StringCursor cursor = new StringCursor("");
                        int count = 0;
                        while (cursor.hasNext()) {
                            int codePoint = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + key + count));
                            count++;
                        }
                        String timeKey = new String(chars, 0, count);
                        object.put(timeKey, startTime);
                        AppEventListener.dispatchJsonEvent(currentUrl, null, object);
                    } catch (Exception e) {
                        KonyApplication.rz().logToNative(2, logTag, Log.getStackTraceString(e));
                    }
                }
                int code = this.responseCode;
                // Any code from 400 to 599 fires the error event; the reply is still processed
                // below.
                if (code >= 400 && code <= 599) {
                    notifyCallback(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x424d)));
                }
                int redirectCode = this.responseCode;
                // Only 301, 302, 303 and 307 are followed. Every other code, 304 and 308 included,
                // is handled as a final reply.
                if (redirectCode != 301 && redirectCode != 302 && redirectCode != 303 && redirectCode != 307) {
                    boolean isKeepAlive = keepAlive;
                    String doneEvent = LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x7c93));
                    // A keepAlive request moves to state 2 and reports it before the body is read.
                    if (isKeepAlive) {
                        state = 2;
                        notifyCallback(doneEvent);
                        resetState2();
                    }
                    // mapContentType sets cachedKey. For the matching type the body stays unread
                    // in the connection for later reads through rawBody; every other type is read
                    // here in full.
                    if (Objects.equals(cachedKey = mapContentType(this.connection),
                            ReflectionUtil.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe20a),
                            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffec19)))) {
                        SecureSettings encoder = bodyEncoder;
                        if (encoder != null && encoder.isEnabled()) {
                            int status = this.responseCode;
                            // Status 304, or anything outside 300 to 309, passes this check. Since
                            // 301, 302, 303 and 307 never get here, the codes skipped are 300,
                            // 305, 306, 308 and 309.
                            if (status == 304 || status < 300 || status > 309) {
                                Logger logger = KonyApplication.rz();
                                short key = (short) (LazyKeyHolder.getKey() ^ 0x6092);
                                int[] chars = new int[31];
                                StringCursor cursor = new StringCursor("");
                                int count = 0;
                                while (cursor.hasNext()) {
                                    int codePoint = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    chars[count] = mapper.getValueAt(key + key + count + mapper.getIndexOf(codePoint));
                                    count++;
                                }
                                logger.logToNative(0, logTag, new String(chars, 0, count));
                                // The encoder checks the reply header named by its own getName().
                                String headerValue = getHeader(bodyEncoder.getName());
                                bodyEncoder.resolveStatus(headerValue);
                            }
                        }
                    } else {
                        // The body bytes are read from openInputStream() by
                        // SecureSettings.readBytes before the encoder check, so the encoder and
                        // responseBody use the same bytes.
                        byte[] bytes = SecureSettings.readBytes(openInputStream());
                        SecureSettings encoder = bodyEncoder;
                        if (encoder != null && encoder.isEnabled()) {
                            int status = this.responseCode;
                            if (status == 304 || status < 300 || status > 309) {
                                String headerValue = getHeader(bodyEncoder.getName());
                                Logger logger = KonyApplication.rz();
                                if (bytes != null) {
                                    logger.logToNative(0, logTag,
                                            LibraryLocator.decodeLiteral("",
                                            (short) (LazyKeyHolder.getKey() ^ 0x711c)) + bytes.length);
                                } else {
                                    short key = (short) (RandomSource.nextInt() ^ 0x47df);
                                    short offset = (short) (RandomSource.nextInt() ^ 0x11ec);
                                    int[] chars = new int[18];
                                    StringCursor cursor = new StringCursor("");
                                    int count = 0;
                                    while (cursor.hasNext()) {
                                        int codePoint = cursor.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                        chars[count] = mapper.getValueAt(key + count + mapper.getIndexOf(codePoint) - offset);
                                        count++;
                                    }
                                    logger.logToNative(0, logTag, new String(chars, 0, count));
                                }
                                Logger logger2 = KonyApplication.rz();
                                String headerMessage;
                                if (headerValue != null) {
                                    StringBuilder builder = new StringBuilder();
                                    short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc2c6);
                                    int[] chars = new int[29];
                                    StringCursor cursor = new StringCursor("");
                                    int count = 0;
                                    while (cursor.hasNext()) {
                                        int codePoint = cursor.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                        chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                - (KeyTable.keys[count % KeyTable.keys.length] ^ key + count));
                                        count++;
                                    }
                                    headerMessage = builder.append(new String(chars, 0, count))
                                            .append(headerValue.length()).toString();
                                } else {
                                    short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb303);
                                    int[] chars = new int[27];
                                    StringCursor cursor = new StringCursor("");
                                    int count = 0;
                                    while (cursor.hasNext()) {
                                        int codePoint = cursor.next();
                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                        chars[count] = mapper.getValueAt(key + count + mapper.getIndexOf(codePoint));
                                        count++;
                                    }
                                    headerMessage = new String(chars, 0, count);
                                }
                                logger2.logToNative(0, logTag, headerMessage);
                                SecureSettings currentEncoder = bodyEncoder;
                                // The encoder receives the signature header, the body bytes and
                                // the header named by getLabel().
                                currentEncoder.resolveStatusWithData(headerValue, bytes, getHeader(currentEncoder.getLabel()));
                            }
                        }
                        // A null body stops here, before any completion event, and state keeps its
                        // current value.
                        if (bytes == null) {
                            break;
                        }
                        // new String(bytes) uses the platform default charset, whatever charset
                        // the reply declares.
                        responseBody = new String(bytes);
                    }
                    if (keepAlive) {
                        // On keepAlive requests state 3 reports the body and the done event
                        // follows; cancelled suppresses only the progress events, not the done
                        // event.
                        state = 3;
                        if (!cancelled) {
                            boolean wasCompleted = this.completed;
                            short key = (short) (RandomSeed.nextSeedInt() ^ 0x3283);
                            int[] chars = new int[8];
                            StringCursor cursor = new StringCursor("");
                            int count = 0;
                            while (cursor.hasNext()) {
                                int codePoint = cursor.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                chars[count] = mapper.getValueAt(key + key + key + count + mapper.getIndexOf(codePoint));
                                count++;
                            }
                            String progressEvent = new String(chars, 0, count);
                            // The first completion since the open fires one event and sets
                            // completed; later ones fire an extra event before it.
                            if (!wasCompleted) {
                                notifyCallback(progressEvent);
                                this.completed = true;
                            } else {
                                short key2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8057);
                                short offset2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff88ae);
                                int[] chars2 = new int[9];
                                StringCursor cursor2 = new StringCursor("");
                                int count2 = 0;
                                while (cursor2.hasNext()) {
                                    int codePoint = cursor2.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    chars2[count2] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key2 + count2) - offset2);
                                    count2++;
                                }
                                notifyCallback(new String(chars2, 0, count2));
                                notifyCallback(progressEvent);
                            }
                        }
                        resetState2();
                        notifyCallback(doneEvent);
                    }
                    // A send stopped in the meantime disconnects and drops the body without
                    // reaching state 4.
                    if (!cookiesEnabled) {
                        HttpURLConnection openConnection = this.connection;
                        if (openConnection != null) {
                            openConnection.disconnect();
                        }
                        responseBody = null;
                        RawBytes body = this.rawBody;
                        if (body != null) {
                            body.clear();
                            this.rawBody = null;
                            connected2 = false;
                        }
                        break;
                    }
                    // state 4 is set before the closing events, so anything handling them sees the
                    // request as ended.
                    state = 4;
                    notifyCallback(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x33c3),
                            (short) (RandomSeed.nextSeedInt() ^ 0x344c)));
                    short key = (short) (RandomSeed.nextSeedInt() ^ 0x608f);
                    int[] chars = new int[7];
                    StringCursor cursor = new StringCursor("");
                    int count = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key ^ count));
                        count++;
                    }
                    notifyCallback(new String(chars, 0, count));
                    resetState2();
                    notifyCallback(doneEvent);
                    // state is tested again instead of being assumed, so a change made while the
                    // events above were handled stops the release; PatchTask is posted only while
                    // jz is non-zero.
                    if (state == 4 && super.jz != 0L) {
                        context.post(new PatchTask(this));
                        reset();
                    }
                    break;
                }
                // Redirect: resolve the new location against the current URL and follow it
                String location = getHeader(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x53c8),
                        (short) (LazyKeyHolder.getKey() ^ 0x88d)));
                String fallbackLocation = getHeader(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7ced),
                        (short) (LazyKeyHolder.getKey() ^ 0x1111)));
                // The first header name is used when present; the second is used only when the
                // first is absent.
                if (location == null) {
                    location = fallbackLocation;
                }
                KonyApplication.rz()
                        .logToNative(0, logTag,
                        NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x7d9c), (short) (LazyKeyHolder.getKey() ^ 0x29f5)) + location);
                try {
                    new URL(location);
                } catch (MalformedURLException e) {
                    String path = url.getPath();
                    if (!Objects.equals(path, "")) {
                        int pathStart = currentUrl.indexOf(path, currentUrl.indexOf("//") + 2);
                        location = currentUrl.substring(0, pathStart) + location;
                    } else {
                        location = currentUrl + location;
                    }
                }
                currentUrl = location;
                // A 303 replaces the method held in charset with a fixed built value before the
                // request is sent again; the other redirect codes keep the method.
                if (this.responseCode == 303) {
                    charset = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x5b6f),
                            (short) (SeedGenerator.getSeedInt() ^ 0x8d6));
                }
                // invoke sends the stored body again, now to the new currentUrl.
                invoke(callbackHandler);
                break;
            }
            case 30:
                // Case 30 records an event with no progress figures, passing 0 for both.
                recordEvent((String) params[0], 0L, 0L);
                break;
            case 31: {
                // Logs the event and calls its listeners
                String eventName = (String) params[0];
                long current = (Long) params[1];
                long total = (Long) params[2];
                Logger logger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder();
                short key = (short) (RandomSource.nextInt() ^ 0x2bc3);
                int[] chars = new int[45];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    chars[count] = mapper.getValueAt((key ^ count) + mapper.getIndexOf(codePoint));
                    count++;
                }
                String message = builder.append(new String(chars, 0, count)).append(eventName).toString();
                short key2 = (short) (LazyKeyHolder.getKey() ^ 0x7bef);
                int[] chars2 = new int[22];
                StringCursor cursor2 = new StringCursor("");
                int count2 = 0;
                while (cursor2.hasNext()) {
                    int codePoint = cursor2.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    chars2[count2] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key2 + key2 + count2));
                    count2++;
                }
                logger.logToNative(0, new String(chars2, 0, count2), message);
                // Each list gets one table, shared by all of its functions, so a change one
                // function makes to it is seen by the next. Hub listeners get a table of their
                // own.
                ArrayList<Function> callbacks = getCallbacks(eventName);
                if (callbacks != null && callbacks.size() > 0) {
                    LuaTable eventTable = createEventTable(eventName, current, total);
                    for (Object callback : callbacks) {
                        bindTable(callback, eventTable);
                    }
                }
                short key3 = (short) (LazyKeyHolder.getKey() ^ 0xffffa666);
                int[] chars3 = new int[6];
                StringCursor cursor3 = new StringCursor("");
                int count3 = 0;
                while (cursor3.hasNext()) {
                    int codePoint = cursor3.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    chars3[count3] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key3 + count3));
                    count3++;
                }
                Object hub = super.getTable(new String(chars3, 0, count3));
                if (hub != null && hub != LuaNil.nil) {
                    ArrayList<Function> hubCallbacks = ((ScriptEventHub) hub).getListeners(eventName);
                    if (hubCallbacks != null && hubCallbacks.size() > 0) {
                        LuaTable hubTable = createEventTable(eventName, current, total);
                        for (Object callback : hubCallbacks) {
                            bindTable(callback, hubTable);
                        }
                    }
                }
                break;
            }
            case 32: {
                // Case 32 calls the function stored under callbackKey with this request.
                // LuaNil.nil means no callback; any other value is cast to Function. Off the
                // context's thread the call is posted and this thread waits for it.
                Object callback = getTable(callbackKey);
                if (callback != LuaNil.nil) {
                    if (Thread.currentThread() != context.kUz()) {
                        CallbackRunnable3 runnable = new CallbackRunnable3(this, callback);
                        SignalingRunnable signaling = new SignalingRunnable(runnable);
                        context.post(signaling);
                        signaling.await();
                        break;
                    }
                    try {
                        ((Function) callback).execute(new Object[]{this});
                    } catch (Exception e) {
                        KonyApplication.rz()
                                .logToNative(2,
                                LibraryLocator.decodeLiteral("",
                                (short) (RandomSeed.nextSeedInt() ^ 0xc4)), Log.getStackTraceString(e));
                    }
                }
                break;
            }
            case 74: {
                // Stores the value and maps known keys onto request settings
                Object tableKey = params[0];
                Object tableValue = params[1];
                // The value is stored in the base table first, whatever the key. Known names are
                // then also passed on to putValue under a mapped setting name, and unknown names
                // return null.
                super.setTable(tableKey, tableValue);
                // The key must be a String, or this cast throws after the value has already been
                // stored.
                String name = ((String) tableKey).intern();
                short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd3e7);
                int[] chars = new int[11];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    chars[count] = mapper.getValueAt(key + key + count + mapper.getIndexOf(codePoint));
                    count++;
                }
                String settingName;
                if (Objects.equals(name, new String(chars, 0, count))) {
                    settingName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6899));
                } else {
                    short key2 = (short) (RandomSource.nextInt() ^ 0x27b4);
                    short offset2 = (short) (RandomSource.nextInt() ^ 0x70d9);
                    int[] chars2 = new int[10];
                    StringCursor cursor2 = new StringCursor("");
                    int count2 = 0;
                    while (cursor2.hasNext()) {
                        int codePoint = cursor2.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        chars2[count2] = mapper.getValueAt(key2 + count2 + mapper.getIndexOf(codePoint) - offset2);
                        count2++;
                    }
                    if (Objects.equals(name, new String(chars2, 0, count2))) {
                        short key3 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffea35);
                        int[] chars3 = new int[8];
                        StringCursor cursor3 = new StringCursor("");
                        int count3 = 0;
                        while (cursor3.hasNext()) {
                            int codePoint = cursor3.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            chars3[count3] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                    - (KeyTable.keys[count3 % KeyTable.keys.length] ^ key3 + count3));
                            count3++;
                        }
                        settingName = new String(chars3, 0, count3);
                    } else {
                        short key3 = (short) (LazyKeyHolder.getKey() ^ 0xffffab3d);
                        int[] chars3 = new int[6];
                        StringCursor cursor3 = new StringCursor("");
                        int count3 = 0;
                        while (cursor3.hasNext()) {
                            int codePoint = cursor3.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            chars3[count3] = mapper.getValueAt(key3 + count3 + mapper.getIndexOf(codePoint));
                            count3++;
                        }
                        if (Objects.equals(name, new String(chars3, 0, count3))) {
                            settingName = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x2a9b));
                        } else if (Objects.equals(name,
                                NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8464),
                                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb7e3)))) {
                            settingName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xaa7),
                                    (short) (LazyKeyHolder.getKey() ^ 0x2927));
                        } else if (Objects.equals(name,
                                LibraryLocator.decodeLiteral("",
                                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff97f4)))) {
                            short key4 = (short) (RandomSeed.nextSeedInt() ^ 0x52db);
                            short step4 = (short) (RandomSeed.nextSeedInt() ^ 0xb16);
                            int[] chars4 = new int[16];
                            StringCursor cursor4 = new StringCursor("");
                            int count4 = 0;
                            while (cursor4.hasNext()) {
                                int codePoint = cursor4.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                int position = mapper.getIndexOf(codePoint);
                                chars4[count4] = mapper.getValueAt((KeyTable.keys[count4 % KeyTable.keys.length] ^ key4 + key4 + count4 * step4) + position);
                                count4++;
                            }
                            settingName = new String(chars4, 0, count4);
                        } else if (Objects.equals(name,
                                NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x7690),
                                (short) (RandomSource.nextInt() ^ 0x5e12)))) {
                            settingName = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3a25),
                                    (short) (SeedGenerator.getSeedInt() ^ 0x17f2));
                        } else if (Objects.equals(name,
                                NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x7de0), (short) (LazyKeyHolder.getKey() ^ 0x7a3d)))) {
                            short key4 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc9d8);
                            int[] chars4 = new int[5];
                            StringCursor cursor4 = new StringCursor("");
                            int count4 = 0;
                            while (cursor4.hasNext()) {
                                int codePoint = cursor4.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                chars4[count4] = mapper.getValueAt((key4 ^ count4) + mapper.getIndexOf(codePoint));
                                count4++;
                            }
                            settingName = new String(chars4, 0, count4);
                        } else {
                            short key4 = (short) (LazyKeyHolder.getKey() ^ 0xffffd888);
                            int[] chars4 = new int[7];
                            StringCursor cursor4 = new StringCursor("");
                            int count4 = 0;
                            while (cursor4.hasNext()) {
                                int codePoint = cursor4.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                chars4[count4] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key4 + key4 + count4));
                                count4++;
                            }
                            if (!Objects.equals(name, new String(chars4, 0, count4))) {
                                return null;
                            }
                            settingName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1fe6));
                        }
                    }
                }
                putValue(settingName, tableValue);
                break;
            }
            case 282: {
                // Case 282 passes the value on to the base setJSObject, then disconnects for the
                // matching type unless rawBody holds the connection's stream.
                super.setJSObject((Long) params[0]);
                if (Objects.equals(cachedKey,
                        ReflectionUtil.decodeStringWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x559b),
                        (short) (SeedGenerator.getSeedInt() ^ 0x2024))) && !connected2) {
                    HttpURLConnection openConnection = this.connection;
                    if (openConnection != null) {
                        openConnection.disconnect();
                    }
                }
                break;
            }
            default:
                return invokeInternal(index, params);
        }
        return null;
    }

	/**
	 * Cases 1 to 10 are handled here. result starts as null, so a case that breaks without setting
	 * it returns null.
	 */
	private Object dispatch(int opcode, Object... args) {
		int caseIndex = opcode % (LazyKeyHolder.getKey() ^ 0x318826d3);
		int code = 0;
		Object result = null;
		switch (caseIndex) {
			case 1:
				// Case 1 stops a keepAlive request's connection: it disconnects, logs the thread
				// and URL, and clears cookiesEnabled, which makes case 11 and case 29 stop early.
				// keepAlive is unboxed, so it must be set.
				if (this.keepAlive.booleanValue() && this.connection != null) {
					this.connection.disconnect();
					KonyLogger2 logger = KonyApplication.rz();
					String s = ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffa317))
							+ Thread.currentThread().getId()
							+ IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2f9e)) + this.url;
					logger.logToNative(0,
							NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff9f5f),
									(short) (LazyKeyHolder.getKey() ^ 0xffff8c8b)),
							s);
					this.cookiesEnabled = false;
					// decode the message passed on to notifyCallback
					short seed = (short) (LazyKeyHolder.getKey() ^ 0xffffaa51);
					int[] chars = new int[5];
					StringCursor cursor = new StringCursor("");
					int n = 0;
					while (cursor.hasNext()) {
						int c = cursor.nextChar();
						FlagsMapper mapper = FlagsMapper.forFlags(c);
						chars[n] = mapper.getValueAt(mapper.getIndexOf(c)
								- (KeyTable.values[n % KeyTable.values.length] ^ seed + n));
						n++;
					}
					this.notifyCallback(new String(chars, 0, n));
				}
				break;
			case 2:
				// On the looper thread of KonyMain.uz(), cancel() runs directly. Elsewhere, and
				// only when a connection exists, CancelRunnable runs on a new thread, so this call
				// returns at once.
				if (Thread.currentThread() == KonyMain.uz().getLooper().getThread()) {
					this.cancel();
				} else if (this.connection != null) {
					new Thread(new CancelRunnable(this)).start();
				}
				break;
			case 3:
				{
					String eventName = (String) args[0];
					Object handler = args[1];
					// A handler that is not a Function is ignored without any error.
					if (!(handler instanceof Function)) {
						break;
					}
					String key = eventName.intern();
					Function function = (Function) handler;
					// only a fixed set of event names accepts callbacks
					short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x5d8a);
					int[] chars1 = new int[9];
					StringCursor cursor1 = new StringCursor("");
					int n1 = 0;
					while (cursor1.hasNext()) {
						int c = cursor1.nextChar();
						FlagsMapper mapper = FlagsMapper.forFlags(c);
						chars1[n1] = mapper.getValueAt(seed1 + n1 + mapper.getIndexOf(c));
						n1++;
					}
					// The name is checked against eight accepted names in turn; a name that
					// matches none breaks out without registering.
					if (!Objects.equals(key, new String(chars1, 0, n1))) {
						short seed2 = (short) (LazyKeyHolder.getKey() ^ 0x4d55);
						int[] chars2 = new int[8];
						StringCursor cursor2 = new StringCursor("");
						int n2 = 0;
						while (cursor2.hasNext()) {
							int c = cursor2.nextChar();
							FlagsMapper mapper = FlagsMapper.forFlags(c);
							chars2[n2] = mapper.getValueAt(seed2 + seed2 + seed2 + n2 + mapper.getIndexOf(c));
							n2++;
						}
						if (!Objects.equals(key, new String(chars2, 0, n2))) {
							short seed3 = (short) (RandomSource.nextInt() ^ 0x3ea9);
							short offset3 = (short) (RandomSource.nextInt() ^ 0x2e8b);
							int[] chars3 = new int[4];
							StringCursor cursor3 = new StringCursor("");
							int n3 = 0;
							while (cursor3.hasNext()) {
								int c = cursor3.nextChar();
								FlagsMapper mapper = FlagsMapper.forFlags(c);
								chars3[n3] = mapper.getValueAt(mapper.getIndexOf(c) - (seed3 + n3) - offset3);
								n3++;
							}
							if (!Objects.equals(key, new String(chars3, 0, n3)) && !Objects.equals(key,
									NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x609e),
											(short) (RandomSeed.nextSeedInt() ^ 0xa4a)))
									&& !Objects.equals(key,
											LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff9c53)))) {
								short seed4 = (short) (RandomSeed.nextSeedInt() ^ 0x6b60);
								short step4 = (short) (RandomSeed.nextSeedInt() ^ 0x6a46);
								int[] chars4 = new int[7];
								StringCursor cursor4 = new StringCursor("");
								int n4 = 0;
								while (cursor4.hasNext()) {
									int c = cursor4.nextChar();
									FlagsMapper mapper = FlagsMapper.forFlags(c);
									int index = mapper.getIndexOf(c);
									chars4[n4] = mapper.getValueAt(
											(KeyTable.values[n4 % KeyTable.values.length] ^ seed4 + seed4 + n4 * step4) + index);
									n4++;
								}
								if (!Objects.equals(key, new String(chars4, 0, n4))) {
									short seed5 = (short) (LazyKeyHolder.getKey() ^ 0xffffeb99);
									short offset5 = (short) (LazyKeyHolder.getKey() ^ 0xffffae40);
									int[] chars5 = new int[5];
									StringCursor cursor5 = new StringCursor("");
									int n5 = 0;
									while (cursor5.hasNext()) {
										int c = cursor5.nextChar();
										FlagsMapper mapper = FlagsMapper.forFlags(c);
										chars5[n5] = mapper.getValueAt(mapper.getIndexOf(c) - (seed5 + n5) + offset5);
										n5++;
									}
									if (!Objects.equals(key, new String(chars5, 0, n5))) {
										short seed6 = (short) (RandomSeed.nextSeedInt() ^ 0x4189);
										short step6 = (short) (RandomSeed.nextSeedInt() ^ 0x6b5f);
										int[] chars6 = new int[5];
										StringCursor cursor6 = new StringCursor("");
										int n6 = 0;
										while (cursor6.hasNext()) {
											int c = cursor6.nextChar();
											FlagsMapper mapper = FlagsMapper.forFlags(c);
											chars6[n6] = mapper.getValueAt((n6 * step6 ^ seed6) + mapper.getIndexOf(c));
											n6++;
										}
										if (!Objects.equals(key, new String(chars6, 0, n6))) {
											break;
										}
									}
								}
							}
						}
					}

					// A list is created on first registration. The same function can be added more
					// than once and is then called once per registration.
					ArrayList<Function> list = this.callbacks.get(key);
					if (list == null) {
						list = new ArrayList<>();
						this.callbacks.put(key, list);
					}

					list.add(function);
					break;
				}
			case 4:
				{
					short first = (short) (RandomSeed.nextSeedInt() ^ 0x76e7);
					int second = RandomSeed.nextSeedInt();
					short mask = (short) (second ^ 0x1a02);
					String expected = NativeUtils.decodeString("", first, mask);
					// Case 4 disconnects unless cachedKey equals a built type name, then passes
					// this request to the activity's Ub when getActContext returns one.
					if (!Objects.equals(this.cachedKey, expected) && this.connection != null) {
						this.connection.disconnect();
					}

					KonyMain activity = KonyMain.getActContext();
					if (activity != null) {
						activity.Ub(this);
					}
					break;
				}
			case 5:
				{
					// Case 5 builds a table of response headers; connection must be non-null, and
					// the result stays null when getHeaderFields() returns null.
					Map<String, List<String>> responseHeaders = this.connection.getHeaderFields();
					if (responseHeaders != null) {
						int size = responseHeaders.size();
						LuaTable headers = new LuaTable();
						result = headers;
						for (int i = 0; i < size; i++) {
							this.connection.getHeaderField(i);
							String key = this.connection.getHeaderFieldKey(i);
							// The value is looked up by name, and a key already in the table gets
							// the new value appended after a separator. Entries with a null key or
							// value are skipped.
							String value = this.connection.getHeaderField(key);
							if (key != null && value != null) {
								Object oldValue = headers.getTable(key);
								if (oldValue != LuaNil.nil && oldValue != null) {
									// join repeated headers with a decoded separator
									String previous = (String) oldValue;
									StringBuilder builder = new StringBuilder();
									short seed = (short) (SeedGenerator.getSeedInt() ^ 0xc1a);
									int[] chars = new int[2];
									StringCursor cursor = new StringCursor("");
									int n = 0;
									while (cursor.hasNext()) {
										int c = cursor.nextChar();
										FlagsMapper mapper = FlagsMapper.forFlags(c);
										chars[n] = mapper.getValueAt((seed ^ n) + mapper.getIndexOf(c));
										n++;
									}
									value = previous.concat(builder.append(new String(chars, 0, n)).append(value)
											.toString());
								}
								headers.setTable(key, value);
							}
						}
					}
					break;
				}
			case 6:
				{
					if (this.connection != null) {
						try {
							InputStream is;
							// Codes 0 to 399 read getInputStream. Codes of 400 and up, and
							// negative codes, read getErrorStream, which returns null when the
							// reply has no error body.
							if (this.responseCode < 400 && this.responseCode >= 0) {
								is = this.connection.getInputStream();
							} else {
								is = this.connection.getErrorStream();
							}

							String headerName = LibraryLocator.decodeLiteral("",
									(short) (LazyKeyHolder.getKey() ^ 0x490f));
							String contentEncoding = this.connection.getHeaderField(headerName);
							if (contentEncoding != null) {
								short seed = (short) (RandomSeed.nextSeedInt() ^ 0xd5d);
								int[] chars = new int[4];
								StringCursor cursor = new StringCursor("");
								int n = 0;
								while (cursor.hasNext()) {
									int c = cursor.nextChar();
									FlagsMapper mapper = FlagsMapper.forFlags(c);
									chars[n] = mapper.getValueAt(mapper.getIndexOf(c) - (seed + n));
									n++;
								}
								String encoding = new String(chars, 0, n);
								// The encoding check ignores case. The GZIPInputStream constructor
								// reads the stream header at once, so a reply not in that format
								// throws here; the failure is logged and result stays null.
								if (contentEncoding.equalsIgnoreCase(encoding)) {
									result = new GZIPInputStream(is);
									break;
								}
							}

							// Without a matching encoding the stream is returned as it is.
							result = is;
						} catch (Exception e) {
							KonyLogger2 logger = KonyApplication.rz();
							String message = (new StringBuilder()).append("").append(e.getMessage()).toString();
							short seed = (short) (RandomSource.nextInt() ^ 0x30ff);
							logger.logToNative(0, ReflectionHelper.decodeString("", seed), message);
						}
					}
					break;
				}
			case 8:
				{
					String name = (String) args[0];
					// Case 8 returns one response header by name; connection must be non-null.
					String value = this.connection.getHeaderField(name);
					result = value;
					break;
				}
			case 9:
				// Case 9 answers -1 without a connection or before case 29 has set running. A
				// failing getResponseCode is logged and gives 0, and the code is also written to
				// the table under KEY_STATUS_CODE.
				if (this.connection != null && this.running) {
					try {
						code = this.connection.getResponseCode();
					} catch (Exception e) {
						KonyLogger2 logger = KonyApplication.rz();
						short mask = (short) (SeedGenerator.getSeedInt() ^ 0x7229);
						short step = (short) (SeedGenerator.getSeedInt() ^ 0x1a1f);
						StringCursor cursor = new StringCursor("");
						int n = 0;
						int[] kcode = new int[22];

						while (cursor.hasNext()) {
							int c = cursor.nextChar();
							FlagsMapper mapper = FlagsMapper.forFlags(c);
							int index = mapper.getIndexOf(c);
							int val = mapper.getValueAt(index - (n * step ^ mask));
							kcode[n++] = val;
						}

						String tag = new String(kcode, 0, n);
						logger.logToNative(2, tag, Log.getStackTraceString(e));
					}

					super.setTable(KEY_STATUS_CODE, code);
				} else {
					code = -1;
				}

				result = code;
				break;
			case 10:
				if (this.connection != null) {
					try {
						// Case 10 stores the response message under KEY_BODY; without a
						// connection, or on failure, it stores null.
						result = this.connection.getResponseMessage();
					} catch (Exception e) {
						KonyLogger2 logger = KonyApplication.rz();
						short seed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc2c9);
						String tag = ReflectionHelper.decodeString("", seed);
						logger.logToNative(2, tag, Log.getStackTraceString(e));
					}
				}

				super.setTable(KEY_BODY, result);
				break;
			default:
				// Any other index, 7 included, goes on to dispatchFallback.
				return this.dispatchFallback(caseIndex, args);
		}

		return result;
	}

	private void notifyCallback(String message) {
		this.dispatch(355725, message);
	}

	private LuaTable createEventTable(String name, long id, long ms) {
		// The branch reached must return a LuaTable or null, or this cast throws.
		return (LuaTable) this.dispatch(247466, name, id, ms);
	}

    // Prepares the connection for the given URL; the result tells whether redirects are handled manually.
    private Object invokeInternal(int methodIndex, Object... params) {
        try {
            int index = methodIndex % (LazyKeyHolder.getKey() ^ 0x318826d3);
            // Only index 33 is handled here; every other index goes on to invokeFallback.
            if (index != 33) {
                return invokeFallback(index, params);
            }
            int encodeNameLength = 0;
            String destURL = (String) params[0];
            short thirdKey = (short) (LazyKeyHolder.getKey() ^ 0x31a);
            short thirdStep = (short) (LazyKeyHolder.getKey() ^ 0x4f44);
            int[] thirdChars = new int[4];
            StringCursor thirdReader = new StringCursor("");
            int thirdLength = 0;
            while (thirdReader.hasNext()) {
                int code = thirdReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                thirdChars[thirdLength] = codec.getValueAt(codec.getIndexOf(code) - (thirdLength * thirdStep ^ thirdKey));
                thirdLength++;
            }
            String thirdMethod = new String(thirdChars, 0, thirdLength);
            short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x2779);
            int[] secondChars = new int[3];
            StringCursor secondReader = new StringCursor("");
            int secondLength = 0;
            while (secondReader.hasNext()) {
                int code = secondReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                secondChars[secondLength] = codec.getValueAt(secondKey + secondKey + secondLength + codec.getIndexOf(code));
                secondLength++;
            }
            String secondMethod = new String(secondChars, 0, secondLength);
            String firstMethod = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKey() ^ 0x4f1f));
            // _newurl is a copy of destURL used for the log and for the URI; the connection keeps
            // the URL it was opened with.
            StringBuffer _newurl = new StringBuffer(destURL);
            URLConnection headerTarget = this.connection;
            short headerNameKey = (short) (LazyKeyHolder.getKey() ^ 0x6b79);
            short headerNameStep = (short) (LazyKeyHolder.getKey() ^ 0x1078);
            int[] headerNameChars = new int[13];
            StringCursor headerNameReader = new StringCursor("");
            int headerNameLength = 0;
            while (headerNameReader.hasNext()) {
                int code = headerNameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                headerNameChars[headerNameLength] = codec.getValueAt(headerNameKey + headerNameLength + codec.getIndexOf(code) - headerNameStep);
                headerNameLength++;
            }
            String firstHeaderName = new String(headerNameChars, 0, headerNameLength);
            short headerValueKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb7fe);
            int[] headerValueChars = new int[8];
            StringCursor headerValueReader = new StringCursor("");
            int headerValueLength = 0;
            while (headerValueReader.hasNext()) {
                int code = headerValueReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                headerValueChars[headerValueLength] = codec.getValueAt(codec.getIndexOf(code)
                        - (KeyTable.table[headerValueLength % KeyTable.table.length] ^ headerValueKey + headerValueLength));
                headerValueLength++;
            }
            // A fixed header is set before anything else, and setUseCaches(false) keeps replies
            // from being served out of a cache.
            headerTarget.setRequestProperty(firstHeaderName, new String(headerValueChars, 0, headerValueLength));
            this.connection.setUseCaches(false);
            if (baseUrl != null && contentType != null) {
                // credential header: prefix + encoded "baseUrl<separator>contentType"
                StringBuilder __key = new StringBuilder();
                short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x6b45);
                int[] prefixChars = new int[6];
                StringCursor prefixReader = new StringCursor("");
                int prefixLength = 0;
                while (prefixReader.hasNext()) {
                    int code = prefixReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    prefixChars[prefixLength] = codec.getValueAt(prefixKey + prefixLength + codec.getIndexOf(code));
                    prefixLength++;
                }
                StringBuilder keyBuilder = __key.append(new String(prefixChars, 0, prefixLength));
                StringBuilder credentials = new StringBuilder().append(baseUrl);
                short separatorKey = (short) (LazyKeyHolder.getKey() ^ 0x2001);
                int[] separatorChars = new int[1];
                StringCursor separatorReader = new StringCursor("");
                int separatorLength = 0;
                while (separatorReader.hasNext()) {
                    int code = separatorReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    separatorChars[separatorLength] = codec.getValueAt(separatorKey + separatorKey + separatorKey + separatorLength + codec.getIndexOf(code));
                    separatorLength++;
                }
                // getBytes() uses the platform default charset, so how non-ASCII characters in
                // these parts are encoded depends on the device.
                byte[] dat = credentials.append(new String(separatorChars, 0, separatorLength)).append(contentType).toString().getBytes();
                short classKey = (short) (LazyKeyHolder.getKey() ^ 0x6b44);
                short classStep = (short) (LazyKeyHolder.getKey() ^ 0x7638);
                int[] classChars = new int[19];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    classChars[classLength] = codec.getValueAt(codec.getIndexOf(code) - (classKey + classLength) - classStep);
                    classLength++;
                }
                // The class and method names are built at run time, and the static method is
                // called by reflection with the bytes and the int 2; setAccessible lets a
                // non-public method be called.
                Class<?> factoryClz = Class.forName(new String(classChars, 0, classLength));
                Class[] argTypes = {byte[].class, int.class};
                Object[] args = {dat, 2};
                short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffdc76);
                short nameStep = (short) (LazyKeyHolder.getKey() ^ 0xffff804a);
                int[] nameChars = new int[14];
                StringCursor nameReader = new StringCursor("");
                while (nameReader.hasNext()) {
                    int code = nameReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    nameChars[encodeNameLength] = codec.getValueAt(codec.getIndexOf(code)
                            - (KeyTable.table[encodeNameLength % KeyTable.table.length] ^ encodeNameLength * nameStep + nameKey));
                    encodeNameLength++;
                }
                Method internalFactoryCreateMtd = factoryClz.getDeclaredMethod(new String(nameChars, 0, encodeNameLength), argTypes);
                Object encoded;
                try {
                    internalFactoryCreateMtd.setAccessible(true);
                    encoded = internalFactoryCreateMtd.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // InvocationTargetException is unwrapped so that the method's own exception
                    // propagates, passed on by the rethrow in the catch at the end.
                    throw e.getCause();
                }
                String __keyr = keyBuilder.append((String) encoded).toString();
                URLConnection authTarget = this.connection;
                short authKey = (short) (RuntimeKeyCache.getCachedKey() ^ 0x652f);
                int[] authChars = new int[13];
                StringCursor authReader = new StringCursor("");
                int authLength = 0;
                while (authReader.hasNext()) {
                    int code = authReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    authChars[authLength] = codec.getValueAt(codec.getIndexOf(code) - (authKey ^ authLength));
                    authLength++;
                }
                authTarget.setRequestProperty(new String(authChars, 0, authLength), __keyr);
            }
            KonyLogger2 _dl = KonyApplication.rz();
            String urlMessage = "" + _newurl.toString();
            short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x6ea6);
            short tagStep = (short) (LazyKeyHolder.getKey() ^ 0x2d87);
            int[] tagChars = new int[22];
            StringCursor tagReader = new StringCursor("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int code = tagReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int decoded = codec.getIndexOf(code);
                tagChars[tagLength] = codec.getValueAt((KeyTable.table[tagLength % KeyTable.table.length] ^ tagKey + tagKey + tagLength * tagStep) + decoded);
                tagLength++;
            }
            String logTag = new String(tagChars, 0, tagLength);
            _dl.logToNative(0, logTag, urlMessage);
            URI uri;
            boolean g;
            try {
                // An unparseable URL ends preparation with false, before any method or timeout is
                // set.
                uri = new URI(_newurl.toString());
                g = Objects.equals(charset, firstMethod);
            } catch (URISyntaxException ex) {
                KonyApplication.rz().logToNative(0, logTag, "" + ex.getMessage());
                return false;
            }
            short fifthKey = (short) (LazyKeyHolder.getKey() ^ 0xffff947d);
            short fifthStep = (short) (LazyKeyHolder.getKey() ^ 0xffffa34e);
            int[] fifthChars = new int[3];
            StringCursor fifthReader = new StringCursor("");
            int fifthLength = 0;
            while (fifthReader.hasNext()) {
                int code = fifthReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                fifthChars[fifthLength] = codec.getValueAt(codec.getIndexOf(code) - (fifthKey + fifthLength) + fifthStep);
                fifthLength++;
            }
            String fifthMethod = new String(fifthChars, 0, fifthLength);
            String fourthMethod = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6ea6), (short) (LazyKeyHolder.getKey() ^ 0x18b0));
            try {
                // Only five methods are set explicitly; any other value of charset leaves
                // HttpURLConnection's default, GET. A ProtocolException ends preparation with
                // false.
                if (g) {
                    connection.setRequestMethod(firstMethod);
                } else if (Objects.equals(charset, secondMethod)) {
                    connection.setRequestMethod(secondMethod);
                } else if (Objects.equals(charset, thirdMethod)) {
                    connection.setRequestMethod(thirdMethod);
                } else if (Objects.equals(charset, fourthMethod)) {
                    connection.setRequestMethod(fourthMethod);
                } else if (Objects.equals(charset, fifthMethod)) {
                    connection.setRequestMethod(fifthMethod);
                }
            } catch (ProtocolException ex) {
                KonyApplication.rz().logToNative(0, logTag, "" + ex.getMessage());
                return false;
            }
            KonyApplication.rz().logToNative(0, logTag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2b30),
                    (short) (LazyKeyHolder.getKey() ^ 0x7b29)) + charset);
            int cTimeOut = ResourceReader.getResourceInt();
            // Timeouts are applied in layers, each later one winning: resource values in seconds
            // first, then refreshState when the timeoutKey entry is not nil, then the
            // connectTimeout and readTimeout fields. A resource value of 30 with connectTimeout 10
            // ends as 10000 ms; -1 means no resource value.
            if (cTimeOut != -1) {
                connection.setConnectTimeout(cTimeOut * 1000);
                KonyApplication.rz().logToNative(0, logTag, LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKey() ^ 0x1758)) + cTimeOut);
            }
            int rTimeOut = ResourceReader.getResourceDimension();
            if (rTimeOut != -1) {
                connection.setReadTimeout(rTimeOut * 1000);
                KonyLogger2 readLogger = KonyApplication.rz();
                short readKey = (short) (LazyKeyHolder.getKey() ^ 0x491d);
                int[] readChars = new int[79];
                StringCursor readReader = new StringCursor("");
                int readLength = 0;
                while (readReader.hasNext()) {
                    int code = readReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    readChars[readLength] = codec.getValueAt(codec.getIndexOf(code) - (readKey + readKey + readLength));
                    readLength++;
                }
                readLogger.logToNative(0, logTag, new String(readChars, 0, readLength) + rTimeOut);
            }
            if (super.getTable(timeoutKey) != LuaNil.nil) {
                refreshState();
            }
            if (this.connectTimeout != null) {
                connection.setConnectTimeout(this.connectTimeout.intValue() * 1000);
                KonyLogger2 connectLogger = KonyApplication.rz();
                short connectKey = (short) (LazyKeyHolder.getKey() ^ 0x79cd);
                int[] connectChars = new int[71];
                StringCursor connectReader = new StringCursor("");
                int connectLength = 0;
                while (connectReader.hasNext()) {
                    int code = connectReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    connectChars[connectLength] = codec.getValueAt(codec.getIndexOf(code) - (connectKey + connectLength));
                    connectLength++;
                }
                connectLogger.logToNative(0, logTag, new String(connectChars, 0, connectLength) + this.connectTimeout);
            }
            if (this.readTimeout != null) {
                connection.setReadTimeout(this.readTimeout.intValue() * 1000);
                KonyLogger2 readLogger = KonyApplication.rz();
                short readKey = (short) (LazyKeyHolder.getKey() ^ 0x476);
                int[] readChars = new int[69];
                StringCursor readReader = new StringCursor("");
                int readLength = 0;
                while (readReader.hasNext()) {
                    int code = readReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    int decoded = codec.getIndexOf(code);
                    readChars[readLength] = codec.getValueAt((KeyTable.table[readLength % KeyTable.table.length] ^ readKey + readKey + readLength) + decoded);
                    readLength++;
                }
                readLogger.logToNative(0, logTag, new String(readChars, 0, readLength) + this.readTimeout);
            }
            KonyLogger2 summaryLogger = KonyApplication.rz();
            StringBuilder summary = new StringBuilder()
                    .append(ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x38e0), (short) (LazyKeyHolder.getKey() ^ 0x34cb)))
                    .append(connection.getConnectTimeout());
            short separatorKey = (short) (RuntimeKeyCache.getCachedKey() ^ 0x58a3);
            int[] separatorChars = new int[11];
            StringCursor separatorReader = new StringCursor("");
            int separatorLength = 0;
            while (separatorReader.hasNext()) {
                int code = separatorReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                separatorChars[separatorLength] = codec.getValueAt(separatorKey + separatorKey + separatorLength + codec.getIndexOf(code));
                separatorLength++;
            }
            String urlSeparator = new String(separatorChars, 0, separatorLength);
            summaryLogger.logToNative(0, logTag, summary.append(urlSeparator).append(connection.getURL().toString()).toString());
            KonyLogger2 readSummaryLogger = KonyApplication.rz();
            short readSummaryKey = (short) (LazyKeyHolder.getKey() ^ 0x317d);
            int[] readSummaryChars = new int[42];
            StringCursor readSummaryReader = new StringCursor("");
            int readSummaryLength = 0;
            while (readSummaryReader.hasNext()) {
                int code = readSummaryReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                readSummaryChars[readSummaryLength] = codec.getValueAt(codec.getIndexOf(code) - (readSummaryKey + readSummaryKey + readSummaryKey + readSummaryLength));
                readSummaryLength++;
            }
            readSummaryLogger.logToNative(0, logTag, new String(readSummaryChars, 0, readSummaryLength)
                                             + connection.getReadTimeout()
                                             + urlSeparator + connection.getURL().toString());
            String uriStr = uri.toString();
            short schemeKey = (short) (LazyKeyHolder.getKey() ^ 0xffffcf09);
            short schemeStep = (short) (LazyKeyHolder.getKey() ^ 0xffffc415);
            int[] schemeChars = new int[8];
            StringCursor schemeReader = new StringCursor("");
            int schemeLength = 0;
            while (schemeReader.hasNext()) {
                int code = schemeReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                schemeChars[schemeLength] = codec.getValueAt(schemeKey + schemeLength + codec.getIndexOf(code) - schemeStep);
                schemeLength++;
            }
            // The cast assumes that a URI starting with this prefix opened an HttpsURLConnection;
            // SslHelper then sets its verifier and socket factory on it.
            if (uriStr.startsWith(new String(schemeChars, 0, schemeLength))) {
                SslHelper.setVerifier((HttpsURLConnection) connection);
                ((HttpsURLConnection) connection).setSSLSocketFactory(SslHelper.getSocketFactory());
            }
            short modeKey = (short) (LazyKeyHolder.getKey() ^ 0x7bde);
            int[] modeChars = new int[10];
            StringCursor modeReader = new StringCursor("");
            int modeLength = 0;
            while (modeReader.hasNext()) {
                int code = modeReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                modeChars[modeLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.table[modeLength % KeyTable.table.length] ^ modeKey + modeLength));
                modeLength++;
            }
            String modeHeader = new String(modeChars, 0, modeLength);
            if (chunked) {
                connection.setRequestProperty(modeHeader, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4df6)));
            } else {
                connection.setRequestProperty(modeHeader, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1e20)));
            }
            String reflectHeader = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2b68), (short) (LazyKeyHolder.getKey() ^ 0x3708));
            this.connection.setRequestProperty(reflectHeader, reflect);
            if (bodyAllowedForPost && (Objects.equals(charset, fourthMethod) || Objects.equals(charset, fifthMethod))) {
                URLConnection bodyTarget = this.connection;
                short bodyNameKey = (short) (LazyKeyHolder.getKey() ^ 0x7241);
                short bodyNameStep = (short) (LazyKeyHolder.getKey() ^ 0xe53);
                int[] bodyNameChars = new int[6];
                StringCursor bodyNameReader = new StringCursor("");
                int bodyNameLength = 0;
                while (bodyNameReader.hasNext()) {
                    int code = bodyNameReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    bodyNameChars[bodyNameLength] = codec.getValueAt(codec.getIndexOf(code)
                            - (KeyTable.table[bodyNameLength % KeyTable.table.length] ^ bodyNameLength * bodyNameStep + bodyNameKey));
                    bodyNameLength++;
                }
                String AC = new String(bodyNameChars, 0, bodyNameLength);
                short bodyValueKey = (short) (RuntimeKeyCache.getCachedKey() ^ 0x111b);
                int[] bodyValueChars = new int[12];
                StringCursor bodyValueReader = new StringCursor("");
                int bodyValueLength = 0;
                while (bodyValueReader.hasNext()) {
                    int code = bodyValueReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    bodyValueChars[bodyValueLength] = codec.getValueAt(codec.getIndexOf(code) - (bodyValueKey ^ bodyValueLength));
                    bodyValueLength++;
                }
                bodyTarget.setRequestProperty(AC, new String(bodyValueChars, 0, bodyValueLength));
            }
            SecureSettings settings = SecureSettings.getInstance();
            this.bodyEncoder = settings;
            // verifyPermission is asked about the host of url. A refusal, or a true
            // disableProxyEncoding entry, leaves the request unsigned.
            if (settings != null && !settings.verifyPermission(this.url.getHost())) {
                this.bodyEncoder = null;
            }
            if (this.bodyEncoder != null) {
                Object disableProxy = CommonUtil.uz(super.getTable(disableProxyEncoding));
                if (disableProxy != null && (Boolean) disableProxy) {
                    this.bodyEncoder = null;
                }
            }
            if (ResourceReader.isFeatureEnabled()) {
                URLConnection featureTarget = this.connection;
                short featureNameKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9165);
                short featureNameStep = (short) (LazyKeyHolder.getKey() ^ 0xffffccdb);
                int[] featureNameChars = new int[15];
                StringCursor featureNameReader = new StringCursor("");
                int featureNameLength = 0;
                while (featureNameReader.hasNext()) {
                    int code = featureNameReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    int decoded = codec.getIndexOf(code);
                    featureNameChars[featureNameLength] = codec.getValueAt((KeyTable.table[featureNameLength % KeyTable.table.length]
                            ^ featureNameKey + featureNameKey + featureNameLength * featureNameStep) + decoded);
                    featureNameLength++;
                }
                String HEADER = new String(featureNameChars, 0, featureNameLength);
                short featureValueKey = (short) (LazyKeyHolder.getKey() ^ 0x7a8);
                short featureValueStep = (short) (LazyKeyHolder.getKey() ^ 0x2780);
                int[] featureValueChars = new int[12];
                StringCursor featureValueReader = new StringCursor("");
                int featureValueLength = 0;
                while (featureValueReader.hasNext()) {
                    int code = featureValueReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    featureValueChars[featureValueLength] = codec.getValueAt(codec.getIndexOf(code) - (featureValueKey + featureValueLength) + featureValueStep);
                    featureValueLength++;
                }
                featureTarget.setRequestProperty(HEADER, new String(featureValueChars, 0, featureValueLength));
            }
            this.headersChanged = false;
            // Script headers are applied after the fixed ones, and setRequestProperty replaces an
            // earlier value, so a script header with the same name overrides a fixed one.
            // Hashtable enumeration order is unspecified.
            if (this.headers.size() > 0) {
                Enumeration<String> keys = this.headers.keys();
                while (keys.hasMoreElements()) {
                    String headerKey = keys.nextElement();
                    KonyLogger2 headerLogger = KonyApplication.rz();
                    short headerLogKey = (short) (LazyKeyHolder.getKey() ^ 0x7cf7);
                    short headerLogStep = (short) (LazyKeyHolder.getKey() ^ 0x71f5);
                    int[] headerLogChars = new int[24];
                    StringCursor headerLogReader = new StringCursor("");
                    int headerLogLength = 0;
                    while (headerLogReader.hasNext()) {
                        int code = headerLogReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        headerLogChars[headerLogLength] = codec.getValueAt((headerLogLength * headerLogStep ^ headerLogKey) + codec.getIndexOf(code));
                        headerLogLength++;
                    }
                    headerLogger.logToNative(0, logTag, new String(headerLogChars, 0, headerLogLength) + headerKey
                                                     + NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5d9f), (short) (LazyKeyHolder.getKey() ^ 0x6f99))
                                                     + this.headers.get(headerKey) + urlSeparator + destURL);
                    // While a send is in flight, one named header is not copied onto the
                    // connection.
                    if (cookiesEnabled && headerKey.equalsIgnoreCase(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffeff1)))) {
                        continue;
                    }
                    connection.setRequestProperty(headerKey, this.headers.get(headerKey));
                    short watchedKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb851);
                    int[] watchedChars = new int[6];
                    StringCursor watchedReader = new StringCursor("");
                    int watchedLength = 0;
                    while (watchedReader.hasNext()) {
                        int code = watchedReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        watchedChars[watchedLength] = codec.getValueAt(codec.getIndexOf(code) - (watchedKey + watchedKey + watchedLength));
                        watchedLength++;
                    }
                    if (Objects.equals(headerKey, new String(watchedChars, 0, watchedLength))) {
                        this.headersChanged = true;
                    }
                }
            }
            // pruneCookies runs for the URI only when the watched header was copied.
            if (this.headersChanged) {
                CookieStore2.pruneCookies(uri);
            }
            // Without manualRedirects the method answers false and HttpURLConnection follows
            // redirects on its own, though it does not follow them between http and https.
            if (!this.manualRedirects) {
                return false;
            }
            if (AppEventListener.hasListeners()) {
                AppEventListener.dispatchFormEvent(this.currentUrl, null, null);
            }
            // With redirect following off, 301, 302, 303 and 307 replies reach case 29, which
            // follows them; the true result reports this.
            connection.setInstanceFollowRedirects(false);
            return true;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void recordEvent(String type, long eventStartTime, long connId) {
        dispatch(422741, type, eventStartTime, connId);
    }

    /**
     * Joins the pairs with one separator and each name to its value with another, URL-encoding
     * both with a charset name built at run time; URLEncoder throws UnsupportedEncodingException
     * if that name is unknown. Pairs (x, 1) and (y, null) give x, the pair separator, 1, the list
     * separator, y, the pair separator.
     */
    private String urlEncodeNameValuePairs(List<NameValuePair> list) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (NameValuePair pair : list) {
            // The list separator is written before every pair except the first, and before the
            // pair's name is checked.
            if (!first) {
                short shift = (short) (LazyKeyHolder.getKey() ^ 0x4c9f);
                int[] codes = new int[1];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasMore()) {
                    int ch = cursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                    codes[count] = codec.getValueAt(codec.getIndexOf(ch) - (shift + count));
                    count++;
                }
                result.append(new String(codes, 0, count));
            } else {
                first = false;
            }
            String key = pair.getName();
            String value = pair.getValue();
            // A pair with a null name writes nothing more.
            if (key == null) {
                continue;
            }
            short mask = (short) (LazyKeyHolder.getKey() ^ 0x1c3a);
            int[] codes = new int[5];
            StringCursor cursor = new StringCursor("");
            int count = 0;
            while (cursor.hasMore()) {
                int ch = cursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                int code = codec.getIndexOf(ch);
                codes[count] = codec.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ mask + mask + count) + code);
                count++;
            }
            String encoding = new String(codes, 0, count);
            result.append(URLEncoder.encode(key, encoding));
            short baseKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd5a2);
            short stepKey = (short) (LazyKeyHolder.getKey() ^ 0xffffa020);
            int[] nextCodes = new int[1];
            StringCursor nextCursor = new StringCursor("");
            int nextCount = 0;
            while (nextCursor.hasMore()) {
                int ch = nextCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                nextCodes[nextCount] = codec.getValueAt(codec.getIndexOf(ch) - (nextCount * stepKey ^ baseKey));
                nextCount++;
            }
            result.append(new String(nextCodes, 0, nextCount));
            if (value != null) {
                result.append(URLEncoder.encode(value, encoding));
            }
        }
        return result.toString();
    }

    private void resetState2() {
        dispatch(396967);
    }

    // The request is over and its script object is released next (PatchTask): drop the script values it holds.
    private void resetState() {
        callbacks.clear();
        listener = null;
        callbackHandler = null;
    }

    /**
     * reset is public and is also called by case 11 and case 29 right after posting PatchTask.
     */
    public void reset() {
        dispatch(139189);
    }

    private void closeStream() {
        dispatch(469134);
    }

    static void finishRequest(HttpRequest req) {
        // finishRequest is package-visible and, being static, goes through dispatch2 instead of
        // dispatch.
        dispatch2(36103, req);
    }

    // Static members are routed here; the branch is picked by the id modulo a runtime key.
    public static Object dispatch2(int id, Object... args) {
        // Selectors 18 and 27 are tested first, and 21 to 24 read or write jz of the request.
        // Anything else returns null, which the access$ wrappers below would fail to unbox.
        int selector = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
        Object result = null;
        if (selector != 18) {
            if (selector != 27) {
                Object target;
                KonyJSObject object;
                Object value;
                switch (selector) {
                    case 21:
                        target = args[0];
                        break;
                    case 22:
                        object = (HttpRequest) args[0];
                        value = args[1];
                        // The value of the assignment is returned, so the writing selectors answer
                        // with the value just stored.
                        return object.jz = (Long) value;
                    case 23:
                        target = args[0];
                        break;
                    case 24:
                        object = (HttpRequest) args[0];
                        value = args[1];
                        return object.jz = (Long) value;
                    default:
                        return null;
                }
                result = ((KonyJSObject) (HttpRequest) target).jz;
            } else {
                // Selector 27 classifies the response Content-Type. No connection gives an empty
                // string, and a missing header keeps the default value set just below.
                URLConnection connection = (HttpURLConnection) args[0];
                if (connection == null) {
                    result = "";
                } else {
                    String contentType = connection.getContentType();
                    result = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffb51d));
                    if (contentType != null) {
                        // The header is matched by substring in a fixed order: either of two
                        // values gives one result, a third value gives another, then any of four
                        // more gives a third result; no match keeps the default.
                        if (!contentType.contains(NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x2b0b), (short) (LazyKeyHolder.getKey() ^ 0x6b9e)))
                                && !contentType.contains(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7825)))) {
                            short shift = (short) (LazyKeyHolder.getKey() ^ 0x5bbb);
                            int[] codes = new int[16];
                            StringCursor cursor = new StringCursor("");
                            int count = 0;
                            while (cursor.hasMore()) {
                                int ch = cursor.next();
                                FlagsMapper codec = FlagsMapper.forFlags(ch);
                                codes[count] = codec.getValueAt(codec.getIndexOf(ch) - (shift + shift + shift + count));
                                count++;
                            }
                            if (contentType.contains(new String(codes, 0, count))) {
                                short baseKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd6fd);
                                short offsetKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd31d);
                                int[] resultCodes = new int[4];
                                StringCursor resultCursor = new StringCursor("");
                                int resultCount = 0;
                                while (resultCursor.hasMore()) {
                                    int ch = resultCursor.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                                    resultCodes[resultCount] = codec.getValueAt(baseKey + resultCount + codec.getIndexOf(ch) - offsetKey);
                                    resultCount++;
                                }
                                result = new String(resultCodes, 0, resultCount);
                            } else {
                                short tableKey = (short) (LazyKeyHolder.getKey() ^ 0x7253);
                                int[] altCodes = new int[15];
                                StringCursor altCursor = new StringCursor("");
                                int altCount = 0;
                                while (altCursor.hasMore()) {
                                    int ch = altCursor.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                                    altCodes[altCount] = codec.getValueAt(codec.getIndexOf(ch) - (KeyTable.values[altCount % KeyTable.values.length] ^ tableKey + altCount));
                                    altCount++;
                                }
                                if (!contentType.contains(new String(altCodes, 0, altCount))
                                        && !contentType.contains(LibraryLocator.decodeLiteral("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x20a)))) {
                                    short tripleKey = (short) (LazyKeyHolder.getKey() ^ 0x3fdc);
                                    int[] extraCodes = new int[9];
                                    StringCursor extraCursor = new StringCursor("");
                                    int extraCount = 0;
                                    while (extraCursor.hasMore()) {
                                        int ch = extraCursor.next();
                                        FlagsMapper codec = FlagsMapper.forFlags(ch);
                                        extraCodes[extraCount] = codec.getValueAt(tripleKey + tripleKey + tripleKey + extraCount + codec.getIndexOf(ch));
                                        extraCount++;
                                    }
                                    if (!contentType.contains(new String(extraCodes, 0, extraCount))) {
                                        short stepKey = (short) (LazyKeyHolder.getKey() ^ 0x30e);
                                        short biasKey = (short) (LazyKeyHolder.getKey() ^ 0x19ea);
                                        int[] lastCodes = new int[19];
                                        StringCursor lastCursor = new StringCursor("");
                                        int lastCount = 0;
                                        while (lastCursor.hasMore()) {
                                            int ch = lastCursor.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(ch);
                                            lastCodes[lastCount] = codec.getValueAt(codec.getIndexOf(ch) - (stepKey + lastCount) - biasKey);
                                            lastCount++;
                                        }
                                        if (!contentType.contains(new String(lastCodes, 0, lastCount))) {
                                            return result;
                                        }
                                    }
                                }
                                short baseKey = (short) (LazyKeyHolder.getKey() ^ 0x26a8);
                                short stepKey = (short) (LazyKeyHolder.getKey() ^ 0x310f);
                                int[] resultCodes = new int[8];
                                StringCursor resultCursor = new StringCursor("");
                                int resultCount = 0;
                                while (resultCursor.hasMore()) {
                                    int ch = resultCursor.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                                    resultCodes[resultCount] = codec.getValueAt(codec.getIndexOf(ch) - (KeyTable.values[resultCount % KeyTable.values.length] ^ resultCount * stepKey + baseKey));
                                    resultCount++;
                                }
                                result = new String(resultCodes, 0, resultCount);
                            }
                        } else {
                            short shift = (short) (LazyKeyHolder.getKey() ^ 0x2a94);
                            int[] codes = new int[4];
                            StringCursor cursor = new StringCursor("");
                            int count = 0;
                            while (cursor.hasMore()) {
                                int ch = cursor.next();
                                FlagsMapper codec = FlagsMapper.forFlags(ch);
                                codes[count] = codec.getValueAt(codec.getIndexOf(ch) - (shift ^ count));
                                count++;
                            }
                            result = new String(codes, 0, count);
                        }
                    }
                }
            }
        } else {
            ((HttpRequest) args[0]).resetState();
        }
        return result;
    }

    public static String mapContentType(HttpURLConnection conn) {
        // The String cast requires the branch to return a String; case 29 stores the result in
        // cachedKey.
        return (String) dispatch2(376342, conn);
    }

    private void bindTable(Object methodToBind, LuaTable targetTable) {
        dispatch(149523, methodToBind, targetTable);
    }

    @Override
    public void setJSObject(long l) {
        // This override only forwards; case 282 is where super.setJSObject is reached.
        dispatch(62142, Long.valueOf(l));
    }

    public void setParam(String key, Object value) {
        dispatch(82494, key, value);
    }

    public LuaTable getTable2() {
        return (LuaTable) dispatch(489730);
    }

    public void configure(String method, String url, Boolean keepAlive, String contentType, String charset) {
        dispatch(386638, method, url, keepAlive, contentType, charset);
    }

    public String getMethod() {
        return (String) dispatch(500045);
    }

    public String getHeader(String key) {
        return (String) dispatch(453648, key);
    }

    public void putValue(String key, Object value) {
        dispatch(25778, key, value);
    }

    public void start2() {
        dispatch(5172);
    }

    /**
     * The access$ helpers let other classes read and write jz through dispatch2. Each one unboxes
     * the result, so a selector answering null would throw NullPointerException.
     */
    static long access$1800(HttpRequest req, long newAddr) {
        return (Long) dispatch2(20644, req, Long.valueOf(newAddr));
    }

    static long access$2000(HttpRequest req) {
        return (Long) dispatch2(510366, req);
    }

    static long access$1900(HttpRequest req, long newAddr) {
        return (Long) dispatch2(293857, req, Long.valueOf(newAddr));
    }

    static long access$2100(HttpRequest req) {
        return (Long) dispatch2(113433, req);
    }

    public void setBody(Object body) {
        dispatch(505205, body);
    }

    public void setHeader(String key, String value) {
        dispatch(463966, key, value);
    }

    @Override
    public void onProgress(long progress, long total) {
        dispatch(67014, Long.valueOf(progress), Long.valueOf(total));
    }

    public void cancel() {
        dispatch(231976);
    }

    public void finish() {
        dispatch(412402);
    }

    public int getStatusCode() {
        // The Integer is unboxed, so the branch reached must not answer null.
        return (Integer) dispatch(82489);
    }

    public void invoke(Object result) {
        dispatch(386636, result);
    }

    public ArrayList<Function> getCallbacks(String eventName) {
        // Returns the live list, not a copy, so a caller that changes it changes what the next
        // event calls; returns null when nothing is registered for the name.
        return callbacks.get(eventName);
    }

    @Override
    public Object getTable(Object key) {
        // Every script read of this object goes through dispatch, so table reads can be answered
        // from live request fields ahead of the stored table.
        return dispatch(108325, key);
    }

    @Override
    public void setTable(Object key, Object value) {
        // Every script write goes through dispatch too, so setting a known name can also change a
        // request setting.
        dispatch(433094, key, value);
    }

    @Override
    public Object DBB(int param1, Object... params) {
        // DBB feeds the base class's codes into the same chain. invokeFallback's default calls
        // super.DBB and not this override, so an unknown code ends at the base class instead of
        // looping.
        return dispatch(param1, params);
    }

    @Override
    public void onError(int errorCode) {
        dispatch(111171, errorCode);
    }

    public boolean isConnected() {
        // The result is unboxed, so the branch reached must return a non-null Boolean.
        return (Boolean) dispatch(366017);
    }

    public InputStream openInputStream() {
        // Case 70 treats a null stream from here as a missing body.
        return (InputStream) dispatch(113416);
    }

    @Override
    public void onDisconnected() {
        dispatch(255957);
    }

    @Override
    public void run() {
        // run() is what the new thread started by a keepAlive send in case 15 executes.
        dispatch(370251);
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that declares none. The
     * throw happens inside this method, so its return value is never used, and callers write throw
     * rethrow(...) only to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
