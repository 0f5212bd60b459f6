package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;
import org.json.JSONObject;

public class HttpRequest extends KonyJSObject implements ConnectionListener2, Runnable, ProgressListener2 {
    private static final int MAX_ATTEMPTS = 3;
    public static String timeoutKey;
    public static String callbackKey;
    private static boolean bodyAllowedForPost;
    private String responseBody;
    private Object callbackHandler;
    private String cachedKey;
    private String currentUrl;
    private int responseCode;
    private RawBytes rawBody;
    private URL url;
    private String charset;
    private HttpURLConnection connection;
    private Hashtable<String, String> headers;
    private Boolean keepAlive;
    private boolean completed;
    private boolean cancelled;
    private int state;
    private boolean cookiesEnabled;
    private Integer readTimeout;
    private Integer connectTimeout;
    private boolean connected2;
    private long startTime;
    UiContext context;
    private volatile boolean running;
    private SecureSettings bodyEncoder;

    // Runs the call selected by the index; unknown indices go on to dispatchRemaining.
    private Object dispatchFallback(int methodIndex, Object... params) {
        int index = methodIndex % (LazyKeyHolder.getKey() ^ 0x318826d3);
        switch (index) {
            case 16: {
                // Adds a request header, joining repeated values
                String name = (String) params[0];
                String value = (String) params[1];
                if (state != 1) {
                    short key = (short) (SecureRandomSource.nextSecureInt() ^ 0x5bc3);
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
                    String errorMessage = SecureChecksHelper.decode("",
                            (short) (RandomSource.nextInt() ^ 0x732d));
                    throw new LuaError(0, errorName, errorMessage);
                }
                String existing = headers.get(name);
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
                headers.put(name, value);
                break;
            }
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
                    ((ScriptEventHub) hub).flush();
                }
                break;
            }
            case 25: {
                Object timeout = CommonUtil.Yz(super.getTable(timeoutKey), 1);
                int timeoutMillis;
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
                        ReflectionUtil.decodeStringWithKey("", (short) (EnvSeed.nextEnvKey() ^ 0xffffa7a7),
                        (short) (EnvSeed.nextEnvKey() ^ 0xffff9c86)), message);
                break;
            }
            case 26: {
                // Builds the table handed to progress listeners
                String eventName = (String) params[0];
                long current = (Long) params[1];
                long total = (Long) params[2];
                String internedName = eventName.intern();
                LuaTable eventTable = new LuaTable();
                eventTable.setTable(StringDecoderA.decodeWithKeys("", (short) (EnvSeed.nextEnvKey() ^ 0xfffff7c4),
                        (short) (EnvSeed.nextEnvKey() ^ 0xffff9361)), internedName);
                short key = (short) (SecureRandomSource.nextSecureInt() ^ 0x6611);
                short offset = (short) (SecureRandomSource.nextSecureInt() ^ 0x3907);
                int[] chars = new int[9];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    chars[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + count) + offset);
                    count++;
                }
                if (!Objects.equals(new String(chars, 0, count), internedName)) {
                    short key2 = (short) (EnvSeed.nextEnvKey() ^ 0xfffff3f1);
                    short step2 = (short) (EnvSeed.nextEnvKey() ^ 0xffffa9fa);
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
                String totalKey = StringDecoderB.decode("", (short) (RandomSeed.nextSeedInt() ^ 0x4db2));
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
                String hasTotalKey = ProtectionUtils.decodeSequence("", (short) (SeedSourceX.nextSeed() ^ 0x623));
                Number totalValue;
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
                if (body != LuaNil.nil) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = body;
                    Bundle bundle = new Bundle(2);
                    bundle.putSerializable(StringDecoderA.decodeWithKeys("", (short) (RandomSource.nextInt() ^ 0x592e),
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
                    if (Thread.currentThread() != context.getMainThread()) {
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
                                StringDecoderB2.decodeKeyed("",
                                (short) (SeedGenerator.getSeedInt() ^ 0x11fb), (short) (SeedGenerator.getSeedInt() ^ 0x7881)),
                                Log.getStackTraceString(e));
                    }
                }
                break;
            }
            case 29: {
                // Handles the response once the connection has completed
                running = true;
                if (this.connection == null) {
                    break;
                }
                this.responseCode = getStatusCode();
                boolean hasListeners = AppEventListener.hasListeners();
                String logTag = StringDecryptorD.decrypt("",
                        (short) (RandomSeed.nextSeedInt() ^ 0x6d5c), (short) (RandomSeed.nextSeedInt() ^ 0x4b6d));
                if (hasListeners) {
                    try {
                        startTime = System.currentTimeMillis() - startTime;
                        JSONObject object = new JSONObject();
                        String codeKey = StringDecoderB.decode("", (short) (SeedSourceX.nextSeed() ^ 0x2c2d));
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
                if (code >= 400 && code <= 599) {
                    notifyCallback(ProtectionUtils.decodeSequence("", (short) (SeedSourceX.nextSeed() ^ 0x424d)));
                }
                int redirectCode = this.responseCode;
                if (redirectCode != 301 && redirectCode != 302 && redirectCode != 303 && redirectCode != 307) {
                    boolean isKeepAlive = keepAlive;
                    String doneEvent = SecureChecksHelper.decode("",
                            (short) (SeedSourceX.nextSeed() ^ 0x7c93));
                    if (isKeepAlive) {
                        state = 2;
                        notifyCallback(doneEvent);
                        resetState2();
                    }
                    if (Objects.equals(cachedKey = resolveCharset(this.connection),
                            ReflectionUtil.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe20a),
                            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffec19)))) {
                        SecureSettings encoder = bodyEncoder;
                        if (encoder != null && encoder.isEnabled()) {
                            int status = this.responseCode;
                            if (status == 304 || status < 300 || status > 309) {
                                Logger logger = KonyApplication.rz();
                                short key = (short) (SecureRandomSource.nextSecureInt() ^ 0x6092);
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
                                String headerValue = getHeader(bodyEncoder.getName());
                                bodyEncoder.resolveStatus(headerValue);
                            }
                        }
                    } else {
                        byte[] bytes = SecureSettings.readBytes(openInputStream());
                        SecureSettings encoder = bodyEncoder;
                        if (encoder != null && encoder.isEnabled()) {
                            int status = this.responseCode;
                            if (status == 304 || status < 300 || status > 309) {
                                String headerValue = getHeader(bodyEncoder.getName());
                                Logger logger = KonyApplication.rz();
                                if (bytes != null) {
                                    logger.logToNative(0, logTag,
                                            StringDecryptorB2.decode("",
                                            (short) (SecureRandomSource.nextSecureInt() ^ 0x711c)) + bytes.length);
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
                                currentEncoder.resolveStatusWithData(headerValue, bytes, getHeader(currentEncoder.getLabel()));
                            }
                        }
                        if (bytes == null) {
                            break;
                        }
                        responseBody = new String(bytes);
                    }
                    if (keepAlive) {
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
                    state = 4;
                    notifyCallback(KeyedStringDecoder.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x33c3),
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
                    if (state == 4 && super.jz != 0L) {
                        context.post(new PatchTask(this));
                        reset();
                    }
                    break;
                }
                // Redirect: resolve the new location against the current URL and follow it
                String location = getHeader(StringDecoderA.decodeWithKeys("", (short) (SecureRandomSource.nextSecureInt() ^ 0x53c8),
                        (short) (SecureRandomSource.nextSecureInt() ^ 0x88d)));
                String fallbackLocation = getHeader(KeyedStringDecoder.decodeStringKeyed("", (short) (SecureRandomSource.nextSecureInt() ^ 0x7ced),
                        (short) (SecureRandomSource.nextSecureInt() ^ 0x1111)));
                if (location == null) {
                    location = fallbackLocation;
                }
                KonyApplication.rz()
                        .logToNative(0, logTag,
                        StringDecoderB2.decodeKeyed("",
                        (short) (SecureRandomSource.nextSecureInt() ^ 0x7d9c), (short) (SecureRandomSource.nextSecureInt() ^ 0x29f5)) + location);
                try {
                    new URL(location);
                } catch (MalformedURLException e) {
                    String path = url.getPath();
                    if (!Objects.equals(path, "")) {
                        int pathStart = currentUrl.indexOf(path);
                        location = currentUrl.substring(0, pathStart) + location;
                    } else {
                        location = currentUrl + location;
                    }
                }
                currentUrl = location;
                if (this.responseCode == 303) {
                    charset = StringDecryptorD.decrypt("", (short) (SeedGenerator.getSeedInt() ^ 0x5b6f),
                            (short) (SeedGenerator.getSeedInt() ^ 0x8d6));
                }
                invoke(callbackHandler);
                break;
            }
            case 30:
                fireEvent((String) params[0], 0L, 0L);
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
                ArrayList<Function> callbacks = getCallbacks(eventName);
                if (callbacks != null && callbacks.size() > 0) {
                    LuaTable eventTable = createEventTable(eventName, current, total);
                    for (Object callback : callbacks) {
                        bindTable(callback, eventTable);
                    }
                }
                short key3 = (short) (EnvSeed.nextEnvKey() ^ 0xffffa666);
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
                Object callback = getTable(callbackKey);
                if (callback != LuaNil.nil) {
                    if (Thread.currentThread() != context.getMainThread()) {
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
                                SecureChecksHelper.decode("",
                                (short) (RandomSeed.nextSeedInt() ^ 0xc4)), Log.getStackTraceString(e));
                    }
                }
                break;
            }
            case 74: {
                // Stores the value and maps known keys onto request settings
                Object tableKey = params[0];
                Object tableValue = params[1];
                super.setTable(tableKey, tableValue);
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
                    settingName = StringDecryptorB2.decode("", (short) (SecureRandomSource.nextSecureInt() ^ 0x6899));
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
                        short key3 = (short) (EnvSeed.nextEnvKey() ^ 0xffffab3d);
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
                            settingName = StringDecoderA.decodeSingleKey("", (short) (SeedGenerator.getSeedInt() ^ 0x2a9b));
                        } else if (Objects.equals(name,
                                SecondaryStringDecoder.decode("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8464),
                                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb7e3)))) {
                            settingName = KeyedStringDecoder.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xaa7),
                                    (short) (LazyKeyHolder.getKey() ^ 0x2927));
                        } else if (Objects.equals(name,
                                ProtectionUtils.decodeAlternate("",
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
                                KeyedStringDecoder.decodeStringKeyed("", (short) (RandomSource.nextInt() ^ 0x7690),
                                (short) (RandomSource.nextInt() ^ 0x5e12)))) {
                            settingName = StringDecoderB2.decodeKeyed("", (short) (SeedGenerator.getSeedInt() ^ 0x3a25),
                                    (short) (SeedGenerator.getSeedInt() ^ 0x17f2));
                        } else if (Objects.equals(name,
                                StringDecryptorD.decrypt("",
                                (short) (SeedSourceX.nextSeed() ^ 0x7de0), (short) (SeedSourceX.nextSeed() ^ 0x7a3d)))) {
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
                            short key4 = (short) (EnvSeed.nextEnvKey() ^ 0xffffd888);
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
                            settingName = ProtectionUtils.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x1fe6));
                        }
                    }
                }
                putValue(settingName, tableValue);
                break;
            }
            case 282: {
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
                return dispatchRemaining(index, params);
        }
        return null;
    }
}
