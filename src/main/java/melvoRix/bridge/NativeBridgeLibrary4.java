/*
 * A scripting library whose execute method matches the called method name against two names
 * decoded at call time. One name stores a Lua Function in a static callback shared by every
 * instance. The other forwards an event name and a LuaTable to React Native. Both handlers first
 * log an entry message under the title tag, then reject bad parameters with a LuaError coded 101.
 * An unknown name is only logged, and execute returns null on every path.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.reactNative.bridge.KonyReactNativeModule;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class NativeBridgeLibrary4 extends JSLibrary {

    /**
     * Static, so a registration through any instance replaces the earlier one; it stays null until
     * registerCallback accepts a Function.
     */
    public static Function callback;
    /**
     * Used as the log tag for every message this library writes.
     */
    private String title = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 6446));
    private String[] fallbackNames = new String[]{AppBootstrap.decodeWithKey("", (short) (SeedGenerator.getSeedInt() ^ 5469)), NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 22116), (short) (SeedGenerator.getSeedInt() ^ 5372))};

    private static final String decodedTag = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ -5622), (short) (RandomIntSource.nextRandomInt() ^ -27687));
    private static final String decodedName;

    static {
        // Runs once at class load; each code point's mapper index is shifted by a KeyTable entry
        // mixed with the key and position, and the ten-slot array caps the name at ten characters.
        short key = (short) (LazyKeyHolder.getKey() ^ 0x6033);
        int[] chars = new int[10];
        StringCursor reader = new StringCursor("");
        int n = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars[n] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[n % KeyTable.keys.length] ^ key + n));
            n++;
        }
        decodedName = new String(chars, 0, n);
    }

    @Override
    public Object[] execute(String method, Object[] params) {
        // A null method name throws NullPointerException at intern before any comparison is made.
        String name = method.intern();
        short first = (short) (LazyKeyHolder.getKey() ^ 0x55d8);
        short step = (short) (LazyKeyHolder.getKey() ^ 0x4878);
        int[] chars = new int[11];
        StringCursor reader = new StringCursor("");
        int n = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The first name is rebuilt on every call; the second is built only when this one does
            // not match.
            chars[n] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[n % KeyTable.keys.length] ^ n * step + first));
            n++;
        }
        if (Objects.equals(name, new String(chars, 0, n))) {
            registerCallback(params);
        } else {
            short mask = (short) (LazyKeyHolder.getKey() ^ 0x2bc9);
            int[] otherChars = new int[10];
            StringCursor otherReader = new StringCursor("");
            int m = 0;
            while (otherReader.hasNext()) {
                int codePoint = otherReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                otherChars[m] = codec.getValueAt(codec.getIndexOf(codePoint) - (mask ^ m));
                m++;
            }
            if (Objects.equals(name, new String(otherChars, 0, m))) {
                sendResult(params);
            } else {
            	// An unrecognised name is logged and nothing is thrown, so the caller just gets
            	// null.
            	KonyApplication.rz().logToNative(0, title, AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x6d0e), (short) (LazyKeyHolder.getKey() ^ 0x1ef2)));
            }
        }
        return null;
    }
    /**
     * After logging, accepts only a Function in params[0]; a null or empty array, nil or any other
     * type throws LuaError 101 and leaves any earlier callback unchanged. Elements after the first
     * are ignored.
     */
    public void registerCallback(Object[] params) {
        NativeLogger logger = KonyApplication.rz();
        String tag = this.title;
        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe338);
        int[] chars = new int[26];
        StringCursor reader = new StringCursor("");
        int n = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars[n] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + n));
            n++;
        }
    	logger.logToNative(0, tag, new String(chars, 0, n));
		if (params != null && params.length >= 1 && (params[0] != LuaNil.nil && params[0] != null)
				&& params[0] instanceof Function) {
			callback = (Function) params[0];
		} else {
            short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xd8b);
            int[] titleChars = new int[5];
            StringCursor titleReader = new StringCursor("");
            int t = 0;
            while (titleReader.hasNext()) {
                int codePoint = titleReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                titleChars[t] = codec.getValueAt(codec.getIndexOf(codePoint) - (errorKey + t));
                t++;
            }
            String errorTitle = new String(titleChars, 0, t);
            String errorMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x37f1));
			// The title and message are decoded only on this failure path, just before the throw.
			throw new LuaError(101, errorTitle, errorMessage);
		}
	}

    /**
     * Needs at least two parameters and a non-nil first one; otherwise it throws one LuaError, and
     * a second parameter that is not a LuaTable throws another with a different message. Both
     * errors use code 101 and the shared title.
     */
    public void sendResult(Object[] params) {
        NativeLogger logger = KonyApplication.rz();
        String tag = this.title;
        short first = (short) (SeedGenerator.getSeedInt() ^ 0xf27);
        short last = (short) (SeedGenerator.getSeedInt() ^ 0x631f);
        int[] chars = new int[25];
        StringCursor reader = new StringCursor("");
        int n = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars[n] = codec.getValueAt(codec.getIndexOf(codePoint) - (first + n) + last);
            n++;
        }
    	logger.logToNative(0, tag, new String(chars, 0, n));
        // The error title is decoded before any check so that both rejection paths can share it.
        short titleKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdd29);
        short titleStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd0e2);
        int[] titleChars = new int[5];
        StringCursor titleReader = new StringCursor("");
        int t = 0;
        while (titleReader.hasNext()) {
            int codePoint = titleReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            titleChars[t] = codec.getValueAt((t * titleStep ^ titleKey) + codec.getIndexOf(codePoint));
            t++;
        }
        String errorTitle = new String(titleChars, 0, t);
		if (params != null && params.length >= 2 && (params[0] != LuaNil.nil && params[0] != null)) {
			// The result of CommonUtil.Yz with argument 2 is cast to String; any other type fails
			// with ClassCastException instead of a LuaError.
			String eventName = (String) CommonUtil.Yz(params[0], 2);
			if ((params[1] != LuaNil.nil && params[1] != null) && params[1] instanceof LuaTable) {
				// Example: params {"done", someTable} sends someTable under the event "done";
				// params {"done", "text"} throws instead.
				KonyReactNativeModule.sendResultToReactNative(eventName, (LuaTable) params[1]);
			}else{
                short start = (short) (SeedSourceE.nextSecureInt() ^ 0x542e);
                short end = (short) (SeedSourceE.nextSecureInt() ^ 0x51b3);
                int[] messageChars = new int[90];
                StringCursor messageReader = new StringCursor("");
                int m = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    messageChars[m] = codec.getValueAt(start + m + codec.getIndexOf(codePoint) + end);
                    m++;
                }
                String errorMessage = new String(messageChars, 0, m);
				throw new LuaError(101, errorTitle, errorMessage);
			}
		}else{
            short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff875);
            int[] messageChars = new int[86];
            StringCursor messageReader = new StringCursor("");
            int m = 0;
            while (messageReader.hasNext()) {
                int codePoint = messageReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                messageChars[m] = codec.getValueAt((key ^ m) + codec.getIndexOf(codePoint));
                m++;
            }
            String errorMessage = new String(messageChars, 0, m);
			throw new LuaError(101, errorTitle, errorMessage);
		}
	}
}
