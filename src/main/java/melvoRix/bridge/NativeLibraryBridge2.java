/*
 * Exposes a script-callable library whose public entry points all pass through one dispatcher
 * keyed by an integer code. The class initializer builds the namespace, a tag and a two-entry
 * method list once. Each of these is built by running a character sequence through FlagsMapper
 * with offsets taken from the key. createInstance wraps the caller's native handle in a
 * ScriptEventHub. execute then adds a listener to that hub or removes one from it, depending on
 * which supported method name was requested.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class NativeLibraryBridge2 extends JSLibrary {
    private static final String nameSpace;
    private static final String tag;
    /**
     * Holds the two supported method names in order, and is filled only by the class initializer.
     */
    public static final String[] methods;

    /**
     * Takes the code modulo a divisor derived from the key and switches on the remainder, so each
     * fixed code from a public method reaches the branch its remainder selects. A remainder with
     * no matching case returns null.
     */
    private Object dispatch(int code, Object... args) {
        int keyy_length = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
        Object object = null;
        switch (keyy_length) {
            case 1972:
                object = methods;
                break;
            case 1988:
                object = nameSpace;
                break;
            // Varargs packs the caller's argument array at index 0 and the boxed handle at index
            // 1, and only the handle reaches the new hub.
            case '\u0011':
                Object[] obj = (Object[]) args[0];
                long long_Value = (Long) args[1];
                object = new ScriptEventHub(long_Value);
                break;
            // params must carry the ScriptEventHub at index 0, the event name at index 1 and the
            // listener at index 2. This branch leaves object null, so it always returns null.
            case 1348:
                String object_Toexecute = (String) args[0];
                Object[] object_execute = (Object[]) args[1];
                ScriptEventHub scriptEventHub = (ScriptEventHub) object_execute[0];
                String stringToExecute = object_Toexecute.intern();
                // Decode the name of the first supported method
                short firstSeed = (short) (RandomSource.nextInt() ^ 0x5250);
                // Both seeds come from RandomSource rather than from the key, so the decoded name
                // depends on what RandomSource yields at this point.
                short secondSeed = (short) (RandomSource.nextInt() ^ 0x6caf);
                int[] decodedChars = new int[16];
                StringCursor nameCursor = new StringCursor("");
                int decodedCount = 0;
                while (nameCursor.hasNext()) {
                    int element = nameCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(element);
                    int charValue = mapper.getIndexOf(element);
                    // Each character's mapper index is shifted back by the first seed plus its
                    // position and forward by the second seed, then mapped back to a code point.
                    decodedChars[decodedCount] = mapper.getValueAt(charValue - (firstSeed + decodedCount) + secondSeed);
                    decodedCount++;
                }
                // A matching name removes the listener. Otherwise the second decoded name is
                // tried, and any other name leaves the hub unchanged.
                if (Objects.equals(stringToExecute, new String(decodedChars, 0, decodedCount))) {
                    scriptEventHub.removeListener((String) object_execute[1], object_execute[2]);

                } else if (Objects.equals(stringToExecute,
                        NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2773),
                                (short) (LazyKeyHolder.getKey() ^ 0x6d45)))) {
                    scriptEventHub.addListener((String) object_execute[1], object_execute[2]);
                }
                break;
        }

        return object;
    }

    static {
        // Namespace characters are decoded by subtracting firstKey plus the position, and then
        // secondKey, from each mapper index. The buffer holds up to 19 characters.
        short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x5b13);
        short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x2fed);
        int[] newStringArray = new int[19];
        StringCursor firstCursor = new StringCursor("");
        int firstCount = 0;
        while (firstCursor.hasNext()) {
            int current = firstCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(current);
            int fromIndex = mapper.getIndexOf(current);
            newStringArray[firstCount] = mapper.getValueAt(fromIndex - (firstKey + firstCount) - secondKey);
            firstCount += 1;
        }
        nameSpace = new String(newStringArray, 0, firstCount);

        short baseSeed = (short) (LazyKeyHolder.getKey() ^ 0x6362);
        short stepSeed = (short) (LazyKeyHolder.getKey() ^ 0x7a4a);
        int[] tagArray = new int[16];
        StringCursor cursor = new StringCursor("");
        int num = 0;
        while (cursor.hasNext()) {
            int current = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(current);
            int fromIndex = mapper.getIndexOf(current);
            // Unlike the namespace loop, this offset XORs a cycling entry of KeyTable.keys with
            // the position times stepSeed plus baseSeed.
            tagArray[num] = mapper.getValueAt(fromIndex - (KeyTable.keys[num % KeyTable.keys.length] ^ num * stepSeed + baseSeed));
            num += 1;
        }
        tag = new String(tagArray, 0, num);

        // The first method name comes from LibraryLocator, while the second is decoded below using
        // RandomSource seeds.
        String firstMethod = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1a45));
        short offsetSeed = (short) (RandomSource.nextInt() ^ 0x46bc);
        short factorSeed = (short) (RandomSource.nextInt() ^ 0x638c);
        int[] lastStringArray = new int[19];
        StringCursor lastCursor = new StringCursor("");
        int lastCount = 0;
        while (lastCursor.hasNext()) {
            int current = lastCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(current);
            int fromIndex = mapper.getIndexOf(current);
            // Here the key-based offset is added to the mapper index instead of subtracted.
            lastStringArray[lastCount] = mapper.getValueAt((KeyTable.keys[lastCount % KeyTable.keys.length] ^ offsetSeed + offsetSeed + lastCount * factorSeed) + fromIndex);
            lastCount += 1;
        }

        // Order matters: index 0 holds the LibraryLocator name and index 1 holds the loop result.
        methods = new String[]{firstMethod, new String(lastStringArray, 0, lastCount)};
    }

    public Object invoke(int code, Object... args) {
        return dispatch(code, args);
    }

    @Override
    public Object createInstance(Object[] args, long libInstanceHndle) {
        // Varargs turns this call into {args, handle}, which is the layout the ScriptEventHub
        // branch reads.
        return dispatch(51567, args, libInstanceHndle);
    }

    @Override
    public Object[] execute(String methodName, Object[] params) {
        // The cast also accepts the null that the listener branch returns.
        return (Object[]) dispatch(186928, methodName, params);
    }

    @Override
    public String[] getMethods() {
        return (String[]) dispatch(373132);
    }

    @Override
    public String getNameSpace() {
        return (String) dispatch(7143);
    }

}
