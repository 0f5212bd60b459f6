package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONException;
import org.json.JSONObject;

public class KonyBridge {

    public static String baseUrl;   // set by setBaseUrl()
    private static final String keyPrefix;

    public static String platformName;

    private static final Object lock;

    static {
        platformName = "";
        platformName = TextDecoder.decode("", (short) (KeySeed.value() ^ 0x3444));
        short prefixSeed = (short) (MaskSeed.value() ^ 0x33cd);
        short prefixStep = (short) (MaskSeed.value() ^ 0x65a0);
        int[] prefixChars = new int[16];
        CodePointReader prefixReader = new CodePointReader("");
        int prefixLength = 0;
        while (prefixReader.hasNext()) {
            int codePoint = prefixReader.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            prefixChars[prefixLength] = mapper.fromIndex(prefixSeed + prefixLength + mapper.toIndex(codePoint) + prefixStep);
            prefixLength++;
        }
        keyPrefix = new String(prefixChars, 0, prefixLength);
        lock = new Object();
    }

    static Object getLock() {
        return dispatch(438176);
    }

    public static Object[] invokeService(String uri, LuaTable params) {
        return (Object[]) dispatch(231986, uri, params);
    }

    private static JSONObject buildRequestJson(String uri, LuaTable params) {
        return (JSONObject) dispatch(46407, uri, params);
    }

    private static void sendJson(JSONObject jsonObject) {
        dispatch(118572, jsonObject);
    }

    public static Object getCurrentWidget() {
        return dispatch(366009);
    }

    public static void invokeWithWidgets(Object[] widgetPath) {
        dispatch(123730, new Object[]{widgetPath});
    }

    public static void showDialog(int index) {
        dispatch(139190, index);
    }

    public static String getWidgetValue(Object[] widgetPath, String key) {
        return (String) dispatch(56714, widgetPath, key);
    }

    public static void setBaseUrl(String url) {
        dispatch(41248, url);
    }

    public static void awaitMainThread() {
        dispatch(170121);
    }

    public static Object dispatch(int opcode, Object... args) {
        // The opcode is reduced by a runtime value before selecting the operation.
        switch (opcode % (KeySeed.value() ^ 0x318826d3)) {
            case 1:
                return lock;
            case 4: {
                Object[] result = {null};
                WidgetController controller = WidgetController.getCurrent();
                if (controller == null) {
                    return null;
                }
                try {
                    synchronized (lock) {
                        KonyMain.yb(new ControllerRunnable(controller, result));
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result[0];
            }
            case 5: {
                int index = (Integer) args[0];
                try {
                    synchronized (lock) {
                        KonyMain.yb(new DialogRunnable(index));
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    short titleSeed = (short) (ShiftSeed.value() ^ 0x2866);
                    int[] titleChars = new int[17];
                    CodePointReader titleReader = new CodePointReader("");
                    int titleLength = 0;
                    while (titleReader.hasNext()) {
                        int codePoint = titleReader.next();
                        GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                        titleChars[titleLength] = mapper.fromIndex((titleSeed ^ titleLength) + mapper.toIndex(codePoint));
                        titleLength++;
                    }
                    String errorTitle = new String(titleChars, 0, titleLength);
                    String errorMessage = e.toString();
                    throw new LuaError(200, errorTitle, errorMessage);
                }
                return null;
            }
            case 6: {
                try {
                    synchronized (lock) {
                        KonyMain.yb(new SyncRunnable());
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    String errorTitle = StringDecoderB.decode("", (short) (ShiftSeed.value() ^ 0x4e57));
                    String errorMessage = e.toString();
                    throw new LuaError(200, errorTitle, errorMessage);
                }
                return null;
            }
            case 7: {
                JSONObject jsonObject = (JSONObject) args[0];
                AppLogger logger = KonyApplication.rz();
                short startSeed = (short) (MaskSeed.value() ^ 0x43fb);
                int[] startChars = new int[56];
                CodePointReader startReader = new CodePointReader("");
                int startLength = 0;
                while (startReader.hasNext()) {
                    int codePoint = startReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    startChars[startLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (startSeed + startLength));
                    startLength++;
                }
                String startMessage = new String(startChars, 0, startLength);
                short tagSeed = (short) (SaltSeed.value() ^ 0xffffb61b);
                int[] tagChars = new int[16];
                CodePointReader tagReader = new CodePointReader("");
                int tagLength = 0;
                while (tagReader.hasNext()) {
                    int codePoint = tagReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    int index = mapper.toIndex(codePoint);
                    tagChars[tagLength] = mapper.fromIndex((KeyTable.values[tagLength % KeyTable.values.length] ^ tagSeed + tagSeed + tagLength) + index);
                    tagLength++;
                }
                String tag = new String(tagChars, 0, tagLength);
                logger.logToNative(0, tag, startMessage);
                WebSocketClient client = WebSocketBridge.getClient();
                String errorTitle = StringDecoderB.decodeWithKeys("", (short) (KeySeed.value() ^ 0x531d),
                        (short) (KeySeed.value() ^ 0x4509));
                if (client == null) {
                    // handle web socket client connect errors
                    AppLogger errorLogger = KonyApplication.rz();
                    String notConnectedMessage = MessageDecoder.decodeWithKeys("",
                            (short) (SaltSeed.value() ^ 0xffff9477), (short) (SaltSeed.value() ^ 0xffff9bab));
                    errorLogger.logToNative(2, tag, notConnectedMessage);
                    throw new LuaError(202, errorTitle, notConnectedMessage);
                }
                LuaTable commandTable = new LuaTable();
                short platformSeed = (short) (OffsetSeed.value() ^ 0x19ae);
                int[] platformChars = new int[2];
                CodePointReader platformReader = new CodePointReader("");
                int platformLength = 0;
                while (platformReader.hasNext()) {
                    int codePoint = platformReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    platformChars[platformLength] = mapper.fromIndex(platformSeed + platformSeed + platformLength + mapper.toIndex(codePoint));
                    platformLength++;
                }
                commandTable.setTable(new String(platformChars, 0, platformLength), platformName);
                String command = TextDecoder.decode("", (short) (SaltSeed.value() ^ 0xffffee34));
                short commandSeed = (short) (SaltSeed.value() ^ 0xffff9b81);
                short commandStep = (short) (SaltSeed.value() ^ 0xffffbd1a);
                int[] commandChars = new int[9];
                CodePointReader commandReader = new CodePointReader("");
                int commandLength = 0;
                while (commandReader.hasNext()) {
                    int codePoint = commandReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    commandChars[commandLength] = mapper.fromIndex(commandSeed + commandLength + mapper.toIndex(codePoint) - commandStep);
                    commandLength++;
                }
                String commandKey = new String(commandChars, 0, commandLength);
                commandTable.setTable(commandKey, command);
                short payloadSeed = (short) (SaltSeed.value() ^ 0xfffffe43);
                int[] payloadChars = new int[4];
                CodePointReader payloadReader = new CodePointReader("");
                int payloadLength = 0;
                while (payloadReader.hasNext()) {
                    int codePoint = payloadReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    payloadChars[payloadLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (KeyTable.values[payloadLength % KeyTable.values.length] ^ payloadSeed + payloadLength));
                    payloadLength++;
                }
                commandTable.setTable(new String(payloadChars, 0, payloadLength), jsonObject);
                WebSocketBridge.send(commandTable);
                LuaTable queryTable = new LuaTable();
                queryTable.setTable(commandKey, LabelDecoder.decode("", (short) (OffsetSeed.value() ^ 0xcc9)));
                Object[] reply = WebSocketBridge.request(queryTable);
                KonyApplication.rz()
                        .logToNative(0, tag,
                        MessageDecoder.decode("",
                        (short) (SaltSeed.value() ^ 0xffff89da)) + reply);
                Hashtable replyData = ((LuaTable) reply[0]).map;
                short successSeed = (short) (KeySeed.value() ^ 0x2a1b);
                short successStep = (short) (KeySeed.value() ^ 0x27ec);
                int[] successChars = new int[12];
                CodePointReader successReader = new CodePointReader("");
                int successLength = 0;
                while (successReader.hasNext()) {
                    int codePoint = successReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    successChars[successLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (successSeed + successLength) - successStep);
                    successLength++;
                }
                if (!(Boolean) replyData.get(new String(successChars, 0, successLength))) {
                    String errorMessage = (String) replyData.get(KeyDecoder.decode("", (short) (KeySeed.value() ^ 0x253c)));
                    throw new LuaError(202, errorTitle, errorMessage);
                }
                AppLogger doneLogger = KonyApplication.rz();
                short doneSeed = (short) (SaltSeed.value() ^ 0xfffff95f);
                short doneStep = (short) (SaltSeed.value() ^ 0xffff9c91);
                int[] doneChars = new int[55];
                CodePointReader doneReader = new CodePointReader("");
                int doneLength = 0;
                while (doneReader.hasNext()) {
                    int codePoint = doneReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    doneChars[doneLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (KeyTable.values[doneLength % KeyTable.values.length] ^ doneLength * doneStep + doneSeed));
                    doneLength++;
                }
                doneLogger.logToNative(0, tag, new String(doneChars, 0, doneLength));
                return null;
            }
            case 8:
                KonyBridge.baseUrl = (String) args[0];
                return null;
            case 9: {
                Object[] widgetPath = (Object[]) args[0];
                String key = (String) args[1];
                Boolean[] status = {false};
                String[] resultArray = {""};
                try {
                    synchronized (lock) {
                        LuaWidget selectControl;
                        if (widgetPath == null) {
                            selectControl = WidgetController.getCurrent();
                        } else {
                            selectControl = KonyUtils.findWidget(widgetPath);
                        }
                        if (selectControl == null) {
                            String notFoundMessage = StringDecryptorB.decrypt("",
                                    (short) (KeySeed.value() ^ 0x47b0), (short) (KeySeed.value() ^ 0x4a17));
                            throw new Exception(notFoundMessage);
                        }
                        KonyMain.yb(new ResourceExporter(key, selectControl, status, resultArray));
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    short titleSeed = (short) (TwistSeed.value() ^ 0xffffea7e);
                    short titleStep = (short) (TwistSeed.value() ^ 0xfffffa1d);
                    int[] titleChars = new int[17];
                    CodePointReader titleReader = new CodePointReader("");
                    int titleLength = 0;
                    while (titleReader.hasNext()) {
                        int codePoint = titleReader.next();
                        GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                        titleChars[titleLength] = mapper.fromIndex((titleLength * titleStep ^ titleSeed) + mapper.toIndex(codePoint));
                        titleLength++;
                    }
                    String errorTitle = new String(titleChars, 0, titleLength);
                    String errorMessage = e.toString();
                    throw new LuaError(200, errorTitle, errorMessage);
                }
                if (status[0]) {
                    return resultArray[0];
                }
                short titleSeed = (short) (MaskSeed.value() ^ 0xb8f);
                short titleStep = (short) (MaskSeed.value() ^ 0x591d);
                int[] titleChars = new int[17];
                CodePointReader titleReader = new CodePointReader("");
                int titleLength = 0;
                while (titleReader.hasNext()) {
                    int codePoint = titleReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    titleChars[titleLength] = mapper.fromIndex(titleSeed + titleLength + mapper.toIndex(codePoint) + titleStep);
                    titleLength++;
                }
                String errorTitle = new String(titleChars, 0, titleLength);
                short messageSeed = (short) (OffsetSeed.value() ^ 0x88a);
                int[] messageChars = new int[28];
                CodePointReader messageReader = new CodePointReader("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    messageChars[messageLength] = mapper.fromIndex((messageSeed ^ messageLength) + mapper.toIndex(codePoint));
                    messageLength++;
                }
                String errorMessage = new String(messageChars, 0, messageLength);
                throw new LuaError(200, errorTitle, errorMessage);
            }
            case 10: {
                getWidgetValue((Object[]) args[0], null);
                return null;
            }
            case 11: {
                String uri = (String) args[0];
                LuaTable params = (LuaTable) args[1];
                AppLogger logger = KonyApplication.rz();
                String startMessage = StringDecoderB.decode("",
                        (short) (MaskSeed.value() ^ 0x11ea));
                short tagSeed = (short) (TwistSeed.value() ^ 0xffff9177);
                int[] tagChars = new int[16];
                CodePointReader tagReader = new CodePointReader("");
                int tagLength = 0;
                while (tagReader.hasNext()) {
                    int codePoint = tagReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    tagChars[tagLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (tagSeed + tagLength));
                    tagLength++;
                }
                String tag = new String(tagChars, 0, tagLength);
                logger.logToNative(0, tag, startMessage);
                JSONObject jsonObject = buildRequestJson(uri, params);
                if (RemoteDebugClient.getState() == SessionState.DIRECT) {
                    HashMap routing = new HashMap<>();
                    short routeKeySeed = (short) (StepSeed.value() ^ 0x1349);
                    int[] routeKeyChars = new int[10];
                    CodePointReader routeKeyReader = new CodePointReader("");
                    int routeKeyLength = 0;
                    while (routeKeyReader.hasNext()) {
                        int codePoint = routeKeyReader.next();
                        GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                        int index = mapper.toIndex(codePoint);
                        routeKeyChars[routeKeyLength] = mapper.fromIndex((KeyTable.values[routeKeyLength % KeyTable.values.length] ^ routeKeySeed + routeKeySeed + routeKeyLength) + index);
                        routeKeyLength++;
                    }
                    String routeKey = new String(routeKeyChars, 0, routeKeyLength);
                    short routeSeed = (short) (StepSeed.value() ^ 0x5529);
                    short routeStep = (short) (StepSeed.value() ^ 0x39c1);
                    int[] routeChars = new int[17];
                    CodePointReader routeReader = new CodePointReader("");
                    int routeLength = 0;
                    while (routeReader.hasNext()) {
                        int codePoint = routeReader.next();
                        GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                        routeChars[routeLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (routeLength * routeStep ^ routeSeed));
                        routeLength++;
                    }
                    String routeValue = new String(routeChars, 0, routeLength);
                    routing.put(routeKey, routeValue);
                    short aliasSeed = (short) (TwistSeed.value() ^ 0xffffba5f);
                    int[] aliasChars = new int[10];
                    CodePointReader aliasReader = new CodePointReader("");
                    int aliasLength = 0;
                    while (aliasReader.hasNext()) {
                        int codePoint = aliasReader.next();
                        GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                        aliasChars[aliasLength] = mapper.fromIndex(aliasSeed + aliasSeed + aliasLength + mapper.toIndex(codePoint));
                        aliasLength++;
                    }
                    routing.put(new String(aliasChars, 0, aliasLength), routeValue);
                    short payloadSeed = (short) (TwistSeed.value() ^ 0xffffdda8);
                    int[] payloadChars = new int[8];
                    CodePointReader payloadReader = new CodePointReader("");
                    int payloadLength = 0;
                    while (payloadReader.hasNext()) {
                        int codePoint = payloadReader.next();
                        GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                        payloadChars[payloadLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (payloadSeed + payloadSeed + payloadSeed + payloadLength));
                        payloadLength++;
                    }
                    routing.put(new String(payloadChars, 0, payloadLength), jsonObject);
                    KonyApplication.zz().uXz(routing, null, null);
                } else {
                    sendJson(jsonObject);
                }
                AppLogger doneLogger = KonyApplication.rz();
                short doneSeed = (short) (SpinSeed.value() ^ 0x6d31);
                short doneStep = (short) (SpinSeed.value() ^ 0x19e1);
                int[] doneChars = new int[37];
                CodePointReader doneReader = new CodePointReader("");
                int doneLength = 0;
                while (doneReader.hasNext()) {
                    int codePoint = doneReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    doneChars[doneLength] = mapper.fromIndex(doneSeed + doneLength + mapper.toIndex(codePoint) - doneStep);
                    doneLength++;
                }
                doneLogger.logToNative(0, tag, new String(doneChars, 0, doneLength));
                return null;
            }
            case 12: {
                String uri = (String) args[0];
                LuaTable params = (LuaTable) args[1];
                String idSeparator = TextDecoder.decodeText("", (short) (SaltSeed.value() ^ 0xffffe0ad));
                short messageKeySeed = (short) (MaskSeed.value() ^ 0x7400);
                int[] messageKeyChars = new int[7];
                CodePointReader messageKeyReader = new CodePointReader("");
                int messageKeyLength = 0;
                while (messageKeyReader.hasNext()) {
                    int codePoint = messageKeyReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    messageKeyChars[messageKeyLength] = mapper.fromIndex(messageKeySeed + messageKeyLength + mapper.toIndex(codePoint));
                    messageKeyLength++;
                }
                String messageKey = new String(messageKeyChars, 0, messageKeyLength);
                String numberKey = MessageDecoder.decode("", (short) (TwistSeed.value() ^ 0xffff96eb));
                short modeKeySeed = (short) (OffsetSeed.value() ^ 0x148);
                short modeKeyStep = (short) (OffsetSeed.value() ^ 0x6cc8);
                int[] modeKeyChars = new int[14];
                CodePointReader modeKeyReader = new CodePointReader("");
                int modeKeyLength = 0;
                while (modeKeyReader.hasNext()) {
                    int codePoint = modeKeyReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    modeKeyChars[modeKeyLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (modeKeySeed + modeKeyLength) - modeKeyStep);
                    modeKeyLength++;
                }
                String modeKey = new String(modeKeyChars, 0, modeKeyLength);
                String statusKey = StringDecryptorB.decryptText("", (short) (MaskSeed.value() ^ 0x3b34),
                        (short) (MaskSeed.value() ^ 0x74b1));
                String successKey = KeyDecoder.decode("", (short) (SaltSeed.value() ^ 0xffffd6cb));
                short titleSeed = (short) (KeySeed.value() ^ 0x27c8);
                short titleStep = (short) (KeySeed.value() ^ 0x115e);
                int[] titleChars = new int[17];
                CodePointReader titleReader = new CodePointReader("");
                int titleLength = 0;
                while (titleReader.hasNext()) {
                    int codePoint = titleReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    int index = mapper.toIndex(codePoint);
                    titleChars[titleLength] = mapper.fromIndex((KeyTable.values[titleLength % KeyTable.values.length] ^ titleSeed + titleSeed + titleLength * titleStep) + index);
                    titleLength++;
                }
                String errorTitle = new String(titleChars, 0, titleLength);
                AppLogger logger = KonyApplication.rz();
                short startSeed = (short) (TwistSeed.value() ^ 0xffffb4ac);
                short startStep = (short) (TwistSeed.value() ^ 0xffff87d1);
                int[] startChars = new int[54];
                CodePointReader startReader = new CodePointReader("");
                int startLength = 0;
                while (startReader.hasNext()) {
                    int codePoint = startReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    startChars[startLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (startSeed + startLength) + startStep);
                    startLength++;
                }
                String startMessage = new String(startChars, 0, startLength);
                String logTag = TagDecoder.decodeWithKeys("", (short) (ShiftSeed.value() ^ 0x69b8),
                        (short) (ShiftSeed.value() ^ 0x1c38));
                logger.logToNative(0, logTag, startMessage);
                JSONObject statusObject = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                String message = null;
                boolean failed = false;
                try {
                    if (uri instanceof String) {
                        Object mode = params.getTable(modeKey);
                        String widgetMode = TokenDecoder.decodeWithKeys("",
                                (short) (SpinSeed.value() ^ 0x4e98),
                                (short) (SpinSeed.value() ^ 0x58a0));
                        boolean isWidgetMode = Objects.equals(mode, widgetMode);
                        String widgetKey = LabelDecoder.decodeText("",
                                (short) (KeySeed.value() ^ 0x283e));
                        String[] inputParams;
                        Object reqId;
                        boolean hasReqIdString;
                        if (isWidgetMode) {
                            // get selected widget and format req_id
                            reqId = params.getTable(widgetKey);
                            String invalidWidgetMessage = StringDecoderB.decode("",
                                    (short) (ShiftSeed.value() ^ 0xfef));
                            if (reqId == LuaNil.nil || reqId == null) {
                                throw new LuaError(202, errorTitle, invalidWidgetMessage);
                            }
                            if (reqId instanceof String) {
                                if (!((String) reqId).contains(idSeparator)) {
                                    reqId = WidgetController.getCurrent().getFormId() + idSeparator + reqId;
                                }
                                String reqIdStr = (String) reqId;
                                String argString = KeyDecoder.decodeText("",
                                        (short) (TwistSeed.value() ^ 0xffff8776));
                                inputParams = reqIdStr.split(argString);
                                hasReqIdString = true;
                            } else if (reqId instanceof LuaTable) {
                                inputParams = KonyUtils.toStringArray(reqId);
                                hasReqIdString = false;
                            } else {
                                throw new LuaError(202, errorTitle, invalidWidgetMessage);
                            }
                        } else {
                            inputParams = null;
                            reqId = null;
                            hasReqIdString = false;
                        }
                        Object numberObject = params.getTable(numberKey);
                        double number = 0.0;
                        if (numberObject != LuaNil.nil) {
                            number = (Double) CommonUtil.Mz(params.getTable(numberKey), 1, 0.0);
                        }
                        String widgetValueKey = FieldDecoder.decode("",
                                (short) (KeySeed.value() ^ 0x34ac));
                        String requestArgument = getWidgetValue(inputParams, widgetValueKey);
                        short valueKeySeed = (short) (TwistSeed.value() ^ 0xffffa298);
                        short valueKeyStep = (short) (TwistSeed.value() ^ 0xffffbbb4);
                        int[] valueKeyChars = new int[8];
                        CodePointReader valueKeyReader = new CodePointReader("");
                        int valueKeyLength = 0;
                        while (valueKeyReader.hasNext()) {
                            int codePoint = valueKeyReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            valueKeyChars[valueKeyLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (valueKeyLength * valueKeyStep ^ valueKeySeed));
                            valueKeyLength++;
                        }
                        String valueKey = new String(valueKeyChars, 0, valueKeyLength);
                        jsonObject.put(valueKey, requestArgument);
                        String formIdKey = FieldDecoder.decodeText("",
                                (short) (StepSeed.value() ^ 0x1fd7));
                        jsonObject.put(formIdKey, WidgetController.getCurrent().getFormId());
                        short formKeySeed = (short) (SpinSeed.value() ^ 0x1c77);
                        int[] formKeyChars = new int[8];
                        CodePointReader formKeyReader = new CodePointReader("");
                        int formKeyLength = 0;
                        while (formKeyReader.hasNext()) {
                            int codePoint = formKeyReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            formKeyChars[formKeyLength] = mapper.fromIndex(mapper.toIndex(codePoint)
                                    - (formKeySeed + formKeySeed + formKeySeed + formKeyLength));
                            formKeyLength++;
                        }
                        String formKey = new String(formKeyChars, 0, formKeyLength);
                        jsonObject.put(formKey, WidgetController.getCurrent());
                        short uriKeySeed = (short) (StepSeed.value() ^ 0x410d);
                        short uriKeyStep = (short) (StepSeed.value() ^ 0x3f3d);
                        int[] uriKeyChars = new int[8];
                        CodePointReader uriKeyReader = new CodePointReader("");
                        int uriKeyLength = 0;
                        while (uriKeyReader.hasNext()) {
                            int codePoint = uriKeyReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            uriKeyChars[uriKeyLength] = mapper.fromIndex(uriKeySeed + uriKeyLength + mapper.toIndex(codePoint) - uriKeyStep);
                            uriKeyLength++;
                        }
                        String uriKey = new String(uriKeyChars, 0, uriKeyLength);
                        jsonObject.put(uriKey, uri);
                        jsonObject.put(numberKey, number);
                        jsonObject.put(modeKey, params.getTable(modeKey));
                        if (hasReqIdString) {
                            jsonObject.put(widgetKey, reqId);
                        }
                        String formattedValue = CommonUtil.mz(CommonUtil.tz(), ShareTarget.CROSS);
                        short formattedKeySeed = (short) (SaltSeed.value() ^ 0xfffff573);
                        int[] formattedKeyChars = new int[10];
                        CodePointReader formattedKeyReader = new CodePointReader("");
                        int formattedKeyLength = 0;
                        while (formattedKeyReader.hasNext()) {
                            int codePoint = formattedKeyReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            formattedKeyChars[formattedKeyLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (KeyTable.values[formattedKeyLength
                                    % KeyTable.values.length] ^ formattedKeySeed + formattedKeyLength));
                            formattedKeyLength++;
                        }
                        String formattedKey = new String(formattedKeyChars, 0, formattedKeyLength);
                        jsonObject.put(formattedKey, formattedValue);
                        short platformKeySeed = (short) (OffsetSeed.value() ^ 0xb8a);
                        int[] platformKeyChars = new int[12];
                        CodePointReader platformKeyReader = new CodePointReader("");
                        int platformKeyLength = 0;
                        while (platformKeyReader.hasNext()) {
                            int codePoint = platformKeyReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            platformKeyChars[platformKeyLength] = mapper.fromIndex(platformKeySeed + platformKeyLength + mapper.toIndex(codePoint));
                            platformKeyLength++;
                        }
                        String platformKey = new String(platformKeyChars, 0, platformKeyLength);
                        String platformValue = MessageDecoder.decode("",
                                (short) (MaskSeed.value() ^ 0x2855));
                        jsonObject.put(platformKey, platformValue);
                        String joinedValues = KonyUtils.joinedValues();
                        short listKeySeed = (short) (ShiftSeed.value() ^ 0x7f1b);
                        short listKeyStep = (short) (ShiftSeed.value() ^ 0x6f20);
                        int[] listKeyChars = new int[11];
                        CodePointReader listKeyReader = new CodePointReader("");
                        int listKeyLength = 0;
                        while (listKeyReader.hasNext()) {
                            int codePoint = listKeyReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            listKeyChars[listKeyLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (listKeySeed + listKeyLength)
                                    - listKeyStep);
                            listKeyLength++;
                        }
                        String listKey = new String(listKeyChars, 0, listKeyLength);
                        // the last character of the joined list is dropped
                        jsonObject.put(listKey,
                                joinedValues.substring(0, joinedValues.length() - 1));
                        statusObject.put(successKey, true);
                    } else {
                        AppLogger errorLogger = KonyApplication.rz();
                        short missingSeed = (short) (ShiftSeed.value() ^ 0x3431);
                        short missingStep = (short) (ShiftSeed.value() ^ 0x7a2f);
                        int[] missingChars = new int[59];
                        CodePointReader missingReader = new CodePointReader("");
                        int missingLength = 0;
                        while (missingReader.hasNext()) {
                            int codePoint = missingReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            missingChars[missingLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (KeyTable.values[missingLength
                                    % KeyTable.values.length] ^ missingLength * missingStep + missingSeed));
                            missingLength++;
                        }
                        String missingMessage = new String(missingChars, 0, missingLength);
                        errorLogger.logToNative(2, logTag, missingMessage);
                        short invalidSeed = (short) (OffsetSeed.value() ^ 0x229e);
                        int[] invalidChars = new int[76];
                        CodePointReader invalidReader = new CodePointReader("");
                        int invalidLength = 0;
                        while (invalidReader.hasNext()) {
                            int codePoint = invalidReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            invalidChars[invalidLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (invalidSeed ^ invalidLength));
                            invalidLength++;
                        }
                        String invalidMessage = new String(invalidChars, 0, invalidLength);
                        throw new LuaError(202, errorTitle, invalidMessage);
                    }
                } catch (JSONException e) {
                    AppLogger errorLogger = KonyApplication.rz();
                    StringBuilder builder = new StringBuilder();
                    String jsonErrorPrefix = TagDecoder.decodeWithKeys("",
                            (short) (MaskSeed.value() ^ 0x6d60),
                            (short) (MaskSeed.value() ^ 0x25db));
                    errorLogger.logToNative(0, logTag,
                            builder.append(jsonErrorPrefix)
                            .append(e.getMessage()).toString());
                    if (RemoteDebugClient.getState() != SessionState.DIRECT) {
                        StringBuilder errorBuilder = new StringBuilder();
                        short failureSeed = (short) (StepSeed.value() ^ 0x7671);
                        int[] failureChars = new int[55];
                        CodePointReader failureReader = new CodePointReader("");
                        int failureLength = 0;
                        while (failureReader.hasNext()) {
                            int codePoint = failureReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            failureChars[failureLength] = mapper.fromIndex((failureSeed ^ failureLength) + mapper.toIndex(codePoint));
                            failureLength++;
                        }
                        String failurePrefix = new String(failureChars, 0, failureLength);
                        String errorMessage = errorBuilder.append(failurePrefix)
                                .append(e.getMessage()).toString();
                        throw new LuaError(202, errorTitle, errorMessage);
                    }
                    failed = true;
                    message = e.getMessage();
                } catch (Exception e) {
                    AppLogger errorLogger = KonyApplication.rz();
                    StringBuilder builder = new StringBuilder();
                    String errorPrefix = MessageDecoder.decodeWithKeys("",
                            (short) (ShiftSeed.value() ^ 0x50b9),
                            (short) (ShiftSeed.value() ^ 0x4b4));
                    errorLogger.logToNative(0, logTag,
                            builder.append(errorPrefix).append(e.getMessage())
                            .toString());
                    if (RemoteDebugClient.getState() == SessionState.DIRECT) {
                        failed = true;
                        message = e.getMessage();
                    } else {
                        StringBuilder errorBuilder = new StringBuilder();
                        short failureSeed = (short) (SaltSeed.value() ^ 0xffff8326);
                        short failureStep = (short) (SaltSeed.value() ^ 0xffff9fff);
                        int[] failureChars = new int[51];
                        CodePointReader failureReader = new CodePointReader("");
                        int failureLength = 0;
                        while (failureReader.hasNext()) {
                            int codePoint = failureReader.next();
                            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                            failureChars[failureLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (failureSeed + failureLength) + failureStep);
                            failureLength++;
                        }
                        String failurePrefix = new String(failureChars, 0, failureLength);
                        String errorMessage = errorBuilder.append(failurePrefix)
                                .append(e.getMessage()).toString();
                        throw new LuaError(202, errorTitle, errorMessage);
                    }
                } finally {
                    // the status object is always attached, marked as failed when an error was recorded
                    try {
                        if (failed) {
                            statusObject.put(successKey, false);
                            statusObject.put(messageKey, message);
                        }
                        jsonObject.put(statusKey, statusObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AppLogger doneLogger = KonyApplication.rz();
                short doneSeed = (short) (KeySeed.value() ^ 0x1cd9);
                short doneStep = (short) (KeySeed.value() ^ 0x6134);
                int[] doneChars = new int[53];
                CodePointReader doneReader = new CodePointReader("");
                int doneLength = 0;
                while (doneReader.hasNext()) {
                    int codePoint = doneReader.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    doneChars[doneLength] = mapper.fromIndex(doneSeed + doneLength + mapper.toIndex(codePoint) + doneStep);
                    doneLength++;
                }
                doneLogger.logToNative(0, logTag, new String(doneChars, 0, doneLength));
                return jsonObject;
            }
            default:
                return null;
        }
    }
}
