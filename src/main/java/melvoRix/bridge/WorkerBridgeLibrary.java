package melvoRix.bridge;

import com.solvavo.api.worker.WorkerThread;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class WorkerBridgeLibrary extends JSLibrary {

    @Override
    public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        methodName = methodName.intern();
        // protected strings are rebuilt code point by code point
        short base = (short) (MaskSeed.value() ^ 0x43f2);
        short step = (short) (MaskSeed.value() ^ 0x695b);
        int[] codes = new int[11];
        CharCursor cursor = new CharCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            CharMapper mapper = CharMapper.of(code);
            codes[count] = mapper.write(mapper.read(code) - (KeyTable.values[count % KeyTable.values.length] ^ count * step + base));
            count++;
        }
        if (Objects.equals(methodName, new String(codes, 0, count))) {
            setData(args);
        } else if (Objects.equals(methodName, TokenCipher.unmask("", (short) (BaseSeed.value() ^ 0xffffb630)))) {
            registerFunction(args);
        } else if (Objects.equals(methodName, LabelCipher.decode("", (short) (KeySeed.value() ^ 0xffffd46f), (short) (KeySeed.value() ^ 0xfffffbef)))) {
            bindFunction(args);
        } else if (Objects.equals(methodName, NameCipher.decode("", (short) (BaseSeed.value() ^ 0xffffcdae), (short) (BaseSeed.value() ^ 0xffffa416)))
                || Objects.equals(methodName, PhraseCipher.unmask("", (short) (KeySeed.value() ^ 0xffffdda8), (short) (KeySeed.value() ^ 0xffffe59e)))) {
            BridgeListener bridge = resolveTarget(args);
            if (bridge != null) {
                bridge.stopWorker();
            }
        } else if (Objects.equals(methodName, SymbolCipher.decode("", (short) (PadSeed.value() ^ 0x5681), (short) (PadSeed.value() ^ 0x48c6)))) {
            BridgeListener bridge = resolveTarget(args);
            if (bridge != null) {
                bridge.canHandle(args);
            }
        } else if (Objects.equals(methodName, LineCipher.decode("", (short) (PadSeed.value() ^ 0x6952)))) {
            return new Object[]{true};
        }
        return null;
    }

    private void bindFunction(Object[] args) {
        BridgeListener bridge = resolveTarget(args);
        if (bridge != null) {
            String eventName = null;
            Object eventData = null;
            if (bridge instanceof JsBridge && args.length > 2) {
                eventName = args[1].toString();
                eventData = args[2];
            } else if (bridge instanceof WorkerThread && args.length > 1) {
                eventName = args[0].toString();
                eventData = args[1];
            }
            String message = TextCipher.decode("", (short) (KeySeed.value() ^ 0xffffc17d), (short) (KeySeed.value() ^ 0xffffb820));
            if (eventName == null || eventData == null) {
                short key = (short) (KeySeed.value() ^ 0xffffbfbe);
                int[] codes = new int[75];
                CharCursor cursor = new CharCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    CharMapper mapper = CharMapper.of(code);
                    codes[count] = mapper.write(mapper.read(code) - (KeyTable.values[count % KeyTable.values.length] ^ key + count));
                    count++;
                }
                throw new LuaError(3001, message, new String(codes, 0, count));
            }
            if (eventData instanceof Function && eventName instanceof String) {
                short key = (short) (MaskSeed.value() ^ 0x35cc);
                int[] codes = new int[7];
                CharCursor cursor = new CharCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    CharMapper mapper = CharMapper.of(code);
                    codes[count] = mapper.write(key + key + count + mapper.read(code));
                    count++;
                }
                if (eventName.endsWith(new String(codes, 0, count))
                        || Objects.equals(eventName, WordCipher.decode("", (short) (KeySeed.value() ^ 0xfffffcfd)))) {
                    bridge.removeListener(eventName, (Function) eventData);
                    return;
                }
            }
            throw new LuaError(3002, message, PhraseCipher.decode("", (short) (ShiftSeed.value() ^ 0x61eb), (short) (ShiftSeed.value() ^ 0x610)));
        }
    }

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
            String err = TextCipher.unmask("", (short) (MaskSeed.value() ^ 0x113));
            if (data == null) {
                short key = (short) (ShiftSeed.value() ^ 0x783d);
                int[] codes = new int[57];
                CharCursor cursor = new CharCursor("");
                int count = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    CharMapper mapper = CharMapper.of(code);
                    int value = mapper.read(code);
                    codes[count] = mapper.write((KeyTable.values[count % KeyTable.values.length] ^ key + key + count) + value);
                    count++;
                }
                throw new LuaError(3001, err, new String(codes, 0, count));
            } else if (data instanceof String || data instanceof LuaTable) {
                bridge.sendToWorker(data);
            } else {
                throw new LuaError(3002, err, TokenCipher.decode("", (short) (SaltSeed.value() ^ 0x20d9)));
            }
        }
    }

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
            short base = (short) (PadSeed.value() ^ 0x59ae);
            short step = (short) (PadSeed.value() ^ 0x18a0);
            int[] codes = new int[17];
            CharCursor cursor = new CharCursor("");
            int count = 0;
            while (cursor.hasNext()) {
                int code = cursor.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.read(code);
                codes[count] = mapper.write((KeyTable.values[count % KeyTable.values.length] ^ base + base + count * step) + value);
                count++;
            }
            String err = new String(codes, 0, count);
            if (eventName == null || callback == null) {
                throw new LuaError(3001, err, LineCipher.decode("", (short) (BaseSeed.value() ^ 0xffff9a4e)));
            }
            if (callback instanceof Function && eventName instanceof String) {
                if (eventName.endsWith(NameCipher.decode("", (short) (BaseSeed.value() ^ 0xffff8f5e), (short) (BaseSeed.value() ^ 0xffff9400)))) {
                    bridge.addListener(eventName, (Function) callback);
                    return;
                }
                short mask = (short) (KeySeed.value() ^ 0xffffe542);
                short factor = (short) (KeySeed.value() ^ 0xffffdbaf);
                int[] nameCodes = new int[5];
                CharCursor nameCursor = new CharCursor("");
                int nameCount = 0;
                while (nameCursor.hasNext()) {
                    int code = nameCursor.next();
                    CharMapper mapper = CharMapper.of(code);
                    nameCodes[nameCount] = mapper.write((nameCount * factor ^ mask) + mapper.read(code));
                    nameCount++;
                }
                if (Objects.equals(eventName, new String(nameCodes, 0, nameCount))) {
                    bridge.addListener(eventName, (Function) callback);
                    return;
                }
            }
            throw new LuaError(3002, err, SymbolCipher.decode("", (short) (BaseSeed.value() ^ 0xffffbada), (short) (BaseSeed.value() ^ 0xffffe8be)));
        }
    }

    @Override
    public Object createInstance(Object[] args, long methodID)  throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        int len = args.length;
        short key = (short) (BaseSeed.value() ^ 0xffffbde2);
        int[] codes = new int[17];
        CharCursor cursor = new CharCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            CharMapper mapper = CharMapper.of(code);
            codes[count] = mapper.write(key + count + mapper.read(code));
            count++;
        }
        String err = new String(codes, 0, count);
        if (len == 0)
            throw new LuaError(3001, err, ValueCipher.decode("", (short) (BaseSeed.value() ^ 0xffffa1d4), (short) (BaseSeed.value() ^ 0xfffff88c)));
        else if (args[0] instanceof String)
            return new JsBridge(args, methodID);
        else {
            short typeKey = (short) (StepSeed.value() ^ 0x6bb0);
            int[] typeCodes = new int[51];
            CharCursor typeCursor = new CharCursor("");
            int typeCount = 0;
            while (typeCursor.hasNext()) {
                int code = typeCursor.next();
                CharMapper mapper = CharMapper.of(code);
                typeCodes[typeCount] = mapper.write(typeKey + typeKey + typeKey + typeCount + mapper.read(code));
                typeCount++;
            }
            throw new LuaError(3002, err, new String(typeCodes, 0, typeCount));
        }
    }

    @Override
    public String[] getMethods() {
        return null;
    }

    @Override
    public String getNameSpace() {
        return null;
    }

}
