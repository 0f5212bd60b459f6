/*
 * Collects crash reports for uncaught Java exceptions and manages the files, metrics and handler
 * registration around them. Every operation is a static wrapper that forwards a fixed integer code
 * to dispatch, which runs the switch case equal to that code's remainder. processEvent assembles
 * the report text and builds an EventData. It fills its fields, stores it through saveReport and
 * then calls the handler that was installed before this one. The shared static state is the
 * previous handler, the installed flag and the user data that is copied into each report's label.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vmintf.KonyJSVM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Acts as the process-wide default uncaught-exception handler once installation has run, and as a
 * static bundle of the reporting operations used around it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Holds the handler that was the default before installation. processEvent forwards each crash
	 * to it, and restoring puts it back as the default.
	 */
	static Thread.UncaughtExceptionHandler defaultHandler = null;
	/**
	 * Guards both install and restore, so repeated install calls do not capture this class as its
	 * own previous handler, and restore is a no-op when nothing was installed.
	 */
	private static boolean installed = false;
	/**
	 * Decoded once during class initialization, using two keys derived from LazyKeyHolder.
	 */
	private static final String versionName = ProtectionUtils
			.decodeStringKeyed("",
					(short) (LazyKeyHolder.getKey() ^ 0x46c),
					(short) (LazyKeyHolder.getKey() ^ 0x70ad));
	/**
	 * Set through setUserData and copied into every later report's label as toString(), or as null
	 * when never set.
	 */
	private static Object userData = null;

	public CrashHandler() {
	}

	/**
	 * Stores the object for later reports by way of the dispatch case that assigns userData.
	 */
	public static void setUserData(Object userData) {
		dispatch(51571, userData);
	}

	/**
	 * Hands the thread and throwable to processEvent as the two-element argument array it reads,
	 * using a code whose remainder must equal 5000 for any report to be built.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		processEvent(72015, t, e);
	}

	/**
	 * Forwards the buffer to dispatch; the case it reaches must accept a StringBuffer as its first
	 * argument.
	 */
	private static void appendDeviceInfo(StringBuffer b) {
		dispatch(448488, b);
	}

	/**
	 * The code must select a case that returns a Double, because the cast and the unboxing throw
	 * on null or on any other type; getUsedMemory, getAvailableMemory, getFreeSpace, getTotalSpace
	 * and getBatteryLevel depend on the same rule.
	 */
	private static double getTotalMemory() {
		return ((Double) dispatch(371175)).doubleValue();
	}

	private static double getUsedMemory() {
		return ((Double) dispatch(283533)).doubleValue();
	}

	private static double getAvailableMemory() {
		return ((Double) dispatch(324776)).doubleValue();
	}

	/**
	 * Expects a String or null from the selected case; a value of another type fails the cast.
	 */
	private static String getOsVersion() {
		return (String) dispatch(252602);
	}

	/**
	 * The directory is passed on as args[0]; the block-count cases read it as a File and return
	 * its space in megabytes.
	 */
	private static double getFreeSpace(File dir) {
		return ((Double) dispatch(36102, dir)).doubleValue();
	}

	private static double getTotalSpace(File dir) {
		return ((Double) dispatch(500047, dir)).doubleValue();
	}

	/**
	 * The returned text joins a header line for the thread with one entry per stack element. A
	 * null array makes the formatting case use the thread's own current stack.
	 */
	public static String formatStackTrace(Thread thread,
			StackTraceElement[] stElements) {
		return (String) dispatch(381488, thread, stElements);
	}

	/**
	 * No result is used; only side effects of the selected case matter.
	 */
	private static void deleteTempFiles() {
		dispatch(252601);
	}

	/**
	 * Public entry point for clearing stored report files; dispatch case 4 calls this and then
	 * deleteTempFiles.
	 */
	public static void cleanupReports() {
		dispatch(422715);
	}

	/**
	 * pid is boxed into args[0]; the per-process cases unbox it as an Integer.
	 */
	private static double getBatteryLevel(int pid) {
		return ((Double) dispatch(381479, pid)).doubleValue();
	}

	/**
	 * Declared to throw because dispatch rethrows any Throwable from the selected case without
	 * wrapping it.
	 */
	private static String getStringResource(int id) throws Exception {
		return (String) dispatch(417565, Integer.valueOf(id));
	}

	/**
	 * Called by processEvent after every EventData field is set, so the selected case sees a
	 * complete report.
	 */
	private static void saveReport(EventData eventData) {
		dispatch(350560, eventData);
	}

	/**
	 * Case 20 calls this before writing the report, so whatever this selects runs first on the
	 * same object.
	 */
	private static void persistReport(EventData eventData) {
		dispatch(422726, eventData);
	}

	/**
	 * Returns the deserialized or newly built report, or null when the selected case finds nothing
	 * or fails.
	 */
	public static EventData getCurrentReport() {
		return (EventData) dispatch(314468);
	}

	public static void flushReports() {
		dispatch(242304);
	}

	/**
	 * The result is cast to EventData, so the selected case must return an EventData or null.
	 */
	public static EventData getPendingReport() {
		return (EventData) dispatch(67029);
	}

	public static void clearPendingReport() {
		dispatch(51572);
	}

	/**
	 * Reverses installation when the selected case is the restore branch; it does nothing if the
	 * handler was never installed.
	 */
	public static void restoreHandler() {
		dispatch(72174);
	}

	/**
	 * Instance entry that passes its arguments straight to processEvent; only a code with
	 * remainder 5000 does any work, and any other code returns null.
	 */
	public Object dispatchEvent(int eventIdx, Object... args) {
		return processEvent(eventIdx, args);
	}

	// Builds the crash report for an uncaught exception, stores it and
	// hands the exception on to the previously installed handler.
	private Object processEvent(int eventIdx, Object... args) {
		// The divisor is the same expression dispatch uses, so this gate and the switch there
		// share one numbering of codes.
		if (eventIdx % (LazyKeyHolder.getKey() ^ 0x318826d3) != 5000) {
			return null;
		}
		// args must hold the thread first and the throwable second; other types fail these casts.
		Thread thread = (Thread) args[0];
		Throwable e = (Throwable) args[1];
		// Device details go first, so the report starts with them before the exception text and
		// the stack traces.
		StringBuffer report = new StringBuffer();
		appendDeviceInfo(report);
		// Builds the report title as package name, a decoded separator and the simple class name
		// of the exception.
		StringBuilder builder = new StringBuilder().append(e.getClass().getPackage().getName());
		short keyA = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffc40);
		short keyB = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb02a);
		int[] chars = new int[1];
		StringCursor cursor = new StringCursor("");
		int count = 0;
		// Each pass maps one code point of the literal through its FlagsMapper, offset by a key
		// that depends on position. The int array's length caps how many characters fit, and every
		// decode loop below works the same way.
		while (cursor.hasMore()) {
			int code = cursor.nextChar();
			FlagsMapper codec = FlagsMapper.forFlags(code);
			chars[count] = codec.getValueAt((count * keyB ^ keyA) + codec.getIndexOf(code));
			count++;
		}
		String reportTitle = builder.append(new String(chars, 0, count)).append(e.getClass().getSimpleName())
				.toString();
		StringBuilder builder1 = new StringBuilder().append(reportTitle);
		short keyC = (short) (SeedGenerator.getSeedInt() ^ 0x4cf);
		short keyD = (short) (SeedGenerator.getSeedInt() ^ 0x441f);
		int[] chars2 = new int[2];
		StringCursor cursor2 = new StringCursor("");
		int count2 = 0;
		while (cursor2.hasMore()) {
			int code = cursor2.nextChar();
			FlagsMapper codec = FlagsMapper.forFlags(code);
			chars2[count2] = codec.getValueAt(keyC + count2 + codec.getIndexOf(code) + keyD);
			count2++;
		}
		// Appends e.getMessage() to the title; a null message is appended as the text "null" by
		// StringBuilder.
		String errorMessage = builder1.append(new String(chars2, 0, count2)).append(e.getMessage()).toString();
		String lineSeparator = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x4985));
		report.append(errorMessage + lineSeparator);
		// The crashing thread's trace comes first and is skipped in the loop below, so it is not
		// written twice.
		String stackTrace = formatStackTrace(thread, e.getStackTrace());
		report.append(stackTrace + lineSeparator);
		// Adds the stack of every other live thread from Thread.getAllStackTraces, each followed
		// by the same separator.
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			if (thread == entry.getKey()) {
				continue;
			}
			report.append(formatStackTrace(entry.getKey(), entry.getValue()));
			report.append(lineSeparator);
		}
		KonyLogger2 logger = KonyApplication.rz();
		// Logs the report length times two, which is its size in bytes as UTF-16 chars; for
		// example, a report of 5,000 chars logs 10000.
		String sizeMessage = ReflectionUtil.decodeStringWithShift("",
				(short) (RandomSeed.nextSeedInt() ^ 0x2722)) + report.length() * 2;
		short keyE = (short) (RandomSeed.nextSeedInt() ^ 0xcdd);
		int[] chars3 = new int[20];
		StringCursor cursor3 = new StringCursor("");
		int count3 = 0;
		while (cursor3.hasMore()) {
			int code = cursor3.nextChar();
			FlagsMapper codec = FlagsMapper.forFlags(code);
			chars3[count3] = codec.getValueAt(codec.getIndexOf(code) - (keyE + count3));
			count3++;
		}
		logger.logToNative(0, new String(chars3, 0, count3), sizeMessage);
		// Maps the pieces onto EventData: title to extra, title plus message to details, crashing
		// stack to hint and the whole text to source.
		EventData eventData = new EventData();
		eventData.extra = reportTitle;
		eventData.details = errorMessage;
		eventData.hint = stackTrace;
		Object currentUserData = CrashHandler.userData;
		// Reads userData once into a local, so a concurrent setUserData cannot change the value
		// between the null test and toString.
		eventData.label = currentUserData != null ? currentUserData.toString() : null;
		eventData.source = report.toString();
		// formId is filled only when an activity context exists, so reports raised with no
		// activity leave it unset.
		if (KonyMain.getActivityContext() != null) {
			eventData.formId = KonyMain.getActivityContext().xz();
		}
		// Stores the report before the previous handler runs, because that handler may end the
		// process.
		saveReport(eventData);
		// With no previous handler, the crash is stored but nothing else handles it here.
		Thread.UncaughtExceptionHandler previous = CrashHandler.defaultHandler;
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
		return null;
	}

	// Runs the operation selected by the remainder of the given code.
	public static Object dispatch(int n, Object... args) {
		// Any Throwable from a case, including causes unwrapped from reflective calls, reaches the
		// catch at the end and is rethrown unchanged.
		try {
			// Only the remainder picks the case, so many different codes can reach the same
			// operation.
			int op = n % (LazyKeyHolder.getKey() ^ 0x318826d3);
			// Shared result slot; it stays -1.0 for cases that fall through to it unchanged, such
			// as case 11.
			double result = -1.0;
			// Element-position counter reused by the inner decode loop of case 18; that case
			// resets it after each element.
			int charIndex = 0;
			StatFs stat;
			long blockCount;
			String tag;
			KonyLogger2 logger;
			String message;
			switch (op) {
			// Takes the buffer argument but appends nothing to it and returns null.
			case 3: {
				StringBuffer buffer = (StringBuffer) args[0];
				return null;
			}
			// Clears stored reports and then temporary files, in that order, through the two
			// static wrappers.
			case 4:
				cleanupReports();
				deleteTempFiles();
				return null;
			// Deletes one file from a directory obtained by reflectively calling a no-argument
			// method on the application context; each failure returns null without logging.
			case 5: {
				Context context;
				try {
					context = KonyMain.getAppContext();
				} catch (Exception ex) {
					return null;
				}
				String className = LibraryLocator.decodeLiteral("",
						(short) (RandomSource.nextInt() ^ 0x78a4));
				Class clazz;
				Class[] paramTypes;
				Object[] values;
				try {
					clazz = Class.forName(className);
					paramTypes = new Class[0];
					values = new Object[0];
				} catch (Exception ex) {
					return null;
				}
				String methodName = AppBootstrap.decodeWithKeys("",
						(short) (LazyKeyHolder.getKey() ^ 0x236f),
						(short) (LazyKeyHolder.getKey() ^ 0x32cf));
				File bundleDir;
				try {
					Method m = clazz.getMethod(methodName, paramTypes);
					Object o;
					try {
						m.setAccessible(true);
						o = m.invoke(context, values);
					} catch (InvocationTargetException ite) {
						// Unwraps the reflective wrapper, so the outer catch sees the method's own
						// exception; the same pattern recurs in every reflective call here.
						throw ite.getCause();
					}
					bundleDir = (File) o;
				} catch (Exception ex) {
					return null;
				}
				String fileName = ProtectionUtils.decodeString("",
						(short) (RandomSource.nextInt() ^ 0x5d4c),
						(short) (RandomSource.nextInt() ^ 0x2298));
				try {
					// Deletes only when the file exists; a missing file or a failed delete leaves
					// no trace.
					File pending = new File(bundleDir, fileName);
					if (pending.exists()) {
						pending.delete();
					}
				} catch (Exception ex) {
				}
				return null;
			}
			// Deletes two files in two directories, each obtained by a reflective no-argument call
			// on the application context. The first failure stops the sequence and is logged at
			// level 2 with its toString.
			case 6: {
				Context context;
				Exception error;
				try {
					context = KonyMain.getAppContext();
				} catch (Exception ex) {
					error = ex;
					KonyApplication.rz().logToNative(
							2,
							ReflectionUtil.decodeStringWithKey("",
									(short) (LazyKeyHolder.getKey() ^ 0x6667),
									(short) (LazyKeyHolder.getKey() ^ 0xff1)),
							error.toString());
					return null;
				}
				short keyA = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffea06);
				short keyB = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffb95);
				int[] chars = new int[23];
				StringCursor cursor = new StringCursor("");
				int count = 0;
				while (cursor.hasMore()) {
					int code = cursor.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars[count] = codec.getValueAt((count * keyB ^ keyA) + codec.getIndexOf(code));
					count++;
				}
				String className = new String(chars, 0, count);
				// Each failure sets error and breaks out of this block to the shared logging step
				// below; only full success returns from inside it.
				deleteFiles: {
					Class clazz;
					Class[] paramTypes;
					Object[] values;
					try {
						clazz = Class.forName(className);
						paramTypes = new Class[0];
						values = new Object[0];
					} catch (Exception ex) {
						error = ex;
						break deleteFiles;
					}
					short keyC = (short) (SeedGenerator.getSeedInt() ^ 0x5928);
					short keyD = (short) (SeedGenerator.getSeedInt() ^ 0x5bd5);
					int[] chars2 = new int[11];
					StringCursor cursor2 = new StringCursor("");
					int count2 = 0;
					while (cursor2.hasMore()) {
						int code = cursor2.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars2[count2] = codec.getValueAt(keyC + count2 + codec.getIndexOf(code) + keyD);
						count2++;
					}
					String methodName = new String(chars2, 0, count2);
					File dir;
					try {
						Method m = clazz.getMethod(methodName, paramTypes);
						Object o;
						try {
							m.setAccessible(true);
							o = m.invoke(context, values);
						} catch (InvocationTargetException ite) {
							throw ite.getCause();
						}
						dir = (File) o;
					} catch (Exception ex) {
						error = ex;
						break deleteFiles;
					}
					short keyE = (short) (LazyKeyHolder.getKey() ^ 0x7fad);
					int[] chars3 = new int[16];
					StringCursor cursor3 = new StringCursor("");
					int count3 = 0;
					while (cursor3.hasMore()) {
						int code = cursor3.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars3[count3] = codec.getValueAt((keyE ^ count3) + codec.getIndexOf(code));
						count3++;
					}
					String fileName = new String(chars3, 0, count3);
					Context appContext;
					try {
						// The first deletion finishes before the application context is fetched a
						// second time for the second directory.
						File pending = new File(dir, fileName);
						if (pending.exists()) {
							pending.delete();
						}
						appContext = KonyMain.getAppContext();
					} catch (Exception ex) {
						error = ex;
						break deleteFiles;
					}
					String className2 = ReflectionUtil.decodeStringWithShift("",
							(short) (LazyKeyHolder.getKey() ^ 0x66ef));
					Class clazz2;
					Class[] paramTypes2;
					Object[] values2;
					try {
						clazz2 = Class.forName(className2);
						paramTypes2 = new Class[0];
						values2 = new Object[0];
					} catch (Exception ex) {
						error = ex;
						break deleteFiles;
					}
					short keyF = (short) (RandomSource.nextInt() ^ 0x4a38);
					int[] chars4 = new int[11];
					StringCursor cursor4 = new StringCursor("");
					int count4 = 0;
					while (cursor4.hasMore()) {
						int code = cursor4.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars4[count4] = codec.getValueAt(codec.getIndexOf(code) - (keyF + count4));
						count4++;
					}
					String methodName2 = new String(chars4, 0, count4);
					File dir2;
					try {
						Method m = clazz2.getMethod(methodName2, paramTypes2);
						Object o;
						try {
							m.setAccessible(true);
							o = m.invoke(appContext, values2);
						} catch (InvocationTargetException ite) {
							throw ite.getCause();
						}
						dir2 = (File) o;
					} catch (Exception ex) {
						error = ex;
						break deleteFiles;
					}
					short keyG = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9c98);
					int[] chars5 = new int[19];
					StringCursor cursor5 = new StringCursor("");
					int count5 = 0;
					while (cursor5.hasMore()) {
						int code = cursor5.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						int decoded = codec.getIndexOf(code);
						chars5[count5] = codec.getValueAt(
								(KeyTable.values[count5 % KeyTable.values.length] ^ keyG + keyG + count5) + decoded);
						count5++;
					}
					String fileName2 = new String(chars5, 0, count5);
					try {
						File pending2 = new File(dir2, fileName2);
						if (pending2.exists()) {
							pending2.delete();
						}
						// Success returns here, so the logging after the block runs only after a
						// break.
						return null;
					} catch (Exception ex) {
						error = ex;
					}
				}
				// Logs the captured error at level 2 under a decoded tag, then returns null.
				KonyApplication.rz().logToNative(
						2,
						ReflectionUtil.decodeStringWithKey("",
								(short) (LazyKeyHolder.getKey() ^ 0x6667),
								(short) (LazyKeyHolder.getKey() ^ 0xff1)),
						error.toString());
				return null;
			}
			// Picks one of three decoded strings: network type 1 is checked first, then type 0,
			// and the third string is returned when neither is available.
			case 7:
				if (NetworkLibrary2.isNetworkTypeAvailable(1)) {
					short key = (short) (RandomSource.nextInt() ^ 0x6caa);
					int[] chars = new int[4];
					StringCursor cursor = new StringCursor("");
					int count = 0;
					while (cursor.hasMore()) {
						int code = cursor.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars[count] = codec.getValueAt(key + key + count + codec.getIndexOf(code));
						count++;
					}
					return new String(chars, 0, count);
				}
				return NetworkLibrary2.isNetworkTypeAvailable(0)
						? IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa612))
						: NativeUtils.decodeString("",
								(short) (LazyKeyHolder.getKey() ^ 0x396b),
								(short) (LazyKeyHolder.getKey() ^ 0x4561));
			// Gets a percentage from an Intent returned by a reflective two-argument call on the
			// application context. It returns -1.0 when there is no context.
			case 8: {
				Context av = KonyMain.getAppContext();
				if (av != null) {
					String action = IntegrityChecks.decodeString("",
							(short) (SeedGenerator.getSeedInt() ^ 0xe34));
					// The filter's action comes from a decoded literal; the reflective call below
					// receives null and this filter as its two arguments.
					IntentFilter i = new IntentFilter(action);
					Class<?> clCon = Class.forName(LibraryLocator.decodeLiteral("",
							(short) (RandomSeed.nextSeedInt() ^ 0x36b2)));
					Class[] paramTypes = new Class[2];
					short keyA = (short) (LazyKeyHolder.getKey() ^ 0x349);
					int[] chars = new int[33];
					StringCursor cursor = new StringCursor("");
					int count = 0;
					while (cursor.hasMore()) {
						int code = cursor.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars[count] = codec.getValueAt(keyA + keyA + keyA + count + codec.getIndexOf(code));
						count++;
					}
					paramTypes[0] = Class.forName(new String(chars, 0, count));
					short keyB = (short) (LazyKeyHolder.getKey() ^ 0xffffa935);
					short keyC = (short) (LazyKeyHolder.getKey() ^ 0xfffff089);
					int[] chars2 = new int[28];
					StringCursor cursor2 = new StringCursor("");
					int count2 = 0;
					while (cursor2.hasMore()) {
						int code = cursor2.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars2[count2] = codec.getValueAt(codec.getIndexOf(code) - (keyB + count2) - keyC);
						count2++;
					}
					paramTypes[1] = Class.forName(new String(chars2, 0, count2));
					Object[] values = {null, i};
					short keyD = (short) (LazyKeyHolder.getKey() ^ 0x31dd);
					short keyE = (short) (LazyKeyHolder.getKey() ^ 0x4b24);
					int[] chars3 = new int[16];
					StringCursor cursor3 = new StringCursor("");
					int count3 = 0;
					while (cursor3.hasMore()) {
						int code = cursor3.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars3[count3] = codec.getValueAt(codec.getIndexOf(code)
								- (KeyTable.values[count3 % KeyTable.values.length] ^ count3 * keyE + keyD));
						count3++;
					}
					// The method is looked up by a decoded name with the two parameter types
					// loaded above; lookup failures propagate out of dispatch.
					Method m = clCon.getMethod(new String(chars3, 0, count3), paramTypes);
					Object o;
					try {
						m.setAccessible(true);
						o = m.invoke(av, values);
					} catch (InvocationTargetException ite) {
						throw ite.getCause();
					}
					Intent btm = (Intent) o;
					short keyF = (short) (RandomSource.nextInt() ^ 0x50fe);
					int[] chars4 = new int[5];
					StringCursor cursor4 = new StringCursor("");
					int count4 = 0;
					while (cursor4.hasMore()) {
						int code = cursor4.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars4[count4] = codec.getValueAt(codec.getIndexOf(code) - (keyF ^ count4));
						count4++;
					}
					// The first int extra defaults to 0 when absent, so a missing value yields 0.0
					// rather than an error.
					double level = btm.getIntExtra(new String(chars4, 0, count4), 0);
					short keyG = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbeb4);
					short keyH = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff967);
					int[] chars5 = new int[5];
					StringCursor cursor5 = new StringCursor("");
					int count5 = 0;
					while (cursor5.hasMore()) {
						int code = cursor5.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						int decoded = codec.getIndexOf(code);
						chars5[count5] = codec.getValueAt(
								(KeyTable.values[count5 % KeyTable.values.length] ^ keyG + keyG + count5 * keyH) + decoded);
						count5++;
					}
					// The second extra defaults to 100, which leaves the first value unchanged as
					// a percentage when it is missing.
					double scale = btm.getIntExtra(new String(chars5, 0, count5), 100);
					// Scales to percent; for example, a value of 45 with a scale of 90 gives 45 ×
					// 100 / 90 = 50.0. A scale of 0 yields Infinity or NaN, since this is double
					// division.
					result = level * 100.0 / scale;
					return result;
				}
				// Without an application context no reading is possible, so -1.0 signals an
				// unknown value.
				double unknownLevel = -1.0;
				return unknownLevel;
			}
			// Measures what share of total counted work one process used over a short interval,
			// reading two text files whose paths are decoded or built from the pid.
			case 9: {
				int pid = (Integer) args[0];
				String path = ProtectionUtils.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0xffffaa40),
						(short) (LazyKeyHolder.getKey() ^ 0xffffce34));
				String separator = NativeUtils.decodeString("",
						(short) (RandomSource.nextInt() ^ 0x41b),
						(short) (RandomSource.nextInt() ^ 0x4523));
				short keyA = (short) (LazyKeyHolder.getKey() ^ 0x79ad);
				short keyB = (short) (LazyKeyHolder.getKey() ^ 0x12ff);
				int[] chars = new int[1];
				StringCursor cursor = new StringCursor("");
				int count = 0;
				while (cursor.hasMore()) {
					int code = cursor.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars[count] = codec.getValueAt(keyA + count + codec.getIndexOf(code) + keyB);
					count++;
				}
				String mode = new String(chars, 0, count);
				RandomAccessFile reader = null;
				Exception error;
				// takes two readings 200 ms apart and relates the process share to the total
				measure: {
					// Every read failure breaks to the cleanup and logging code after the block,
					// which returns -1.0.
					try {
						reader = new RandomAccessFile(path, mode);
					} catch (Exception ex) {
						error = ex;
						break measure;
					}
					long beforeWork;
					StringBuilder builder;
					try {
						String str = reader.readLine();
						reader.close();
						// Splits the first line of the shared file with a decoded separator and
						// sums tokens 1 to 7 as the starting total.
						String[] toks = str.split(separator);
						beforeWork = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3])
								+ Long.parseLong(toks[4]) + Long.parseLong(toks[5]) + Long.parseLong(toks[6])
								+ Long.parseLong(toks[7]);
						builder = new StringBuilder();
					} catch (Exception ex) {
						error = ex;
						break measure;
					}
					String procPrefix = LibraryLocator.decodeLiteral("",
							(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd115));
					StringBuilder procPath;
					try {
						procPath = builder.append(procPrefix).append(pid);
					} catch (Exception ex) {
						error = ex;
						break measure;
					}
					short keyC = (short) (LazyKeyHolder.getKey() ^ 0x4608);
					int[] chars2 = new int[5];
					StringCursor cursor2 = new StringCursor("");
					int count2 = 0;
					while (cursor2.hasMore()) {
						int code = cursor2.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars2[count2] = codec.getValueAt(codec.getIndexOf(code) - (keyC + keyC + count2));
						count2++;
					}
					String procSuffix = new String(chars2, 0, count2);
					long beforeUser;
					long beforeSystem;
					long afterTotal;
					try {
						String statPath = procPath.append(procSuffix).toString();
						reader = new RandomAccessFile(statPath, mode);
						String str = reader.readLine();
						reader.close();
						String[] toks = str.split(separator);
						// Tokens 13 and 14 of the per-process line are the two counters whose
						// change is measured.
						beforeUser = Long.parseLong(toks[13]);
						beforeSystem = Long.parseLong(toks[14]);
						try {
							// The 200 ms pause sets the sampling window; an interrupt just
							// shortens it.
							Thread.sleep(200L);
						} catch (Exception localException2) {
						}
						reader = new RandomAccessFile(path, mode);
						String str2 = reader.readLine();
						reader.close();
						String[] toks2 = str2.split(separator);
						// Adds the same tokens 1 to 7 as the first reading, in a different order,
						// so the two totals can be subtracted.
						afterTotal = Long.parseLong(toks2[1]) + Long.parseLong(toks2[3]) + Long.parseLong(toks2[5])
								+ Long.parseLong(toks2[4]) + Long.parseLong(toks2[6])
								+ Long.parseLong(toks2[7]) + Long.parseLong(toks2[2]);
						reader = new RandomAccessFile(statPath, mode);
					} catch (Exception ex) {
						error = ex;
						break measure;
					}
					long afterUser;
					long afterSystem;
					try {
						String str = reader.readLine();
						reader.close();
						String[] toks = str.split(separator);
						afterUser = Long.parseLong(toks[13]);
						afterSystem = Long.parseLong(toks[14]);
					} catch (Exception ex) {
						error = ex;
						break measure;
					}
					// Example: the total rises from 10,000 to 10,200 and the process counters from
					// 500 to 530, so 30 × 100 / 200 = 15.0. An unchanged total divides by zero and
					// gives NaN or Infinity.
					double work = (afterSystem - beforeSystem + afterUser - beforeUser) * 100L;
					double total = afterTotal - beforeWork;
					result = work / total;
					return result;
				}
				// On failure, the possibly open reader is passed to CommonUtil.Zz, and then the
				// stack trace is logged at level 2.
				CommonUtil.Zz(reader);
				KonyLogger2 cpuLogger = KonyApplication.rz();
				short keyD = (short) (LazyKeyHolder.getKey() ^ 0x635f);
				int[] chars3 = new int[20];
				StringCursor cursor3 = new StringCursor("");
				int count3 = 0;
				while (cursor3.hasMore()) {
					int code = cursor3.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars3[count3] = codec.getValueAt(codec.getIndexOf(code) - (keyD + count3));
					count3++;
				}
				cpuLogger.logToNative(2, new String(chars3, 0, count3), Log.getStackTraceString(error));
				double unknownUsage = -1.0;
				return unknownUsage;
			}
			// Builds a path from a decoded prefix, the pid and a decoded suffix, then runs a
			// three-part command that ends with that path.
			case 10: {
				int pid = (Integer) args[0];
				StringBuilder builder = new StringBuilder();
				short keyA = (short) (RandomSource.nextInt() ^ 0x7925);
				int[] chars = new int[24];
				StringCursor cursor = new StringCursor("");
				int count = 0;
				while (cursor.hasMore()) {
					int code = cursor.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					int decoded = codec.getIndexOf(code);
					chars[count] = codec.getValueAt(
							(KeyTable.values[count % KeyTable.values.length] ^ keyA + keyA + count) + decoded);
					count++;
				}
				String path = builder.append(new String(chars, 0, count)).append(pid)
						.append(ReflectionUtil.decodeStringWithKey("",
								(short) (LazyKeyHolder.getKey() ^ 0x44f2),
								(short) (LazyKeyHolder.getKey() ^ 0x776e)))
						.toString();
				short keyB = (short) (LazyKeyHolder.getKey() ^ 0x5463);
				int[] chars2 = new int[2];
				StringCursor cursor2 = new StringCursor("");
				int count2 = 0;
				while (cursor2.hasMore()) {
					int code = cursor2.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars2[count2] = codec.getValueAt(keyB + keyB + count2 + codec.getIndexOf(code));
					count2++;
				}
				String[] cmds = {new String(chars2, 0, count2),
						IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffaaa0)),
						path};
				// The command's output stream is read directly; its error stream is not read.
				InputStream is = Runtime.getRuntime().exec(cmds).getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				// Returns only the first output line, or null when the command prints nothing.
				return new BufferedReader(isr).readLine();
			}
			// Returns the untouched -1.0 held in result.
			case 11:
				return result;
			// Shares the tail after the switch, which turns the available block count into
			// megabytes.
			case 12: {
				String absolutePath = ((File) args[0]).getAbsolutePath();
				stat = new StatFs(absolutePath);
				blockCount = stat.getAvailableBlocksLong();
				break;
			}
			// Reads a serialized EventData from a stream opened by a reflective one-argument call
			// on the context, with a decoded file name as the argument.
			case 13: {
				short keyA = (short) (RandomSource.nextInt() ^ 0x297c);
				int[] chars = new int[20];
				StringCursor cursor = new StringCursor("");
				int count = 0;
				while (cursor.hasMore()) {
					int code = cursor.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars[count] = codec.getValueAt(keyA + count + codec.getIndexOf(code));
					count++;
				}
				tag = new String(chars, 0, count);
				Context context;
				try {
					context = KonyMain.getAppContext();
				} catch (Exception ex) {
					KonyApplication.rz().logToNative(2, tag, ex.toString());
					return null;
				}
				String fileName = AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0xa1c));
				String className = NativeUtils.decodeString("",
						(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffed82),
						(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcfd7));
				Class cl;
				Class[] paramTypes;
				try {
					cl = Class.forName(className);
					paramTypes = new Class[1];
				} catch (Exception ex) {
					KonyApplication.rz().logToNative(2, tag, ex.toString());
					return null;
				}
				short keyB = (short) (LazyKeyHolder.getKey() ^ 0xffffbb63);
				short keyC = (short) (LazyKeyHolder.getKey() ^ 0xffffc462);
				int[] chars2 = new int[16];
				StringCursor cursor2 = new StringCursor("");
				int count2 = 0;
				while (cursor2.hasMore()) {
					int code = cursor2.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars2[count2] = codec.getValueAt(codec.getIndexOf(code)
							- (KeyTable.values[count2 % KeyTable.values.length] ^ count2 * keyC + keyB));
					count2++;
				}
				String paramClassName = new String(chars2, 0, count2);
				Object[] values;
				try {
					paramTypes[0] = Class.forName(paramClassName);
					values = new Object[] {fileName};
				} catch (Exception ex) {
					KonyApplication.rz().logToNative(2, tag, ex.toString());
					return null;
				}
				String methodName = LibraryLocator.decodeLiteral("",
						(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff879d));
				Exception error;
				try {
					Method m = cl.getMethod(methodName, paramTypes);
					Object o;
					try {
						m.setAccessible(true);
						o = m.invoke(context, values);
					} catch (InvocationTargetException ite) {
						throw ite.getCause();
					}
					// The returned stream must be a FileInputStream, and the object read from it
					// must be an EventData; either mismatch fails a cast and is logged below.
					FileInputStream fis = (FileInputStream) o;
					return (EventData) new ObjectInputStream(fis).readObject();
				} catch (FileNotFoundException fe) {
					KonyApplication.rz().logToNative(
							0,
							tag,
							AppBootstrap.decodeWithKeys("",
									(short) (SeedGenerator.getSeedInt() ^ 0xba5),
									(short) (SeedGenerator.getSeedInt() ^ 0x5239)));
					return null;
				} catch (Exception ex) {
					error = ex;
				}
				logger = KonyApplication.rz();
				message = error.toString();
				logger.logToNative(2, tag, message);
				return null;
			}
			// Builds a report from two pieces of text fetched through CommonUtil.kz, and logs its
			// progress at level 0 under a decoded title.
			case 14: {
				KonyLogger2 reportLogger = KonyApplication.rz();
				short keyA = (short) (RandomSource.nextInt() ^ 0x6415);
				short keyB = (short) (RandomSource.nextInt() ^ 0x6b3e);
				int[] chars = new int[34];
				StringCursor cursor = new StringCursor("");
				int count = 0;
				while (cursor.hasMore()) {
					int code = cursor.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars[count] = codec.getValueAt(codec.getIndexOf(code) - (keyA + count) + keyB);
					count++;
				}
				String startMessage = new String(chars, 0, count);
				String title = NativeUtils.decodeString("",
						(short) (RandomSeed.nextSeedInt() ^ 0x3a82),
						(short) (RandomSeed.nextSeedInt() ^ 0x1d4));
				reportLogger.logToNative(0, title, startMessage);
				short keyC = (short) (LazyKeyHolder.getKey() ^ 0x2828);
				short keyD = (short) (LazyKeyHolder.getKey() ^ 0x655f);
				int[] chars2 = new int[16];
				StringCursor cursor2 = new StringCursor("");
				int count2 = 0;
				while (cursor2.hasMore()) {
					int code = cursor2.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars2[count2] = codec.getValueAt(keyC + count2 + codec.getIndexOf(code) + keyD);
					count2++;
				}
				String crashReportContent = CommonUtil.kz(new String(chars2, 0, count2));
				String stackTraceContent = CommonUtil.kz(LibraryLocator.decodeLiteral("",
						(short) (LazyKeyHolder.getKey() ^ 0xffff9158)));
				// When both pieces are null there is nothing to report, so it logs a decoded
				// notice and returns null.
				if (crashReportContent == null && stackTraceContent == null) {
					KonyLogger2 emptyLogger = KonyApplication.rz();
					short keyE = (short) (RandomSource.nextInt() ^ 0x5d5c);
					int[] chars3 = new int[45];
					StringCursor cursor3 = new StringCursor("");
					int count3 = 0;
					while (cursor3.hasMore()) {
						int code = cursor3.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars3[count3] = codec.getValueAt(codec.getIndexOf(code) - (keyE + keyE + count3));
						count3++;
					}
					emptyLogger.logToNative(0, title, new String(chars3, 0, count3));
					return null;
				}
				KonyApplication.rz().logToNative(
						0,
						title,
						LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x1da6))
								+ crashReportContent);
				StringBuffer report = new StringBuffer();
				String reportTitle = LibraryLocator.decodeLiteral("",
						(short) (RandomSeed.nextSeedInt() ^ 0x5b45)) + crashReportContent;
				report.append(reportTitle + ReflectionUtil.decodeStringWithKey("",
						(short) (RandomSeed.nextSeedInt() ^ 0x7e2f),
						(short) (RandomSeed.nextSeedInt() ^ 0xdaf)));
				String error = LibraryLocator.decodeLiteral("",
						(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcda6));
				// Uses a decoded fallback text in place of a missing stack part, so source and
				// hint are never null here.
				if (stackTraceContent != null)
					report.append(stackTraceContent);
				else
					report.append(error);
				StringBuffer logMessage = new StringBuffer()
						.append(IntegrityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x34b3)));
				StringBuilder builder = new StringBuilder().append(report.toString());
				short keyF = (short) (LazyKeyHolder.getKey() ^ 0xcbb);
				short keyG = (short) (LazyKeyHolder.getKey() ^ 0x76ff);
				int[] chars4 = new int[1];
				StringCursor cursor4 = new StringCursor("");
				int count4 = 0;
				while (cursor4.hasMore()) {
					int code = cursor4.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars4[count4] = codec.getValueAt(keyF + count4 + codec.getIndexOf(code) - keyG);
					count4++;
				}
				StringBuffer fullMessage = logMessage
						.append(builder.append(new String(chars4, 0, count4)).toString())
						.append(IntegrityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x533e)));
				KonyApplication.rz().logToNative(0, title, fullMessage.toString());
				// extra and details both get the title built from the first piece, and formId gets
				// a decoded constant.
				EventData eventData = new EventData();
				eventData.extra = reportTitle;
				eventData.source = report.toString();
				eventData.details = reportTitle;
				if (stackTraceContent != null)
					eventData.hint = stackTraceContent;
				else {
					eventData.hint = error;
				}
				eventData.formId = LibraryLocator.decodeLiteral("",
						(short) (LazyKeyHolder.getKey() ^ 0x2339));
				return eventData;
			}
			// Used heap in megabytes: for example, 64 MiB total and 16 MiB free give (67,108,864 −
			// 16,777,216) / 1,048,576 = 48.0.
			case 15:
				return Long.valueOf(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
						.doubleValue() / 1048576.0D;
			// Fills the report's metric fields through the static wrappers and then logs them as
			// labeled lines at level 0.
			case 16: {
				EventData eventData = (EventData) args[0];
				eventData.startValue = getTotalMemory();
				eventData.endValue = getUsedMemory();
				eventData.tag = getOsVersion();
				// Both storage figures are read for the platform data directory.
				eventData.peakValue = getFreeSpace(Environment.getDataDirectory());
				eventData.averageValue = getTotalSpace(Environment.getDataDirectory());
				eventData.totalValue = getAvailableMemory();
				StringBuffer report = new StringBuffer()
						.append(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0xffffb792)));
				StringBuilder builder = new StringBuilder();
				short keyA = (short) (RandomSeed.nextSeedInt() ^ 0x5e18);
				short keyB = (short) (RandomSeed.nextSeedInt() ^ 0xc9);
				int[] chars = new int[10];
				StringCursor cursor = new StringCursor("");
				int count = 0;
				while (cursor.hasMore()) {
					int code = cursor.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars[count] = codec.getValueAt(codec.getIndexOf(code) - (keyA + count) - keyB);
					count++;
				}
				StringBuilder builder1 = builder.append(new String(chars, 0, count)).append(eventData.startValue);
				String lineEnd = ProtectionUtils.decodeStringKeyed("",
						(short) (RandomSeed.nextSeedInt() ^ 0xeb5),
						(short) (RandomSeed.nextSeedInt() ^ 0x69ec));
				StringBuffer report1 = report.append(builder1.append(lineEnd).toString())
						.append(LibraryLocator.decodeLiteral("",
								(short) (LazyKeyHolder.getKey() ^ 0x7abd)) + eventData.endValue + lineEnd)
						.append(AppBootstrap.decodeWithKeys("",
								(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcf8d),
								(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8729)) + eventData.tag + lineEnd);
				StringBuilder builder2 = new StringBuilder();
				short keyC = (short) (LazyKeyHolder.getKey() ^ 0x266c);
				short keyD = (short) (LazyKeyHolder.getKey() ^ 0x3e4f);
				int[] chars2 = new int[13];
				StringCursor cursor2 = new StringCursor("");
				int count2 = 0;
				while (cursor2.hasMore()) {
					int code = cursor2.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars2[count2] = codec.getValueAt(codec.getIndexOf(code) - (keyC + count2) + keyD);
					count2++;
				}
				StringBuffer report2 = report1.append(builder2.append(new String(chars2, 0, count2))
						.append(eventData.peakValue).append(lineEnd).toString())
						.append(NativeUtils.decodeString("",
								(short) (RandomSeed.nextSeedInt() ^ 0x305a),
								(short) (RandomSeed.nextSeedInt() ^ 0x47bd)) + eventData.averageValue + lineEnd)
						.append(NativeUtils.decodeString("",
								(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffebcf),
								(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff95c5)) + eventData.totalValue
								+ lineEnd);
				short keyE = (short) (LazyKeyHolder.getKey() ^ 0x37c5);
				int[] chars3 = new int[49];
				StringCursor cursor3 = new StringCursor("");
				int count3 = 0;
				while (cursor3.hasMore()) {
					int code = cursor3.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars3[count3] = codec.getValueAt((keyE ^ count3) + codec.getIndexOf(code));
					count3++;
				}
				StringBuffer report3 = report2.append(new String(chars3, 0, count3));
				KonyLogger2 infoLogger = KonyApplication.rz();
				short keyF = (short) (LazyKeyHolder.getKey() ^ 0x384a);
				int[] chars4 = new int[20];
				StringCursor cursor4 = new StringCursor("");
				int count4 = 0;
				while (cursor4.hasMore()) {
					int code = cursor4.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars4[count4] = codec.getValueAt(codec.getIndexOf(code) - (keyF + keyF + count4));
					count4++;
				}
				// Only logs the metrics; the filled EventData is changed in place and nothing is
				// returned.
				infoLogger.logToNative(0, new String(chars4, 0, count4), report3.toString());
				return null;
			}
			// Same as the available-space case, but it reads the total block count before the
			// shared megabyte conversion.
			case 17: {
				String absolutePath = ((File) args[0]).getAbsolutePath();
				stat = new StatFs(absolutePath);
				blockCount = stat.getBlockCountLong();
				break;
			}
			// Formats one thread as a header line with name, id and state, then appends one line
			// for each stack element.
			case 18: {
				Thread thread = (Thread) args[0];
				StackTraceElement[] stElements = (StackTraceElement[]) args[1];
				StringBuffer buf = new StringBuffer();
				StringBuilder builder = new StringBuilder()
						.append(LibraryLocator.decodeSequence("", (short) (SeedGenerator.getSeedInt() ^ 0x742a)))
						.append(thread.getName());
				short keyA = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd89c);
				int[] chars = new int[6];
				StringCursor cursor = new StringCursor("");
				int count = 0;
				while (cursor.hasMore()) {
					int code = cursor.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					int decoded = codec.getIndexOf(code);
					chars[count] = codec.getValueAt(
							(KeyTable.values[count % KeyTable.values.length] ^ keyA + keyA + count) + decoded);
					count++;
				}
				StringBuilder builder1 = builder.append(new String(chars, 0, count)).append(thread.getId())
						.append(ReflectionUtil.decodeStringWithKey("",
								(short) (LazyKeyHolder.getKey() ^ 0x3d37),
								(short) (LazyKeyHolder.getKey() ^ 0xf94)))
						.append(thread.getState().name());
				short keyB = (short) (LazyKeyHolder.getKey() ^ 0xfffff2b2);
				int[] chars2 = new int[2];
				StringCursor cursor2 = new StringCursor("");
				int count2 = 0;
				while (cursor2.hasMore()) {
					int code = cursor2.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars2[count2] = codec.getValueAt(keyB + keyB + count2 + codec.getIndexOf(code));
					count2++;
				}
				buf.append(builder1.append(new String(chars2, 0, count2)).toString());
				// A null array makes it use the thread's current stack, which the calls that pass
				// a null array depend on.
				if (stElements == null)
					stElements = thread.getStackTrace();
				int length = stElements.length;
				int elementIndex = 0;
				while (elementIndex < length) {
					StackTraceElement ste = stElements[elementIndex];
					StringBuilder builder2 = new StringBuilder();
					short keyC = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff923f);
					int[] chars3 = new int[27];
					StringCursor cursor3 = new StringCursor("");
					int count3 = 0;
					while (cursor3.hasMore()) {
						int code = cursor3.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars3[count3] = codec.getValueAt(codec.getIndexOf(code) - (keyC + keyC + keyC + count3));
						count3++;
					}
					// Each element's text comes from a reflective no-argument call, with the class
					// and the method name decoded anew for each element.
					Class<?> clazz = Class.forName(new String(chars3, 0, count3));
					Class[] paramTypes = new Class[0];
					Object[] values = new Object[0];
					short keyD = (short) (RandomSeed.nextSeedInt() ^ 0x2cf6);
					short keyE = (short) (RandomSeed.nextSeedInt() ^ 0x28b2);
					int[] chars4 = new int[8];
					StringCursor cursor4 = new StringCursor("");
					while (cursor4.hasMore()) {
						int code = cursor4.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars4[charIndex] = codec.getValueAt(keyD + charIndex + codec.getIndexOf(code) - keyE);
						charIndex++;
					}
					Method m = clazz.getMethod(new String(chars4, 0, charIndex), paramTypes);
					Object o;
					try {
						m.setAccessible(true);
						// The invoked method must return a String, because the result is cast and
						// appended as text.
						o = m.invoke(ste, values);
					} catch (InvocationTargetException ite) {
						throw ite.getCause();
					}
					StringBuilder builder3 = builder2.append((String) o);
					short keyF = (short) (LazyKeyHolder.getKey() ^ 0x59f1);
					int[] chars5 = new int[1];
					StringCursor cursor5 = new StringCursor("");
					int count5 = 0;
					while (cursor5.hasMore()) {
						int code = cursor5.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars5[count5] = codec.getValueAt(codec.getIndexOf(code)
								- (KeyTable.values[count5 % KeyTable.values.length] ^ keyF + count5));
						count5++;
					}
					buf.append(builder3.append(new String(chars5, 0, count5)).toString());
					elementIndex++;
					// The decode loop above writes chars4 by charIndex, so it must restart at zero
					// for each element; otherwise the second element would index past the eight
					// slots.
					charIndex = 0;
				}
				return buf.toString();
			}
			// Installs this class as the default uncaught-exception handler and registers a file
			// path with the JS VM for native signals.
			case 19: {
				// A second install would capture this handler as its own previous one, so it
				// returns early instead.
				if (installed)
					return null;
				// The previous default must be saved before it is replaced, since crash forwarding
				// and restoring both read this field.
				CrashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
				Context context = KonyMain.getAppContext();
				short keyA = (short) (RandomSeed.nextSeedInt() ^ 0x180a);
				int[] chars = new int[23];
				StringCursor cursor = new StringCursor("");
				int count = 0;
				while (cursor.hasMore()) {
					int code = cursor.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars[count] = codec.getValueAt(keyA + count + codec.getIndexOf(code));
					count++;
				}
				Class<?> clazz = Class.forName(new String(chars, 0, count));
				Class[] paramTypes = new Class[0];
				Object[] values = new Object[0];
				Method fileMethod = clazz.getMethod(
						AppBootstrap.decodeWithKey("", (short) (SeedGenerator.getSeedInt() ^ 0x307f)),
						paramTypes);
				Object o;
				try {
					fileMethod.setAccessible(true);
					o = fileMethod.invoke(context, values);
				} catch (InvocationTargetException ite) {
					throw ite.getCause();
				}
				// The path comes from the File returned by a reflective no-argument call on the
				// application context.
				KonyJSVM.registerSignalHandler(((File) o).getPath());
				// The flag is set only after registration succeeds; a throw earlier leaves it
				// false even though the default handler is already replaced.
				installed = true;
				return null;
			}
			// Writes the report with Java serialization to a stream opened through a reflective
			// (String, int) call on the context, with mode 0.
			case 20: {
				EventData eventData = (EventData) args[0];
				// Runs before the file is opened, so its changes to eventData are included in what
				// is written.
				persistReport(eventData);
				Exception error;
				save: {
					Context context;
					try {
						context = KonyMain.getAppContext();
					} catch (Exception ex) {
						error = ex;
						break save;
					}
					short keyA = (short) (RandomSeed.nextSeedInt() ^ 0xeb5);
					short keyB = (short) (RandomSeed.nextSeedInt() ^ 0x5d30);
					int[] chars = new int[11];
					StringCursor cursor = new StringCursor("");
					int count = 0;
					while (cursor.hasMore()) {
						int code = cursor.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars[count] = codec.getValueAt(codec.getIndexOf(code) - (keyA + count) - keyB);
						count++;
					}
					String fileName = new String(chars, 0, count);
					short keyC = (short) (LazyKeyHolder.getKey() ^ 0xffff8eb9);
					short keyD = (short) (LazyKeyHolder.getKey() ^ 0xffffc69a);
					int[] chars2 = new int[23];
					StringCursor cursor2 = new StringCursor("");
					int count2 = 0;
					while (cursor2.hasMore()) {
						int code = cursor2.nextChar();
						FlagsMapper codec = FlagsMapper.forFlags(code);
						chars2[count2] = codec.getValueAt(codec.getIndexOf(code)
								- (KeyTable.values[count2 % KeyTable.values.length] ^ count2 * keyD + keyC));
						count2++;
					}
					String className = new String(chars2, 0, count2);
					Class clazzCon;
					Class[] classNames;
					try {
						clazzCon = Class.forName(className);
						classNames = new Class[2];
					} catch (Exception ex) {
						error = ex;
						break save;
					}
					String paramClassName = LibraryLocator.decodeLiteral("",
							(short) (RandomSource.nextInt() ^ 0x5ab2));
					Object[] values;
					try {
						classNames[0] = Class.forName(paramClassName);
						classNames[1] = int.class;
						values = new Object[] {fileName, 0};
					} catch (Exception ex) {
						error = ex;
						break save;
					}
					String methodName = AppBootstrap.decodeWithKeys("",
							(short) (LazyKeyHolder.getKey() ^ 0xc0e),
							(short) (LazyKeyHolder.getKey() ^ 0x4360));
					try {
						Method fileMethod = clazzCon.getMethod(methodName, classNames);
						Object o;
						try {
							fileMethod.setAccessible(true);
							o = fileMethod.invoke(context, values);
						} catch (InvocationTargetException ite) {
							throw ite.getCause();
						}
						FileOutputStream fos = (FileOutputStream) o;
						ObjectOutputStream oos = new ObjectOutputStream(fos);
						oos.writeObject(eventData);
						oos.flush();
						// Closes the object stream and then the underlying file stream; an
						// exception from either is logged like any other write failure.
						oos.close();
						fos.close();
						return null;
					} catch (Exception ex) {
						error = ex;
					}
				}
				// Every failure in the block ends up here and is logged with its full stack trace
				// at level 2 under a decoded tag.
				logger = KonyApplication.rz();
				short keyA = (short) (SeedGenerator.getSeedInt() ^ 0x4374);
				short keyB = (short) (SeedGenerator.getSeedInt() ^ 0x4c37);
				int[] chars = new int[20];
				StringCursor cursor = new StringCursor("");
				int count = 0;
				while (cursor.hasMore()) {
					int code = cursor.nextChar();
					FlagsMapper codec = FlagsMapper.forFlags(code);
					chars[count] = codec.getValueAt(codec.getIndexOf(code) - (keyA + count) + keyB);
					count++;
				}
				tag = new String(chars, 0, count);
				message = Log.getStackTraceString(error);
				logger.logToNative(2, tag, message);
				return null;
			}
			// Replaces any earlier value; null clears the label for later reports.
			case 21:
				userData = args[0];
				return null;
			// Puts back the saved previous handler and clears the installed flag, so a later
			// install captures the default again.
			case 22: {
				if (!installed)
					return null;
				// When no handler existed before installation, this class stays the default even
				// after the flag is cleared.
				Thread.UncaughtExceptionHandler previous = CrashHandler.defaultHandler;
				if (previous != null) {
					Thread.setDefaultUncaughtExceptionHandler(previous);
				}
				installed = false;
				return null;
			}
			// Remainders with no case, including the 5000 that processEvent handles, do nothing
			// here.
			default:
				return null;
			}
			// space in MB from the block count chosen above
			Long blocks = blockCount;
			Long blockSize = stat.getBlockSizeLong();
			// Divides before multiplying to get megabytes; for example, 2,000,000 blocks of 4,096
			// bytes give 1953.125 × 4.0 = 7812.5.
			double kiloBlocks = blocks.doubleValue() / 1024.0;
			double size = blockSize.longValue();
			return kiloBlocks * (size / 1024.0);
		} catch (Throwable thrown) {
			// The throw statement marks this path as ending for the compiler; rethrow itself never
			// returns.
			throw rethrow(thrown);
		}
	}

	/**
	 * Rethrows any Throwable, checked or not, without wrapping, because the unchecked cast to T is
	 * erased at runtime.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
