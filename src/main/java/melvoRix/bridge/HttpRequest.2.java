package melvoRix.bridge;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSONString;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class HttpRequest extends KonyJSObject implements ConnectionListener2, Runnable, ProgressListener2 {
    public static String KEY_STATUS_CODE;
    public static String KEY_HEADERS;
    public static String KEY_BODY;
    public static String KEY_STATE;
    public static String KEY_IS_EMPTY;
    public static String KEY_ENCODING;
    private static final int MAX_ATTEMPTS = 3;
    private static boolean bodyAllowedForPost;
    private int state;
    private int responseCode;
    private String responseBody;
    private KonyJSONString jsonBody;
    private String cachedText;
    private boolean connected;
    private Boolean keepAlive;
    private boolean completed;
    private String cachedKey;
    private HttpURLConnection connection;
    private ScriptEventHub listener;
    private boolean headersChanged;
    private String baseUrl;
    private boolean connected2;
    private RawBytes rawBody;
    private String currentUrl;
    private String charset;
    private Hashtable<String, ArrayList<Function>> callbacks;
    private boolean cancelled;
    private Object callbackHandler;
    private boolean cookiesEnabled;
    private String contentType;
    List<NameValuePair> params;
    private Integer connectTimeout;
    private long startTime;
    AppContext context;
    private URL url;
    private volatile boolean running;
    private RequestSigner bodyEncoder;

    // Runs the member selected by the given code; unknown codes go to the base object.
    private Object dispatch(int code, Object... objects) {
        try {
            int member = code % (LazyKeyHolder.seed() ^ 0x318826d3);
            switch (member) {
                case 70: {
                    String name = ((String) objects[0]).intern();
                    if (Objects.equals(name, KEY_STATUS_CODE)) {
                        return getStatusCode();
                    }
                    if (Objects.equals(name, KEY_IS_EMPTY)) {
                        return getMethod();
                    }
                    if (Objects.equals(name, KEY_HEADERS)) {
                        Object value = this.cachedKey;
                        if (value == null) {
                            value = super.getTable(name);
                        }
                        return value;
                    }
                    boolean isBody = Objects.equals(name, KEY_BODY);
                    String rawBytesType = ProtectionUtils.decodeMixed("", (short) (RandomSeed.seed() ^ 0x5ff9));
                    short binaryMask = (short) (SeedGenerator.seed() ^ 0x2a8f);
                    short binaryStep = (short) (SeedGenerator.seed() ^ 0x7fbc);
                    int[] binaryCodes = new int[7];
                    StringCursor binaryCursor = new StringCursor("");
                    int binaryCount = 0;
                    while (binaryCursor.hasNext()) {
                        int codePoint = binaryCursor.next();
                        FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                        binaryCodes[binaryCount] = mapper.getValueAt(binaryMask + binaryCount + mapper.getIndexOf(codePoint) - binaryStep);
                        binaryCount++;
                    }
                    String binaryType = new String(binaryCodes, 0, binaryCount);
                    if (isBody) {
                        if (this.connection == null) {
                            return null;
                        }
                        String type = this.cachedKey;
                        short jsonMask = (short) (RandomIntSource.seed() ^ 0xffffc544);
                        int[] jsonCodes = new int[4];
                        StringCursor jsonCursor = new StringCursor("");
                        int jsonCount = 0;
                        while (jsonCursor.hasNext()) {
                            int codePoint = jsonCursor.next();
                            FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                            jsonCodes[jsonCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[jsonCount % KeyTable.keys.length] ^ jsonMask + jsonCount));
                            jsonCount++;
                        }
                        if (Objects.equals(type, new String(jsonCodes, 0, jsonCount))) {
                            if (this.jsonBody == null && this.responseBody != null) {
                                String text = this.responseBody;
                                this.jsonBody = new KonyJSONString(text, null);
                            }
                            return this.jsonBody;
                        }
                        if (Objects.equals(this.cachedKey, binaryType)) {
                            if (this.rawBody == null) {
                                InputStream inputStream = openInputStream();
                                if (inputStream == null) {
                                    return null;
                                }
                                this.rawBody = (RawBytes) KonyJSVM.createJSObject(rawBytesType, new Object[]{inputStream, 1006});
                                this.connected2 = true;
                            }
                            return this.rawBody;
                        }
                        return this.responseBody;
                    }
                    if (Objects.equals(name, KEY_STATE)) {
                        double value = this.state;
                        return new Double(value);
                    }
                    if (Objects.equals(name, KEY_ENCODING)) {
                        RequestSigner signer = this.bodyEncoder;
                        int counter = signer != null ? signer.getCounter() : 0;
                        return counter;
                    }
                    short textMask = (short) (SeedGenerator.seed() ^ 0x56a8);
                    int[] textCodes = new int[12];
                    StringCursor textCursor = new StringCursor("");
                    int textCount = 0;
                    while (textCursor.hasNext()) {
                        int codePoint = textCursor.next();
                        FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                        textCodes[textCount] = mapper.getValueAt(textMask + textCount + mapper.getIndexOf(codePoint));
                        textCount++;
                    }
                    if (!Objects.equals(name, new String(textCodes, 0, textCount))) {
                        String hubKey = StringDecryptorB.decode("", (short) (OffsetSource.seed() ^ 0x6910));
                        if (Objects.equals(name, hubKey)) {
                            Object value = super.getTable(hubKey);
                            if (value == null || value == LuaNil.nil) {
                                super.setTable(hubKey, this.listener = ScriptEventHub.getInstance());
                                value = this.listener;
                            }
                            return value;
                        }
                        if (Objects.equals(name,
                                StringDecryptorD.decodePair("", (short) (RandomSeed.seed() ^ 0x3c22), (short) (RandomSeed.seed() ^ 0x302b)))) {
                            return new Double(4.0);
                        }
                        short threeMask = (short) (MaskSource.seed() ^ 0xffff9fe1);
                        short threeStep = (short) (MaskSource.seed() ^ 0xffffcabf);
                        int[] threeCodes = new int[7];
                        StringCursor threeCursor = new StringCursor("");
                        int threeCount = 0;
                        while (threeCursor.hasNext()) {
                            int codePoint = threeCursor.next();
                            FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                            threeCodes[threeCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[threeCount % KeyTable.keys.length] ^ threeCount * threeStep + threeMask));
                            threeCount++;
                        }
                        if (Objects.equals(name, new String(threeCodes, 0, threeCount))) {
                            return new Double(3.0);
                        }
                        if (Objects.equals(name, LibraryLocator.decodeMixed("", (short) (SecureRandomSource.seed() ^ 0x7e06)))) {
                            return new Double(2.0);
                        }
                        if (Objects.equals(name,
                                StringDecryptorB.decodePair("", (short) (SecureRandomSource.seed() ^ 0x4881), (short) (SecureRandomSource.seed() ^ 0x6565)))) {
                            return new Double(1.0);
                        }
                        short zeroMask = (short) (MaskSource.seed() ^ 0xfffffab3);
                        short zeroStep = (short) (MaskSource.seed() ^ 0xffffd7c6);
                        int[] zeroCodes = new int[6];
                        StringCursor zeroCursor = new StringCursor("");
                        int zeroCount = 0;
                        while (zeroCursor.hasNext()) {
                            int codePoint = zeroCursor.next();
                            FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                            zeroCodes[zeroCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (zeroMask + zeroCount) + zeroStep);
                            zeroCount++;
                        }
                        if (Objects.equals(name, new String(zeroCodes, 0, zeroCount))) {
                            return new Double(0.0);
                        }
                        return super.getTable(name);
                    }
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
                            String text = this.rawBody.TAz();
                            value = text;
                            this.cachedText = text;
                        }
                        return value;
                    }
                    return this.responseBody;
                }
                case 2916:
                    ((Integer) objects[0]).intValue();
                    return null;
                case 3362:
                    this.finish();
                    return null;
                case 4246:
                    this.cancel();
                    final boolean cookiesEnabled = true;
                    this.cookiesEnabled = cookiesEnabled;
                    this.invoke(this.callbackHandler);
                    return null;
                case 5154: {
                    final long longValue = (Long) objects[0];
                    final long longValue2 = (Long) objects[1];
                    if (longValue2 <= 0L) {
                        return null;
                    }
                    final short mask = (short) (SecureRandomSource.seed() ^ 0x4183);
                    final short step = (short) (SecureRandomSource.seed() ^ 0x4957);
                    final int[] codes = new int[8];
                    int count = 0;
                    final StringCursor cursor = new StringCursor("");
                    while (cursor.hasNext()) {
                        final int codePoint = cursor.next();
                        final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                        codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[count % KeyTable.keys.length] ^ count * step + mask));
                        ++count;
                    }
                    this.recordEvent(new String(codes, 0, count), longValue, longValue2);
                    this.cancelled = true;
                    return null;
                }
                case 15: {
                    final Object body = objects[0];
                    final KonyLogger logger = KonyApplication.rz();
                    final String message = LibraryLocator.decodeMixed("", (short) (OffsetSource.seed() ^ 0x7e8a))
                            + Thread.currentThread().getId()
                            + StringDecryptorB.decodePair("", (short) (MaskSource.seed() ^ 0xffffddd6), (short) (MaskSource.seed() ^ 0xffffb9df))
                            + this.currentUrl;
                    final short tagMask = (short) (OffsetSource.seed() ^ 0x48f0);
                    final short tagStep = (short) (OffsetSource.seed() ^ 0x6e6c);
                    final int[] tagCodes = new int[22];
                    int tagCount = 0;
                    final StringCursor tagCursor = new StringCursor("");
                    while (tagCursor.hasNext()) {
                        final int codePoint = tagCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                        tagCodes[tagCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagMask + tagCount) + tagStep);
                        ++tagCount;
                    }
                    logger.log(0, new String(tagCodes, 0, tagCount), message);
                    final int currentState = this.state;
                    final short errorMask = (short) (MaskSource.seed() ^ 0xffffe272);
                    final short errorStep = (short) (MaskSource.seed() ^ 0xffffae16);
                    final int[] errorCodes = new int[17];
                    int errorCount = 0;
                    final StringCursor errorCursor = new StringCursor("");
                    while (errorCursor.hasNext()) {
                        final int codePoint = errorCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                        errorCodes[errorCount] = mapper.getValueAt((errorCount * errorStep ^ errorMask) + mapper.getIndexOf(codePoint));
                        ++errorCount;
                    }
                    final String errorTag = new String(errorCodes, 0, errorCount);
                    if (currentState == 1) {
                        if (!this.cookiesEnabled) {
                            if (this.rawBody != null) {
                                this.rawBody.clear();
                                this.rawBody = null;
                                this.connected2 = false;
                            }
                            this.callbackHandler = body;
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
                            if (this.keepAlive) {
                                new Thread(this).start();
                                return null;
                            }
                            this.cookiesEnabled = true;
                            this.invoke(this.callbackHandler);
                            return null;
                        }
                        final short busyMask = (short) (LazyKeyHolder.seed() ^ 0x4a16);
                        final short busyStep = (short) (LazyKeyHolder.seed() ^ 0x7806);
                        final int[] busyCodes = new int[59];
                        int busyCount = 0;
                        final StringCursor busyCursor = new StringCursor("");
                        while (busyCursor.hasNext()) {
                            final int codePoint = busyCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                            busyCodes[busyCount] = mapper.getValueAt(busyMask + busyCount + mapper.getIndexOf(codePoint) + busyStep);
                            ++busyCount;
                        }
                        throw new LuaError(0, errorTag, new String(busyCodes, 0, busyCount));
                    }
                    final short stateMask = (short) (SecureRandomSource.seed() ^ 0x4267);
                    final int[] stateCodes = new int[58];
                    int stateCount = 0;
                    final StringCursor stateCursor = new StringCursor("");
                    while (stateCursor.hasNext()) {
                        final int codePoint = stateCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                        stateCodes[stateCount] = mapper.getValueAt((stateMask ^ stateCount) + mapper.getIndexOf(codePoint));
                        ++stateCount;
                    }
                    throw new LuaError(0, errorTag, new String(stateCodes, 0, stateCount));
                }
                case 12: {
                    boolean b;
                    if (this.connection != null) {
                        try {
                            this.responseCode = this.connection.getResponseCode();
                        }
                        catch (Exception ex) {
                            KonyApplication.rz().log(2, ReflectionHelper.decodeMixed("", (short) (LazyKeyHolder.seed() ^ 0x22b4)), Log.getStackTraceString(ex));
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
                case 11: {
                    final Object body = objects[0];
                    final String openErrorText = StringDecoderB2.decodePair("", (short) (RandomIntSource.seed() ^ 0xffffa235), (short) (RandomIntSource.seed() ^ 0xffffad0f));
                    final String finalEvent = StringDecoderD.decodePair("", (short) (LazyKeyHolder.seed() ^ 0x274b), (short) (LazyKeyHolder.seed() ^ 0x7093));
                    final String secondEvent = StringDecoderB.decode("", (short) (SecureRandomSource.seed() ^ 0x2a8));
                    final String firstEvent = ReflectionUtil.decode("", (short) (SecureRandomSource.seed() ^ 0x7531));
                    final String logTag = LibraryLocator.decode("", (short) (ShiftSource.seed() ^ 0x5e5d));
                    if (this.currentUrl == null) {
                        return null;
                    }
                    URL requestUrl;
                    try {
                        requestUrl = this.url = new URL(this.currentUrl);
                    }
                    catch (MalformedURLException e) {
                        final short urlMask = (short) (RandomIntSource.seed() ^ 0xffffa54b);
                        final int[] urlCodes = new int[35];
                        int urlCount = 0;
                        final StringCursor urlCursor = new StringCursor("");
                        while (urlCursor.hasNext()) {
                            final int codePoint = urlCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                            urlCodes[urlCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (urlMask + urlMask + urlCount));
                            ++urlCount;
                        }
                        final String message = new StringBuilder().append(new String(urlCodes, 0, urlCount)).append(this.currentUrl).toString();
                        final String errorTag = LibraryLocator.decode("", (short) (RandomSeed.seed() ^ 0x5755));
                        throw new LuaError(0, errorTag, message);
                    }
                    final CookieStore store = SessionCookieHandler.storeFor(requestUrl.toString());
                    final CookiePolicy policy = CookiePolicy.ACCEPT_ORIGINAL_SERVER;
                    CookieHandler.setDefault(new SessionCookieHandler(store, policy));
                    this.connection = null;
                    this.running = false;
                    HttpURLConnection opened;
                    try {
                        opened = this.connection = (HttpURLConnection) this.url.openConnection();
                    }
                    catch (Exception ex2) {
                        KonyApplication.rz().log(0, logTag, openErrorText);
                        KonyApplication.rz().log(2, logTag, Log.getStackTraceString(ex2));
                        return null;
                    }
                    if (opened == null) {
                        KonyApplication.rz().log(0, logTag, openErrorText);
                        return null;
                    }
                    this.startTime = System.currentTimeMillis();
                    if (!this.checkFlag(this.currentUrl)) {
                        return null;
                    }
                    MultiPartHttpPost multipart = null;
                    OutputStream outputStream = null;
                    try {
                        final short firstMask = (short) (LazyKeyHolder.seed() ^ 0x587);
                        final int[] firstCodes = new int[3];
                        int firstCount = 0;
                        final StringCursor firstCursor = new StringCursor("");
                        while (firstCursor.hasNext()) {
                            final int codePoint = firstCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                            final int indexOf = mapper.getIndexOf(codePoint);
                            firstCodes[firstCount] = mapper.getValueAt((KeyTable.keys[firstCount % KeyTable.keys.length] ^ firstMask + firstMask + firstCount) + indexOf);
                            ++firstCount;
                        }
                        final boolean matchesFirst = Objects.equals(this.charset, new String(firstCodes, 0, firstCount));
                        final short separatorMask = (short) (SecureRandomSource.seed() ^ 0x3722);
                        final short separatorStep = (short) (SecureRandomSource.seed() ^ 0x187a);
                        final int[] separatorCodes = new int[9];
                        int separatorCount = 0;
                        final StringCursor separatorCursor = new StringCursor("");
                        while (separatorCursor.hasNext()) {
                            final int codePoint = separatorCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                            separatorCodes[separatorCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (separatorCount * separatorStep ^ separatorMask));
                            ++separatorCount;
                        }
                        final String logSeparator = new String(separatorCodes, 0, separatorCount);
                        final String logPrefix = ReflectionHelper.decode("", (short) (RandomIntSource.seed() ^ 0xffffb53a));
                        final short gapMask = (short) (LazyKeyHolder.seed() ^ 0x2599);
                        final int[] gapCodes = new int[1];
                        int gapCount = 0;
                        final StringCursor gapCursor = new StringCursor("");
                        while (gapCursor.hasNext()) {
                            final int codePoint = gapCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                            gapCodes[gapCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (gapMask + gapMask + gapMask + gapCount));
                            ++gapCount;
                        }
                        final String valueSeparator = new String(gapCodes, 0, gapCount);
                        // Only the last two accepted values send a request body; any other value ends the request.
                        boolean sendsBody = false;
                        if (!matchesFirst) {
                            final String secondValue = StringDecoderB2.decodePairMixed("", (short) (LazyKeyHolder.seed() ^ 0x59e4), (short) (LazyKeyHolder.seed() ^ 0x203e));
                            if (!Objects.equals(this.charset, secondValue)) {
                                final short thirdMask = (short) (RandomIntSource.seed() ^ 0xffffd424);
                                final int[] thirdCodes = new int[6];
                                int thirdCount = 0;
                                final StringCursor thirdCursor = new StringCursor("");
                                while (thirdCursor.hasNext()) {
                                    final int codePoint = thirdCursor.next();
                                    final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                                    thirdCodes[thirdCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[thirdCount % KeyTable.keys.length] ^ thirdMask + thirdCount));
                                    ++thirdCount;
                                }
                                if (!Objects.equals(this.charset, new String(thirdCodes, 0, thirdCount))) {
                                    final String bodyValue = StringDecoderB.decodeMixed("", (short) (SeedGenerator.seed() ^ 0x7ca4));
                                    if (!Objects.equals(this.charset, bodyValue)) {
                                        final String otherBodyValue = StringDecryptorB.decode("", (short) (MaskSource.seed() ^ 0xffffa9d4));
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
                            if (body != null && this.connected) {
                                multipart = new MultiPartHttpPost();
                                if (!(body instanceof NameValueStore)) {
                                    multipart.setSinglePart((RawBytes) body);
                                }
                                else {
                                    multipart.setPartSource((NameValueStore) body);
                                }
                                entity = new ProgressHttpEntity(multipart.getMultiPartHttpPost(), this);
                                this.connection.setDoOutput(true);
                                this.connection.setChunkedStreamingMode(0);
                                this.connection.addRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());
                                final RequestSigner signer = this.bodyEncoder;
                                if (signer == null) {
                                    signValue = null;
                                }
                                else {
                                    signValue = signer.getSummary();
                                    final KonyLogger logger = KonyApplication.rz();
                                    final String summaryText = StringDecryptorD.decodePair("", (short) (SecureRandomSource.seed() ^ 0x3826), (short) (SecureRandomSource.seed() ^ 0x791d));
                                    logger.log(0, logTag, summaryText);
                                    this.connection.setRequestProperty(this.bodyEncoder.getName(), this.bodyEncoder.getSecret() + valueSeparator + signValue);
                                }
                                bytes = null;
                            }
                            else {
                                if (body != null) {
                                    String format;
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
                                        String digestInput = RequestSigner.defaultPayload();
                                        final int length = bytes != null ? bytes.length : 0;
                                        if (length != 0) {
                                            digestInput = this.bodyEncoder.bytesToString(bytes);
                                        }
                                        final KonyLogger logger = KonyApplication.rz();
                                        final short lengthMask = (short) (SeedGenerator.seed() ^ 0x358c);
                                        final short lengthStep = (short) (SeedGenerator.seed() ^ 0x17a5);
                                        final int[] lengthCodes = new int[21];
                                        int lengthCount = 0;
                                        final StringCursor lengthCursor = new StringCursor("");
                                        while (lengthCursor.hasNext()) {
                                            final int codePoint = lengthCursor.next();
                                            final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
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
                                    signValue = null;
                                    bytes = null;
                                }
                                else {
                                    final KonyLogger logger = KonyApplication.rz();
                                    final String emptyBodyText = LibraryLocator.decodeMixed("", (short) (SeedGenerator.seed() ^ 0x6439));
                                    logger.log(0, logTag, emptyBodyText);
                                    signValue = this.bodyEncoder.signValue(RequestSigner.defaultPayload());
                                    this.connection.setRequestProperty(this.bodyEncoder.getName(), this.bodyEncoder.getSecret() + valueSeparator + signValue);
                                    bytes = null;
                                }
                                entity = null;
                            }
                            if (this.bodyEncoder != null) {
                                KonyApplication.rz().log(0, logTag, logPrefix + this.bodyEncoder.getName());
                            }
                            this.connection.connect();
                            if (this.connection instanceof HttpsURLConnection && PinVerifier.isEnabled()) {
                                new PinVerifier().verifyConnection((HttpsURLConnection) this.connection);
                            }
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
                                final short entityMask = (short) (SecureRandomSource.seed() ^ 0x82d);
                                final short entityStep = (short) (SecureRandomSource.seed() ^ 0x6c82);
                                final int[] entityCodes = new int[28];
                                int entityCount = 0;
                                final StringCursor entityCursor = new StringCursor("");
                                while (entityCursor.hasNext()) {
                                    final int codePoint = entityCursor.next();
                                    final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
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
                            final RequestSigner signer = this.bodyEncoder;
                            if (signer != null) {
                                final String signValue = signer.signValue(RequestSigner.defaultPayload());
                                this.connection.setRequestProperty(this.bodyEncoder.getName(), this.bodyEncoder.getSecret() + valueSeparator + signValue);
                                KonyApplication.rz().log(0, logTag, logPrefix + this.bodyEncoder.getName());
                            }
                            this.connection.connect();
                            if (this.connection instanceof HttpsURLConnection && PinVerifier.isEnabled()) {
                                new PinVerifier().verifyConnection((HttpsURLConnection) this.connection);
                            }
                        }
                        if (!this.cookiesEnabled) {
                            return null;
                        }
                        this.closeStream();
                        if (this.responseBody != null) {
                            final Map<String, List<String>> headerFields = this.connection.getHeaderFields();
                            if (headerFields != null) {
                                final int size = headerFields.size();
                                for (int i = 0; i < size; i++) {
                                    if (this.connection.getHeaderFieldKey(i) != null && this.connection.getHeaderField(i) != null) {
                                        final KonyLogger logger = KonyApplication.rz();
                                        final String keyLabel = StringDecoderE.decodePair("", (short) (LazyKeyHolder.seed() ^ 0x598a), (short) (LazyKeyHolder.seed() ^ 0x5d12));
                                        final String valueLabel = StringDecoderB2.decodePair("", (short) (SecureRandomSource.seed() ^ 0x25a0), (short) (SecureRandomSource.seed() ^ 0xad2));
                                        final short urlMask = (short) (OffsetSource.seed() ^ 0x32df);
                                        final short urlStep = (short) (OffsetSource.seed() ^ 0x50c7);
                                        final int[] urlCodes = new int[11];
                                        int urlCount = 0;
                                        final StringCursor urlCursor = new StringCursor("");
                                        while (urlCursor.hasNext()) {
                                            final int codePoint = urlCursor.next();
                                            final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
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
                        final KonyLogger logger = KonyApplication.rz();
                        final StringBuilder builder = new StringBuilder();
                        final short timeoutMask = (short) (SeedGenerator.seed() ^ 0x69);
                        final int[] timeoutCodes = new int[25];
                        int timeoutCount = 0;
                        final StringCursor timeoutCursor = new StringCursor("");
                        while (timeoutCursor.hasNext()) {
                            final int codePoint = timeoutCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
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
                        if (this.state != 4) {
                            this.state = 4;
                            this.fireProgress(firstEvent);
                            this.fireProgress(secondEvent);
                            this.resetState2();
                            this.fireProgress(finalEvent);
                        }
                        if (super.jz != 0L) {
                            this.context.post(new CleanupTask(this));
                            this.reset();
                        }
                        if (multipart != null) {
                            multipart.closeStreams();
                        }
                    }
                    if (body != null && body instanceof NameValueStore) {
                        ((NameValueStore) body).clear();
                    }
                    this.params = null;
                    this.callbackHandler = null;
                    return null;
                }
                case 14: {
                    final ArrayList<Function> list = this.callbacks.get((String) objects[0]);
                    if (list != null) {
                        list.remove(objects[1]);
                    }
                    return null;
                }
                case 13: {
                    final String method = (String) objects[0];
                    final String newUrl = (String) objects[1];
                    final Boolean keepAlive = (Boolean) objects[2];
                    final String baseUrl = (String) objects[3];
                    final String contentType = (String) objects[4];
                    this.bodyEncoder = null;
                    this.responseBody = null;
                    this.jsonBody = null;
                    this.cachedText = null;
                    final KonyLogger logger = KonyApplication.rz();
                    final String openLabel = ReflectionUtil.decodePair("", (short) (LazyKeyHolder.seed() ^ 0xbb7), (short) (LazyKeyHolder.seed() ^ 0x62fa));
                    final long id = Thread.currentThread().getId();
                    final String urlSeparator = ReflectionHelper.decode("", (short) (MaskSource.seed() ^ 0xffffa8ff));
                    final String message = openLabel + id + urlSeparator + newUrl;
                    final short tagMask = (short) (MaskSource.seed() ^ 0xffffe1f7);
                    final int[] tagCodes = new int[22];
                    int tagCount = 0;
                    final StringCursor tagCursor = new StringCursor("");
                    while (tagCursor.hasNext()) {
                        final int codePoint = tagCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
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
                    this.charset = method.intern();
                    this.currentUrl = newUrl;
                    try {
                        this.url = new URL(this.currentUrl);
                    }
                    catch (MalformedURLException ex4) {
                        final short errorMask = (short) (SeedGenerator.seed() ^ 0x7bf9);
                        final int[] errorCodes = new int[12];
                        int errorCount = 0;
                        final StringCursor errorCursor = new StringCursor("");
                        while (errorCursor.hasNext()) {
                            final int codePoint = errorCursor.next();
                            final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                            errorCodes[errorCount] = mapper.getValueAt(errorMask + errorMask + errorMask + errorCount + mapper.getIndexOf(codePoint));
                            ++errorCount;
                        }
                        final String errorTag = new String(errorCodes, 0, errorCount);
                        final String errorText = StringDecryptorD.decodePair("", (short) (SeedGenerator.seed() ^ 0x1f36), (short) (SeedGenerator.seed() ^ 0x7646));
                        throw new LuaError(0, errorTag, errorText);
                    }
                    this.keepAlive = keepAlive;
                    this.baseUrl = baseUrl;
                    this.contentType = contentType;
                    KonyApplication.rz().log(0, logTag, StringDecoderB2.decodePairMixed("", (short) (RandomSeed.seed() ^ 0x7bc0), (short) (RandomSeed.seed() ^ 0x7248)) + keepAlive + urlSeparator + this.url);
                    this.state = 1;
                    this.fireProgress(ProtectionUtils.decode("", (short) (RandomIntSource.seed() ^ 0xffff9585)));
                    final short eventMask = (short) (RandomIntSource.seed() ^ 0xffff9d85);
                    final int[] eventCodes = new int[9];
                    int eventCount = 0;
                    final StringCursor eventCursor = new StringCursor("");
                    while (eventCursor.hasNext()) {
                        final int codePoint = eventCursor.next();
                        final FlagsMapper mapper = FlagsMapper.forCode(codePoint);
                        eventCodes[eventCount] = mapper.getValueAt(eventMask + eventCount + mapper.getIndexOf(codePoint));
                        ++eventCount;
                    }
                    this.fireProgress(new String(eventCodes, 0, eventCount));
                    this.resetState2();
                    return null;
                }
                default: {
                    return super.DBB(member, objects);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
