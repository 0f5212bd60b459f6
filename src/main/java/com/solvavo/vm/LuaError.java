/*
 * A RuntimeException that holds a numeric error code, a name, a message and an optional substitute
 * stack trace for a Lua error. Every method except the constructors routes a fixed id through one
 * switch, and the id modulo a runtime-derived divisor picks the case. The built message joins a
 * decoded prefix, the code, the name and the message with decoded separators. A stored Lua trace
 * overrides the normal trace.
 */
package com.solvavo.vm;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;

import melvoRix.bridge.CharCodec;
import melvoRix.bridge.IntegrityChecks;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.StringCursor;

public class LuaError extends RuntimeException {

	private int errorCode = 0;
	private String errorName = null;
	private String errorMessage = null;
	
	private StackTraceElement[] luaStackTrace = null;

	public LuaError(int errorCode, String errorName, String errorMessage){
		// Neither constructor passes text to the superclass, so Throwable's own detail message
		// stays null.
		this.errorCode = errorCode;
		this.errorName = errorName;
		this.errorMessage = errorMessage;
	}

	public LuaError(String errorMessage, int luaErrorCode){
		this.errorCode = luaErrorCode;
		this.errorMessage = errorMessage;
	}

	// Every public member is routed here by a code reduced modulo a runtime value.
	private Object invokeMember(int id, Object... args) {
		// Unlike the JavaScript exception, there is no catch here, so any error from decoding
		// propagates directly.
		switch (id % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
		case 1:
			return this.errorCode;
		case 2:
			return this.errorMessage;
		case 3:
			return this.errorName;
		case 4: {
			String message = (String) args[0];
			this.errorMessage += message;
			return null;
		}
		case 5:
			// The array is stored by reference, and the trace accessor returns that same array.
			luaStackTrace = (StackTraceElement[]) args[0];
			return null;
		case 8: {
			StringBuilder error = new StringBuilder();
			short prefixKey = (short) (RandomSeed.nextSeedInt() ^ 0xffffdc06);
			// The decoded prefix is limited to twelve characters.
			int[] prefixCodes = new int[12];
			StringCursor prefixCursor = new StringCursor("");
			int prefixCount = 0;
			while (prefixCursor.hasNext()) {
				int code = prefixCursor.next();
				FlagsMapper codec = FlagsMapper.forFlags(code);
				prefixCodes[prefixCount] = codec.getValueAt(prefixKey + prefixKey + prefixCount + codec.getIndexOf(code));
				prefixCount++;
			}
			return error.append(new String(prefixCodes, 0, prefixCount)).append(errorCode)
					.append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x59e1)))
					.append(errorName)
					.append(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6d47),
							(short) (LazyKeyHolder.getKey() ^ 0x15e)))
					.append(errorMessage).toString();
		}
		case 9:
			// A stored Lua trace replaces the trace recorded at construction.
			if(luaStackTrace!=null){
				return luaStackTrace;
			}
			return super.getStackTrace();
		case 4952:
			return getMessage();
		default:
			return null;
		}
	}

	public int getErrorCode(){
		return (Integer) invokeMember(61861);
	}

	public String getErrorMessage(){
		return (String) invokeMember(72172);
	}

	public String getErrorName(){
		return (String) invokeMember(82483);
	}

	public void appendMessage(String message) {
		invokeMember(273219, message);
	}

	@Override
	public String getMessage(){
		return (String) invokeMember(438183);
	}

	@Override
	public String toString(){
		return (String) invokeMember(77122);
	}
	
	public void setLuaStackTrace(StackTraceElement[] luaStack){
		// The explicit Object[] keeps the trace array as a single argument; passing it bare would
		// spread its elements as the varargs.
		invokeMember(474265, new Object[]{luaStack});
	}
	
	@Override
	public StackTraceElement[] getStackTrace(){
		return (StackTraceElement[]) invokeMember(288689);
	}

	public Object dispatch(int arg0, Object... arg1) {
		return invokeMember(arg0, arg1);
	}

}
