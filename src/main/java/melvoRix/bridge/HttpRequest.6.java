package melvoRix.bridge;

import com.solvavo.api.io.RawBytes;
import com.solvavo.js.api.KonyJSONString;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.apache.http.NameValuePair;

public class HttpRequest extends KonyJSObject implements ConnectionListener2, Runnable, ProgressListener2 {

    private static final int MAX_ATTEMPTS = 3;
    private long startTime;

    private String contentType;
    private String method;
    private int responseCode;

    private RawBytes rawBody;
    private KonyJSONString jsonBody;
    private static boolean bodyAllowedForPost;
    private int state;

    private Integer connectTimeout;
    private Integer readTimeout;
    private Boolean keepAlive;
    private Hashtable<String, ArrayList<Function>> callbacks;
    private String url;

    private void recordEvent(String type, long eventStartTime, long connId) {
        dispatch(422741, type, eventStartTime, connId);
    }

    List<NameValuePair> params;

    private String urlEncodeNameValuePairs(List<NameValuePair> list) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (NameValuePair pair : list) {
            if (!first) {
                short shift = (short) (KeyBias.value() ^ 0x4c9f);
                int[] codes = new int[1];
                CharCursor cursor = new CharCursor("");
                int count = 0;
                while (cursor.hasMore()) {
                    int ch = cursor.next();
                    CharCodec codec = CharCodec.forChar(ch);
                    codes[count] = codec.fromCode(codec.toCode(ch) - (shift + count));
                    count++;
                }
                result.append(new String(codes, 0, count));
            } else {
                first = false;
            }
            String key = ((NameValuePair) pair).getName();
            String value = ((NameValuePair) pair).getValue();
            if (key == null) {
                continue;
            }
            short mask = (short) (KeyMask.value() ^ 0x1c3a);
            int[] codes = new int[5];
            CharCursor cursor = new CharCursor("");
            int count = 0;
            while (cursor.hasMore()) {
                int ch = cursor.next();
                CharCodec codec = CharCodec.forChar(ch);
                int code = codec.toCode(ch);
                codes[count] = codec.fromCode((XorTable.values[count % XorTable.values.length] ^ mask + mask + count) + code);
                count++;
            }
            String encoding = new String(codes, 0, count);
            result.append(URLEncoder.encode(key, encoding));
            short baseKey = (short) (KeySeed.value() ^ 0xffffd5a2);
            short stepKey = (short) (KeySeed.value() ^ 0xffffa020);
            int[] nextCodes = new int[1];
            CharCursor nextCursor = new CharCursor("");
            int nextCount = 0;
            while (nextCursor.hasMore()) {
                int ch = nextCursor.next();
                CharCodec codec = CharCodec.forChar(ch);
                nextCodes[nextCount] = codec.fromCode(codec.toCode(ch) - (nextCount * stepKey ^ baseKey));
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

    public void reset() {
        dispatch(139189);
    }

    private void closeStream() {
        dispatch(469134);
    }

    static void finishRequest(HttpRequest req) {
        dispatch2(36103, req);
    }

    // Static members are routed here; the branch is picked by the id modulo a runtime key.
    public static Object dispatch2(int id, Object... args) {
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
                URLConnection connection = (HttpURLConnection) args[0];
                if (connection == null) {
                    result = "";
                } else {
                    String contentType = connection.getContentType();
                    result = StringDecoder.decode("", (short) (KeySeed.value() ^ 0xffffb51d));
                    if (contentType != null) {
                        if (!contentType.contains(PairKeyDecoder.decode("",
                                (short) (LazyKeyHolder.getKey() ^ 0x2b0b), (short) (LazyKeyHolder.getKey() ^ 0x6b9e)))
                                && !contentType.contains(StringDecoder.unmask("", (short) (KeySalt.value() ^ 0x7825)))) {
                            short shift = (short) (KeySalt.value() ^ 0x5bbb);
                            int[] codes = new int[16];
                            CharCursor cursor = new CharCursor("");
                            int count = 0;
                            while (cursor.hasMore()) {
                                int ch = cursor.next();
                                CharCodec codec = CharCodec.forChar(ch);
                                codes[count] = codec.fromCode(codec.toCode(ch) - (shift + shift + shift + count));
                                count++;
                            }
                            if (contentType.contains(new String(codes, 0, count))) {
                                short baseKey = (short) (KeySeed.value() ^ 0xffffd6fd);
                                short offsetKey = (short) (KeySeed.value() ^ 0xffffd31d);
                                int[] resultCodes = new int[4];
                                CharCursor resultCursor = new CharCursor("");
                                int resultCount = 0;
                                while (resultCursor.hasMore()) {
                                    int ch = resultCursor.next();
                                    CharCodec codec = CharCodec.forChar(ch);
                                    resultCodes[resultCount] = codec.fromCode(baseKey + resultCount + codec.toCode(ch) - offsetKey);
                                    resultCount++;
                                }
                                result = new String(resultCodes, 0, resultCount);
                            } else {
                                short tableKey = (short) (KeyMask.value() ^ 0x7253);
                                int[] altCodes = new int[15];
                                CharCursor altCursor = new CharCursor("");
                                int altCount = 0;
                                while (altCursor.hasMore()) {
                                    int ch = altCursor.next();
                                    CharCodec codec = CharCodec.forChar(ch);
                                    altCodes[altCount] = codec.fromCode(codec.toCode(ch) - (XorTable.values[altCount % XorTable.values.length] ^ tableKey + altCount));
                                    altCount++;
                                }
                                if (!contentType.contains(new String(altCodes, 0, altCount))
                                        && !contentType.contains(MaskDecoder.decode("",
                                        (short) (KeyShift.value() ^ 0x20a)))) {
                                    short tripleKey = (short) (KeyOffset.value() ^ 0x3fdc);
                                    int[] extraCodes = new int[9];
                                    CharCursor extraCursor = new CharCursor("");
                                    int extraCount = 0;
                                    while (extraCursor.hasMore()) {
                                        int ch = extraCursor.next();
                                        CharCodec codec = CharCodec.forChar(ch);
                                        extraCodes[extraCount] = codec.fromCode(tripleKey + tripleKey + tripleKey + extraCount + codec.toCode(ch));
                                        extraCount++;
                                    }
                                    if (!contentType.contains(new String(extraCodes, 0, extraCount))) {
                                        short stepKey = (short) (LazyKeyHolder.getKey() ^ 0x30e);
                                        short biasKey = (short) (LazyKeyHolder.getKey() ^ 0x19ea);
                                        int[] lastCodes = new int[19];
                                        CharCursor lastCursor = new CharCursor("");
                                        int lastCount = 0;
                                        while (lastCursor.hasMore()) {
                                            int ch = lastCursor.next();
                                            CharCodec codec = CharCodec.forChar(ch);
                                            lastCodes[lastCount] = codec.fromCode(codec.toCode(ch) - (stepKey + lastCount) - biasKey);
                                            lastCount++;
                                        }
                                        if (!contentType.contains(new String(lastCodes, 0, lastCount))) {
                                            return result;
                                        }
                                    }
                                }
                                short baseKey = (short) (KeyMask.value() ^ 0x26a8);
                                short stepKey = (short) (KeyMask.value() ^ 0x310f);
                                int[] resultCodes = new int[8];
                                CharCursor resultCursor = new CharCursor("");
                                int resultCount = 0;
                                while (resultCursor.hasMore()) {
                                    int ch = resultCursor.next();
                                    CharCodec codec = CharCodec.forChar(ch);
                                    resultCodes[resultCount] = codec.fromCode(codec.toCode(ch) - (XorTable.values[resultCount % XorTable.values.length] ^ resultCount * stepKey + baseKey));
                                    resultCount++;
                                }
                                result = new String(resultCodes, 0, resultCount);
                            }
                        } else {
                            short shift = (short) (KeyBias.value() ^ 0x2a94);
                            int[] codes = new int[4];
                            CharCursor cursor = new CharCursor("");
                            int count = 0;
                            while (cursor.hasMore()) {
                                int ch = cursor.next();
                                CharCodec codec = CharCodec.forChar(ch);
                                codes[count] = codec.fromCode(codec.toCode(ch) - (shift ^ count));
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
        return (String) dispatch2(376342, conn);
    }

    private void bindTable(Object methodToBind, LuaTable targetTable) {
        dispatch(149523, methodToBind, targetTable);
    }

    @Override
    public void setJSObject(long l) {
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
        return (Integer) dispatch(82489);
    }

    public void invoke(Object result) {
        dispatch(386636, result);
    }

    public ArrayList<Function> getCallbacks(String eventName) {
        return callbacks.get(eventName);
    }

    @Override
    public Object getTable(Object key) {
        return dispatch(108325, key);
    }

    @Override
    public void setTable(Object key, Object value) {
        dispatch(433094, key, value);
    }

    @Override
    public Object DBB(int param1, Object... params) {
        return dispatch(param1, params);
    }

    @Override
    public void onError(int errorCode) {
        dispatch(111171, errorCode);
    }

    public boolean isConnected() {
        return (Boolean) dispatch(366017);
    }

    public InputStream openInputStream() {
        return (InputStream) dispatch(113416);
    }

    @Override
    public void onDisconnected() {
        dispatch(255957);
    }

    @Override
    public void run() {
        dispatch(370251);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
