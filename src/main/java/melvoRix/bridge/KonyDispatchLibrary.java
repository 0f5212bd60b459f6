/*
 * Exposes a JS library whose namespace and function names are built at run time from code points
 * and key values, and routes each accepted call to one shared delegate Library. The static
 * initializer fills namespace once at class load, and the constructor creates the delegate only
 * when none exists, so later instances reuse it. execute compares the interned function name
 * against the built names in a fixed order and forwards the first match under that name. One name
 * is applied directly to an InputField passed as the first argument, and an unmatched name returns
 * null.
 */
package melvoRix.bridge;

import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaError;

import java.util.Objects;

/**
 * JS-facing Kony library that forwards calls to a delegate library
 * (created via {@link NativeLibraryBridge#createXcLibrary()}).
 *
 * Behavior of important methods:
 *  - execute(String, Object[]) : decodes the supported function names and forwards a matching
 *      call to the delegate; one function is handled here directly by the input field.
 *  - getNameSpace() : returns the decoded namespace string.
 */
public class KonyDispatchLibrary extends JSLibrary {

    /**
     * Set once in the static block below; getNameSpace builds its result separately and does not
     * read this field.
     */
    public static final String namespace;
    /**
     * Static, so every instance shares the delegate made when the first constructor call found it
     * null.
     */
    private static Library delegate;

    static {
        int secureSeed = LazyKeyHolder.getKey();
        int mixedSeed = RandomIntSource.nextRandomInt() ^ 0xe1ecd551;
        short offsetKey = (short)((~secureSeed | 0xc7ecb6c4) & (0x3813493b | secureSeed) ^ RandomSource.nextInt());
        int randomSeed = RandomSource.nextInt();
        // (~a | ~b) & (a | b) equals a ^ b, so stepKey is mixedSeed XOR randomSeed; the same form
        // in the loop XORs step with offsetKey.
        short stepKey = (short)((~mixedSeed | ~randomSeed) & (randomSeed | mixedSeed));
        // Holds at most 14 code points for the namespace.
        int[] codePoints = new int[14];
        StringCursor cursor = new StringCursor("");
        int index = 0;

        while(cursor.hasNext()) {
            int code = cursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int position = mapper.getIndexOf(code);
            int step = index * stepKey;
            // Each code point is mapped back to the value at its position moved down by step ^
            // offsetKey, where step grows by stepKey per character.
            codePoints[index] = mapper.getValueAt(position - ((~step | ~offsetKey) & (step | offsetKey)));
            // (index | 1) + (index & 1) equals index + 1 for any non-negative index: 2 gives 3 + 0
            // = 3, and 3 gives 3 + 1 = 4.
            index = (index | 1) + (index & 1);
        }

        namespace = new String(codePoints, 0, index);
    }

    public KonyDispatchLibrary() {
        // Returns early when an earlier instance already set the shared delegate.
        if (delegate != null) return;
        delegate = NativeLibraryBridge.createXcLibrary();
    }

    @Override
    public final Object[] execute(String funcNameIn, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // Interned for a canonical instance; the comparisons below still use Objects.equals, which
        // compares contents.
        String funcName = funcNameIn.intern();
        short key = (short)(LazyKeyHolder.getKey() ^ 22094);
        int[] shortCodePoints = new int[6];
        StringCursor shortCursor = new StringCursor("");
        int index = 0;

        while(shortCursor.hasNext()) {
            int code = shortCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Each character's position in its mapper is shifted by twice the key plus its index
            // before mapping back; at most six code points fit.
            shortCodePoints[index] = mapper.getValueAt(key + key + index + mapper.getIndexOf(code));
            ++index;
        }

        String name = new String(shortCodePoints, 0, index);
        // Each match forwards the built name, equal in content to funcName, together with the
        // untouched args.
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        key = (short)(LazyKeyHolder.getKey() ^ 29944);
        name = IntegrityChecks.decodeString("", key);
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        key = (short)(RandomSource.nextInt() ^ 12605);
        short secondKey = (short)(RandomSource.nextInt() ^ 17837);
        int[] longCodePoints = new int[9];
        StringCursor longCursor = new StringCursor("");
        index = 0;

        while(longCursor.hasNext()) {
            int code = longCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Here the shift is key plus index minus secondKey, with room for nine code points.
            longCodePoints[index] = mapper.getValueAt(key + index + mapper.getIndexOf(code) - secondKey);
            ++index;
        }

        name = new String(longCodePoints, 0, index);
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        key = (short)(LazyKeyHolder.getKey() ^ 3693);
        name = IntegrityChecks.decodeStringWithKey("", key);
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        secondKey = (short)(RandomIntSource.nextRandomInt() ^ -3609);
        name = LibraryLocator.decodeLiteral("", secondKey);
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        key = (short)(RandomSource.nextInt() ^ 16878);
        name = AppBootstrap.decodeWithKey("", key);
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        key = (short)(RuntimeKeyCache.getCachedKeyInt() ^ -29238);
        secondKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ -19019);
        name = NativeUtils.decodeString("", key, secondKey);
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        key = (short)(LazyKeyHolder.getKey() ^ 32609);
        secondKey = (short)(LazyKeyHolder.getKey() ^ 14116);
        name = ProtectionUtils.decodeStringKeyed("", key, secondKey);
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        key = (short)(LazyKeyHolder.getKey() ^ 28160);
        name = LibraryLocator.decodeLiteral("", key);
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        key = (short)(RuntimeKeyCache.getCachedKeyInt() ^ -24506);
        secondKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ -22268);
        name = AppBootstrap.decodeWithKeys("", key, secondKey);
        if (Objects.equals(funcName, name)) {
            return delegate.execute(name, args);
        }

        key = (short)(LazyKeyHolder.getKey() ^ 6095);
        secondKey = (short)(LazyKeyHolder.getKey() ^ 12669);
        name = ProtectionUtils.decodeString("", key, secondKey);
        if (Objects.equals(funcName, name)) {
            // This name needs exactly four arguments: an InputField, a String, a Double truncated
            // to int (3.9 becomes 3), and a non-null flag cast to Boolean; otherwise a LuaError
            // with code 11001 is thrown.
            Object flag = CommonUtil.uz(args[3]);
            if (args.length == 4 && args[1] instanceof String && args[2] instanceof Double && flag != null) {
                ((InputField)args[0]).setInputValue((String)args[1], ((Double)args[2]).intValue(), (Boolean)flag);
                return null;
            } else {
                throw new LuaError(NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ -11881), (short)(RuntimeKeyCache.getCachedKeyInt() ^ -30603)), 11001);
            }
        } else {
            key = (short)(LazyKeyHolder.getKey() ^ 16389);
            secondKey = (short)(LazyKeyHolder.getKey() ^ 11833);
            name = SecurityChecks.decodeString("", key, secondKey);
            // The last candidate falls back to null, so a name matching nothing returns null
            // instead of failing.
            return Objects.equals(funcName, name) ? delegate.execute(name, args) : null;
        }
    }

    /**
     * Rebuilds the namespace on every call with its own key, shifting each position by key ^
     * index, with room for up to 17 code points.
     */
    @Override
    public String getNameSpace() {
        short key = (short)(SeedGenerator.getSeedInt() ^ 32263);
        int[] codePoints = new int[17];
        StringCursor cursor = new StringCursor("");
        int index = 0;

        while(cursor.hasNext()) {
            int code = cursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            codePoints[index] = mapper.getValueAt((key ^ index) + mapper.getIndexOf(code));
            ++index;
        }

        return new String(codePoints, 0, index);
    }
}
