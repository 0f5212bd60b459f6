package melvoRix.ek;
import melvoRix.bridge.*;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;
import melvoRix.bridge.StringCursor;
import melvoRix.bridge.ModuleKey;
import melvoRix.bridge.ModuleState;
import melvoRix.bridge.WidgetJsonWriter;
import melvoRix.bridge.kV;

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
    kV bz;
    int jz;
    int rz;
    int zz;

    public VN(int pageCount, kV store, int startPg, int endPg, int[] knownPorts) {
        String className = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1351),
                (short) (LazyKeyHolder.getKey() ^ 0x7389));
        String fieldName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8a16));
        Integer boxed = pageCount;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, boxed);
        } catch (Throwable e) {
        }

        short shift = (short) (LazyKeyHolder.getKey() ^ 0x33fb);
        short step = (short) (LazyKeyHolder.getKey() ^ 0xffff8ce9);
        int[] codes = new int[19];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            short tableKey = KeyTable.values[length % KeyTable.values.length];
            codes[length] = shifter.getValueAt((tableKey ^ (shift + shift + length * step)) + key);
            length++;
        }
        className = new String(codes, 0, length);
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x1dd8);
        short bias = (short) (LazyKeyHolder.getKey() ^ 0x653e);
        codes = new int[2];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            codes[length] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (offset + length) + bias);
            length++;
        }
        fieldName = new String(codes, 0, length);
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, store);
        } catch (Throwable e) {
        }

        short mask = (short) (LazyKeyHolder.getKey() ^ 0xffffcf05);
        step = (short) (LazyKeyHolder.getKey() ^ 0xffff871d);
        codes = new int[19];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            codes[length] = shifter.getValueAt(((length * step) ^ mask) + key);
            length++;
        }
        className = new String(codes, 0, length);
        fieldName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1b77),
                (short) (LazyKeyHolder.getKey() ^ 0x714e));
        boxed = startPg;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, boxed);
        } catch (Throwable e) {
        }

        mask = (short) (LazyKeyHolder.getKey() ^ 0x110);
        codes = new int[19];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            codes[length] = shifter.getValueAt((length ^ mask) + key);
            length++;
        }
        className = new String(codes, 0, length);
        fieldName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe05a));
        boxed = endPg;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, boxed);
        } catch (Throwable e) {
        }

        offset = (short) (LazyKeyHolder.getKey() ^ 0x6f7e);
        codes = new int[19];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            codes[length] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (offset + length));
            length++;
        }
        className = new String(codes, 0, length);
        fieldName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3016));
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
            for (; port_low <= (LazyKeyHolder.getKey() ^ 0x4d260f28); ++port_low) {
                if (shifted == port_low)
                    to_remove.add(port);
            }

            int port_high = 50010;
            for (; port_high <= (LazyKeyHolder.getKey() ^ 0x38139ceb); ++port_high) {
                if (shifted == port_high)
                    to_remove.add(port);
            }
        }

        if (to_remove.size() == 63 || to_remove.size() == 126) {
            discovered.removeAll(to_remove);
        }
    }

    private static int checkListenPortsGeneralizedFun(int port_low, int port_high, int timeout, kV store, boolean running) {
        try {
            int shifted = port_low ^ port_high;
            boolean status = IntegrityChecks.isPortInUse(shifted);

            if (!status) {
                return timeout | 2;
            }

            Object moduleState = null;
            Object result;
            if (running) {
                int boundSeed = LazyKeyHolder.getKey();
                int xorKey = LazyKeyHolder.getKey() ^ 0x1b15ffd;
                short mask = (short) ((boundSeed ^ 0x38136c65) ^ LazyKeyHolder.getKey());
                short step = (short) (xorKey ^ LazyKeyHolder.getKey());
                int[] codes = new int[20];
                StringCursor reader = new StringCursor("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    int key = shifter.getIndexOf(codePoint);
                    codes[length] = shifter.getValueAt(key - ((length * step) ^ mask));
                    length++;
                }
                Class<?> checkerClass = Class.forName(new String(codes, 0, length));
                Class[] parameterTypes = {int.class};
                Object[] arguments = {shifted};
                short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffeef0);
                int[] nameCodes = new int[2];
                StringCursor nameReader = new StringCursor("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    int key = shifter.getIndexOf(codePoint);
                    nameCodes[nameLength] = shifter.getValueAt(nameKey + nameKey + nameLength + key);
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
                int mixed = LazyKeyHolder.getKey() ^ 0xe1ece996;
                short mask = (short) (mixed ^ LazyKeyHolder.getKey());
                int[] codes = new int[20];
                StringCursor reader = new StringCursor("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    int key = shifter.getIndexOf(codePoint);
                    codes[length] = shifter.getValueAt(key - (mask + mask + mask + length));
                    length++;
                }
                Class<?> checkerClass = Class.forName(new String(codes, 0, length));
                Class[] parameterTypes = {int.class};
                Object[] arguments = {shifted};
                short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd52d);
                int nameSeed = LazyKeyHolder.getKey();
                Method method = checkerClass.getDeclaredMethod(
                        NativeUtils.decodeString("", nameKey, (short) (nameSeed ^ 0x58af)), parameterTypes);
                try {
                    method.setAccessible(true);
                    result = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            if ((Boolean) result) {
                timeout |= 0x85;
                short shift = (short) (LazyKeyHolder.getKey() ^ 0xffff8332);
                int[] codes = new int[19];
                StringCursor reader = new StringCursor("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    int key = shifter.getIndexOf(codePoint);
                    short tableKey = KeyTable.values[length % KeyTable.values.length];
                    codes[length] = shifter.getValueAt(key - (tableKey ^ (shift + length)));
                    length++;
                }
                String keyClassName = new String(codes, 0, length);
                String keyFieldName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3652));
                Object moduleKey = null;
                try {
                    Field field = Class.forName(keyClassName).getDeclaredField(keyFieldName);
                    field.setAccessible(true);
                    moduleKey = field.get(null);
                } catch (Throwable e) {
                }

                WidgetJsonWriter writer = store.getSubTable((ModuleKey) moduleKey);

                short offset = (short) (LazyKeyHolder.getKey() ^ 0x57e4);
                codes = new int[19];
                reader = new StringCursor("");
                length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    int key = shifter.getIndexOf(codePoint);
                    codes[length] = shifter.getValueAt(offset + offset + offset + length + key);
                    length++;
                }
                String stateClassName = new String(codes, 0, length);
                String stateFieldName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x43fe),
                        (short) (LazyKeyHolder.getKey() ^ 0x6f8b));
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

    private static int fetchListenPortsGeneralizedFun(int timeout, kV store, int port_low, int port_high,
                                                      int[] pagesIdsList) {
        Set<Integer> ports = new HashSet<>();

        if (Build.VERSION.SDK_INT < (LazyKeyHolder.getKey() ^ 0x318832ed)) {
            int cipherKey = LazyKeyHolder.getKey() ^ 0x318818cd;
            int padKey = LazyKeyHolder.getKey() ^ 0x8e397d7d;
            int firstXor = LazyKeyHolder.getKey();
            int secondXor = LazyKeyHolder.getKey();
            ProbeScanner.loadListedPorts(ports,
                    NativeUtils.decodeString("", (short) (cipherKey ^ firstXor), (short) (padKey ^ secondXor)), port_low);
            short mask = (short) (LazyKeyHolder.getKey() ^ 0x3fc);
            int[] codes = new int[14];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                codes[length] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (length ^ mask));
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
        int offsetKey = LazyKeyHolder.getKey() ^ 0xe2ad82c5;
        short shift = (short) (offsetKey ^ LazyKeyHolder.getKey());
        short step = (short) (LazyKeyHolder.getKey() ^ 0xffffbacf);
        int[] codes = new int[19];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            short tableKey = KeyTable.values[length % KeyTable.values.length];
            int mixed = tableKey ^ (shift + shift + length * step);
            codes[length] = shifter.getValueAt(mixed + key);
            length++;
        }
        String className = new String(codes, 0, length);
        int rangeKey = LazyKeyHolder.getKey() ^ 0x4d264b96;
        short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xb9f);
        int cipherSeed = LazyKeyHolder.getKey();
        String fieldName = NativeUtils.decodeString("", nameKey, (short) (rangeKey ^ cipherSeed));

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
        int xorKey = LazyKeyHolder.getKey() ^ 0x1b14d4a;
        int offsetSeed = LazyKeyHolder.getKey();
        String className = NativeUtils.decodeString("", (short) (xorKey ^ LazyKeyHolder.getKey()),
                (short) ((offsetSeed ^ 0x1d527641) ^ LazyKeyHolder.getKey()));
        short shift = (short) (LazyKeyHolder.getKey() ^ 0x40c4);
        short bias = (short) (LazyKeyHolder.getKey() ^ 0xffffae0a);
        int[] codes = new int[2];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            codes[length] = shifter.getValueAt(shift + length + key + bias);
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
        className = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffd64a));
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x7ce2);
        codes = new int[2];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            codes[length] = shifter.getValueAt(key - (offset + offset + length));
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

        kV source = (kV) value;
        short offsetBase = (short) (LazyKeyHolder.getKey() ^ 0xffffcf9d);
        codes = new int[19];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            codes[length] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (offsetBase + length));
            length++;
        }
        className = new String(codes, 0, length);
        short nameShift = (short) (LazyKeyHolder.getKey() ^ 0x6796);
        codes = new int[2];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            int mixed = KeyTable.values[length % KeyTable.values.length] ^ (nameShift + nameShift + length);
            codes[length] = shifter.getValueAt(mixed + key);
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
        short mask = (short) (LazyKeyHolder.getKey() ^ 0xffffe431);
        short step = (short) (LazyKeyHolder.getKey() ^ 0xffffa51e);
        codes = new int[19];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            codes[length] = shifter.getValueAt(key - ((length * step) ^ mask));
            length++;
        }
        className = new String(codes, 0, length);
        short nameOffset = (short) (LazyKeyHolder.getKey() ^ 0xc93);
        codes = new int[2];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            codes[length] = shifter.getValueAt(nameOffset + nameOffset + length + key);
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
        className = IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x33d8));
        int firstPad = LazyKeyHolder.getKey();
        int secondPad = LazyKeyHolder.getKey();
        fieldName = NativeUtils.decodeString("", (short) (firstPad ^ 0x3e54), (short) (secondPad ^ 0x36ff));

        value = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable e) {
        }

        int[] knownPorts = (int[]) value;

        int timeout = fetchListenPortsGeneralizedFun(pages, source, startPg, endPg, knownPorts);

        short resultShift = (short) (LazyKeyHolder.getKey() ^ 0x4610);
        codes = new int[19];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            short tableKey = KeyTable.values[length % KeyTable.values.length];
            codes[length] = shifter.getValueAt(key - (tableKey ^ (resultShift + length)));
            length++;
        }
        className = new String(codes, 0, length);
        short resultOffset = (short) (LazyKeyHolder.getKey() ^ 0x72d0);
        codes = new int[2];
        reader = new StringCursor("");
        length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
            int key = shifter.getIndexOf(codePoint);
            codes[length] = shifter.getValueAt(resultOffset + length + key);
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
