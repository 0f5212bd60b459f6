/*
 * An exception that carries a JavaScript error's location (file, source line, message, line and
 * column), an optional native handle and an optional underlying Java throwable. Every method
 * except the constructors passes a numeric id to one private switch, and the case that runs is
 * picked by reducing that id modulo a value derived at runtime. Attaching a non-null core
 * throwable builds a merged trace. That trace holds the throwable's own frames, then frames parsed
 * from the JavaScript stack text, or one frame built from fileName and sourceLine. The stack-trace
 * accessor then prefers that merged array, and finalization can hand the native handle to the
 * runtime for release.
 */
package com.solvavo.vm;
import melvoRix.bridge.FlagsMapper;

import com.solvavo.android.KonyMain;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

import melvoRix.bridge.AppBootstrap;
import melvoRix.bridge.AppContext;
import melvoRix.bridge.CharCodec;
import melvoRix.bridge.IntegrityChecks;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;
import melvoRix.bridge.PersistentHandleReleaser;
import melvoRix.bridge.ProtectionUtils;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.ReflectionUtil;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.StringCursor;

public class KonyJSException extends java.lang.Exception
{
	/**
	 * These defaults matter: the message builder skips fileName and sourceLine while they are null
	 * and lineNumber while it is -1.
	 */
	public String fileName = null;
	public String sourceLine = null;
	public String message;
	public int lineNumber = -1;
	public int columnPos = -1;
	/**
	 * A zero handle means no native object is attached, and the finalizer only releases a nonzero
	 * one.
	 */
	private long jsObject = 0;
	
	public Throwable javaException;
	
	/**
	 * When this raw stack text is present, it takes precedence over fileName and sourceLine as the
	 * source of the extra frames added to the merged trace.
	 */
	public String stackTrack = null;
	
	/**
	 * Transient, so it is not serialized; it is captured once at construction and is only used by
	 * the finalizer to post the handle release.
	 */
	transient AppContext jsRuntime= null;
	/**
	 * Stays null until a non-null core throwable is attached, and until then the stack-trace case
	 * falls back to the inherited trace.
	 */
	private StackTraceElement[] stackElements = null;
	
	public KonyJSException(String paramString) 
	{
	    super(paramString);
	    this.message = paramString;
	    // This constructor leaves every location field at its default, so only the message
	    // contributes to the built text.
	    this.jsRuntime = KonyMain.activityResultListeners();
	}

	
	/**
	 * The first argument becomes the Throwable detail message, while the separate message argument
	 * fills the field that the built text uses.
	 */
	public KonyJSException(String paramString1,String fileName, String sourceLine, String message, int lineNumber,int columnPos,String stack) 
	{
	    super(paramString1);
	    this.fileName = fileName;
	    this.sourceLine = sourceLine;
	    this.message = message;
	    this.lineNumber = lineNumber;
	    this.columnPos = columnPos;
	    this.stackTrack = stack;
        this.jsRuntime = KonyMain.activityResultListeners();
	}

	// Every public member is routed here by a code reduced modulo a runtime value.
	private Object invokeMember(int id, Object... args)
	{
		try {
			// The divisor is a runtime key XOR a constant, so an id only reaches its case when the
			// remainder matches; for example, id 4952 reaches case 4952 only when the divisor
			// exceeds 4952 in magnitude, any other remainder returns null, and a zero divisor
			// throws ArithmeticException, which the outer catch rethrows.
			switch (id % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
			case 1:
				return javaException;
			case 2:
				// The long handle is boxed to Long here and unboxed again by the typed getter.
				return jsObject;
			// A null throwable clears the stored exception but leaves any previously merged frames
			// in place.
			case 3: {
				Throwable exception = (Throwable) args[0];
				javaException = exception;
				if(exception!=null){
					// The frames are copied into an ArrayList because the list from Arrays.asList
					// is fixed-size and cannot take the appended frames.
					ArrayList<Object> elemList =new ArrayList<Object>(Arrays.asList(exception.getStackTrace()));
					if(stackTrack!=null){
						// The separator is assembled from decoded codes into a two-slot array, so
						// it can hold at most two characters; a third would overflow sepCodes.
						short sepKey = (short) (SeedGenerator.getSeedInt() ^ 0x4374);
						int[] sepCodes = new int[2];
						StringCursor sepCursor = new StringCursor("");
						int sepCount = 0;
						while (sepCursor.hasNext()) {
							int code = sepCursor.next();
							FlagsMapper codec = FlagsMapper.forFlags(code);
							sepCodes[sepCount] = codec.getValueAt(sepKey + sepCount + codec.getIndexOf(code));
							sepCount++;
						}
						// The split uses the separator as a regular expression, and each resulting
						// piece is parsed into one frame appended after the Java frames.
						String[] stack = stackTrack.split(new String(sepCodes, 0, sepCount));
						if(stack.length>1){
							int len = stack.length;
							for(int i=0;i<len;i++){
								elemList.add(parseStackFrame(stack[i]));
							}
						}
						else{
							StackTraceElement traceElement = parseStackFrame(stackTrack);
							elemList.add(traceElement);
						}
					}
					else if(fileName!=null && sourceLine!=null){
						// Only the last path segment is kept; a name that does not split keeps its
						// full text.
						String shortFileName = fileName;
						String[] tmpFile= fileName.split(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2554)));
						int fileLen = tmpFile.length;
						if(fileLen>1){
							shortFileName = tmpFile[fileLen-1];
						}
						// Characters matching a decoded pattern are removed from the source line
						// before it is cut into class and method tokens.
						String methodName = sourceLine.replaceAll(ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1088), (short) (LazyKeyHolder.getKey() ^ 0x53d7)),"");
						short tokenKeyA = (short) (LazyKeyHolder.getKey() ^ 0x6e70);
						short tokenKeyB = (short) (LazyKeyHolder.getKey() ^ 0x6839);
						int[] tokenCodes = new int[2];
						StringCursor tokenCursor = new StringCursor("");
						int tokenCount = 0;
						while (tokenCursor.hasNext()) {
							int code = tokenCursor.next();
							FlagsMapper codec = FlagsMapper.forFlags(code);
							tokenCodes[tokenCount] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.keys[tokenCount % KeyTable.keys.length] ^ tokenCount * tokenKeyB + tokenKeyA));
							tokenCount++;
						}
						String[] toks = methodName.split(new String(tokenCodes, 0, tokenCount));
						int len = toks.length;
						String className;
						// The last two tokens become class and method; for example, tokens [a, b,
						// c] give class b and method c.
						if(len>1){
							className = toks[len-2];
							methodName = toks[len-1];
							// When the method token contains a decoded marker, only the text
							// before a second decoded separator is kept.
							if(methodName.contains(AppBootstrap.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0x6fa5)))){
								methodName = methodName.split(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0xffffa746), (short) (RandomSeed.nextSeedInt() ^ 0xfffff96f)))[0];
							}
						}
						else{
							// With one token, the class name falls back to a decoded default, and
							// the method name stays the whole stripped source line.
							className = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x1c69), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x278f));
						}
						int lineNum = lineNumber;
						// The frame is built reflectively from a class loaded by name; the result
						// must be a StackTraceElement, or the toArray call below fails with
						// ArrayStoreException.
						Class<?> traceElemClass = Class.forName(NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0xfffff7f2), (short) (RandomSeed.nextSeedInt() ^ 0xffffa90e)));
						Class<?>[] paraTypes = new Class<?>[4];
						short typeKeyA = (short) (RandomSource.nextInt() ^ 0x40a6);
						short typeKeyB = (short) (RandomSource.nextInt() ^ 0x540b);
						// The decoded type name is limited to sixteen characters by this array.
						int[] typeCodes = new int[16];
						StringCursor typeCursor = new StringCursor("");
						int typeCount = 0;
						while (typeCursor.hasNext()) {
							int code = typeCursor.next();
							FlagsMapper codec = FlagsMapper.forFlags(code);
							typeCodes[typeCount] = codec.getValueAt(typeKeyA + typeCount + codec.getIndexOf(code) + typeKeyB);
							typeCount++;
						}
						paraTypes[0] = Class.forName(new String(typeCodes, 0, typeCount));
						paraTypes[1] = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3e96)));
						short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xcfc);
						int[] nameCodes = new int[16];
						StringCursor nameCursor = new StringCursor("");
						int nameCount = 0;
						while (nameCursor.hasNext()) {
							int code = nameCursor.next();
							FlagsMapper codec = FlagsMapper.forFlags(code);
							nameCodes[nameCount] = codec.getValueAt(codec.getIndexOf(code) - (nameKey + nameKey + nameCount));
							nameCount++;
						}
						paraTypes[2] = Class.forName(new String(nameCodes, 0, nameCount));
						paraTypes[3] = int.class;
						// Argument order must match paraTypes: three objects, then the boxed line
						// number for the int parameter.
						Object[] elems = {className,methodName,shortFileName,lineNum};
						Constructor<?> maker = traceElemClass.getConstructor(paraTypes);
						Object traceElement;
						try
						{
							maker.setAccessible(true);
							traceElement = maker.newInstance(elems);
						}
						catch (InvocationTargetException e)
						{
							// Unwrapping lets the constructor's own exception propagate instead of
							// the reflective wrapper, and the outer catch rethrows it unchanged.
							throw e.getCause();
						}
						elemList.add(traceElement);
					}
					// The merged trace lists the Java throwable's frames first and the JavaScript
					// frames after them.
					stackElements = elemList.toArray(new StackTraceElement[elemList.size()]);
				}
				return null;
			}
			case 4:
				// The argument must be a Long; any other type throws ClassCastException.
				this.jsObject = (Long) args[0];
				return null;
			case 5:
				return stackTrack;
			case 8: {
				String frame = (String) args[0];
				String[] parts = frame.split(ReflectionUtil.decodeStringWithShift("", (short) (RandomSource.nextInt() ^ 0x5501)));
				int partCount = parts.length;
				short defaultKey = (short) (RandomSeed.nextSeedInt() ^ 0xfffff3e5);
				int[] defaultCodes = new int[1];
				StringCursor defaultCursor = new StringCursor("");
				int defaultCount = 0;
				while (defaultCursor.hasNext()) {
					int code = defaultCursor.next();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					defaultCodes[defaultCount] = codec.getValueAt(codec.getIndexOf(code) - (defaultKey + defaultCount));
					defaultCount++;
				}
				// This decoded default also serves as the class name of every frame parsed here.
				String defaultName = new String(defaultCodes, 0, defaultCount);
				int lineNum;
				String frameFileName;
				if (partCount > 1) {
					frame = parts[partCount - 2];
					String location = parts[partCount - 1];
					short locationKey = (short) (LazyKeyHolder.getKey() ^ 0x18e5);
					int[] locationCodes = new int[1];
					StringCursor locationCursor = new StringCursor("");
					int locationCount = 0;
					while (locationCursor.hasNext()) {
						int code = locationCursor.next();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						int offset = codec.getIndexOf(code);
						locationCodes[locationCount] = codec.getValueAt((KeyTable.keys[locationCount % KeyTable.keys.length] ^ locationKey + locationKey + locationCount) + offset);
						locationCount++;
					}
					String[] fields = location.split(new String(locationCodes, 0, locationCount));
					int fieldCount = fields.length;
					if (fieldCount > 1) {
						String path;
						String lineText;
						if (fieldCount > 2) {
							path = fields[fieldCount - 3];
							lineText = fields[fieldCount - 2];
						} else {
							path = fields[fieldCount - 2];
							lineText = null;
						}
						if (lineText != null) {
							try {
								lineNum = Integer.parseInt(lineText);
							} catch (NumberFormatException e) {
								// A line field that is not an integer becomes 0 rather than
								// failing the parse.
								lineNum = 0;
							}
						} else {
							lineNum = 0;
						}
						short pathKeyA = (short) (RandomSeed.nextSeedInt() ^ 0xfffffe23);
						short pathKeyB = (short) (RandomSeed.nextSeedInt() ^ 0xffffc221);
						int[] pathCodes = new int[1];
						StringCursor pathCursor = new StringCursor("");
						int pathCount = 0;
						while (pathCursor.hasNext()) {
							int code = pathCursor.next();
							FlagsMapper codec = FlagsMapper.forFlags(code);
							pathCodes[pathCount] = codec.getValueAt(codec.getIndexOf(code) - (pathCount * pathKeyB ^ pathKeyA));
							pathCount++;
						}
						String[] pathParts = path.split(new String(pathCodes, 0, pathCount));
						int pathLen = pathParts.length;
						// Splitting an empty path still yields one element, so pathParts[0] always
						// exists.
						frameFileName = pathLen > 1 ? pathParts[pathLen - 1] : pathParts[0];
					} else {
						frameFileName = fields[0];
						lineNum = 0;
					}
				} else {
					lineNum = 0;
					frameFileName = defaultName;
				}
				short classKey = (short) (LazyKeyHolder.getKey() ^ 0x55e1);
				// The decoded class name can be at most twenty-seven characters long.
				int[] classCodes = new int[27];
				StringCursor classCursor = new StringCursor("");
				int classCount = 0;
				while (classCursor.hasNext()) {
					int code = classCursor.next();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					classCodes[classCount] = codec.getValueAt(classKey + classKey + classCount + codec.getIndexOf(code));
					classCount++;
				}
				Class<?> traceElemClass = Class.forName(new String(classCodes, 0, classCount));
				Class<?>[] paraTypes = new Class<?>[4];
				short typeKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x16ac);
				int[] typeCodes = new int[16];
				StringCursor typeCursor = new StringCursor("");
				int typeCount = 0;
				while (typeCursor.hasNext()) {
					int code = typeCursor.next();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					typeCodes[typeCount] = codec.getValueAt(codec.getIndexOf(code) - (typeKey + typeKey + typeKey + typeCount));
					typeCount++;
				}
				paraTypes[0] = Class.forName(new String(typeCodes, 0, typeCount));
				paraTypes[1] = Class.forName(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x5907), (short) (RandomSource.nextInt() ^ 0x3a2c)));
				paraTypes[2] = Class.forName(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x4d73)));
				paraTypes[3] = int.class;
				// The class slot gets defaultName, so every frame parsed here shares one class
				// name.
				Object[] elems = {defaultName, frame, frameFileName, lineNum};
				Constructor<?> maker = traceElemClass.getConstructor(paraTypes);
				Object traceElement;
				try
				{
					maker.setAccessible(true);
					traceElement = maker.newInstance(elems);
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				return (StackTraceElement) traceElement;
			}
			case 9:
				// The inherited finalizer runs first, and the handle is released only when it is
				// nonzero and the runtime exists and is still active; otherwise nothing is posted.
				super.finalize();
				if(this.jsObject!=0){
					if(this.jsRuntime!=null && this.jsRuntime.isActive()){
						this.jsRuntime.post(new PersistentHandleReleaser(this.jsObject));
					}
				}
				return null;
			case 10:
				// Returns the merged frames once built, and otherwise the trace recorded when the
				// exception was created.
				if(stackElements!=null){
					return stackElements;
				}
				return super.getStackTrace();
			case 4952: {
				// This local shadows the field, which is why the field is read through
				// this.message below.
				String message = "";
				if(fileName!=null){
					message = fileName + AppBootstrap.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0x3927));
				}
				short sepKey = (short) (RandomSeed.nextSeedInt() ^ 0xffffbe69);
				int[] sepCodes = new int[1];
				StringCursor sepCursor = new StringCursor("");
				int sepCount = 0;
				while (sepCursor.hasNext()) {
					int code = sepCursor.next();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					int offset = codec.getIndexOf(code);
					sepCodes[sepCount] = codec.getValueAt((KeyTable.keys[sepCount % KeyTable.keys.length] ^ sepKey + sepKey + sepCount) + offset);
					sepCount++;
				}
				String separator = new String(sepCodes, 0, sepCount);
				// Each present part is followed by the decoded separator; if everything is unset,
				// the result is an empty string.
				if(lineNumber!=-1){
					message = message + lineNumber + separator;
				}
				if(sourceLine!=null){
					message = message + sourceLine + separator;
				}
				if(this.message!=null){
					message = message + this.message;
				}
				return message;
			}
			default:
				return null;
			}
		} catch (Throwable thrown) {
			// The switch makes reflective calls that throw checked exceptions, and this rethrows
			// the original throwable without wrapping it.
			throw sneakyThrow(thrown);
		}
	}
	
	public void setJSObject(long jsObject)
	{
		invokeMember(324769, jsObject);
	}
	
	public long getJSObject()
	{
		// Each typed wrapper casts the switch result; if the id lands on the default case,
		// unboxing its null throws NullPointerException.
		return (Long) invokeMember(350542);
	}
	
	public void setCoreException(Throwable exception)
	{
		invokeMember(268063, exception);
	}
	
	public Throwable getCoreException()
	{
		return (Throwable) invokeMember(77326);
	}
	
	private StackTraceElement parseStackFrame(String stack)
	{
		return (StackTraceElement) invokeMember(175278, stack);
	}
	
	@Override
	public StackTraceElement[] getStackTrace()
    {
		return (StackTraceElement[]) invokeMember(366015);
	}

	@Override
	protected void finalize() throws Throwable {
		invokeMember(340239);
	}
	
	public String stackTrace()
	{
		return (String) invokeMember(82485);
	}
	
	@Override
	public String toString()
	{
		return (String) invokeMember(350337);
	}

	public Object dispatch(int arg0, Object... arg1) {
		// Exposes the switch to any caller with a raw id and returns the untyped result.
		return invokeMember(arg0, arg1);
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because T is erased, the cast does nothing at runtime; the method never returns, and the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

}
