package melvoRix.bridge;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSONString;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.apache.http.NameValuePair;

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

    public static String sharedAlpha;

    public static String sharedBravo;

    public static String sharedCharlie;

    public static String sharedDelta;

    public static String sharedEcho;

    public static String sharedFoxtrot;

    public static String sharedGolf;

    public static String sharedHotel;

    public static String sharedIndia;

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

    private static String environmentTag;

    private static boolean secondaryEnabled;

    private static boolean primaryEnabled;

    private KonyJSONString jsonBody;

    private String method;

    private String resourcePath;

    private boolean cacheEnabled;

    private Object payload;

    private String cachedType;

    private String cachedCharset;

    private String scheme;

    private int statusCode;

    private RawBytes rawBody;

    private URL url;

    private String baseUrl;

    private String responseText;

    private boolean dnsCacheEnabled;

    private HttpURLConnection connection;

    private Hashtable<String, String> requestHeaders;

    List<NameValuePair> formParams;

    private Boolean async;

    private ConnectionTask worker;

    private boolean sending;

    private boolean aborted;

    private int state;

    private Hashtable<String, ArrayList<Function>> eventListeners;

    private boolean timedOut;

    private Integer primaryOption;

    private Integer secondaryOption;

    private boolean headersReceived;

    private long startTime;

    AppContext appContext;

    private byte[] rawContent;

    private volatile boolean cancelled;

    private RequestHandle requestHandle;

    // Decodes the string constants and applies the runtime configuration.
    static {
        sharedCharlie = "";
        sharedDelta = "";
        sharedIndia = "";
        sharedGolf = "";
        sharedEcho = "";
        sharedHotel = "";
        sharedAlpha = "";
        sharedFoxtrot = "";
        sharedBravo = "";
        sharedAlpha = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4fb7));
        short key0 = (short) (LazyKeyHolder.getKey() ^ 0x1e25);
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
        short key1 = (short) (LazyKeyHolder.getKey() ^ 0xffffb230);
        short key2 = (short) (LazyKeyHolder.getKey() ^ 0xffffc14c);
        int[] chars1 = new int[12];
        StringCursor cursor1 = new StringCursor("");
        int length1 = 0;
        while (cursor1.hasNext()) {
            int codePoint = cursor1.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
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
            chars2[length2] = codec.getValueAt((length2 * key4 ^ key3) + codec.getIndexOf(codePoint));
            length2++;
        }
        sharedEcho = new String(chars2, 0, length2);
        sharedFoxtrot = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd706),
                (short) (LazyKeyHolder.getKey() ^ 0xffffdf79));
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
        NAME_NOVEMBER = PlainDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x72c7));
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
        INTERNAL_ECHO = PlainDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x4547));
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
        environmentTag = PlainDecoder.decodeAlternate("", (short) (LazyKeyHolder.getKey() ^ 0xffffe239))
                + new InfoSource().entries()[0].toString();
        secondaryEnabled = true;
        primaryEnabled = RuntimeConfig.checkPrimary();
        String propertyValue = "" + RuntimeConfig.propertyValue();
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
        secondaryEnabled = RuntimeConfig.checkSecondary();
    }

    public HttpRequest(Object[] arguments, long promise) {
        Integer noValue = null;
        connection = null;
        requestHeaders = new Hashtable<>();
        formParams = new ArrayList<>();
        async = true;
        worker = null;
        sending = false;
        aborted = false;
        state = 0;
        eventListeners = new Hashtable<>();
        timedOut = false;
        primaryOption = null;
        secondaryOption = null;
        headersReceived = false;
        startTime = 0L;
        appContext = null;
        rawContent = null;
        cancelled = false;
        requestHandle = null;
        appContext = KonyMain.qz();
        super.jz = KonyJSVM.createPersistent(promise);
        KonyMain main = KonyMain.getActContext();
        if (main != null) {
            main.ib(this);
        }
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
                Object firstRaw = CommonUtil.Yz(config.getTable(new String(chars, 0, length)), 1);
                primaryOption = firstRaw != null ? Integer.valueOf(((Double) firstRaw).intValue()) : null;
                Object secondRaw = CommonUtil.Yz(config.getTable(NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0xffffd6c6),
                        (short) (LazyKeyHolder.getKey() ^ 0xffffd351))), 1);
                secondaryOption = secondRaw != null ? Integer.valueOf(((Double) secondRaw).intValue()) : noValue;
            }
        }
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
        configure(new String(chars, 0, length));
    }

    private void refreshState() {
        dispatch(273240);
    }

    private boolean accepts(String value) {
        return (Boolean) dispatch(77358, value);
    }
}
