package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.LuaNil;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest extends KonyJSObject implements ConnectionListener2, Runnable, ProgressListener2 {
    
    public static String timeoutOptionsKey;
    
    private static String reflect;
    
    private static boolean chunked;
    
    private static boolean bodyAllowedForPost;
    
    private String baseUrl;
    
    private boolean headersChanged;
    
    private URL url;
    
    private HttpURLConnection connection;
    
    private String contentType;
    
    private String httpMethod;
    
    private Hashtable<String, String> headers;
    
    private Boolean keepAlive;
    
    private static final int MAX_ATTEMPTS = 3;
    
    private String currentUrl;
    
    private boolean cookiesEnabled;
    
    private boolean manualRedirects;
    
    private int responseCode;
    
    private SecureSettings customFactory;
    
    public static String disableProxyEncoding;
    
    private Integer connectTimeout;
    
    private Integer readTimeout;
    
    // Prepares the connection for the given URL; the result tells whether redirects are handled manually.
    private Object invokeInternal(int methodIndex, Object... params) {
        try {
            int index = methodIndex % (LazyKeyHolder.getKey() ^ 0x318826d3);
            if (index != 33) {
                return invokeFallback(index, params);
            }
            int encodeNameLength = 0;
            String destURL = (String) params[0];
            short thirdKey = (short) (LazyKeyHolder.getKey() ^ 0x31a);
            short thirdStep = (short) (LazyKeyHolder.getKey() ^ 0x4f44);
            int[] thirdChars = new int[4];
            CodePointReader thirdReader = new CodePointReader("");
            int thirdLength = 0;
            while (thirdReader.hasNext()) {
                int code = thirdReader.next();
                CharCodec codec = CharCodec.of(code);
                thirdChars[thirdLength] = codec.fromCode(codec.toCode(code) - (thirdLength * thirdStep ^ thirdKey));
                thirdLength++;
            }
            String thirdMethod = new String(thirdChars, 0, thirdLength);
            short secondKey = (short) (SeedConstants.getSeed() ^ 0x2779);
            int[] secondChars = new int[3];
            CodePointReader secondReader = new CodePointReader("");
            int secondLength = 0;
            while (secondReader.hasNext()) {
                int code = secondReader.next();
                CharCodec codec = CharCodec.of(code);
                secondChars[secondLength] = codec.fromCode(secondKey + secondKey + secondLength + codec.toCode(code));
                secondLength++;
            }
            String secondMethod = new String(secondChars, 0, secondLength);
            String firstMethod = ShiftDecoder.decode("", (short) (RuntimeKeyCache.getCachedKey() ^ 0x4f1f));
            StringBuffer _newurl = new StringBuffer(destURL);
            URLConnection headerTarget = this.connection;
            short headerNameKey = (short) (LazyKeyHolder.getKey() ^ 0x6b79);
            short headerNameStep = (short) (LazyKeyHolder.getKey() ^ 0x1078);
            int[] headerNameChars = new int[13];
            CodePointReader headerNameReader = new CodePointReader("");
            int headerNameLength = 0;
            while (headerNameReader.hasNext()) {
                int code = headerNameReader.next();
                CharCodec codec = CharCodec.of(code);
                headerNameChars[headerNameLength] = codec.fromCode(headerNameKey + headerNameLength + codec.toCode(code) - headerNameStep);
                headerNameLength++;
            }
            String firstHeaderName = new String(headerNameChars, 0, headerNameLength);
            short headerValueKey = (short) (RandomSeedPool.getSeed() ^ 0xffffb7fe);
            int[] headerValueChars = new int[8];
            CodePointReader headerValueReader = new CodePointReader("");
            int headerValueLength = 0;
            while (headerValueReader.hasNext()) {
                int code = headerValueReader.next();
                CharCodec codec = CharCodec.of(code);
                headerValueChars[headerValueLength] = codec.fromCode(codec.toCode(code)
                        - (XorTable.table[headerValueLength % XorTable.table.length] ^ headerValueKey + headerValueLength));
                headerValueLength++;
            }
            headerTarget.setRequestProperty(firstHeaderName, new String(headerValueChars, 0, headerValueLength));
            this.connection.setUseCaches(false);
            if (baseUrl != null && contentType != null) {
                // credential header: prefix + encoded "baseUrl<separator>contentType"
                StringBuilder __key = new StringBuilder();
                short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x6b45);
                int[] prefixChars = new int[6];
                CodePointReader prefixReader = new CodePointReader("");
                int prefixLength = 0;
                while (prefixReader.hasNext()) {
                    int code = prefixReader.next();
                    CharCodec codec = CharCodec.of(code);
                    prefixChars[prefixLength] = codec.fromCode(prefixKey + prefixLength + codec.toCode(code));
                    prefixLength++;
                }
                StringBuilder keyBuilder = __key.append(new String(prefixChars, 0, prefixLength));
                StringBuilder credentials = new StringBuilder().append(baseUrl);
                short separatorKey = (short) (HashSeedHolder.getSeed() ^ 0x2001);
                int[] separatorChars = new int[1];
                CodePointReader separatorReader = new CodePointReader("");
                int separatorLength = 0;
                while (separatorReader.hasNext()) {
                    int code = separatorReader.next();
                    CharCodec codec = CharCodec.of(code);
                    separatorChars[separatorLength] = codec.fromCode(separatorKey + separatorKey + separatorKey + separatorLength + codec.toCode(code));
                    separatorLength++;
                }
                byte[] dat = credentials.append(new String(separatorChars, 0, separatorLength)).append(contentType).toString().getBytes();
                short classKey = (short) (LazyKeyHolder.getKey() ^ 0x6b44);
                short classStep = (short) (LazyKeyHolder.getKey() ^ 0x7638);
                int[] classChars = new int[19];
                CodePointReader classReader = new CodePointReader("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    CharCodec codec = CharCodec.of(code);
                    classChars[classLength] = codec.fromCode(codec.toCode(code) - (classKey + classLength) - classStep);
                    classLength++;
                }
                Class<?> factoryClz = Class.forName(new String(classChars, 0, classLength));
                Class[] argTypes = {byte[].class, int.class};
                Object[] args = {dat, 2};
                short nameKey = (short) (StaticKeyTable.getKey() ^ 0xffffdc76);
                short nameStep = (short) (StaticKeyTable.getKey() ^ 0xffff804a);
                int[] nameChars = new int[14];
                CodePointReader nameReader = new CodePointReader("");
                while (nameReader.hasNext()) {
                    int code = nameReader.next();
                    CharCodec codec = CharCodec.of(code);
                    nameChars[encodeNameLength] = codec.fromCode(codec.toCode(code)
                            - (XorTable.table[encodeNameLength % XorTable.table.length] ^ encodeNameLength * nameStep + nameKey));
                    encodeNameLength++;
                }
                Method internalFactoryCreateMtd = factoryClz.getDeclaredMethod(new String(nameChars, 0, encodeNameLength), argTypes);
                Object encoded;
                try {
                    internalFactoryCreateMtd.setAccessible(true);
                    encoded = internalFactoryCreateMtd.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String __keyr = keyBuilder.append((String) encoded).toString();
                URLConnection authTarget = this.connection;
                short authKey = (short) (RuntimeKeyCache.getCachedKey() ^ 0x652f);
                int[] authChars = new int[13];
                CodePointReader authReader = new CodePointReader("");
                int authLength = 0;
                while (authReader.hasNext()) {
                    int code = authReader.next();
                    CharCodec codec = CharCodec.of(code);
                    authChars[authLength] = codec.fromCode(codec.toCode(code) - (authKey ^ authLength));
                    authLength++;
                }
                authTarget.setRequestProperty(new String(authChars, 0, authLength), __keyr);
            }
            KonyLogger2 _dl = KonyApplication.rz();
            String urlMessage = "" + _newurl.toString();
            short tagKey = (short) (HashSeedHolder.getSeed() ^ 0x6ea6);
            short tagStep = (short) (HashSeedHolder.getSeed() ^ 0x2d87);
            int[] tagChars = new int[22];
            CodePointReader tagReader = new CodePointReader("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int code = tagReader.next();
                CharCodec codec = CharCodec.of(code);
                int decoded = codec.toCode(code);
                tagChars[tagLength] = codec.fromCode((XorTable.table[tagLength % XorTable.table.length] ^ tagKey + tagKey + tagLength * tagStep) + decoded);
                tagLength++;
            }
            String logTag = new String(tagChars, 0, tagLength);
            _dl.logToNative(0, logTag, urlMessage);
            URI uri;
            boolean g;
            try {
                uri = new URI(_newurl.toString());
                g = Objects.equals(httpMethod, firstMethod);
            } catch (URISyntaxException ex) {
                KonyApplication.rz().logToNative(0, logTag, "" + ex.getMessage());
                return false;
            }
            short fifthKey = (short) (StaticKeyTable.getKey() ^ 0xffff947d);
            short fifthStep = (short) (StaticKeyTable.getKey() ^ 0xffffa34e);
            int[] fifthChars = new int[3];
            CodePointReader fifthReader = new CodePointReader("");
            int fifthLength = 0;
            while (fifthReader.hasNext()) {
                int code = fifthReader.next();
                CharCodec codec = CharCodec.of(code);
                fifthChars[fifthLength] = codec.fromCode(codec.toCode(code) - (fifthKey + fifthLength) + fifthStep);
                fifthLength++;
            }
            String fifthMethod = new String(fifthChars, 0, fifthLength);
            String fourthMethod = DualKeyDecoder.decode("", (short) (HashSeedHolder.getSeed() ^ 0x6ea6), (short) (HashSeedHolder.getSeed() ^ 0x18b0));
            try {
                if (g) {
                    connection.setRequestMethod(firstMethod);
                } else if (Objects.equals(httpMethod, secondMethod)) {
                    connection.setRequestMethod(secondMethod);
                } else if (Objects.equals(httpMethod, thirdMethod)) {
                    connection.setRequestMethod(thirdMethod);
                } else if (Objects.equals(httpMethod, fourthMethod)) {
                    connection.setRequestMethod(fourthMethod);
                } else if (Objects.equals(httpMethod, fifthMethod)) {
                    connection.setRequestMethod(fifthMethod);
                }
            } catch (ProtocolException ex) {
                KonyApplication.rz().logToNative(0, logTag, "" + ex.getMessage());
                return false;
            }
            KonyApplication.rz().logToNative(0, logTag, ProbeScanner.decryptText("", (short) (SeedConstants.getSeed() ^ 0x2b30),
                    (short) (SeedConstants.getSeed() ^ 0x7b29)) + httpMethod);
            int cTimeOut = ResourceReader.getResourceInt();
            if (cTimeOut != -1) {
                connection.setConnectTimeout(cTimeOut * 1000);
                KonyApplication.rz().logToNative(0, logTag, XorStringDecoder.decode("", (short) (RuntimeKeyCache.getCachedKey() ^ 0x1758)) + cTimeOut);
            }
            int rTimeOut = ResourceReader.getResourceDimension();
            if (rTimeOut != -1) {
                connection.setReadTimeout(rTimeOut * 1000);
                KonyLogger2 readLogger = KonyApplication.rz();
                short readKey = (short) (HashSeedHolder.getSeed() ^ 0x491d);
                int[] readChars = new int[79];
                CodePointReader readReader = new CodePointReader("");
                int readLength = 0;
                while (readReader.hasNext()) {
                    int code = readReader.next();
                    CharCodec codec = CharCodec.of(code);
                    readChars[readLength] = codec.fromCode(codec.toCode(code) - (readKey + readKey + readLength));
                    readLength++;
                }
                readLogger.logToNative(0, logTag, new String(readChars, 0, readLength) + rTimeOut);
            }
            if (super.getTable(timeoutOptionsKey) != LuaNil.nil) {
                applyTimeoutOptions();
            }
            if (this.connectTimeout != null) {
                connection.setConnectTimeout(this.connectTimeout.intValue() * 1000);
                KonyLogger2 connectLogger = KonyApplication.rz();
                short connectKey = (short) (KeyProvider.getKey() ^ 0x79cd);
                int[] connectChars = new int[71];
                CodePointReader connectReader = new CodePointReader("");
                int connectLength = 0;
                while (connectReader.hasNext()) {
                    int code = connectReader.next();
                    CharCodec codec = CharCodec.of(code);
                    connectChars[connectLength] = codec.fromCode(codec.toCode(code) - (connectKey + connectLength));
                    connectLength++;
                }
                connectLogger.logToNative(0, logTag, new String(connectChars, 0, connectLength) + this.connectTimeout);
            }
            if (this.readTimeout != null) {
                connection.setReadTimeout(this.readTimeout.intValue() * 1000);
                KonyLogger2 readLogger = KonyApplication.rz();
                short readKey = (short) (HashSeedHolder.getSeed() ^ 0x476);
                int[] readChars = new int[69];
                CodePointReader readReader = new CodePointReader("");
                int readLength = 0;
                while (readReader.hasNext()) {
                    int code = readReader.next();
                    CharCodec codec = CharCodec.of(code);
                    int decoded = codec.toCode(code);
                    readChars[readLength] = codec.fromCode((XorTable.table[readLength % XorTable.table.length] ^ readKey + readKey + readLength) + decoded);
                    readLength++;
                }
                readLogger.logToNative(0, logTag, new String(readChars, 0, readLength) + this.readTimeout);
            }
            KonyLogger2 summaryLogger = KonyApplication.rz();
            StringBuilder summary = new StringBuilder()
                    .append(ReflectionUtil.decodeStringWithKey("", (short) (KeyProvider.getKey() ^ 0x38e0), (short) (KeyProvider.getKey() ^ 0x34cb)))
                    .append(connection.getConnectTimeout());
            short separatorKey = (short) (RuntimeKeyCache.getCachedKey() ^ 0x58a3);
            int[] separatorChars = new int[11];
            CodePointReader separatorReader = new CodePointReader("");
            int separatorLength = 0;
            while (separatorReader.hasNext()) {
                int code = separatorReader.next();
                CharCodec codec = CharCodec.of(code);
                separatorChars[separatorLength] = codec.fromCode(separatorKey + separatorKey + separatorLength + codec.toCode(code));
                separatorLength++;
            }
            String urlSeparator = new String(separatorChars, 0, separatorLength);
            summaryLogger.logToNative(0, logTag, summary.append(urlSeparator).append(connection.getURL().toString()).toString());
            KonyLogger2 readSummaryLogger = KonyApplication.rz();
            short readSummaryKey = (short) (LazyKeyHolder.getKey() ^ 0x317d);
            int[] readSummaryChars = new int[42];
            CodePointReader readSummaryReader = new CodePointReader("");
            int readSummaryLength = 0;
            while (readSummaryReader.hasNext()) {
                int code = readSummaryReader.next();
                CharCodec codec = CharCodec.of(code);
                readSummaryChars[readSummaryLength] = codec.fromCode(codec.toCode(code) - (readSummaryKey + readSummaryKey + readSummaryKey + readSummaryLength));
                readSummaryLength++;
            }
            readSummaryLogger.logToNative(0, logTag, new String(readSummaryChars, 0, readSummaryLength)
                                             + connection.getReadTimeout()
                                             + urlSeparator + connection.getURL().toString());
            String uriStr = uri.toString();
            short schemeKey = (short) (StaticKeyTable.getKey() ^ 0xffffcf09);
            short schemeStep = (short) (StaticKeyTable.getKey() ^ 0xffffc415);
            int[] schemeChars = new int[8];
            CodePointReader schemeReader = new CodePointReader("");
            int schemeLength = 0;
            while (schemeReader.hasNext()) {
                int code = schemeReader.next();
                CharCodec codec = CharCodec.of(code);
                schemeChars[schemeLength] = codec.fromCode(schemeKey + schemeLength + codec.toCode(code) - schemeStep);
                schemeLength++;
            }
            if (uriStr.startsWith(new String(schemeChars, 0, schemeLength))) {
                SslHelper.configure((HttpsURLConnection) connection);
                ((HttpsURLConnection) connection).setSSLSocketFactory(SslHelper.getSocketFactory());
            }
            short modeKey = (short) (LazyKeyHolder.getKey() ^ 0x7bde);
            int[] modeChars = new int[10];
            CodePointReader modeReader = new CodePointReader("");
            int modeLength = 0;
            while (modeReader.hasNext()) {
                int code = modeReader.next();
                CharCodec codec = CharCodec.of(code);
                modeChars[modeLength] = codec.fromCode(codec.toCode(code) - (XorTable.table[modeLength % XorTable.table.length] ^ modeKey + modeLength));
                modeLength++;
            }
            String modeHeader = new String(modeChars, 0, modeLength);
            if (chunked) {
                connection.setRequestProperty(modeHeader, XorStringDecoder.decodeShifted("", (short) (KeyProvider.getKey() ^ 0x4df6)));
            } else {
                connection.setRequestProperty(modeHeader, SingleKeyDecoder.decode("", (short) (HashSeedHolder.getSeed() ^ 0x1e20)));
            }
            String reflectHeader = NativeUtils.decodeString("", (short) (KeyProvider.getKey() ^ 0x2b68), (short) (KeyProvider.getKey() ^ 0x3708));
            this.connection.setRequestProperty(reflectHeader, reflect);
            if (bodyAllowedForPost && (Objects.equals(httpMethod, fourthMethod) || Objects.equals(httpMethod, fifthMethod))) {
                URLConnection bodyTarget = this.connection;
                short bodyNameKey = (short) (HashSeedHolder.getSeed() ^ 0x7241);
                short bodyNameStep = (short) (HashSeedHolder.getSeed() ^ 0xe53);
                int[] bodyNameChars = new int[6];
                CodePointReader bodyNameReader = new CodePointReader("");
                int bodyNameLength = 0;
                while (bodyNameReader.hasNext()) {
                    int code = bodyNameReader.next();
                    CharCodec codec = CharCodec.of(code);
                    bodyNameChars[bodyNameLength] = codec.fromCode(codec.toCode(code)
                            - (XorTable.table[bodyNameLength % XorTable.table.length] ^ bodyNameLength * bodyNameStep + bodyNameKey));
                    bodyNameLength++;
                }
                String AC = new String(bodyNameChars, 0, bodyNameLength);
                short bodyValueKey = (short) (RuntimeKeyCache.getCachedKey() ^ 0x111b);
                int[] bodyValueChars = new int[12];
                CodePointReader bodyValueReader = new CodePointReader("");
                int bodyValueLength = 0;
                while (bodyValueReader.hasNext()) {
                    int code = bodyValueReader.next();
                    CharCodec codec = CharCodec.of(code);
                    bodyValueChars[bodyValueLength] = codec.fromCode(codec.toCode(code) - (bodyValueKey ^ bodyValueLength));
                    bodyValueLength++;
                }
                bodyTarget.setRequestProperty(AC, new String(bodyValueChars, 0, bodyValueLength));
            }
            SecureSettings settings = SecureSettings.getInstance();
            this.customFactory = settings;
            if (settings != null && !settings.verifyPermission(this.url.getHost())) {
                this.customFactory = null;
            }
            if (this.customFactory != null) {
                Object disableProxy = CommonUtil.uz(super.getTable(disableProxyEncoding));
                if (disableProxy != null && (Boolean) disableProxy) {
                    this.customFactory = null;
                }
            }
            if (ResourceReader.isFeatureEnabled()) {
                URLConnection featureTarget = this.connection;
                short featureNameKey = (short) (StaticKeyTable.getKey() ^ 0xffff9165);
                short featureNameStep = (short) (StaticKeyTable.getKey() ^ 0xffffccdb);
                int[] featureNameChars = new int[15];
                CodePointReader featureNameReader = new CodePointReader("");
                int featureNameLength = 0;
                while (featureNameReader.hasNext()) {
                    int code = featureNameReader.next();
                    CharCodec codec = CharCodec.of(code);
                    int decoded = codec.toCode(code);
                    featureNameChars[featureNameLength] = codec.fromCode((XorTable.table[featureNameLength % XorTable.table.length]
                            ^ featureNameKey + featureNameKey + featureNameLength * featureNameStep) + decoded);
                    featureNameLength++;
                }
                String HEADER = new String(featureNameChars, 0, featureNameLength);
                short featureValueKey = (short) (SecondaryKeyHolder.getKey() ^ 0x7a8);
                short featureValueStep = (short) (SecondaryKeyHolder.getKey() ^ 0x2780);
                int[] featureValueChars = new int[12];
                CodePointReader featureValueReader = new CodePointReader("");
                int featureValueLength = 0;
                while (featureValueReader.hasNext()) {
                    int code = featureValueReader.next();
                    CharCodec codec = CharCodec.of(code);
                    featureValueChars[featureValueLength] = codec.fromCode(codec.toCode(code) - (featureValueKey + featureValueLength) + featureValueStep);
                    featureValueLength++;
                }
                featureTarget.setRequestProperty(HEADER, new String(featureValueChars, 0, featureValueLength));
            }
            this.headersChanged = false;
            if (this.headers.size() > 0) {
                Enumeration<String> keys = this.headers.keys();
                while (keys.hasMoreElements()) {
                    String headerKey = keys.nextElement();
                    KonyLogger2 headerLogger = KonyApplication.rz();
                    short headerLogKey = (short) (KeyProvider.getKey() ^ 0x7cf7);
                    short headerLogStep = (short) (KeyProvider.getKey() ^ 0x71f5);
                    int[] headerLogChars = new int[24];
                    CodePointReader headerLogReader = new CodePointReader("");
                    int headerLogLength = 0;
                    while (headerLogReader.hasNext()) {
                        int code = headerLogReader.next();
                        CharCodec codec = CharCodec.of(code);
                        headerLogChars[headerLogLength] = codec.fromCode((headerLogLength * headerLogStep ^ headerLogKey) + codec.toCode(code));
                        headerLogLength++;
                    }
                    headerLogger.logToNative(0, logTag, new String(headerLogChars, 0, headerLogLength) + headerKey
                                                     + ProbeScanner.decryptText("", (short) (SeedConstants.getSeed() ^ 0x5d9f), (short) (SeedConstants.getSeed() ^ 0x6f99))
                                                     + this.headers.get(headerKey) + urlSeparator + destURL);
                    if (cookiesEnabled && headerKey.equalsIgnoreCase(XorStringDecoder.decode("", (short) (StaticKeyTable.getKey() ^ 0xffffeff1)))) {
                        continue;
                    }
                    connection.setRequestProperty(headerKey, this.headers.get(headerKey));
                    short watchedKey = (short) (RandomSeedPool.getSeed() ^ 0xffffb851);
                    int[] watchedChars = new int[6];
                    CodePointReader watchedReader = new CodePointReader("");
                    int watchedLength = 0;
                    while (watchedReader.hasNext()) {
                        int code = watchedReader.next();
                        CharCodec codec = CharCodec.of(code);
                        watchedChars[watchedLength] = codec.fromCode(codec.toCode(code) - (watchedKey + watchedKey + watchedLength));
                        watchedLength++;
                    }
                    if (Objects.equals(headerKey, new String(watchedChars, 0, watchedLength))) {
                        this.headersChanged = true;
                    }
                }
            }
            if (this.headersChanged) {
                CookieHelper.handle(uri);
            }
            if (!this.manualRedirects) {
                return false;
            }
            if (AppEventListener.hasListeners()) {
                AppEventListener.dispatchFormEvent(this.currentUrl, null, null);
            }
            connection.setInstanceFollowRedirects(false);
            return true;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
}
