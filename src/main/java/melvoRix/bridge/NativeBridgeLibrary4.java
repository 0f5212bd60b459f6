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

    public static Function callback;
    private String title = StringDecoderB.decodeString("", (short) (SeedSourceX.nextValue() ^ 6446));
    private String[] fallbackNames = new String[]{AppBootstrap.decodeWithKey("", (short) (SeedGenerator.getSeedInt() ^ 5469)), NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 22116), (short) (SeedGenerator.getSeedInt() ^ 5372))};

    private static final String decodedTag = ProbeScanner.decryptTextAlt("", (short) (RandomIntSource.nextRandomInt() ^ -5622), (short) (RandomIntSource.nextRandomInt() ^ -27687));
    private static final String decodedName;

    static {
        short key = (short) (LazyKeyHolder.getKey() ^ 0x6033);
        int[] chars = new int[10];
        CodePointReader reader = new CodePointReader("");
        int n = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[n] = codec.fromOffset(codec.toOffset(codePoint) - (KeyTable.keys[n % KeyTable.keys.length] ^ key + n));
            n++;
        }
        decodedName = new String(chars, 0, n);
    }

    @Override
    public Object[] execute(String method, Object[] params) {
        String name = method.intern();
        short first = (short) (SaltSource.nextSalt() ^ 0x55d8);
        short step = (short) (SaltSource.nextSalt() ^ 0x4878);
        int[] chars = new int[11];
        CodePointReader reader = new CodePointReader("");
        int n = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[n] = codec.fromOffset(codec.toOffset(codePoint) - (KeyTable.keys[n % KeyTable.keys.length] ^ n * step + first));
            n++;
        }
        if (Objects.equals(name, new String(chars, 0, n))) {
            registerCallback(params);
        } else {
            short mask = (short) (MaskSource.nextMask() ^ 0x2bc9);
            int[] otherChars = new int[10];
            CodePointReader otherReader = new CodePointReader("");
            int m = 0;
            while (otherReader.hasNext()) {
                int codePoint = otherReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                otherChars[m] = codec.fromOffset(codec.toOffset(codePoint) - (mask ^ m));
                m++;
            }
            if (Objects.equals(name, new String(otherChars, 0, m))) {
                sendResult(params);
            } else {
            	KonyApplication.rz().logToNative(0, title, AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x6d0e), (short) (LazyKeyHolder.getKey() ^ 0x1ef2)));
            }
        }
        return null;
    }
    public void registerCallback(Object[] params) {
        NativeLogger logger = KonyApplication.rz();
        String tag = this.title;
        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe338);
        int[] chars = new int[26];
        CodePointReader reader = new CodePointReader("");
        int n = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[n] = codec.fromOffset(codec.toOffset(codePoint) - (key + key + n));
            n++;
        }
    	logger.logToNative(0, tag, new String(chars, 0, n));
		if (params != null && params.length >= 1 && (params[0] != LuaNil.nil && params[0] != null)
				&& params[0] instanceof Function) {
			callback = (Function) params[0];
		} else {
            short errorKey = (short) (SeedSourceX.nextValue() ^ 0xd8b);
            int[] titleChars = new int[5];
            CodePointReader titleReader = new CodePointReader("");
            int t = 0;
            while (titleReader.hasNext()) {
                int codePoint = titleReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                titleChars[t] = codec.fromOffset(codec.toOffset(codePoint) - (errorKey + t));
                t++;
            }
            String errorTitle = new String(titleChars, 0, t);
            String errorMessage = ResourceText.decode("", (short) (LazyKeyHolder.getKey() ^ 0x37f1));
			throw new LuaError(101, errorTitle, errorMessage);
		}
	}

    public void sendResult(Object[] params) {
        NativeLogger logger = KonyApplication.rz();
        String tag = this.title;
        short first = (short) (SeedGenerator.getSeedInt() ^ 0xf27);
        short last = (short) (SeedGenerator.getSeedInt() ^ 0x631f);
        int[] chars = new int[25];
        CodePointReader reader = new CodePointReader("");
        int n = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[n] = codec.fromOffset(codec.toOffset(codePoint) - (first + n) + last);
            n++;
        }
    	logger.logToNative(0, tag, new String(chars, 0, n));
        short titleKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdd29);
        short titleStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd0e2);
        int[] titleChars = new int[5];
        CodePointReader titleReader = new CodePointReader("");
        int t = 0;
        while (titleReader.hasNext()) {
            int codePoint = titleReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            titleChars[t] = codec.fromOffset((t * titleStep ^ titleKey) + codec.toOffset(codePoint));
            t++;
        }
        String errorTitle = new String(titleChars, 0, t);
		if (params != null && params.length >= 2 && (params[0] != LuaNil.nil && params[0] != null)) {
			String eventName = (String) CommonUtil.Yz(params[0], 2);
			if ((params[1] != LuaNil.nil && params[1] != null) && params[1] instanceof LuaTable) {
				KonyReactNativeModule.sendResultToReactNative(eventName, (LuaTable) params[1]);
			}else{
                short start = (short) (SeedSourceE.nextSecureInt() ^ 0x542e);
                short end = (short) (SeedSourceE.nextSecureInt() ^ 0x51b3);
                int[] messageChars = new int[90];
                CodePointReader messageReader = new CodePointReader("");
                int m = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    messageChars[m] = codec.fromOffset(start + m + codec.toOffset(codePoint) + end);
                    m++;
                }
                String errorMessage = new String(messageChars, 0, m);
				throw new LuaError(101, errorTitle, errorMessage);
			}
		}else{
            short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff875);
            int[] messageChars = new int[86];
            CodePointReader messageReader = new CodePointReader("");
            int m = 0;
            while (messageReader.hasNext()) {
                int codePoint = messageReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                messageChars[m] = codec.fromOffset((key ^ m) + codec.toOffset(codePoint));
                m++;
            }
            String errorMessage = new String(messageChars, 0, m);
			throw new LuaError(101, errorTitle, errorMessage);
		}
	}
}
