/*
 * Exposes one named native call to the script runtime. execute checks the method name, requires a
 * single table argument, hands its contents to WidgetBridge.flush and logs progress. Whatever the
 * name, it then calls ExitHandler.handleExit with the runtime flag and KonyMain.hj before
 * returning null. Method names, tags and messages are rebuilt from character codecs at each use.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class ExecutableLibrary extends JSLibrary {

	/**
	 * Set once in the static initialiser. getNameSpace does not read it and builds its own string
	 * instead.
	 */
	private static final String nameSpace;

	private static final String lookupKey;
	
	static {
		int keyA = LazyKeyHolder.getKey();
		// maskA equals keyA ^ 0xce77fee7, because the two constants are bitwise complements. The
		// second decoder argument below is maskA ^ seedB.
		int maskA = ~keyA & 0xce77fee7 | 0x31880118 & keyA;
		int seedA = RandomIntSource.nextRandomInt();
		int seedB = RandomIntSource.nextRandomInt();
		nameSpace = AppBootstrap.decodeWithKeys("", (short)(~seedA & ~0x5193 | 0x5193 & seedA),
				(short)((~maskA | ~seedB) & (seedB | maskA)));
		
		int keyB = RuntimeKeyCache.getCachedKeyInt();
		// Same pattern: maskB equals keyB ^ 0x1e4869dd, and the second argument below is seedC ^
		// seedE.
		int maskB = ~keyB & 0x1e4869dd | 0xe1b79622 & keyB;
		int seedC = LazyKeyHolder.getKey() ^ 0x71c69d6a;
		int seedD = RuntimeKeyCache.getCachedKeyInt();
		int seedE = RuntimeKeyCache.getCachedKeyInt();
		lookupKey = ProtectionUtils.decodeString("", (short)((~maskB | ~seedD) & (seedD | maskB)), (short)(seedC & ~seedE | ~seedC & seedE));
	}

	@Override
	public Object[] execute(String method, Object[] params) {
		method = method.intern();
		// decode the name of the supported method
		short key = (short)(RandomIntSource.nextRandomInt() ^ 0xfffff137);
		short step = (short)(RandomIntSource.nextRandomInt() ^ 0xffffcfe5);
		int[] chars = new int[5];
		StringCursor reader = new StringCursor("");
		int i = 0;
		while(reader.hasNext()) {
			int codePoint = reader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			chars[i] = codec.getValueAt((i * step ^ key) + codec.getIndexOf(codePoint));
			i++;
		}
		// Only a matching name runs the validation, flush and logging; other names fall straight
		// through to the exit steps.
		if(Objects.equals(method, new String(chars, 0, i))) {
			KonyLogger2 logger = KonyApplication.rz();
			String message = NativeUtils.decodeString("", (short)(RandomSource.nextInt() ^ 0x4932),
					(short)(RandomSource.nextInt() ^ 0x7fd5));
			String tag = LibraryLocator.decodeLiteral("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa6c7));
			logger.logToNative(1, tag, message);
			Object program;
			// Rejects anything but exactly one non-nil table argument. program is assigned inside
			// the condition, so it is only set once the length and nil checks pass.
			if(params.length != 1 || params[0] == LuaNil.nil || !((program = params[0]) instanceof LuaTable)) {
				KonyLogger2 errorLogger = KonyApplication.rz();
				String errorTag = LibraryLocator.decodeLiteral("",
						(short)(RandomIntSource.nextRandomInt() ^ 0xffff9a08));
				short errorKey = (short)(RandomSeed.nextSeedInt() ^ 0x1a4b);
				int[] errorChars = new int[60];
				StringCursor errorReader = new StringCursor("");
				int j = 0;
				while(errorReader.hasNext()) {
					int codePoint = errorReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					int value = codec.getIndexOf(codePoint);
					errorChars[j] = codec.getValueAt((KeyTable.values[j % KeyTable.values.length] ^ errorKey + errorKey + j) + value);
					j++;
				}
				errorLogger.logToNative(1, errorTag, new String(errorChars, 0, j));
				short messageKey = (short)(LazyKeyHolder.getKey() ^ 0x660e);
				short messageStep = (short)(LazyKeyHolder.getKey() ^ 0x6019);
				int[] messageChars = new int[17];
				StringCursor messageReader = new StringCursor("");
				int k = 0;
				while(messageReader.hasNext()) {
					int codePoint = messageReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					messageChars[k] = codec.getValueAt(codec.getIndexOf(codePoint) - (k * messageStep ^ messageKey));
					k++;
				}
				String errorMessage = new String(messageChars, 0, k);
				String errorDetail = LibraryLocator.decodeLiteral("",
						(short)(RandomSeed.nextSeedInt() ^ 0x78af));
				// Raised with code 202 after logging, so the exit steps below are skipped for a
				// bad argument.
				throw new LuaError(202, errorMessage, errorDetail);
			}
			// The table is converted to a string array before it is flushed.
			WidgetBridge.flush(KonyUtils.toStringArray(program));
			KonyLogger2 doneLogger = KonyApplication.rz();
			short doneKey = (short)(LazyKeyHolder.getKey() ^ 0x138f);
			int[] doneChars = new int[25];
			StringCursor doneReader = new StringCursor("");
			int n = 0;
			while(doneReader.hasNext()) {
				int codePoint = doneReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				doneChars[n] = codec.getValueAt(codec.getIndexOf(codePoint) - (doneKey + doneKey + n));
				n++;
			}
			doneLogger.logToNative(1, tag, new String(doneChars, 0, n));
		}
		// Runs for every call that reaches this point, matched or not, and that path always
		// returns null.
		ExitHandler.handleExit(KonyUtils.getRuntimeFlag());
		KonyMain.hj();
		return null;
	}

	@Override
	public String getNameSpace() {
		// Rebuilt on each call rather than read from nameSpace. Each of up to fifteen characters
		// has its codec index shifted back by three times the key plus its position.
		short key = (short)(RandomSeed.nextSeedInt() ^ 0x7860);
		int[] chars = new int[15];
		StringCursor reader = new StringCursor("");
		int i = 0;
		while(reader.hasNext()) {
			int codePoint = reader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			chars[i] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + key + i));
			i++;
		}
		return new String(chars, 0, i);
	}

}
