/*
 * Exposes a library to the Kony JS runtime by routing every JSLibrary callback through one private
 * switch, dispatchCall. The switch is keyed by a code taken modulo a divisor derived from
 * LazyKeyHolder.getKey(). The static initializer builds primaryName, secondaryName and the
 * one-entry methodNames array at class load, using StringCursor and FlagsMapper loops. The switch
 * cases take argument shapes that line up with the overrides: a params array with a handle, a
 * method name with its arguments, an empty call returning methodNames, and an empty call returning
 * a freshly built string.
 */
package melvoRix.bridge;

import android.text.TextUtils;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class KonyJsLibrary extends JSLibrary {
    private static final String[] methodNames;
    private static final String primaryName;
    private static final String secondaryName;

    static {
        int cursor;
        String decoded;
        // Each name is decoded from its protected form at class load
        short key = (short) (LazyKeyHolder.getKey() ^ 12923);
        // Each loop maps every character the cursor yields through the FlagsMapper chosen for it,
        // with its index shifted by a position-dependent key. new String(int[], 0, n) then builds
        // the text from code points, and the array size bounds the decoded length.
        int[] temp = new int[20];
        StringCursor cursor2 = new StringCursor("");
        cursor = 0;
        while (cursor2.hasNext()) {
            int c = cursor2.next();
            FlagsMapper mapper = FlagsMapper.forFlags(c);
            temp[cursor] = mapper.getValueAt(key + key + key + cursor + mapper.getIndexOf(c));
            cursor++;
        }
        decoded = new String(temp, 0, cursor);
        primaryName = decoded;
        // This loop takes its keys from RandomSource.nextInt() rather than LazyKeyHolder, and
        // subtracts (base + cursor) and then bias from the index.
        short base = (short) (RandomSource.nextInt() ^ 0x4b49);
        short bias = (short) (RandomSource.nextInt() ^ 0x559a);
        temp = new int[18];
        cursor2 = new StringCursor("");
        cursor = 0;
        while (cursor2.hasNext()) {
            int c = cursor2.next();
            FlagsMapper mapper = FlagsMapper.forFlags(c);
            temp[cursor] = mapper.getValueAt(mapper.getIndexOf(c) - (base + cursor) - bias);
            cursor++;
        }
        decoded = new String(temp, 0, cursor);
        secondaryName = decoded;
        short offset = (short) (LazyKeyHolder.getKey() ^ 0xffffd8bc);
        short step = (short) (LazyKeyHolder.getKey() ^ 0xffffe71c);
        temp = new int[20];
        cursor2 = new StringCursor("");
        cursor = 0;
        while (cursor2.hasNext()) {
            int c = cursor2.next();
            FlagsMapper mapper = FlagsMapper.forFlags(c);
            // Operator precedence makes the shift KeyTable.values[cursor % length] ^ (cursor *
            // step + offset). The key table is read cyclically, so position 5 with a 4-entry table
            // uses entry 1.
            temp[cursor] = mapper.getValueAt(mapper.getIndexOf(c)
                    - (KeyTable.values[cursor % KeyTable.values.length] ^ cursor * step + offset));
            cursor++;
        }
        decoded = new String(temp, 0, cursor);
        // The array is returned by reference from one dispatch case, so every caller shares this
        // single-entry array.
        methodNames = new String[]{decoded};
    }

    /**
     * The case is chosen from code modulo (LazyKeyHolder.getKey() ^ 0x318826d3), recomputed on
     * every call, and codes that match no case return null. Java's % keeps the dividend's sign, so
     * a negative code can never reach the positive case labels.
     */
    private Object dispatchCall(int code, Object... args) {
        String name;
        switch (code % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 17:
                // Through varargs, args[0] is the caller's params array and args[1] is the boxed
                // handle. The first param and the unboxed long build the DomNode.
                Object[] params = (Object[]) args[0];
                return new DomNode(params[0], ((Long) args[1]).longValue());
            case 1348:
                String val = (String) args[0];
                Object[] methodArgs = (Object[]) args[1];
                DomNode domNode = (DomNode) methodArgs[0];
                // Only a method name equal to the built literal is served; any other name falls
                // through to return null.
                if (Objects.equals(val.intern(), LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3b64)))) {
                    name = (String) methodArgs[1];
                    // TextUtils.isEmpty covers both null and "". In that case no lookup happens, a
                    // message is logged at level 0 and the call returns null rather than an array.
                    if (TextUtils.isEmpty(name)) {
                        KonyLogger logger = KonyApplication.rz();
                        String tag = AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 16709), (short) (LazyKeyHolder.getKey() ^ 22217));
                        short msgBase = (short) (LazyKeyHolder.getKey() ^ 0xffffbbd0);
                        short msgBias = (short) (LazyKeyHolder.getKey() ^ 0xffffc25c);
                        int[] message = new int[25];
                        StringCursor messageCursor = new StringCursor("");
                        int j = 0;
                        while (messageCursor.hasNext()) {
                            int c = messageCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(c);
                            message[j] = mapper.getValueAt(mapper.getIndexOf(c) - (msgBase + j) + msgBias);
                            j++;
                        }
                        logger.logToNative(0, tag, new String(message, 0, j));
                    } else {
                        // The lookup result is wrapped in a one-element array, the Object[] shape
                        // that execute casts to.
                        return new Object[]{domNode.getElementsByTagName2(name)};
                    }
                }
                return null;
            case 1972:
                return methodNames;
            case 1988:
                // This string is rebuilt on every call rather than cached. The shift at position i
                // is (i * factor) ^ mask, because * binds before ^.
                short mask = (short) (LazyKeyHolder.getKey() ^ 0xfffff860);
                short factor = (short) (LazyKeyHolder.getKey() ^ 0xffff8eea);
                int[] temp = new int[20];
                StringCursor cursor = new StringCursor("");
                int i = 0;
                while (cursor.hasNext()) {
                    int c = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(c);
                    temp[i] = mapper.getValueAt((i * factor ^ mask) + mapper.getIndexOf(c));
                    i++;
                }
                return new String(temp, 0, i);
            default:
                return null;
        }
    }

    /**
     * Forwards any code unchanged to dispatchCall, so it reaches the same cases as the overrides
     * do.
     */
    public Object dispatch(int code, Object... args) {
        return dispatchCall(code, args);
    }

    @Override
    public Object createInstance(Object[] params, long nativeHandle) {
        return dispatchCall(402107, params, Long.valueOf(nativeHandle));
    }

    @Override
    public Object[] execute(String methodName, Object[] params) {
        return (Object[]) dispatchCall(511693, methodName, params);
    }

    @Override
    public String[] getMethods() {
        return (String[]) dispatchCall(156622, new Object[0]);
    }

    @Override
    public String getNameSpace() {
        return (String) dispatchCall(290668, new Object[0]);
    }
}
