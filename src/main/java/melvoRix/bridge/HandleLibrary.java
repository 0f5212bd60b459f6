/*
 * Exposes a script-callable database library in which every operation runs through one
 * integer-keyed switch. The JSLibrary entry points execute and getNameSpace, and the package-level
 * helpers such as openHandle or commitHandle, each pass a fixed opcode into dispatchCall.
 * dispatchCall reduces the opcode by a modulus taken from LazyKeyHolder.getKey() and runs the
 * matching case. Cases check the argument array, find a SqlDatabaseManager in the shared static
 * handleTable by a Double handle id, hand the work to it or to its pending SqlExecutor, and log
 * progress through KonyApplication.rz(). Case 3 creates and registers handles, and resetHandles
 * empties the table in its case 11.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.db.IKonySQLException;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import java.util.Hashtable;
import java.util.Objects;


/**
 * Extends JSLibrary so the script runtime can call execute with a function name and an argument
 * array, and can ask getNameSpace for the namespace. All state lives in static fields, so every
 * instance shares the same handles.
 */
public class HandleLibrary extends JSLibrary{

	/**
	 * These eight strings are fixed once, in order, by the static block when the class
	 * initialises, before any instance can dispatch a call.
	 */
	private static final String decodedTextOne;
	private static final String decodedTextTwo;
	private static final String decodedTextThree;
	private static final String decodedTextFour;
	private static final String decodedTextFive;
	private static final String decodedTextSix;
	private static final String decodedTextSeven;
	private static final String decodedTextEight;

	static {
		// Each key is a constant XORed with a runtime value and then cast to short, so only the
		// low 16 bits of the result take part.
		decodedTextOne = ReflectionHelper.decodeString("", (short)(0x185e ^ LazyKeyHolder.getKey()));
		decodedTextTwo = IntegrityChecks.decodeString("", (short)(0x55fa ^ LazyKeyHolder.getKey()));
		decodedTextThree = NativeUtils.decodeString("", (short)(27195 ^ LazyKeyHolder.getKey()), (short)(28227 ^ LazyKeyHolder.getKey()));
		decodedTextFour = IntegrityChecks.decodeStringWithKey("", (short)(-16415 ^ RandomIntSource.nextRandomInt()));
		// The per-character transform works like this: StringCursor walks the source by code
		// point, FlagsMapper.forFlags picks a mapper for that code point, and the output code
		// point is the mapper's value at the input's index shifted by key plus position.
		short fifthKey = (short)(0x724f ^ SeedGenerator.getSeedInt());
		// The source must yield at most 16 code points, because a seventeenth write would throw
		// ArrayIndexOutOfBoundsException.
		int[] fifthChars = new int[16];
		int fifthLength = 0;
		StringCursor fifthCursor = new StringCursor("");
		while (fifthCursor.hasMore()) {
			int codePoint = fifthCursor.nextCodePoint();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			fifthChars[fifthLength] = mapper.getValueAt(fifthKey + fifthLength + mapper.getIndexOf(codePoint));
			fifthLength++;
		}
		// new String(int[], offset, count) builds the text from code points, so only the filled
		// prefix of the array is used.
		decodedTextFive = new String(fifthChars, 0, fifthLength);
		short sixthKey = (short)(16684 ^ SeedGenerator.getSeedInt());
		int[] sixthChars = new int[12];
		int sixthLength = 0;
		StringCursor sixthCursor = new StringCursor("");
		while (sixthCursor.hasMore()) {
			int codePoint = sixthCursor.nextCodePoint();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// In this variant the shift is three times the key plus the position, added to the
			// mapper index.
			sixthChars[sixthLength] = mapper.getValueAt(sixthKey + sixthKey + sixthKey + sixthLength + mapper.getIndexOf(codePoint));
			sixthLength++;
		}
		decodedTextSix = new String(sixthChars, 0, sixthLength);
		decodedTextSeven = NativeUtils.decodeString("", (short)(27214 ^ LazyKeyHolder.getKey()), (short)(17201 ^ LazyKeyHolder.getKey()));
		// The int literal's upper bits are dropped by the short cast after the XOR, so only
		// 0x8a2b's low half matters here.
		short eighthKey = (short)(0xffff8a2b ^ RandomIntSource.nextRandomInt());
		short eighthStep = (short)(-617 ^ RandomIntSource.nextRandomInt());
		int[] eighthChars = new int[13];
		int eighthLength = 0;
		StringCursor eighthCursor = new StringCursor("");
		while (eighthCursor.hasMore()) {
			int codePoint = eighthCursor.nextCodePoint();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// The shift mixes a KeyTable entry chosen cyclically by position with position times
			// step plus key. Java precedence groups this as entry ^ ((pos*step)+key), and the
			// result is subtracted from the index. With a five-entry table, position 7 uses entry
			// 2.
			eighthChars[eighthLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.entries[eighthLength % KeyTable.entries.length] ^ eighthLength * eighthStep + eighthKey));
			eighthLength++;
		}
		decodedTextEight = new String(eighthChars, 0, eighthLength);
	}

	/**
	 * Maps handle ids to managers. Keys are boxed Doubles, so a lookup finds an entry only when
	 * the caller passes a Double equal to the stored id. The ids made in case 3 are whole numbers.
	 */
	public static Hashtable<Double, SqlDatabaseManager> handleTable = new Hashtable();
	/**
	 * Passes a fixed opcode to resetHandles, which reduces it by the same modulus as dispatchCall.
	 * The only case there that acts clears handleTable and SqlDatabaseManager.dbDir.
	 */
	public static void resetLibrary() {

		resetHandles(304156);

	}

	/**
	 * Public route into the same switch the named helpers use. Any opcode whose remainder matches
	 * no case returns null.
	 */
	public Object invokeOpcode(int opcode,  Object... args)
	{

		return dispatchCall(opcode, args);
	} 

	// The remainder of the opcode against the masked key selects the operation.
	private Object dispatchCall(int opcode,  Object... args)
	{
		// Java's % keeps the sign of the dividend, so a negative opcode gives a negative
		// remainder. That remainder matches no case and falls through to default, which returns
		// null.
		switch(opcode % (0x318826d3 ^ LazyKeyHolder.getKey()))
		{


		case 1:{


				// args[0] must be the script's argument array. A non-array value throws
				// ClassCastException, and an empty args array throws
				// ArrayIndexOutOfBoundsException before any check runs.
				Object[] callArgs = (Object[])args[0];

				// Builds this case's log tag with the same per-code-point transform, here
				// subtracting key XOR position from the mapper index.
				short tagKey = (short)(16558 ^ SeedGenerator.getSeedInt());
				int[] tagChars = new int[13];
				int tagLength = 0;
				StringCursor tagCursor = new StringCursor("");
				while (tagCursor.hasMore()) {
					int codePoint = tagCursor.nextCodePoint();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagKey ^ tagLength));
					tagLength++;
				}
				String tag = new String(tagChars, 0, tagLength);

				// Requires at least three arguments, none of them null or LuaNil.nil. The first
				// must be a Double id already in handleTable, as registered by case 3. Otherwise
				// get returns null and the next call throws NullPointerException.
				if((callArgs != null) && (callArgs.length >= 3) && (callArgs[0] != null) && (callArgs[0] != LuaNil.nil) && (callArgs[1] != null) && (callArgs[1] != LuaNil.nil) && (callArgs[2] != null) && (callArgs[2] != LuaNil.nil))
				{
					// The manager receives the whole argument array, handle id included, and this
					// case returns nothing to the script.
					handleTable.get((Double)callArgs[0]).openOrCreate(callArgs);
					KonyApplication.rz().logToNative(1, tag, AppBootstrap.decodeWithKeys("",(short) (0x1558 ^ LazyKeyHolder.getKey()),(short)(23032 ^LazyKeyHolder.getKey())));
					return null;
				}
				else
				{
					KonyLogger2 logger = KonyApplication.rz();
					short messageKey = (short)(10363 ^ LazyKeyHolder.getKey());
					short messageOffset = (short)(15888 ^ LazyKeyHolder.getKey());
					int[] messageChars = new int[44];
					int messageLength = 0;
					StringCursor messageCursor = new StringCursor("");
					while (messageCursor.hasMore()) {
						int codePoint = messageCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// The message shift subtracts key plus position and then adds the offset.
						// At position 0 that is index minus key plus offset.
						messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey + messageLength) + messageOffset);
						messageLength++;
					}
					logger.logToNative(1, tag, new String(messageChars, 0, messageLength));

					String errorText = NativeUtils.decodeString("", (short)(-2427 ^ RandomIntSource.nextRandomInt()), (short)(0xffff968f ^ RandomIntSource.nextRandomInt()));
					// Bad arguments are reported twice: first a native log line, then a LuaError
					// with code 201 that reaches the script caller. Cases 1, 2, 5, 6, 7 and 8 all
					// throw this way, whereas case 4 only logs.
					throw new LuaError(errorText, 201);
				}
			}

		case 2:{


				// Case 2 needs only two arguments, one fewer than the three-argument cases.
				Object[] callArgs = (Object[])args[0];

				String tag = AppBootstrap.decodeWithKeys("", (short)(0xffffec80 ^ RandomIntSource.nextRandomInt()), (short)(0xffffc1eb ^ RandomIntSource.nextRandomInt()));

				if((callArgs != null) && (callArgs.length >= 2) && (callArgs[0] != null) && (callArgs[0] != LuaNil.nil) && (callArgs[1] != null) && (callArgs[1] != LuaNil.nil))
				{
					// The first argument is used as a pendingRequests key as it stands, with no
					// Double cast, unlike the handleTable lookups in other cases.
					Object pending = SqlDatabaseManager.pendingRequests.get(callArgs[0]);
					// If no entry exists, or the entry is not an SqlExecutor, nothing is logged
					// and null is returned.
					if (pending instanceof SqlExecutor) {
						SqlExecutor executor = (SqlExecutor)pending;
						boolean aborted = executor.isAborted();
						String message = NativeUtils.decodeString("", (short)(20890 ^ LazyKeyHolder.getKey()), (short)(8483 ^ LazyKeyHolder.getKey()));
						// An aborted executor runs the statement at once, and its result is
						// returned wrapped in a one-element array. A live executor queues the
						// arguments instead, and the case returns null.
						if (aborted) {
							Object[] result = {executor.executeStatement(callArgs)};
							KonyApplication.rz().logToNative(1, tag, message);
							return result;
						}
						executor.enqueue(callArgs);
						KonyApplication.rz().logToNative(1, tag, message);
					}
					return null;
				}
				else
				{
					KonyApplication.rz().logToNative(1, tag, NativeUtils.decodeString("", (short)(0x662c ^ RandomSeed.nextSeedInt()), (short)(26235 ^ RandomSeed.nextSeedInt())));
					String errorText = SecurityChecks.decodeString("", (short)(21435 ^ LazyKeyHolder.getKey()), (short)(25134 ^ LazyKeyHolder.getKey()));
					throw new LuaError(errorText, 201);

				}
			}

		case 4:{


				Object[] callArgs = (Object[])args[0];

				short tagKey = (short)(11121 ^ LazyKeyHolder.getKey());
				int[] tagChars = new int[13];
				int tagLength = 0;
				StringCursor tagCursor = new StringCursor("");
				while (tagCursor.hasMore()) {
					int codePoint = tagCursor.nextCodePoint();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					int index = mapper.getIndexOf(codePoint);
					// Precedence makes this entry ^ (key+key+position), and that value is added to
					// the index rather than subtracted.
					tagChars[tagLength] = mapper.getValueAt((KeyTable.entries[tagLength % KeyTable.entries.length] ^ tagKey + tagKey + tagLength) + index);
					tagLength++;
				}
				String tag = new String(tagChars, 0, tagLength);

				if((callArgs != null) && (callArgs.length >= 3) && (callArgs[0] != null) && (callArgs[0] != LuaNil.nil) && (callArgs[1] != null) && (callArgs[1] != LuaNil.nil) && (callArgs[2] != null) && (callArgs[2] != LuaNil.nil))
				{
					// The converted arguments from SqlDatabaseManager.toObjectArray are returned
					// directly, without the one-element wrapping used by cases 2, 5 and 6.
					Object result = SqlDatabaseManager.toObjectArray(callArgs);


					KonyLogger2 logger = KonyApplication.rz();
					short messageKey = (short)(0xffffe226 ^ RandomIntSource.nextRandomInt());
					short messageStep = (short)(0xfffff029 ^ RandomIntSource.nextRandomInt());
					int[] messageChars = new int[37];
					int messageLength = 0;
					StringCursor messageCursor = new StringCursor("");
					while (messageCursor.hasMore()) {
						int codePoint = messageCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey ^ messageLength * messageStep));
						messageLength++;
					}
					logger.logToNative(1, tag, new String(messageChars, 0, messageLength));

					return result;	    	
				}
				else
				{
					// Unlike the other validating cases, bad arguments here only log a message and
					// return null, so the script sees no error.
					KonyLogger2 logger = KonyApplication.rz();
					short messageKey = (short)(0xffffa595 ^ RuntimeKeyCache.getCachedKeyInt());
					int[] messageChars = new int[53];
					int messageLength = 0;
					StringCursor messageCursor = new StringCursor("");
					while (messageCursor.hasMore()) {
						int codePoint = messageCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// The message shift is two keys plus position, added to the mapper index.
						messageChars[messageLength] = mapper.getValueAt(messageKey + messageKey + messageLength + mapper.getIndexOf(codePoint));
						messageLength++;
					}
					logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
					return null;

				}
			}

		case 5:{


				Object[] callArgs = (Object[])args[0];			

				short tagKey = (short)(-7193 ^ RandomIntSource.nextRandomInt());
				int[] tagChars = new int[13];
				int tagLength = 0;
				StringCursor tagCursor = new StringCursor("");
				while (tagCursor.hasMore()) {
					int codePoint = tagCursor.nextCodePoint();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tagKey + tagKey + tagKey + tagLength));
					tagLength++;
				}
				String tag = new String(tagChars, 0, tagLength);

				if((callArgs != null) && (callArgs.length >= 3) && (callArgs[0] != null) && (callArgs[0] != LuaNil.nil) && (callArgs[1] != null) && (callArgs[1] != LuaNil.nil) && (callArgs[2] != null) && (callArgs[2] != LuaNil.nil))
				{
					try {
						// invokeSqlOnHandle re-enters dispatchCall with a fixed opcode. Its double
						// result is boxed into a one-element array. Case 5 passes false as the
						// flag, and case 6 passes true.
						Object[] result = {invokeSqlOnHandle(callArgs, false)};
						KonyLogger2 logger = KonyApplication.rz();
						short messageKey = (short)(5688 ^ SeedGenerator.getSeedInt());
						short messageOffset = (short)(2283 ^ SeedGenerator.getSeedInt());
						int[] messageChars = new int[28];
						int messageLength = 0;
						StringCursor messageCursor = new StringCursor("");
						while (messageCursor.hasMore()) {
							int codePoint = messageCursor.nextCodePoint();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							// The shift is key plus position minus the offset. For example, key
							// 10, offset 3 and position 2 add 9 to the index.
							messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(codePoint) - messageOffset);
							messageLength++;
						}
						logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
						return result;	    		
					} catch(IKonySQLException e){
						KonyLogger2 logger = KonyApplication.rz();
						short messageKey = (short)(0x3dd3 ^ LazyKeyHolder.getKey());
						int[] messageChars = new int[47];
						int messageLength = 0;
						StringCursor messageCursor = new StringCursor("");
						while (messageCursor.hasMore()) {
							int codePoint = messageCursor.nextCodePoint();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.entries[messageLength % KeyTable.entries.length] ^ messageKey + messageLength));
							messageLength++;
						}
						logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
						// Level 2 is used only for stack traces in this class. Progress and
						// validation messages use level 1.
						KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(e));
						return null;	    		
					}
				}
				else
				{
					KonyLogger2 logger = KonyApplication.rz();
					short messageKey = (short)(0xffff8f30 ^ RuntimeKeyCache.getCachedKeyInt());
					int[] messageChars = new int[47];
					int messageLength = 0;
					StringCursor messageCursor = new StringCursor("");
					while (messageCursor.hasMore()) {
						int codePoint = messageCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(codePoint));
						messageLength++;
					}
					logger.logToNative(1, tag, new String(messageChars, 0, messageLength));

					short errorKey = (short)(23352 ^ LazyKeyHolder.getKey());
					int[] errorChars = new int[48];
					int errorLength = 0;
					StringCursor errorCursor = new StringCursor("");
					while (errorCursor.hasMore()) {
						int codePoint = errorCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// The error text shift is three keys plus position, added to the mapper
						// index.
						errorChars[errorLength] = mapper.getValueAt(errorKey + errorKey + errorKey + errorLength + mapper.getIndexOf(codePoint));
						errorLength++;
					}
					String errorText = new String(errorChars, 0, errorLength);
					// The error text is built only on this failure path, so valid calls never pay
					// for it.
					throw new LuaError(errorText, 201);
				}
			}

		case 6:{


				Object[] callArgs = (Object[])args[0];

				String tag = NativeUtils.decodeString("", (short)(0x328c ^ RandomSeed.nextSeedInt()), (short)(0x2409 ^ RandomSeed.nextSeedInt()));

				if((callArgs != null) && (callArgs.length >= 3) && (callArgs[0] != null) && (callArgs[0] != LuaNil.nil) && (callArgs[1] != null) && (callArgs[1] != LuaNil.nil) && (callArgs[2] != null) && (callArgs[2] != LuaNil.nil))
				{
					try{
						// Same route as case 5, but with the flag set to true.
						Object[] result = {invokeSqlOnHandle(callArgs, true)};
						KonyLogger2 logger = KonyApplication.rz();
						short messageKey = (short)(0x4a5c ^ LazyKeyHolder.getKey());
						short messageStep = (short)(13897 ^ LazyKeyHolder.getKey());
						int[] messageChars = new int[28];
						int messageLength = 0;
						StringCursor messageCursor = new StringCursor("");
						while (messageCursor.hasMore()) {
							int codePoint = messageCursor.nextCodePoint();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							// The cyclic KeyTable entry is XORed with position times step plus
							// key, and the result is subtracted from the index.
							messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.entries[messageLength % KeyTable.entries.length] ^ messageLength * messageStep + messageKey));
							messageLength++;
						}
						logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
						return result;	    		
					} catch (IKonySQLException e) {

						// Here the stack trace is logged before the message, which is the reverse
						// of case 5.
						KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(e));
						KonyLogger2 logger = KonyApplication.rz();
						short messageKey = (short)(0xffff8010 ^ RuntimeKeyCache.getCachedKeyInt());
						int[] messageChars = new int[48];
						int messageLength = 0;
						StringCursor messageCursor = new StringCursor("");
						while (messageCursor.hasMore()) {
							int codePoint = messageCursor.nextCodePoint();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey ^ messageLength));
							messageLength++;
						}
						logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
						return null;
					}
				}
				else
				{
					// Argument failures in case 6 follow the same log-then-throw pattern with code
					// 201.
					KonyApplication.rz().logToNative(1, tag, AppBootstrap.decodeWithKeys("", (short)(0xffffd2c5 ^ RuntimeKeyCache.getCachedKeyInt()), (short)(0xffffd4c1 ^ RuntimeKeyCache.getCachedKeyInt())));
					String errorText = NativeUtils.decodeString("",(short)(0x225c ^ LazyKeyHolder.getKey()),(short)(0xe7f ^ LazyKeyHolder.getKey()));
					throw new LuaError(errorText, 201);

				}
			}

		case 7:{


				Object[] callArgs = (Object[])args[0];

				short tagKey = (short)(0xfffffb96 ^ RuntimeKeyCache.getCachedKeyInt());
				short tagStep = (short)(0xffffbfcc ^ RuntimeKeyCache.getCachedKeyInt());
				int[] tagChars = new int[13];
				int tagLength = 0;
				StringCursor tagCursor = new StringCursor("");
				while (tagCursor.hasMore()) {
					int codePoint = tagCursor.nextCodePoint();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					// Precedence makes this (position*step) ^ key, which is added to the index. At
					// position 0 the shift is just the key.
					tagChars[tagLength] = mapper.getValueAt((tagLength * tagStep ^ tagKey) + mapper.getIndexOf(codePoint));
					tagLength++;
				}
				String tag = new String(tagChars, 0, tagLength);

				if((callArgs != null) && (callArgs.length >= 2) && (callArgs[0] != null) && (callArgs[0] != LuaNil.nil) && (callArgs[1] != null) && (callArgs[1] != LuaNil.nil))
				{

					// Queues the arguments on the manager with true. Case 8 does the same with
					// false. Neither returns a result to the script, and a missing handle throws
					// NullPointerException.
					SqlDatabaseManager manager = handleTable.get((Double)callArgs[0]);
					manager.enqueueRequest(callArgs,true);
					KonyApplication.rz().logToNative(1, tag, SecurityChecks.decodeString("", (short)(0x3b8b ^ SeedGenerator.getSeedInt()), (short)(0x28b0 ^ SeedGenerator.getSeedInt())));
					return null;

				}
				else
				{
					KonyLogger2 logger = KonyApplication.rz();
					short messageKey = (short)(0x707e ^ SeedGenerator.getSeedInt());
					int[] messageChars = new int[49];
					int messageLength = 0;
					StringCursor messageCursor = new StringCursor("");
					while (messageCursor.hasMore()) {
						int codePoint = messageCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// The shift is key XOR position, added to the mapper index.
						messageChars[messageLength] = mapper.getValueAt((messageKey ^ messageLength) + mapper.getIndexOf(codePoint));
						messageLength++;
					}
					logger.logToNative(1, tag, new String(messageChars, 0, messageLength));

					// The LuaError text comes from LibraryLocator.decodeLiteral keyed by
					// RandomIntSource, not from a local loop.
					String errorText = LibraryLocator.decodeLiteral("", (short)(0xffff8ece ^ RandomIntSource.nextRandomInt()));
					throw new LuaError(errorText, 201);
				}
			}

		case 8:{


				Object[] callArgs = (Object[])args[0];

				String tag = LibraryLocator.decodeSequence("", (short)(29740 ^ LazyKeyHolder.getKey()));

				if((callArgs != null) && (callArgs.length >= 2) && (callArgs[0] != null) && (callArgs[0] != LuaNil.nil) && (callArgs[1] != null) && (callArgs[1] != LuaNil.nil))
				{

					SqlDatabaseManager manager = handleTable.get((Double)callArgs[0]);
					// Queues with the flag false. This is the only difference from case 7 apart
					// from the logged strings.
					manager.enqueueRequest(callArgs,false);
					KonyLogger2 logger = KonyApplication.rz();
					short messageKey = (short)(0xc53 ^ RandomSeed.nextSeedInt());
					int[] messageChars = new int[32];
					int messageLength = 0;
					StringCursor messageCursor = new StringCursor("");
					while (messageCursor.hasMore()) {
						int codePoint = messageCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						messageChars[messageLength] = mapper.getValueAt((KeyTable.entries[messageLength % KeyTable.entries.length] ^ messageKey + messageKey + messageLength) + mapper.getIndexOf(codePoint));
						messageLength++;
					}
					logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
					return null;

				}
				else
				{
					KonyLogger2 logger = KonyApplication.rz();
					short messageKey = (short)(15030 ^ LazyKeyHolder.getKey());
					short messageStep = (short)(18408 ^ LazyKeyHolder.getKey());
					int[] messageChars = new int[49];
					int messageLength = 0;
					StringCursor messageCursor = new StringCursor("");
					while (messageCursor.hasMore()) {
						int codePoint = messageCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// The shift is (position*step) ^ key, subtracted from the index.
						messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageLength * messageStep ^ messageKey));
						messageLength++;
					}
					logger.logToNative(1, tag, new String(messageChars, 0, messageLength));

					short errorKey = (short)(31500 ^ LazyKeyHolder.getKey());
					int[] errorChars = new int[43];
					int errorLength = 0;
					StringCursor errorCursor = new StringCursor("");
					while (errorCursor.hasMore()) {
						int codePoint = errorCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// The error shift is two keys plus position, added to the mapper index.
						errorChars[errorLength] = mapper.getValueAt(errorKey + errorKey + errorLength + mapper.getIndexOf(codePoint));
						errorLength++;
					}
					String errorText = new String(errorChars, 0, errorLength);
					throw new LuaError(errorText, 201);
				}
			}

		case 3:{


				// Takes the script argument array and a Boolean from args[1]. Unboxing a null
				// Boolean throws NullPointerException. No null or nil check is made on the
				// arguments in this case.
				Object[] callArgs = (Object[])args[0];
				boolean forceFetch = (Boolean)args[1];


				// callArgs[0] must be a String database key. Any other type throws
				// ClassCastException.
				String handleKey = (String)callArgs[0];
				// A fifth argument that is present and not nil has its toString().hashCode()
				// appended as decimal text. Key "db" with a fifth argument hashing to 42 becomes
				// "db42", so different fifth arguments give distinct handles.
				if(callArgs.length > 4 && callArgs[4]!=LuaNil.nil && callArgs[4] !=null){
					handleKey = handleKey + callArgs[4].toString().hashCode();
				}

				// The two branches append different suffixes, so one database key maps to separate
				// handles for forced-fetch mode and normal mode.
				if (forceFetch){
					StringBuilder builder = new StringBuilder();
					builder.append(handleKey);

					short suffixKey = (short)(0xffff9219 ^ RandomIntSource.nextRandomInt());
					int[] suffixChars = new int[4];
					int suffixLength = 0;
					StringCursor suffixCursor = new StringCursor("");
					while (suffixCursor.hasMore()) {
						int codePoint = suffixCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// The suffix transform adds key XOR position to the index, and the array
						// holds at most four code points.
						suffixChars[suffixLength] = mapper.getValueAt((suffixKey ^ suffixLength) + mapper.getIndexOf(codePoint));
						suffixLength++;
					}
					handleKey = builder.append(new String(suffixChars, 0, suffixLength)).toString();
				}
				else{
					StringBuilder builder = new StringBuilder();
					builder.append(handleKey);
					handleKey = builder.append(LibraryLocator.decodeLiteral("", (short)(0x714c ^ LazyKeyHolder.getKey()))).toString();
				}

				// The handle id is the hash of the database key plus the mode suffix.
				double handleId = handleKey.hashCode();
				// String.hashCode returns an int, so the double id is exact and repeat calls with
				// the same key find the same entry. Two keys whose hashes collide share one
				// manager.
				SqlDatabaseManager manager = handleTable.get(handleId);
				if(manager == null){
					// Only a newly built manager gets forceFetch set. An existing manager is
					// returned unchanged, so a cached handle keeps the mode it was created with.
					manager = new SqlDatabaseManager(callArgs);
					if (forceFetch){
						manager.forceFetch = true;
					}
					handleTable.put(handleId, manager);
				}
				// Returns the id as a boxed Double, which is the type later cases cast callArgs[0]
				// to.
				return handleId;
			}

		case 1988:{

				// Takes no arguments and returns a built string of up to seven code points, so it
				// suits a caller that passes nothing.
				short nameKey = (short)(0x3a85 ^ SeedGenerator.getSeedInt());
				int[] nameChars = new int[7];
				int nameLength = 0;
				StringCursor nameCursor = new StringCursor("");
				while (nameCursor.hasMore()) {
					int codePoint = nameCursor.nextCodePoint();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nameKey + nameLength));
					nameLength++;
				}
				return new String(nameChars, 0, nameLength);
			}

		case 1348:{

				// Expects args as a function name followed by an argument array, the shape that
				// execute passes in.
				String functionName = (String)args[0];
				Object[] callArgs = (Object[])args[1];
				// Both hooks run before any name is matched, so they fire for every call that
				// reaches this case, including names that match nothing.
				PayloadLoader.runPending();
				ExecuteMonitor.onExecute();
				// Interning has no effect on Objects.equals, which compares content. A null
				// functionName throws NullPointerException here.
				String internedName = functionName.intern();
				boolean isOpenCall = Objects.equals(internedName, SecurityChecks.decodeString("", (short)(0xffffdf21 ^ RandomIntSource.nextRandomInt()), (short)(0xffff9c40 ^ RandomIntSource.nextRandomInt())));

				short tagKey = (short)(0x4726 ^ LazyKeyHolder.getKey());
				int[] tagChars = new int[13];
				int tagLength = 0;
				StringCursor tagCursor = new StringCursor("");
				while (tagCursor.hasMore()) {
					int codePoint = tagCursor.nextCodePoint();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					tagChars[tagLength] = mapper.getValueAt((tagKey ^ tagLength) + mapper.getIndexOf(codePoint));
					tagLength++;
				}
				String tag = new String(tagChars, 0, tagLength);

				// Each function name is decoded only when the previous ones did not match.
				if (isOpenCall) {
					KonyApplication.rz().logToNative(1, tag, LibraryLocator.decodeLiteral("", (short)(0xffffdd54 ^ RandomIntSource.nextRandomInt())));
					// A matched open returns the helper's array. The open name is compared first
					// because it was computed before the tag.
					return openHandle(callArgs);
				}
				if (Objects.equals(internedName, LibraryLocator.decodeSequence("", (short)(0x71ca ^ LazyKeyHolder.getKey())))) {
					KonyLogger2 logger = KonyApplication.rz();
					short messageKey = (short)(0x23d ^ LazyKeyHolder.getKey());
					int[] messageChars = new int[26];
					int messageLength = 0;
					StringCursor messageCursor = new StringCursor("");
					while (messageCursor.hasMore()) {
						int codePoint = messageCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						int index = mapper.getIndexOf(codePoint);
						messageChars[messageLength] = mapper.getValueAt((KeyTable.entries[messageLength % KeyTable.entries.length] ^ messageKey + messageKey + messageLength) + index);
						messageLength++;
					}
					logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
					// Update returns nothing, so control drops to the final return null.
					updateHandle(callArgs);
				} else {
					short flushKey = (short)(0x381e ^ LazyKeyHolder.getKey());
					short flushStep = (short)(0x4c37 ^ LazyKeyHolder.getKey());
					int[] flushChars = new int[15];
					int flushLength = 0;
					StringCursor flushCursor = new StringCursor("");
					while (flushCursor.hasMore()) {
						int codePoint = flushCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						// The flush name shift is (position*step) ^ key, subtracted from the
						// index.
						flushChars[flushLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (flushLength * flushStep ^ flushKey));
						flushLength++;
					}
					if (Objects.equals(internedName, new String(flushChars, 0, flushLength))) {
						KonyApplication.rz().logToNative(1, tag, ReflectionHelper.decodeString("", (short)(0x2a53 ^ SeedGenerator.getSeedInt())));
						// Flush also ends at the final return null.
						flushHandle(callArgs);
					} else {
						short queryKey = (short)(0x2498 ^ LazyKeyHolder.getKey());
						int[] queryChars = new int[10];
						int queryLength = 0;
						StringCursor queryCursor = new StringCursor("");
						while (queryCursor.hasMore()) {
							int codePoint = queryCursor.nextCodePoint();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							// The query name shift is three keys plus position, subtracted from
							// the index.
							queryChars[queryLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (queryKey + queryKey + queryKey + queryLength));
							queryLength++;
						}
						if (Objects.equals(internedName, new String(queryChars, 0, queryLength))) {
							KonyLogger2 logger = KonyApplication.rz();
							short messageKey = (short)(0xc9d ^ SeedGenerator.getSeedInt());
							short messageOffset = (short)(0x3d5c ^ SeedGenerator.getSeedInt());
							int[] messageChars = new int[25];
							int messageLength = 0;
							StringCursor messageCursor = new StringCursor("");
							while (messageCursor.hasMore()) {
								int codePoint = messageCursor.nextCodePoint();
								FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
								messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(codePoint) - messageOffset);
								messageLength++;
							}
							logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
							// Query returns the helper's array to the script unchanged.
							return queryHandle(callArgs);
						}
						short closeKey = (short)(0xffffaa4e ^ RandomIntSource.nextRandomInt());
						int[] closeChars = new int[19];
						int closeLength = 0;
						StringCursor closeCursor = new StringCursor("");
						while (closeCursor.hasMore()) {
							int codePoint = closeCursor.nextCodePoint();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							// The close name shift is the cyclic KeyTable entry XOR
							// (key+position), subtracted from the index.
							closeChars[closeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.entries[closeLength % KeyTable.entries.length] ^ closeKey + closeLength));
							closeLength++;
						}
						if (Objects.equals(internedName, new String(closeChars, 0, closeLength))) {
							KonyApplication.rz().logToNative(1, tag, LibraryLocator.decodeLiteral("", (short)(0x7f74 ^ LazyKeyHolder.getKey())));
							// Close returns the helper's array directly.
							return closeHandle(callArgs);
						}
						short rollbackKey = (short)(0x48b8 ^ LazyKeyHolder.getKey());
						int[] rollbackChars = new int[13];
						int rollbackLength = 0;
						StringCursor rollbackCursor = new StringCursor("");
						while (rollbackCursor.hasMore()) {
							int codePoint = rollbackCursor.nextCodePoint();
							FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
							// The rollback name shift is three keys plus position, added to the
							// mapper index.
							rollbackChars[rollbackLength] = mapper.getValueAt(rollbackKey + rollbackKey + rollbackKey + rollbackLength + mapper.getIndexOf(codePoint));
							rollbackLength++;
						}
						if (Objects.equals(internedName, new String(rollbackChars, 0, rollbackLength))) {
							KonyLogger2 logger = KonyApplication.rz();
							short messageKey = (short)(0x7c57 ^ LazyKeyHolder.getKey());
							short messageOffset = (short)(0x498e ^ LazyKeyHolder.getKey());
							int[] messageChars = new int[28];
							int messageLength = 0;
							StringCursor messageCursor = new StringCursor("");
							while (messageCursor.hasMore()) {
								int codePoint = messageCursor.nextCodePoint();
								FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
								// This shift subtracts both key plus position and the offset. At
								// position 0 that is index minus key minus offset.
								messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey + messageLength) - messageOffset);
								messageLength++;
							}
							logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
							// Rollback returns nothing, so control reaches the final return null.
							rollbackHandle(callArgs);
						} else {
							short commitKey = (short)(0x155d ^ LazyKeyHolder.getKey());
							short commitStep = (short)(0x4b45 ^ LazyKeyHolder.getKey());
							int[] commitChars = new int[16];
							int commitLength = 0;
							StringCursor commitCursor = new StringCursor("");
							while (commitCursor.hasMore()) {
								int codePoint = commitCursor.nextCodePoint();
								FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
								// The commit name shift is the cyclic entry XOR
								// (position*step+key), subtracted from the index.
								commitChars[commitLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.entries[commitLength % KeyTable.entries.length] ^ commitLength * commitStep + commitKey));
								commitLength++;
							}
							if (Objects.equals(internedName, new String(commitChars, 0, commitLength))) {
								KonyApplication.rz().logToNative(1, tag, LibraryLocator.decodeLiteral("", (short)(0xffffe6b2 ^ RandomIntSource.nextRandomInt())));
								// Commit is the last name tried, and it returns the helper's
								// array.
								return commitHandle(callArgs);
							}
						}
					}
				}
				// Reached after update, flush or rollback, or when no name matches. An unknown
				// name is neither logged nor raised as an error.
				return null;
			}

		default:
			return null;
		}
	}

	/**
	 * Static counterpart of dispatchCall that uses the same modulus. Only remainder 11 acts: it
	 * removes every handle and sets the shared SqlDatabaseManager.dbDir to null. Every other
	 * remainder returns null.
	 */
	public static Object resetHandles(int opcode,  Object... args)
	{
		switch(opcode % (0x318826d3 ^ LazyKeyHolder.getKey()))
		{

		case 11:{

				handleTable.clear();
				SqlDatabaseManager.dbDir = null;
				return null;
			}

		default:
			return null;
		}
	}

	/**
	 * Each helper wraps its arguments in a one-element array, because the cases read args[0] as
	 * the script argument array.
	 */
	void rollbackHandle( Object[] callArgs){
		dispatchCall(1, new Object[]{callArgs});
		}

	public double invokeSqlOnHandle( Object[] callArgs,  boolean flag){
		// Unlike the other helpers, this one passes callArgs and flag as two varargs entries, so
		// the array's own elements become args. The cast needs the chosen case to return a Double,
		// and a null result throws NullPointerException on unboxing.
		return (double) dispatchCall(231978, callArgs, flag);
		}

	Object[] queryHandle( Object[] callArgs){
		// The cast requires the chosen case to return an Object[] or null, otherwise it throws
		// ClassCastException.
		return (Object[]) dispatchCall(298992, new Object[]{callArgs});
		}


	void updateHandle( Object[] callArgs){
		dispatchCall(412408, new Object[]{callArgs});
		}

	@Override
	public  Object[] execute( String functionName,  Object[] callArgs){
		// Passes the name and the arguments as two separate varargs entries, matching the shape
		// that case 1348 reads.
		return (Object[]) dispatchCall(320958, functionName, callArgs);
		}

	Object[] commitHandle( Object[] callArgs){
		return (Object[]) dispatchCall(242291, new Object[]{callArgs});
		}

	@Override
	public String getNameSpace(){
		// Passes no arguments, so the case it reaches must not read args.
		return (String)dispatchCall(156638);
		}

	void flushHandle( Object[] callArgs)
	{
		dispatchCall(10317, new Object[]{callArgs});
	}

	Object[] openHandle(  Object[] callArgs)
	{
		// Open and close both return the case's result cast to Object[]. A null result is passed
		// through unchanged.
		return (Object[])dispatchCall(463955, new Object[]{callArgs});
	}

	Object[] closeHandle(  Object[] callArgs)
	{
		return (Object[])dispatchCall(221669, new Object[]{callArgs});
	}

}
