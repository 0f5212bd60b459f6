/*
 * Exposes worker messaging to scripts as a JSLibrary. createInstance makes a JsBridge when the
 * first argument is a String, and execute dispatches by method name to send data, add or remove
 * event listeners, stop the worker or forward the arguments to canHandle. Each operation first
 * resolves a target, either a JsBridge passed as the first argument or else the current
 * WorkerThread, and does nothing when neither exists. Argument positions shift by one with the
 * target: after a JsBridge the payload starts at index 1, and on a worker thread it starts at
 * index 0. Invalid input raises LuaError 3001 for missing values and 3002 for wrong types or
 * names.
 */
package melvoRix.bridge;

import com.solvavo.api.worker.WorkerThread;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class WorkerBridgeLibrary extends JSLibrary {

    /**
     * Matches methodName against rebuilt names in order and returns null for every branch but the
     * last, which returns a one-element array holding true; unknown names also return null.
     * methodName must be non-null, or intern() throws NullPointerException.
     */
    @Override
    public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        methodName = methodName.intern();
        // protected strings are rebuilt code point by code point
        short base = (short) (LazyKeyHolder.getKey() ^ 0x43f2);
        short step = (short) (LazyKeyHolder.getKey() ^ 0x695b);
        int[] codes = new int[11];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Java evaluates count * step + base before the XOR with the cycled KeyTable entry,
            // and the result is subtracted from the mapper index.
            codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[count % KeyTable.values.length] ^ count * step + base));
            count++;
        }
        if (Objects.equals(methodName, new String(codes, 0, count))) {
            setData(args);
        } else if (Objects.equals(methodName, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffb630)))) {
            registerFunction(args);
        } else if (Objects.equals(methodName, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd46f), (short) (LazyKeyHolder.getKey() ^ 0xfffffbef)))) {
            bindFunction(args);
        } else if (Objects.equals(methodName, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffcdae), (short) (LazyKeyHolder.getKey() ^ 0xffffa416)))
                || Objects.equals(methodName, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffdda8), (short) (LazyKeyHolder.getKey() ^ 0xffffe59e)))) {
            // Two different method names both stop the resolved target's worker.
            BridgeListener bridge = resolveTarget(args);
            if (bridge != null) {
                bridge.stopWorker();
            }
        } else if (Objects.equals(methodName, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5681), (short) (LazyKeyHolder.getKey() ^ 0x48c6)))) {
            BridgeListener bridge = resolveTarget(args);
            if (bridge != null) {
                // canHandle receives the whole args array, including a leading JsBridge if one was
                // passed.
                bridge.canHandle(args);
            }
        } else if (Objects.equals(methodName, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6952)))) {
            // Answers with a fixed true without resolving any target.
            return new Object[]{true};
        }
        return null;
    }

    /**
     * Removes an event listener or raises a LuaError. Example: on a worker thread, args [name, fn]
     * puts the name at index 0; through a JsBridge the call needs [bridge, name, fn], and with
     * only two elements both values stay null and code 3001 is thrown.
     */
    private void bindFunction(Object[] args) {
        BridgeListener bridge = resolveTarget(args);
        if (bridge != null) {
            String eventName = null;
            Object eventData = null;
            if (bridge instanceof JsBridge && args.length > 2) {
                // A null element at the name position throws NullPointerException from toString()
                // before any LuaError check.
                eventName = args[1].toString();
                eventData = args[2];
            } else if (bridge instanceof WorkerThread && args.length > 1) {
                eventName = args[0].toString();
                eventData = args[1];
            }
            String message = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffc17d), (short) (LazyKeyHolder.getKey() ^ 0xffffb820));
            // A missing name or callback gives code 3001; the same message string also serves the
            // 3002 case below.
            if (eventName == null || eventData == null) {
                short key = (short) (LazyKeyHolder.getKey() ^ 0xffffbfbe);
                int[] codes = new int[75];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[count % KeyTable.values.length] ^ key + count));
                    count++;
                }
                throw new LuaError(3001, message, new String(codes, 0, count));
            }
            // eventData must be a script Function, and the name is accepted when it ends with one
            // rebuilt suffix or equals another rebuilt literal.
            if (eventData instanceof Function && eventName instanceof String) {
                short key = (short) (LazyKeyHolder.getKey() ^ 0x35cc);
                int[] codes = new int[7];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    codes[count] = mapper.getValueAt(key + key + count + mapper.getIndexOf(code));
                    count++;
                }
                if (eventName.endsWith(new String(codes, 0, count))
                        || Objects.equals(eventName, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xfffffcfd)))) {
                    bridge.removeListener(eventName, (Function) eventData);
                    return;
                }
            }
            // Any other name, or a value that is not a Function, falls through to code 3002.
            throw new LuaError(3002, message, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x61eb), (short) (LazyKeyHolder.getKey() ^ 0x610)));
        }
    }

    /**
     * Sends one payload to the worker, taken from args[1] for a JsBridge or args[0] on a worker
     * thread. Only String and LuaTable values pass: a missing value gives 3001, and for example a
     * number gives 3002.
     */
    private void setData(Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        BridgeListener bridge = resolveTarget(args);
        if (bridge != null) {
            Object data = null;
            if (bridge instanceof JsBridge && args.length > 1) {
                data = args[1];
            }
            else if (bridge instanceof WorkerThread && args.length > 0) {
                data = args[0];
            }
            String err = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x113));
            if (data == null) {
                short key = (short) (LazyKeyHolder.getKey() ^ 0x783d);
                int[] codes = new int[57];
                StringCursor cursor = new StringCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    int value = mapper.getIndexOf(code);
                    // Java evaluates key + key + count before the XOR with the KeyTable entry,
                    // then adds the mapper index.
                    codes[count] = mapper.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count) + value);
                    count++;
                }
                throw new LuaError(3001, err, new String(codes, 0, count));
            } else if (data instanceof String || data instanceof LuaTable) {
                bridge.sendToWorker(data);
            } else {
                throw new LuaError(3002, err, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x20d9)));
            }
        }
    }

    /**
     * A JsBridge in args[0] wins even on a WorkerThread; otherwise the current thread is used if
     * it is a WorkerThread. A null result makes every caller return without effect or error. args
     * must be non-null, and an empty array goes straight to the thread check.
     */
    private BridgeListener resolveTarget(Object[] args) {
        if (args.length > 0) {
            Object target = args[0];
            if (target instanceof JsBridge) {
                return (JsBridge) target;
            }
        }
        Thread current = Thread.currentThread();
        if (current instanceof WorkerThread) {
            return (WorkerThread) current;
        }
        return null;
    }

    /**
     * Adds an event listener with the same argument layout and error codes as bindFunction; err is
     * built before the checks and serves as the message for both codes.
     */
    private void registerFunction(Object[] args) {
        BridgeListener bridge = resolveTarget(args);
        if (bridge != null) {
            String eventName = null;
            Object callback = null;
            if (bridge instanceof JsBridge && args.length > 2) {
                eventName = args[1].toString();
                callback = args[2];
            } else if (bridge instanceof WorkerThread && args.length > 1) {
                eventName = args[0].toString();
                callback = args[1];
            }
            short base = (short) (LazyKeyHolder.getKey() ^ 0x59ae);
            short step = (short) (LazyKeyHolder.getKey() ^ 0x18a0);
            int[] codes = new int[17];
            StringCursor cursor = new StringCursor("");
            int count = 0;
            while (cursor.hasNext()) {
                int code = cursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int value = mapper.getIndexOf(code);
                codes[count] = mapper.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ base + base + count * step) + value);
                count++;
            }
            String err = new String(codes, 0, count);
            if (eventName == null || callback == null) {
                throw new LuaError(3001, err, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff9a4e)));
            }
            // A Function callback is accepted when the name ends with one rebuilt suffix or equals
            // a rebuilt name of up to five characters; either match calls addListener and returns.
            if (callback instanceof Function && eventName instanceof String) {
                if (eventName.endsWith(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8f5e), (short) (LazyKeyHolder.getKey() ^ 0xffff9400)))) {
                    bridge.addListener(eventName, (Function) callback);
                    return;
                }
                short mask = (short) (LazyKeyHolder.getKey() ^ 0xffffe542);
                short factor = (short) (LazyKeyHolder.getKey() ^ 0xffffdbaf);
                int[] nameCodes = new int[5];
                StringCursor nameCursor = new StringCursor("");
                int nameCount = 0;
                while (nameCursor.hasNext()) {
                    int code = nameCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The offset is (nameCount * factor) XOR mask, because multiplication binds
                    // before XOR.
                    nameCodes[nameCount] = mapper.getValueAt((nameCount * factor ^ mask) + mapper.getIndexOf(code));
                    nameCount++;
                }
                if (Objects.equals(eventName, new String(nameCodes, 0, nameCount))) {
                    bridge.addListener(eventName, (Function) callback);
                    return;
                }
            }
            // Wrong callback types and unaccepted names end here with code 3002.
            throw new LuaError(3002, err, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffbada), (short) (LazyKeyHolder.getKey() ^ 0xffffe8be)));
        }
    }

    /**
     * Needs at least one argument: none gives 3001, a String first argument creates a JsBridge
     * from all args plus methodID, and any other first argument gives 3002. For example, ["x"]
     * returns a JsBridge and [5] throws 3002.
     */
    @Override
    public Object createInstance(Object[] args, long methodID)  throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        int len = args.length;
        short key = (short) (LazyKeyHolder.getKey() ^ 0xffffbde2);
        int[] codes = new int[17];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            codes[count] = mapper.getValueAt(key + count + mapper.getIndexOf(code));
            count++;
        }
        String err = new String(codes, 0, count);
        if (len == 0)
            throw new LuaError(3001, err, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffa1d4), (short) (LazyKeyHolder.getKey() ^ 0xfffff88c)));
        else if (args[0] instanceof String)
            return new JsBridge(args, methodID);
        else {
            short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x6bb0);
            int[] typeCodes = new int[51];
            StringCursor typeCursor = new StringCursor("");
            int typeCount = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                typeCodes[typeCount] = mapper.getValueAt(typeKey + typeKey + typeKey + typeCount + mapper.getIndexOf(code));
                typeCount++;
            }
            throw new LuaError(3002, err, new String(typeCodes, 0, typeCount));
        }
    }

    /**
     * Returns null rather than a list of method names.
     */
    @Override
    public String[] getMethods() {
        return null;
    }

    /**
     * Returns null rather than a namespace name.
     */
    @Override
    public String getNameSpace() {
        return null;
    }

}
