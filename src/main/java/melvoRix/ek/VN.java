package melvoRix.ek;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VN extends Thread {
    // These fields are written and read reflectively through encoded class and field names.
    int[] Tz;
    JsonFieldStore bz;
    int jz;
    int rz;
    int zz;

    public VN(int pageCount, JsonFieldStore store, int startPg, int endPg, int[] knownPorts) {
        String className = SeedDecoder.decode("", (short) (CipherSeed.value() ^ 0x1351),
                (short) (CipherSeed.value() ^ 0x7389));
        String fieldName = FieldNameDecoder.decode("", (short) (ShiftSeed.value() ^ 0xffff8a16));
        Integer boxed = pageCount;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, boxed);
        } catch (Throwable e) {
        }

        short shift = (short) (ShiftSeed.value() ^ 0x33fb);
        short step = (short) (ShiftSeed.value() ^ 0xffff8ce9);
        int[] codes = new int[19];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            short tableKey = ShiftTable.values[length % ShiftTable.values.length];
            codes[length] = shifter.fromKey((tableKey ^ (shift + shift + length * step)) + key);
            length++;
        }
        className = new String(codes, 0, length);
        short offset = (short) (RangeSeed.value() ^ 0x1dd8);
        short bias = (short) (RangeSeed.value() ^ 0x653e);
        codes = new int[2];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            codes[length] = shifter.fromKey(shifter.toKey(codePoint) - (offset + length) + bias);
            length++;
        }
        fieldName = new String(codes, 0, length);
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, store);
        } catch (Throwable e) {
        }

        short mask = (short) (MixSeed.value() ^ 0xffffcf05);
        step = (short) (MixSeed.value() ^ 0xffff871d);
        codes = new int[19];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            codes[length] = shifter.fromKey(((length * step) ^ mask) + key);
            length++;
        }
        className = new String(codes, 0, length);
        fieldName = DualKeyDecoder.decode("", (short) (OffsetSeed.value() ^ 0x1b77),
                (short) (OffsetSeed.value() ^ 0x714e));
        boxed = startPg;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, boxed);
        } catch (Throwable e) {
        }

        mask = (short) (CipherSeed.value() ^ 0x110);
        codes = new int[19];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            codes[length] = shifter.fromKey((length ^ mask) + key);
            length++;
        }
        className = new String(codes, 0, length);
        fieldName = SingleKeyDecoder.decode("", (short) (ShiftSeed.value() ^ 0xffffe05a));
        boxed = endPg;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, boxed);
        } catch (Throwable e) {
        }

        offset = (short) (OffsetSeed.value() ^ 0x6f7e);
        codes = new int[19];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            codes[length] = shifter.fromKey(shifter.toKey(codePoint) - (offset + length));
            length++;
        }
        className = new String(codes, 0, length);
        fieldName = RotatingKeyDecoder.decode("", (short) (XorSeed.value() ^ 0x3016));
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, knownPorts);
        } catch (Throwable e) {
        }

    }

    private static void filterAndroidKnownPorts(Set<Integer> discovered, int endThreshold) {
        Set<Integer> to_remove = new HashSet<>();

        for (Integer port : discovered) {
            int p = port;
            int ep = endThreshold;
            int shifted = p ^ ep;

            int port_low = 32000;
            for (; port_low <= (RangeSeed.value() ^ 0x4d260f28); ++port_low) {
                if (shifted == port_low)
                    to_remove.add(port);
            }

            int port_high = 50010;
            for (; port_high <= (BoundSeed.value() ^ 0x38139ceb); ++port_high) {
                if (shifted == port_high)
                    to_remove.add(port);
            }
        }

        if (to_remove.size() == 63 || to_remove.size() == 126) {
            discovered.removeAll(to_remove);
        }
    }

    private static int checkListenPortsGeneralizedFun(int port_low, int port_high, int timeout, JsonFieldStore store, boolean running) {
        try {
            int shifted = port_low ^ port_high;
            boolean status = IntegrityChecks.isPortInUse(shifted);

            if (!status) {
                return timeout | 2;
            }

            Object moduleState = null;
            Object result;
            if (running) {
                int boundSeed = BoundSeed.value();
                int xorKey = XorSeed.value() ^ 0x1b15ffd;
                short mask = (short) ((boundSeed ^ 0x38136c65) ^ PadSeed.value());
                short step = (short) (xorKey ^ PadSeed.value());
                int[] codes = new int[20];
                CodePointReader reader = new CodePointReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    CodePointShifter shifter = CodePointShifter.of(codePoint);
                    int key = shifter.toKey(codePoint);
                    codes[length] = shifter.fromKey(key - ((length * step) ^ mask));
                    length++;
                }
                Class<?> checkerClass = Class.forName(new String(codes, 0, length));
                Class[] parameterTypes = {int.class};
                Object[] arguments = {shifted};
                short nameKey = (short) (ShiftSeed.value() ^ 0xffffeef0);
                int[] nameCodes = new int[2];
                CodePointReader nameReader = new CodePointReader("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    CodePointShifter shifter = CodePointShifter.of(codePoint);
                    int key = shifter.toKey(codePoint);
                    nameCodes[nameLength] = shifter.fromKey(nameKey + nameKey + nameLength + key);
                    nameLength++;
                }
                Method method = checkerClass.getDeclaredMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                try {
                    method.setAccessible(true);
                    result = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } else {
                int mixed = MixSeed.value() ^ 0xe1ece996;
                short mask = (short) (mixed ^ BoundSeed.value());
                int[] codes = new int[20];
                CodePointReader reader = new CodePointReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    CodePointShifter shifter = CodePointShifter.of(codePoint);
                    int key = shifter.toKey(codePoint);
                    codes[length] = shifter.fromKey(key - (mask + mask + mask + length));
                    length++;
                }
                Class<?> checkerClass = Class.forName(new String(codes, 0, length));
                Class[] parameterTypes = {int.class};
                Object[] arguments = {shifted};
                short nameKey = (short) (ShiftSeed.value() ^ 0xffffd52d);
                int nameSeed = ShiftSeed.value();
                Method method = checkerClass.getDeclaredMethod(
                        ProbeScanner.decodeName("", nameKey, (short) (nameSeed ^ 0x58af)), parameterTypes);
                try {
                    method.setAccessible(true);
                    result = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            if ((Boolean) result) {
                timeout |= 0x85;
                short shift = (short) (ShiftSeed.value() ^ 0xffff8332);
                int[] codes = new int[19];
                CodePointReader reader = new CodePointReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    CodePointShifter shifter = CodePointShifter.of(codePoint);
                    int key = shifter.toKey(codePoint);
                    short tableKey = ShiftTable.values[length % ShiftTable.values.length];
                    codes[length] = shifter.fromKey(key - (tableKey ^ (shift + length)));
                    length++;
                }
                String keyClassName = new String(codes, 0, length);
                String keyFieldName = XorTextDecoder.decodeFieldName("", (short) (CipherSeed.value() ^ 0x3652));
                Object moduleKey = null;
                try {
                    Field field = Class.forName(keyClassName).getDeclaredField(keyFieldName);
                    field.setAccessible(true);
                    moduleKey = field.get(null);
                } catch (Throwable e) {
                }

                WidgetJsonWriter writer = store.getSubTable((ModuleKey) moduleKey);

                short offset = (short) (PadSeed.value() ^ 0x57e4);
                codes = new int[19];
                reader = new CodePointReader("");
                length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    CodePointShifter shifter = CodePointShifter.of(codePoint);
                    int key = shifter.toKey(codePoint);
                    codes[length] = shifter.fromKey(offset + offset + offset + length + key);
                    length++;
                }
                String stateClassName = new String(codes, 0, length);
                String stateFieldName = MixedKeyDecoder.decode("", (short) (RangeSeed.value() ^ 0x43fe),
                        (short) (RangeSeed.value() ^ 0x6f8b));
                try {
                    Field field = Class.forName(stateClassName).getDeclaredField(stateFieldName);
                    field.setAccessible(true);
                    moduleState = field.get(null);
                } catch (Throwable e) {
                }

                writer.putObject((ModuleState) moduleState, shifted);
            }

            return timeout | 2;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static int fetchListenPortsGeneralizedFun(int timeout, JsonFieldStore store, int port_low, int port_high,
                                                      int[] pagesIdsList) {
        Set<Integer> ports = new HashSet<>();

        if (Build.VERSION.SDK_INT < (CipherSeed.value() ^ 0x318832ed)) {
            int cipherKey = CipherSeed.value() ^ 0x318818cd;
            int padKey = PadSeed.value() ^ 0x8e397d7d;
            int firstXor = XorSeed.value();
            int secondXor = XorSeed.value();
            ProbeScanner.loadListedPorts(ports,
                    SeedDecoder.decode("", (short) (cipherKey ^ firstXor), (short) (padKey ^ secondXor)), port_low);
            short mask = (short) (XorSeed.value() ^ 0x3fc);
            int[] codes = new int[14];
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CodePointShifter shifter = CodePointShifter.of(codePoint);
                codes[length] = shifter.fromKey(shifter.toKey(codePoint) - (length ^ mask));
                length++;
            }
            ProbeScanner.loadListedPorts(ports, new String(codes, 0, length), port_low);
        }

        filterAndroidKnownPorts(ports, port_low);

        if (pagesIdsList != null) {
            for (Iterator<Integer> iteratorElem = ports.iterator(); iteratorElem.hasNext(); ) {
                int nextElem = iteratorElem.next();
                int portElem = nextElem;
                for (int elem : pagesIdsList) {
                    if (portElem == elem) {
                        iteratorElem.remove();
                        break;
                    }
                }

            }
        }

        timeout = checkListenPortsGeneralizedFun(port_high, port_low,
                checkListenPortsGeneralizedFun(port_high, port_low, timeout, store, false), store, true);

        for (Integer elemPortsArray : ports) {
            timeout = checkListenPortsGeneralizedFun(elemPortsArray, port_low, timeout, store, true);
        }

        timeout |= 2;

        return timeout;
    }

    public int getPageCount() {
        int offsetKey = OffsetSeed.value() ^ 0xe2ad82c5;
        short shift = (short) (offsetKey ^ ShiftSeed.value());
        short step = (short) (ShiftSeed.value() ^ 0xffffbacf);
        int[] codes = new int[19];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            short tableKey = ShiftTable.values[length % ShiftTable.values.length];
            int mixed = tableKey ^ (shift + shift + length * step);
            codes[length] = shifter.fromKey(mixed + key);
            length++;
        }
        String className = new String(codes, 0, length);
        int rangeKey = RangeSeed.value() ^ 0x4d264b96;
        short nameKey = (short) (CipherSeed.value() ^ 0xb9f);
        int cipherSeed = CipherSeed.value();
        String fieldName = SeedDecoder.decodeName("", nameKey, (short) (rangeKey ^ cipherSeed));

        Object value = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable e) {
        }

        return (int) value;
    }

    @Override
    public void run() {
        int xorKey = XorSeed.value() ^ 0x1b14d4a;
        int offsetSeed = OffsetSeed.value();
        String className = ProbeScanner.decodeClassName("", (short) (xorKey ^ PadSeed.value()),
                (short) ((offsetSeed ^ 0x1d527641) ^ PadSeed.value()));
        short shift = (short) (ShiftSeed.value() ^ 0x40c4);
        short bias = (short) (ShiftSeed.value() ^ 0xffffae0a);
        int[] codes = new int[2];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            codes[length] = shifter.fromKey(shift + length + key + bias);
            length++;
        }
        String fieldName = new String(codes, 0, length);

        Object value = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable e) {
        }

        int pages = (int) value;
        className = XorTextDecoder.decodeClassName("", (short) (ShiftSeed.value() ^ 0xffffd64a));
        short offset = (short) (BoundSeed.value() ^ 0x7ce2);
        codes = new int[2];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            codes[length] = shifter.fromKey(key - (offset + offset + length));
            length++;
        }
        fieldName = new String(codes, 0, length);

        value = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable e) {
        }

        JsonFieldStore source = (JsonFieldStore) value;
        short offsetBase = (short) (MixSeed.value() ^ 0xffffcf9d);
        codes = new int[19];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            codes[length] = shifter.fromKey(shifter.toKey(codePoint) - (offsetBase + length));
            length++;
        }
        className = new String(codes, 0, length);
        short nameShift = (short) (OffsetSeed.value() ^ 0x6796);
        codes = new int[2];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            int mixed = ShiftTable.values[length % ShiftTable.values.length] ^ (nameShift + nameShift + length);
            codes[length] = shifter.fromKey(mixed + key);
            length++;
        }
        fieldName = new String(codes, 0, length);

        value = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable e) {
        }

        int startPg = (int) value;
        short mask = (short) (MixSeed.value() ^ 0xffffe431);
        short step = (short) (MixSeed.value() ^ 0xffffa51e);
        codes = new int[19];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            codes[length] = shifter.fromKey(key - ((length * step) ^ mask));
            length++;
        }
        className = new String(codes, 0, length);
        short nameOffset = (short) (PadSeed.value() ^ 0xc93);
        codes = new int[2];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            codes[length] = shifter.fromKey(nameOffset + nameOffset + length + key);
            length++;
        }
        fieldName = new String(codes, 0, length);

        value = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable e) {
        }

        int endPg = (int) value;
        className = IntegrityChecks.decodeClassName("", (short) (BoundSeed.value() ^ 0x33d8));
        int firstPad = PadSeed.value();
        int secondPad = PadSeed.value();
        fieldName = ProbeScanner.decodeName("", (short) (firstPad ^ 0x3e54), (short) (secondPad ^ 0x36ff));

        value = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable e) {
        }

        int[] knownPorts = (int[]) value;

        int timeout = fetchListenPortsGeneralizedFun(pages, source, startPg, endPg, knownPorts);

        short resultShift = (short) (CipherSeed.value() ^ 0x4610);
        codes = new int[19];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            short tableKey = ShiftTable.values[length % ShiftTable.values.length];
            codes[length] = shifter.fromKey(key - (tableKey ^ (resultShift + length)));
            length++;
        }
        className = new String(codes, 0, length);
        short resultOffset = (short) (PadSeed.value() ^ 0x72d0);
        codes = new int[2];
        reader = new CodePointReader("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CodePointShifter shifter = CodePointShifter.of(codePoint);
            int key = shifter.toKey(codePoint);
            codes[length] = shifter.fromKey(resultOffset + length + key);
            length++;
        }
        fieldName = new String(codes, 0, length);

        Integer boxed = timeout;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, boxed);
        } catch (Throwable e) {
        }

    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
