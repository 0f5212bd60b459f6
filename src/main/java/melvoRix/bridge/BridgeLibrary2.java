/*
 * Exposes image-filter objects to the script runtime as a library. createInstance wraps a
 * script-side handle in an ImageFilterObject, getMethods returns three method names and
 * getNameSpace returns the library name. Names and log texts are built at run time from encoded
 * text with keys drawn from runtime key sources. execute logs each call and takes the filter
 * object from the first argument. It then dispatches by name to applying a filter map, producing
 * an image callback, or clearing the result.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class BridgeLibrary2 extends JSLibrary {
	private static final String nameSpacePrefix;
	private static final String nameSpaceSuffix;
	private static final String[] methodNames;
	private static final String eventPrefix;
	private static final String eventSuffix;

	static {
		nameSpacePrefix = IntegrityChecks.decodeStringWithKey("", (short) (0x724a ^ RandomSeed.nextSeedInt()));
		nameSpaceSuffix = LibraryLocator.decodeLiteral("", (short) (2309 ^ LazyKeyHolder.getKey()));
		// Each decoding loop maps every code read from the cursor through the FlagsMapper chosen
		// for that code, shifting its index by a key-derived amount that also depends on the
		// character's position; the string's length is the count of codes read.
		short prefixKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffab16);
		int[] prefixChars = new int[15];
		StringCursor prefixReader = new StringCursor("");
		int prefixLength = 0;
		while (prefixReader.hasNext()) {
			int code = prefixReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			prefixChars[prefixLength] = mapper.getValueAt(prefixKey + prefixKey + prefixKey + prefixLength + mapper.getIndexOf(code));
			prefixLength++;
		}
		eventPrefix = new String(prefixChars, 0, prefixLength);
		short suffixKey = (short) (LazyKeyHolder.getKey() ^ 0x60d2);
		short suffixOffset = (short) (LazyKeyHolder.getKey() ^ 0x6bd2);
		int[] suffixChars = new int[11];
		StringCursor suffixReader = new StringCursor("");
		int suffixLength = 0;
		while (suffixReader.hasNext()) {
			int code = suffixReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			suffixChars[suffixLength] = mapper.getValueAt(mapper.getIndexOf(code) - (suffixKey + suffixLength) - suffixOffset);
			suffixLength++;
		}
		eventSuffix = new String(suffixChars, 0, suffixLength);
		String secondMethod = ProtectionUtils.decodeStringKeyed("", (short) (5003 ^ RandomSource.nextInt()), (short) (20606 ^ RandomSource.nextInt()));
		String thirdMethod = LibraryLocator.decodeLiteral("", (short) (5618 ^ RandomSeed.nextSeedInt()));
		short tableKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc115);
		short tableStep = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffe00);
		int[] firstChars = new int[11];
		StringCursor firstReader = new StringCursor("");
		int firstLength = 0;
		while (firstReader.hasNext()) {
			int code = firstReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int value = mapper.getIndexOf(code);
			// Because + binds tighter than ^, the repeating KeyTable value is XORed with the whole
			// sum tableKey + tableKey + position * tableStep before the code's own index is added.
			firstChars[firstLength] = mapper.getValueAt((KeyTable.values[firstLength % KeyTable.values.length] ^ tableKey + tableKey + firstLength * tableStep) + value);
			firstLength++;
		}
		// The first name comes from the loop above; this order is the order getMethods reports.
		methodNames = new String[]{new String(firstChars, 0, firstLength), secondMethod, thirdMethod};
	}

	/**
	 * Returns a one-element array only when the image method yields a non-null callback; a missing
	 * filter object, the apply and clear methods and unknown names all return null.
	 */
	@Override
	public Object[] execute(String methodName, Object[] params) throws InterruptedException {
		AppLogger logger = KonyApplication.rz();
		String logMessage = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x365d), (short) (LazyKeyHolder.getKey() ^ 0x3741)) + methodName;
		String logTag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x25ee), (short) (LazyKeyHolder.getKey() ^ 0x60dc));
		logger.log(1, logTag, logMessage);
		ImageFilterObject imageFilterObject = null;
		// A null or empty argument array leaves the filter object null, which is logged and ends
		// the call; a first argument of another type throws ClassCastException.
		if (params != null && params.length != 0) {
			imageFilterObject = (ImageFilterObject) params[0];
		}
		short callKey = (short) (RandomSeed.nextSeedInt() ^ 0x3469);
		short callOffset = (short) (RandomSeed.nextSeedInt() ^ 0x7153);
		int[] callChars = new int[19];
		StringCursor callReader = new StringCursor("");
		int callLength = 0;
		while (callReader.hasNext()) {
			int code = callReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			callChars[callLength] = mapper.getValueAt(callKey + callLength + mapper.getIndexOf(code) + callOffset);
			callLength++;
		}
		String callPrefix = new String(callChars, 0, callLength);
		if (imageFilterObject == null) {
			KonyApplication.rz().log(1, logTag, callPrefix + methodName + LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7c9c)));
			return null;
		}
		// methodName must not be null, since intern is called on it.
		String methodKey = methodName.intern();
		ImageCallbackHelper callback;
		if (Objects.equals(methodKey, ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x1d6a)))) {
			// The apply method needs a LuaTable as the second argument, whose backing map goes to
			// the filter; with only one argument this indexing throws
			// ArrayIndexOutOfBoundsException.
			LuaTable params2 = (LuaTable) params[1];
			imageFilterObject.applyFilter(params2.map);
			KonyApplication.rz().log(1, logTag, callPrefix + methodName);
			callback = null;
		} else if (Objects.equals(methodKey, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x326d)))) {
			callback = imageFilterObject.toImage();
			KonyApplication.rz().log(1, logTag, callPrefix + methodName);
		} else {
			// A name matching none of the three does nothing here and logs nothing beyond the
			// entry log.
			if (Objects.equals(methodKey, LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x4692)))) {
				imageFilterObject.clearResult();
				KonyApplication.rz().log(1, logTag, callPrefix + methodName);
			}
			callback = null;
		}
		if (callback != null) {
			return new Object[]{callback};
		}
		return null;
	}

	/**
	 * Ignores args and binds each new filter object to the script-side handle jsObject.
	 */
	@Override
	public Object createInstance(Object[] args, long jsObject) {
		return new ImageFilterObject(jsObject);
	}

	@Override
	public String[] getMethods() {
		return methodNames;
	}

	@Override
	public String getNameSpace() {
		// Decodes the namespace on every call rather than caching it.
		return ReflectionUtil.decodeStringWithKey("", (short) (10876 ^ RandomSource.nextInt()), (short) (9521 ^ RandomSource.nextInt()));
	}
}
