/*
 * A JSLibrary that exposes three script-callable methods, each acting on a ClientProvider passed
 * as the first argument. The static block builds the exported names by mapping each character of a
 * literal through a FlagsMapper with a position-dependent index shift, and getMethods exposes them
 * through methodNames. execute rebuilds the names the same way on every call and dispatches on
 * them. One name initialises the service and needs at least four arguments with a LuaTable fourth.
 * A second creates a service object, and the third hands a table's hash part to setClientParams.
 * createInstance builds the ClientProvider these calls receive and binds it to the script-side
 * handle.
 */
package melvoRix.bridge;

import com.solvavo.js.api.KonyJSObject;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class HybridObjectLibrary extends JSLibrary {

    /**
     * Holds the names in a fixed order: the first-method result, then secondMethod, then
     * thirdMethod. getMethods hands out this same array instance.
     */
    public static final String[] methodNames;

    private static final String firstName;
    private static final String secondName;
    private static final String thirdName;

    static {
        // Names are decoded one character at a time
        short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x154e);
        // The buffer capacity caps the decoded length at 15 characters; a literal producing more
        // would throw ArrayIndexOutOfBoundsException during class initialisation.
        int[] firstChars = new int[15];
        StringCursor firstCursor = new StringCursor("");
        int firstLength = 0;
        while (firstCursor.hasNext()) {
            int code = firstCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Each character is looked up at its mapper index minus (3 × key + position), so the
            // character at position 2 is read from getIndexOf(code) − (3k + 2).
            firstChars[firstLength] = mapper.getValueAt(mapper.getIndexOf(code) - (firstKey + firstKey + firstKey + firstLength));
            firstLength++;
        }
        firstName = new String(firstChars, 0, firstLength);
        short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x7a7b);
        short secondShift = (short) (LazyKeyHolder.getKey() ^ 0x296a);
        int[] secondChars = new int[18];
        StringCursor secondCursor = new StringCursor("");
        int secondLength = 0;
        while (secondCursor.hasNext()) {
            int code = secondCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            secondChars[secondLength] = mapper.getValueAt(secondKey + secondLength + mapper.getIndexOf(code) - secondShift);
            secondLength++;
        }
        secondName = new String(secondChars, 0, secondLength);
        thirdName = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x5a84));
        short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x48ea);
        // Decodes the second exported name. The shift here is added, not subtracted: position i is
        // read at key + i + getIndexOf(code).
        int[] methodChars = new int[17];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            methodChars[methodLength] = mapper.getValueAt(methodKey + methodLength + mapper.getIndexOf(code));
            methodLength++;
        }
        String secondMethod = new String(methodChars, 0, methodLength);
        String thirdMethod = AppBootstrap.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0x6f13));
        // Unlike the other names, this key and shift come from RuntimeKeyCache. The decoded text
        // therefore depends on that source returning the same values it was built against.
        short firstMethodKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe021);
        short firstMethodShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc824);
        int[] firstMethodChars = new int[18];
        StringCursor firstMethodCursor = new StringCursor("");
        int firstMethodLength = 0;
        while (firstMethodCursor.hasNext()) {
            int code = firstMethodCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Position i is read at getIndexOf(code) − (key + i) − shift, so both runtime values
            // and the position move the lookup backwards.
            firstMethodChars[firstMethodLength] = mapper.getValueAt(
                    mapper.getIndexOf(code) - (firstMethodKey + firstMethodLength) - firstMethodShift);
            firstMethodLength++;
        }
        // The order here fixes the order the script runtime sees in getMethods.
        methodNames = new String[]{new String(firstMethodChars, 0, firstMethodLength), secondMethod, thirdMethod};
    }

    @Override
    public Object[] execute(String nameSpace, Object[] args) {
        // methodName is matched against names decoded freshly on this call, so the comparisons
        // cost one decoding loop per candidate name.
        String methodName = nameSpace.intern();
        short dispatchKey = (short) (LazyKeyHolder.getKey() ^ 0x1aef);
        short dispatchStep = (short) (LazyKeyHolder.getKey() ^ 0xfc9);
        int[] dispatchChars = new int[18];
        StringCursor dispatchCursor = new StringCursor("");
        int dispatchLength = 0;
        while (dispatchCursor.hasNext()) {
            int code = dispatchCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Operator precedence makes the shift table[i % n] XOR (i × step + key), because * and
            // + bind tighter than ^. For position 1 the index moves back by values[1 % n] ^ (step
            // + key), and the table value repeats every n positions.
            dispatchChars[dispatchLength] = mapper.getValueAt(
                    mapper.getIndexOf(code) - (KeyTable.values[dispatchLength % KeyTable.values.length] ^ dispatchLength * dispatchStep + dispatchKey));
            dispatchLength++;
        }

        if (Objects.equals(methodName, new String(dispatchChars, 0, dispatchLength))) {
            // At least four arguments are needed, so the args[3] read below cannot go out of
            // bounds; three or fewer raise LuaError code 100.
            int var5 = args.length;
            String reason = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7da0));

            if (var5 <= 3) {
                short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x1592);
                short messageShift = (short) (LazyKeyHolder.getKey() ^ 0x5ab7);
                int[] messageChars = new int[51];
                StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int code = messageCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(code) - (messageKey + messageLength) + messageShift);
                    messageLength++;
                }
                String message = new String(messageChars, 0, messageLength);
                throw new LuaError(100, reason, message);
            }

            // The fourth argument must be a LuaTable, otherwise LuaError 101 is raised with the
            // same reason text. args[0] is then cast to ClientProvider, and anything else throws
            // ClassCastException.
            if (!(args[3] instanceof LuaTable)) {
                String message = AppBootstrap.decodeWithKeys("",
                        (short) (LazyKeyHolder.getKey() ^ 0x5654), (short) (LazyKeyHolder.getKey() ^ 0x37a3));
                throw new LuaError(101, reason, message);
            }
            ((ClientProvider) args[0]).initService(args);
        } else {
            short invokeKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb463);
            short invokeStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa12a);
            int[] invokeChars = new int[17];
            StringCursor invokeCursor = new StringCursor("");
            int invokeLength = 0;
            while (invokeCursor.hasNext()) {
                int code = invokeCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Precedence gives (i × step XOR key) + mapper index, with both key values drawn
                // from RandomIntSource.
                invokeChars[invokeLength] = mapper.getValueAt((invokeLength * invokeStep ^ invokeKey) + mapper.getIndexOf(code));
                invokeLength++;
            }
            // Creating a service object needs only args[0]. With zero arguments nothing is
            // created, and the method falls through to return null.
            if (Objects.equals(methodName, new String(invokeChars, 0, invokeLength))) {
                if (args.length > 0) {
                    return new Object[]{((ClientProvider) args[0]).createServiceObject(args)};
                }
            } else if (Objects.equals(methodName,
                    SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3ce4), (short) (SeedGenerator.getSeedInt() ^ 0x3ccf)))
                    && args.length > 1) {
                // This branch is reached only with more than one argument. A non-table second
                // argument is ignored silently, and only the table's hash part (map) is passed on,
                // never its list part.
                Object table = args[1];
                if (table instanceof LuaTable) {
                    ((ClientProvider) args[0]).setClientParams(((LuaTable) table).map);
                }
            }
        }

        // Every path except service-object creation returns null, including names that match
        // nothing.
        return null;
    }

    @Override
    public Object createInstance(Object[] args, long handle) {
        // Each instance is bound to the native handle before it is returned, so later execute
        // calls can receive it as args[0].
        KonyJSObject client = new ClientProvider(args);
        client.setJSObject(handle);
        return client;
    }

    @Override
    public String[] getMethods() {
        return methodNames;
    }

    @Override
    public String getNameSpace() {
        // A null namespace is returned.
        return null;
    }
}
