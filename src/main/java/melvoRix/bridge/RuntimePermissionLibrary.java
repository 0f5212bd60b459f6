/*
 * Exposes permission requests, watch handles and geofence calls to the script layer. execute takes
 * a function name from scripts, logs entry and exit, and routes the argument array to one handler
 * by comparing the name against strings it rebuilds on each call. Request handlers take an
 * optional boolean flag from an options LuaTable and go through requestPermission. That method
 * picks the permission flag groups to check and request from KonyMain.zo, KonyMain.wo and the
 * flag. Results come back only through CallbackListener objects, while the geofence and watch
 * handlers pass their arguments to the GeofenceManager and EventDispatcher singletons.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Objects;

public class RuntimePermissionLibrary extends JSLibrary {
    private static final String NAMESPACE;

    static {
        // Runs once at class load. The masking reduces to XORs: maskA is seedA ^ 0x1d5250a9 and
        // maskB is seedB ^ 0x8e394eb0, because the two constants in each mask are bitwise
        // complements. The two short arguments are maskA ^ seedC and maskB ^ seedD, truncated to
        // 16 bits.
        int seedA = RandomSeed.nextSeedInt();
        int maskA = ~seedA & 0x1d5250a9 | 0xe2adaf56 & seedA;
        int seedB = LazyKeyHolder.getKey();
        int maskB = (~seedB | 0x71c6b14f) & (0x8e394eb0 | seedB);
        int seedC = LazyKeyHolder.getKey();
        int seedD = LazyKeyHolder.getKey();
        NAMESPACE = NativeUtils.decodeString("", (short) (maskA & ~seedC | ~maskA & seedC),
                (short) ((~maskB | ~seedD) & (seedD | maskB)));
    }

    /**
     * Chooses a check group and a request group. If zo is below 29 or background is false, both
     * groups are 64. If zo and wo are both 30 and background is true, check is 4160 and request is
     * 64. If either is exactly 29, both are 4160. 4160 equals 64 | 4096. Exactly one outcome
     * follows: onStatus and return, onComplete, or dispatchRequest.
     */
    private void requestPermission(boolean background, CallbackListener callbackListener) {
        int sdkLevel = KonyMain.zo;
        int checkFlags = 64;
        int requestFlags;
        if (sdkLevel >= 29 && background) {
            // The declared-permission test runs only when wo is also at least 29; otherwise the
            // code goes straight to the flag choice.
            if (KonyMain.wo >= 29) {
                // The required permission must be declared by the app
                ArrayList<String> declared = PermissionHelper.loadDeclaredPermissions();
                // Rebuilds the permission name one code point at a time. Each character's index in
                // its FlagsMapper alphabet is shifted by the key XOR the character's position, and
                // the buffer holds at most 45 characters.
                short key = (short) (LazyKeyHolder.getKey() ^ 0x2219);
                int[] chars = new int[45];
                StringCursor reader = new StringCursor("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    chars[count] = codec.getValueAt((key ^ count) + codec.getIndexOf(codePoint));
                    count++;
                }
                // If the app's declared permissions lack that name, the listener gets the
                // missing-permission code and message and no request is made.
                if (!declared.contains(new String(chars, 0, count))) {
                    callbackListener.onStatus(EventDispatcher.MISSING_PERMISSION_CODE, EventDispatcher.MISSING_PERMISSION_MESSAGE);
                    return;
                }
            }
            if (KonyMain.wo == 29 || KonyMain.zo == 29) {
                checkFlags = 4160;
            }
            // requestFlags keeps 64 or 4160, but on this branch the check always uses the combined
            // 4160 group, so onComplete fires only when that whole group passes.
            requestFlags = checkFlags;
            checkFlags = 4160;
        } else {
            requestFlags = 64;
        }
        // 50002 is the checkGroup result that skips the request; any other result requests
        // requestFlags.
        if (PermissionHelper.checkGroup(checkFlags) == 50002) {
            callbackListener.onComplete();
        } else {
            dispatchRequest(background, callbackListener, requestFlags);
        }
    }

    private void requestStoragePermission(CallbackListener callbackListener) {
        // Requests group 4096 alone, the bit that 4160 adds to 64; PermissionResultCallback
        // receives the result.
        PermissionHelper.requestGroup(4096, new PermissionResultCallback(this, callbackListener));
    }

    private void dispatchRequest(Boolean bool, CallbackListener callbackListener, int i) {
        PermissionHelper.requestGroup(i, new PermissionCallback2(this, bool, callbackListener));
    }

    /**
     * Package-level static route to the private requestStoragePermission, for other classes in
     * this package.
     */
    static void invokeStorageRequest(RuntimePermissionLibrary runtimePermissionLibrary, CallbackListener callbackListener) {
        runtimePermissionLibrary.requestStoragePermission(callbackListener);
    }

    public void requestLocationPermission(Object[] objArr) {
        // Always passes background true, so when zo is 29 or later it takes the
        // declared-permission path and the 4160 check; HandlerInvoker receives the raw script
        // arguments.
        requestPermission(true, new HandlerInvoker(this, objArr));
    }

    /**
     * Expects a callback, an optional context and an optional options table, and does nothing when
     * the first argument is missing or nil. A nil second or third argument becomes Java null.
     */
    void checkPermissionState(Object[] objArr) {
        Object valueOf = Boolean.valueOf(false);
        if (objArr == null || objArr.length <= 0 || objArr[0] == null || objArr[0] == LuaNil.nil) {
            return;
        }
        Object obj = objArr[0];
        Object valueOf2 = (objArr.length <= 1 || objArr[1] == null || objArr[1] == LuaNil.nil) ? null : objArr[1];
        // A non-nil third argument must be a LuaTable, otherwise the cast throws
        // ClassCastException.
        LuaTable luaTable = (objArr.length <= 2 || objArr[2] == null || objArr[2] == LuaNil.nil) ? null : (LuaTable) objArr[2];
        if (luaTable != null) {
            // Rebuilds the options key: each character's alphabet index is shifted by key + offset
            // + its position, and both values come fresh from RandomSeed on every call.
            short key = (short) (RandomSeed.nextSeedInt() ^ 0x646c);
            short offset = (short) (RandomSeed.nextSeedInt() ^ 0x69c2);
            int[] chars = new int[23];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                chars[count] = codec.getValueAt(key + count + codec.getIndexOf(codePoint) + offset);
                count++;
            }
            // The table entry under that key, passed through CommonUtil.Mz with false as its last
            // argument, replaces the default false flag.
            valueOf = (Boolean) CommonUtil.Mz(luaTable.getTable(new String(chars, 0, count)), 0, false);
        }
        requestPermission((Boolean) valueOf, new LuaCallbackBridge(this, obj, valueOf2, luaTable));
    }

    /**
     * Requires an options table as first argument with two Function entries. It checks the first
     * entry before the second and throws LuaError 101 with the rebuilt error name when either is
     * absent, nil or not a Function.
     */
    void bindCallbacks(Object[] objArr) {
        if (objArr == null || objArr.length <= 0 || objArr[0] == null || objArr[0] == LuaNil.nil) {
            return;
        }
        LuaTable luaTable = (LuaTable) objArr[0];
        short key = (short) (LazyKeyHolder.getKey() ^ 0x52f8);
        int[] chars = new int[9];
        StringCursor reader = new StringCursor("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + count));
            count++;
        }
        Object table = luaTable.getTable(new String(chars, 0, count));
        short nameKey = (short) (SeedGenerator.getSeedInt() ^ 0x272f);
        int[] nameChars = new int[5];
        StringCursor nameReader = new StringCursor("");
        int nameCount = 0;
        while (nameReader.hasNext()) {
            int codePoint = nameReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            nameChars[nameCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (nameKey + nameCount));
            nameCount++;
        }
        // Built before both checks so the two LuaErrors share the same name.
        String errorName = new String(nameChars, 0, nameCount);
        if (table == null || table == LuaNil.nil || !(table instanceof Function)) {
            throw new LuaError(101, errorName, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1954)));
        }
        short otherKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffdbfd);
        int[] otherChars = new int[9];
        StringCursor otherReader = new StringCursor("");
        int otherCount = 0;
        while (otherReader.hasNext()) {
            int codePoint = otherReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int index = codec.getIndexOf(codePoint);
            otherChars[otherCount] = codec.getValueAt((KeyTable.VALUES[otherCount % KeyTable.VALUES.length] ^ otherKey + otherKey + otherCount) + index);
            otherCount++;
        }
        Object otherTable = luaTable.getTable(new String(otherChars, 0, otherCount));
        if (otherTable == null || otherTable == LuaNil.nil || !(otherTable instanceof Function)) {
            short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x4273);
            short messageStep = (short) (LazyKeyHolder.getKey() ^ 0x7275);
            int[] messageChars = new int[83];
            StringCursor messageReader = new StringCursor("");
            int messageCount = 0;
            while (messageReader.hasNext()) {
                int codePoint = messageReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                messageChars[messageCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (messageCount * messageStep ^ messageKey));
                messageCount++;
            }
            throw new LuaError(101, errorName, new String(messageChars, 0, messageCount));
        }
        // Reached only when both entries are functions; they and the table go to the
        // EventDispatcher singleton.
        EventDispatcher.getInstance().getLastPosition(table, otherTable, luaTable);
    }

    /**
     * Handles arguments like checkPermissionState, but also attaches an id from
     * EventDispatcher.nextRequestId to the DispatchingCallback and returns it. An id of 7 returns
     * {7.0}, because script numbers are Doubles. An id of 0 or less returns null, as does a
     * missing first argument.
     */
    Object[] requestPermissionWithTimeout(Object[] objArr) {
        Object valueOf = Boolean.valueOf(false);
        Object[] objArr2 = null;
        if (objArr == null || objArr.length <= 0 || objArr[0] == null || objArr[0] == LuaNil.nil) {
            return null;
        }
        Object obj = objArr[0];
        Object valueOf2 = (objArr.length <= 1 || objArr[1] == null || objArr[1] == LuaNil.nil) ? null : objArr[1];
        LuaTable luaTable = (objArr.length <= 2 || objArr[2] == null || objArr[2] == LuaNil.nil) ? null : (LuaTable) objArr[2];
        if (luaTable != null) {
            short key = (short) (LazyKeyHolder.getKey() ^ 0x2c68);
            int[] chars = new int[23];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + count));
                count++;
            }
            valueOf = (Boolean) CommonUtil.Mz(luaTable.getTable(new String(chars, 0, count)), 0, false);
        }
        long requestId = EventDispatcher.nextRequestId();
        requestPermission((Boolean) valueOf, new DispatchingCallback(this, obj, valueOf2, luaTable, requestId));
        if (requestId > 0) {
            objArr2 = new Object[]{Double.valueOf(requestId)};
        }
        return objArr2;
    }

    /**
     * Logs a start line, the rebuilt prefix plus the function name, at level 1 under a rebuilt
     * tag. It runs the first handler whose rebuilt name matches, in this order:
     * checkPermissionState, requestPermissionWithTimeout, releaseHandle,
     * requestLocationPermission, resetState, delegateState, bindCallbacks. Only
     * requestPermissionWithTimeout can return non-null, and an unmatched name does nothing. A
     * LuaError from bindCallbacks propagates and skips the end log.
     */
    @Override
    public Object[] execute(String functionName, Object[] parameters) {
        // functionName must be non-null, otherwise intern() throws NullPointerException.
        String intern = functionName.intern();
        AppLogger logger = KonyApplication.rz();
        StringBuilder builder = new StringBuilder();
        short startKey = (short) (LazyKeyHolder.getKey() ^ 0x6e77);
        short startOffset = (short) (LazyKeyHolder.getKey() ^ 0x4d58);
        int[] startChars = new int[21];
        StringCursor startReader = new StringCursor("");
        int startCount = 0;
        while (startReader.hasNext()) {
            int codePoint = startReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            startChars[startCount] = codec.getValueAt(startKey + startCount + codec.getIndexOf(codePoint) - startOffset);
            startCount++;
        }
        String startMessage = builder.append(new String(startChars, 0, startCount)).append(intern).toString();
        short tagKey = (short) (SeedGenerator.getSeedInt() ^ 0x3c44);
        int[] tagChars = new int[16];
        StringCursor tagReader = new StringCursor("");
        int tagCount = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            tagChars[tagCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.VALUES[tagCount % KeyTable.VALUES.length] ^ tagKey + tagCount));
            tagCount++;
        }
        // Kept so the end log uses the same tag as the start log.
        String logTag = new String(tagChars, 0, tagCount);
        logger.log(1, logTag, startMessage);
        short checkKey = (short) (LazyKeyHolder.getKey() ^ 0x2b31);
        int[] checkChars = new int[18];
        StringCursor checkReader = new StringCursor("");
        int checkCount = 0;
        while (checkReader.hasNext()) {
            int codePoint = checkReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            checkChars[checkCount] = codec.getValueAt(checkKey + checkCount + codec.getIndexOf(codePoint));
            checkCount++;
        }
        Object[] returnValue;
        if (Objects.equals(intern, new String(checkChars, 0, checkCount))) {
            checkPermissionState(parameters);
            returnValue = null;
        } else if (Objects.equals(intern, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2fd)))) {
            returnValue = requestPermissionWithTimeout(parameters);
        } else {
            if (Objects.equals(intern, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6b9), (short) (LazyKeyHolder.getKey() ^ 0xf39)))) {
                releaseHandle(parameters);
            } else if (Objects.equals(intern,
                    NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x6126), (short) (RandomSeed.nextSeedInt() ^ 0x188)))) {
                requestLocationPermission(parameters);
            } else if (Objects.equals(intern, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xeb4)))) {
                resetState();
            } else {
                short delegateKey = (short) (RandomSource.nextInt() ^ 0x2361);
                short delegateStep = (short) (RandomSource.nextInt() ^ 0x660f);
                int[] delegateChars = new int[20];
                StringCursor delegateReader = new StringCursor("");
                int delegateCount = 0;
                while (delegateReader.hasNext()) {
                    int codePoint = delegateReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int index = codec.getIndexOf(codePoint);
                    delegateChars[delegateCount] = codec.getValueAt((KeyTable.VALUES[delegateCount % KeyTable.VALUES.length] ^ delegateKey + delegateKey + delegateCount * delegateStep) + index);
                    delegateCount++;
                }
                if (Objects.equals(intern, new String(delegateChars, 0, delegateCount))) {
                    delegateState(parameters);
                } else {
                    short bindKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff90ec);
                    short bindOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcf1f);
                    int[] bindChars = new int[21];
                    StringCursor bindReader = new StringCursor("");
                    int bindCount = 0;
                    while (bindReader.hasNext()) {
                        int codePoint = bindReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        bindChars[bindCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (bindKey + bindCount) + bindOffset);
                        bindCount++;
                    }
                    if (Objects.equals(intern, new String(bindChars, 0, bindCount))) {
                        bindCallbacks(parameters);
                    }
                }
            }
            // Every handler in this branch returns void, so the script receives null.
            returnValue = null;
        }
        AppLogger endLogger = KonyApplication.rz();
        StringBuilder endBuilder = new StringBuilder();
        short endKey = (short) (LazyKeyHolder.getKey() ^ 0x67d0);
        short endStep = (short) (LazyKeyHolder.getKey() ^ 0x1a98);
        int[] endChars = new int[20];
        StringCursor endReader = new StringCursor("");
        int endCount = 0;
        while (endReader.hasNext()) {
            int codePoint = endReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            endChars[endCount] = codec.getValueAt((endCount * endStep ^ endKey) + codec.getIndexOf(codePoint));
            endCount++;
        }
        endLogger.log(1, logTag, endBuilder.append(new String(endChars, 0, endCount)).append(intern).toString());
        return returnValue;
    }

    /**
     * Takes no script arguments; execute drops them, and null goes to
     * GeofenceManager.removeGeofences.
     */
    public void resetState() {
        GeofenceManager.getInstance().removeGeofences(null);
    }

    @Override
    public String getNameSpace() {
        short key = (short) (RandomSource.nextInt() ^ 0x3d6c);
        int[] chars = new int[13];
        StringCursor reader = new StringCursor("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars[count] = codec.getValueAt((key ^ count) + codec.getIndexOf(codePoint));
            count++;
        }
        return new String(chars, 0, count);
    }

    /**
     * The first argument must be a Double; it is truncated to long, so 7.9 becomes 7. An id with
     * no watch does nothing. Otherwise ensureGroup runs with group 192 and a rebuilt string before
     * the watch is cleared.
     */
    void releaseHandle(Object[] objArr) {
        if (objArr == null || objArr.length <= 0 || objArr[0] == null || objArr[0] == LuaNil.nil) {
            return;
        }
        long doubleValue = (long) ((Double) objArr[0]).doubleValue();
        if (EventDispatcher.getInstance().hasWatch(doubleValue)) {
            short key = (short) (RandomSeed.nextSeedInt() ^ 0x48e3);
            int[] chars = new int[33];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                chars[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + key + count));
                count++;
            }
            PermissionHelper.ensureGroup(192, new String(chars, 0, count));
            EventDispatcher.getInstance().clearWatch(doubleValue);
        }
    }

    /**
     * Forwards the script arguments unchanged to GeofenceManager.setCallbacks, with no null or nil
     * check here.
     */
    public void delegateState(Object[] objArr) {
        GeofenceManager.getInstance().setCallbacks(objArr);
    }
}
