/*
 * Exposes one script method. The method name is matched against a literal built at run time, the
 * call is logged, and the two arguments are checked. The table's strings and the value then go to
 * WidgetBridge.setTag, followed by a result log entry. Invalid arguments are logged and raised as
 * LuaError code 202 before setTag runs. Every call that doesn't throw, matched or not, then runs
 * ExitHandler.handle on the runtime flag and KonyMain.hj(). Log tags, messages and error texts all
 * come from the decoding helpers, either as direct calls or as inline loops keyed from
 * LazyKeyHolder, SeedGenerator or RandomSource.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class KonyLogLibrary extends JSLibrary{

	/**
	 * Both fields are filled once in the static block below, before any execute call.
	 */
	private static final String tag;
	private static final String separator;
	static {
			short key = (short) (LazyKeyHolder.getKey() ^ 0x381330f8 ^ LazyKeyHolder.getKey());
			int[] codePoints = new int[25];
			StringCursor cursor = new StringCursor("");
			int i = 0;
			// Maps each cursor code point using a key XORed with its position; the 25-slot array
			// caps the length, and only the first i slots become the string.
			while (cursor.hasNext()) {
				int codePoint = cursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				codePoints[i] = mapper.getValueAt((key ^ i) + mapper.getIndexOf(codePoint));
				i++;
			}
			tag = new String(codePoints, 0, i);
			int seed = RandomIntSource.nextRandomInt();
			separator = ReflectionUtil.decodeStringWithShift("",(short) (~seed & ~0x4db2 | 0x4db2 & seed));
	}


	/**
	 * Logs the call, validates the arguments and passes the decoded table and the
	 * value on. Throws a LuaError when the arguments are invalid; always returns null.
	 */

	@Override
	public Object[] execute(String methodName, Object[] arguments) {
		// Only the matching method name does any work; other names fall straight through to the
		// exit handling at the end.
		if (Objects.
				equals(methodName.intern(),
						LibraryLocator.decodeLiteral("", 
								(short) (LazyKeyHolder.getKey() ^ 0x2fc4)))) {
			KonyLogger2 logger = KonyApplication.rz();
			String message = LibraryLocator.decodeLiteral("",
					(short) (SeedGenerator.getSeedInt() ^ 0x24f4));
			short tagKey = (short) (SeedGenerator.getSeedInt() ^ 0x11b8);
			short tagStep = (short) (SeedGenerator.getSeedInt() ^ 0x4bca);
			int[] tagChars = new int[25];
			StringCursor tagCursor = new StringCursor("");
			int i = 0;
			while (tagCursor.hasNext()) {
				int codePoint = tagCursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				tagChars[i] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (i * tagStep ^ tagKey));
				i++;
			}
			String logTag = new String(tagChars, 0, i);
			// The entry is logged at level 1 before validation, so even rejected calls leave a
			// record.
			logger.logToNative(1, logTag, message);

			// Expects a table and a non-nil value.
			if (arguments.length != 2 || arguments[0] == LuaNil.nil || (!(arguments[0] instanceof LuaTable))
					|| arguments[1] == LuaNil.nil) {
				// The length test comes first so the later index accesses cannot go out of range;
				// the error is logged at level 1 before the LuaError is thrown.
				KonyLogger2 errorLogger = KonyApplication.rz();
				short errorTagKey = (short) (RandomSource.nextInt() ^ 0x5c89);
				int[] errorTagChars = new int[16];
				StringCursor errorTagCursor = new StringCursor("");
				int j = 0;
				while (errorTagCursor.hasNext()) {
					int codePoint = errorTagCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					errorTagChars[j] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (errorTagKey + errorTagKey + errorTagKey + j));
					j++;
				}
				String errorTag = new String(errorTagChars, 0, j);
				short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9600);
				short errorShift = (short) (LazyKeyHolder.getKey() ^ 0xffffd67f);
				int[] errorLogChars = new int[63];
				StringCursor errorLogCursor = new StringCursor("");
				int k = 0;
				while (errorLogCursor.hasNext()) {
					int codePoint = errorLogCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					errorLogChars[k] = mapper.getValueAt(errorKey + k + mapper.getIndexOf(codePoint) - errorShift);
					k++;
				}
				errorLogger.logToNative(1, errorTag, new String(errorLogChars, 0, k));
				short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x5f2e);
				int[] nameChars = new int[17];
				StringCursor nameCursor = new StringCursor("");
				int m = 0;
				while (nameCursor.hasNext()) {
					int codePoint = nameCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					nameChars[m] = mapper.getValueAt(mapper.getIndexOf(codePoint)
							- (KeyTable.values[m % KeyTable.values.length] ^ nameKey + m));
					m++;
				}
				String errorName = new String(nameChars, 0, m);
				short detailKey = (short) (LazyKeyHolder.getKey() ^ 0x412c);
				int[] detailChars = new int[34];
				StringCursor detailCursor = new StringCursor("");
				int n = 0;
				while (detailCursor.hasNext()) {
					int codePoint = detailCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					detailChars[n] = mapper.getValueAt(detailKey + n + mapper.getIndexOf(codePoint));
					n++;
				}
				String errorDetail = new String(detailChars, 0, n);
				// The throw skips both setTag and the exit handling at the end of the method.
				throw new LuaError(202, errorName, errorDetail);
			}
			// The table is converted to a String array; the second argument is passed on
			// unchanged.
			WidgetBridge.setTag(KonyUtils.toStringArray(arguments[0]), arguments[1]);
			KonyLogger2 resultLogger = KonyApplication.rz();
			short resultKey = (short) (LazyKeyHolder.getKey() ^ 0x6a47);
			int[] resultChars = new int[28];
			StringCursor resultCursor = new StringCursor("");
			int r = 0;
			while (resultCursor.hasNext()) {
				int codePoint = resultCursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				resultChars[r] = mapper.getValueAt(resultKey + resultKey + r + mapper.getIndexOf(codePoint));
				r++;
			}
			// The result entry reuses the tag decoded at the start of this branch.
			resultLogger.logToNative(1, logTag, new String(resultChars, 0, r));
		}

		// Runs after a successful match and for every unmatched name alike.
		ExitHandler.handle(KonyUtils.getRuntimeFlag());
		KonyMain.hj();
		return null;
	}


	@Override
	public String getNameSpace() {
		// Decoded afresh on each call rather than cached.
		return AppBootstrap.decodeWithKey("",
				(short) (LazyKeyHolder.getKey() ^ 0x306b));
	}
}
