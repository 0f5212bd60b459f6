package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class ExecutableLibrary extends JSLibrary {

	private static final String nameSpace;

	private static final String lookupKey;
	
	static {
		int keyA = LazyKeyHolder.getKey();
		int maskA = ~keyA & 0xce77fee7 | 0x31880118 & keyA;
		int seedA = RandomIntSource.nextRandomInt();
		int seedB = RandomIntSource.nextRandomInt();
		nameSpace = AppBootstrap.decodeWithKeys("", (short)(~seedA & ~0x5193 | 0x5193 & seedA),
				(short)((~maskA | ~seedB) & (seedB | maskA)));
		
		int keyB = RuntimeKeyCache.getCachedKeyInt();
		int maskB = ~keyB & 0x1e4869dd | 0xe1b79622 & keyB;
		int seedC = SeedSourceX.getSeed() ^ 0x71c69d6a;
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
		CodePointReader reader = new CodePointReader("");
		int i = 0;
		while(reader.hasNext()) {
			int codePoint = reader.next();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			chars[i] = codec.toCodePoint((i * step ^ key) + codec.toValue(codePoint));
			i++;
		}
		if(Objects.equals(method, new String(chars, 0, i))) {
			KonyLogger2 logger = KonyApplication.rz();
			String message = StringDecoder.decode("", (short)(RandomSource.nextInt() ^ 0x4932),
					(short)(RandomSource.nextInt() ^ 0x7fd5));
			String tag = SingleKeyDecoder.decode("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa6c7));
			logger.logToNative(1, tag, message);
			Object program;
			if(params.length != 1 || params[0] == LuaNil.nil || !((program = params[0]) instanceof LuaTable)) {
				KonyLogger2 errorLogger = KonyApplication.rz();
				String errorTag = SequenceDecoder.decodeSequence("",
						(short)(RandomIntSource.nextRandomInt() ^ 0xffff9a08));
				short errorKey = (short)(RandomSeed.nextSeedInt() ^ 0x1a4b);
				int[] errorChars = new int[60];
				CodePointReader errorReader = new CodePointReader("");
				int j = 0;
				while(errorReader.hasNext()) {
					int codePoint = errorReader.next();
					CharCodec codec = CharCodec.forCodePoint(codePoint);
					int value = codec.toValue(codePoint);
					errorChars[j] = codec.toCodePoint((KeyTable.values[j % KeyTable.values.length] ^ errorKey + errorKey + j) + value);
					j++;
				}
				errorLogger.logToNative(1, errorTag, new String(errorChars, 0, j));
				short messageKey = (short)(SeedSourceX.getSeed() ^ 0x660e);
				short messageStep = (short)(SeedSourceX.getSeed() ^ 0x6019);
				int[] messageChars = new int[17];
				CodePointReader messageReader = new CodePointReader("");
				int k = 0;
				while(messageReader.hasNext()) {
					int codePoint = messageReader.next();
					CharCodec codec = CharCodec.forCodePoint(codePoint);
					messageChars[k] = codec.toCodePoint(codec.toValue(codePoint) - (k * messageStep ^ messageKey));
					k++;
				}
				String errorMessage = new String(messageChars, 0, k);
				String errorDetail = TextDecoder.unmask("",
						(short)(RandomSeed.nextSeedInt() ^ 0x78af));
				throw new LuaError(202, errorMessage, errorDetail);
			}
			WidgetBridge.flush(KonyUtils.toStringArray(program));
			KonyLogger2 doneLogger = KonyApplication.rz();
			short doneKey = (short)(LazyKeyHolder.getKey() ^ 0x138f);
			int[] doneChars = new int[25];
			CodePointReader doneReader = new CodePointReader("");
			int n = 0;
			while(doneReader.hasNext()) {
				int codePoint = doneReader.next();
				CharCodec codec = CharCodec.forCodePoint(codePoint);
				doneChars[n] = codec.toCodePoint(codec.toValue(codePoint) - (doneKey + doneKey + n));
				n++;
			}
			doneLogger.logToNative(1, tag, new String(doneChars, 0, n));
		}
		ExitHandler.handleExit(KonyUtils.getRuntimeFlag());
		KonyMain.hj();
		return null;
	}

	@Override
	public String getNameSpace() {
		short key = (short)(RandomSeed.nextSeedInt() ^ 0x7860);
		int[] chars = new int[15];
		CodePointReader reader = new CodePointReader("");
		int i = 0;
		while(reader.hasNext()) {
			int codePoint = reader.next();
			CharCodec codec = CharCodec.forCodePoint(codePoint);
			chars[i] = codec.toCodePoint(codec.toValue(codePoint) - (key + key + key + i));
			i++;
		}
		return new String(chars, 0, i);
	}

}
