/*
 * Starts the application runtime. It loads the app's properties from a stored file or from the
 * assets, applies the flags they carry, sets up the security provider, logs device details, and
 * starts the handler, script VM and script thread. Nearly every method is a thin wrapper that
 * passes a fixed id and its arguments to dispatchInstance or dispatchStatic. Those reduce the id
 * modulo a runtime key and switch on the result, and dispatchInstance sends any action it does not
 * handle to dispatchAction. All fields are static and shared through one lazily created instance.
 * Class, method, property and log strings are rebuilt at run time, and the classes and methods
 * they name are reached through reflection.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.wellato.library.KonyLibrary;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Properties;

/**
 * Implements ErrorLogger so the script VM created in dispatchAction can hand its errors back
 * through onError, onLuaError and showErrorDialog on this object.
 */
public class AppBootstrap2 implements ErrorLogger {
	public static final int STATE_WARN = 2;
	public static final int ERROR_CODE_SECONDARY = 99991;
	/**
	 * Created at most once, by the dispatchAction case that runs only while it is still null, and
	 * bound to the looper of the thread that creates it; getHandler reads it back.
	 */
	private static Handler handler;
	/**
	 * Stays null until the script thread is created; a non-null value is what stops dispatchAction
	 * from building a second VM and thread.
	 */
	private static ScriptThread scriptThread;
	public static final int STATE_ERROR = 3;
	public static AppContextService contextService;
	/**
	 * Filled lazily by dispatchStatic on the first getInstance request and returned unchanged on
	 * every later request.
	 */
	private static AppBootstrap2 instance;
	public static final int STATE_INFO = 1;
	public static final int STATE_NONE = 0;
	/**
	 * MODE_PRIMARY, MODE_SECONDARY and MODE_TERTIARY all equal 1, and TYPE_ALTERNATE and
	 * TYPE_EXTENDED both equal 2, so a comparison against these constants cannot tell the paired
	 * names apart.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int TYPE_DEFAULT = 0;
	public static final int ERROR_CODE_PRIMARY = 99990;
	public static final int MODE_PRIMARY = 1;
	public static final int MODE_SECONDARY = 1;
	/**
	 * Assigned only in the same branch that creates the script thread, so it is non-null exactly
	 * when that branch has run.
	 */
	private static ScriptVM scriptVM;
	public static final int MODE_TERTIARY = 1;
	public static final int MODE_QUATERNARY = 2;
	/**
	 * Starts at 1 in the static initialiser and is overwritten with the result of
	 * computeRuntimeMode during the full start-up sequence; one dispatchAction case returns it
	 * boxed.
	 */
	private static int runtimeMode;
	public static boolean initStarted;
	public static final int MODE_QUINARY = 3;
	public static final int TYPE_ALTERNATE = 2;
	public static final int TYPE_EXTENDED = 2;
	/**
	 * Replaced by a new Properties object on every load, and again when the tablet file is read,
	 * so every flag read afterwards comes from whichever file was loaded last.
	 */
	private static Properties appProperties;
	/**
	 * Defaults to 1 and changes only when the mode property matches one of three decoded names,
	 * which set it to 1, 3 or 2; an absent or unmatched value leaves the previous mode in place.
	 */
	private static int appMode;
	private static String logTag;
	/**
	 * Holds 0 until the start-up case stores System.currentTimeMillis() in it, at the same point
	 * where initStarted becomes true.
	 */
	public static Long startTime;
	private static boolean activated;
	private static boolean providerInstalled;
	/**
	 * Starts at -1 and is the level passed to KonyLibrary.reportError; levelLow, levelMedium and
	 * levelHigh are fixed at 0, 1 and 2 by the static initialiser.
	 */
	public static int currentLevel;
	public static int levelLow;
	public static int levelMedium;
	public static int levelHigh;
	/**
	 * Within this class it is only ever switched on by the property load. Once true, later loads
	 * skip that check, and the root-detection property is no longer handed to KonyApplication.dz.
	 */
	public static boolean diagnosticsEnabled;
	public static SharedPrefsWrapper securityManager;

	static {
		// Runs once when the class is loaded, before any dispatch call, so logTag is ready for
		// every logToNative call in the class.
		logTag = "";
		runtimeMode = 1;
		appMode = 1;
		short tagBase = (short) (LazyKeyHolder.getKey() ^ 0x1e17);
		int tagSeed = LazyKeyHolder.getKey();
		// Because 0xffff844f is ~0x7bb0, the form (~seed | ~c) & (seed | c) equals seed XOR
		// 0x7bb0. The and-or patterns throughout the file are XOR in this way, and (a & b) + (a |
		// b) is simply a + b.
		short tagStep = (short) ((~tagSeed | 0xffff844f) & (tagSeed | 0x7bb0));
		// The array has room for 22 characters; a cursor yielding more would throw
		// ArrayIndexOutOfBoundsException and stop class initialisation.
		int[] tagChars = new int[22];
		StringCursor tagCursor = new StringCursor("");
		int tagIndex = 0;
		while (true) {
			boolean hasNext = tagCursor.hasNext();
			int carry = 1;
			if (!hasNext) {
				break;
			}
			int code = tagCursor.nextCode();
			// A FlagsMapper is chosen per code. The code's index in that mapper is shifted back by
			// (index * step) XOR base, and the value at the shifted position becomes the
			// character.
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int value = mapper.getIndexOf(code);
			int product = tagIndex * tagStep;
			tagChars[tagIndex] = mapper.getValueAt(value - ((~product | ~tagBase) & (product | tagBase)));
			// This loop adds carry to tagIndex with bit operations only, which here means tagIndex
			// + 1. For example, 3 and 1 give sum 2 with carry 2, then sum 0 with carry 4, then sum
			// 4 with carry 0, ending at 4.
			while (carry != 0) {
				int sum = tagIndex ^ carry;
				carry = (tagIndex & carry) << 1;
				tagIndex = sum;
			}
		}
		// Only the first tagIndex slots are used, so unfilled capacity in the array never reaches
		// the string.
		logTag = new String(tagChars, 0, tagIndex);
		startTime = 0L;
		activated = false;
		providerInstalled = false;
		currentLevel = -1;
		levelLow = 0;
		levelMedium = 1;
		levelHigh = 2;
		diagnosticsEnabled = false;
	}

	private void startInitTask() {
		dispatchInstance(118592);
	}

	static boolean isActivated() {
		return (Boolean) dispatchStatic(376332);
	}

	static void setActivated(boolean activated) {
		dispatchStatic(118585, activated);
	}

	// dispatch ids are reduced by a runtime key to select the action
	private Object dispatchInstance(int id, Object... args) {
		// Any Throwable raised in either branch, including the causes unwrapped from reflective
		// calls, leaves through sneakyThrow without being wrapped or declared.
		try {
			// The divisor is LazyKeyHolder.getKey() XOR a constant, so the case an id reaches
			// depends on the key at run time. A zero divisor would throw ArithmeticException,
			// which is rethrown like any other failure.
			int action = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
			InputStream stream = null;
			// Actions 27 to 29 each wrap this instance in a task, start it on a new thread and
			// return null without waiting. Every action other than 13 and those three goes to
			// dispatchAction, whose result is returned.
			if (action != 13) {
				Thread thread;
				switch (action) {
					case 27:
						thread = new Thread(new ReflectiveRunner(this));
						break;
					case 28:
						thread = new Thread(new ReflectiveInvoker2(this));
						break;
					case 29:
						thread = new Thread(new LibraryBootstrapTask(this));
						break;
					default:
						return dispatchAction(action, args);
				}
				thread.start();
			} else {
				int hookKey = LazyKeyHolder.getKey() ^ 0x4d265c45;
				int hookSeed = LazyKeyHolder.getKey();
				short hookBase = (short) ((~hookKey | ~hookSeed) & (hookSeed | hookKey));
				int hookSeed2 = LazyKeyHolder.getKey();
				short hookShift = (short) ((~hookSeed2 | 0xffffc959) & (hookSeed2 | 0x36a6));
				int[] hookChars = new int[20];
				StringCursor hookCursor = new StringCursor("");
				int hookIndex = 0;
				while (hookCursor.hasNext()) {
					int code = hookCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					// (hookBase & hookIndex) + (hookBase | hookIndex) is hookBase + hookIndex, so
					// each character is read at the mapper index plus base plus position, minus
					// hookShift.
					hookChars[hookIndex] = mapper.getValueAt((hookBase & hookIndex) + (hookBase | hookIndex) + mapper.getIndexOf(code) - hookShift);
					hookIndex++;
				}
				// Class.forName throws ClassNotFoundException when the name does not resolve, and
				// that exception reaches the outer catch like any other.
				Class<?> hookClass = Class.forName(new String(hookChars, 0, hookIndex));
				Class[] noTypes = new Class[0];
				Object[] noArgs = new Object[0];
				// getDeclaredMethod with no parameter types plus invoke with a null receiver means
				// the target must be a static, no-argument method of that class. setAccessible
				// lets it be private.
				Method hookMethod = hookClass.getDeclaredMethod(IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x193f)), noTypes);
				try {
					hookMethod.setAccessible(true);
					hookMethod.invoke(null, noArgs);
				} catch (InvocationTargetException e) {
					// An exception thrown inside the invoked method arrives wrapped in
					// InvocationTargetException; rethrowing its cause lets callers see the real
					// failure. Every reflective call in this class follows the same pattern.
					throw e.getCause();
				}
				// Both tasks are started before the properties exist and go back through
				// dispatchInstance. If their ids land on the thread cases, they run alongside the
				// rest of this method rather than before it.
				startWarmupTask();
				startInitTask();
				try {
					// For app type 3 the properties come from a stored file first. Any other type,
					// or a null result from AppPaths.openStoredFile, falls through to the asset
					// file.
					if (KonyMain.getAppType() == 3) {
						stream = AppPaths.openStoredFile();
					}
					if (stream == null) {
						Context appContext = KonyApplication.getAppContext();
						int contextSeed = LazyKeyHolder.getKey();
						short contextBase = (short) ((~contextSeed | 0xffffc82f) & (contextSeed | 0x37d0));
						int[] contextChars = new int[23];
						StringCursor contextCursor = new StringCursor("");
						int contextIndex = 0;
						while (contextCursor.hasNext()) {
							int code = contextCursor.nextCode();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							int value = mapper.getIndexOf(code);
							// The loop adds value to contextBase + contextIndex without using +.
							// For example, sum 5 and value 3 become 6 and 2, then 4 and 4, then 0
							// and 8, and finally 8 with value 0, which is 5 + 3.
							int sum = contextBase + contextIndex;
							while (value != 0) {
								int partial = sum ^ value;
								value = (value & sum) << 1;
								sum = partial;
							}
							contextChars[contextIndex] = mapper.getValueAt(sum);
							// (i | 1) + (i & 1) equals i + 1 for any i, for example 2 gives 3 + 0
							// and 3 gives 3 + 1. Every loop in the file advances its index this
							// way or with the carry loop.
							contextIndex = (contextIndex | 1) + (contextIndex & 1);
						}
						Class contextClass = Class.forName(new String(contextChars, 0, contextIndex));
						Class[] assetTypes = new Class[0];
						Object[] assetArgs = new Object[0];
						String assetMethodName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x76d1));
						// getMethod finds only public methods. The result is invoked on the
						// application context with no arguments and cast to AssetManager, so a
						// result of another type would throw ClassCastException.
						Method assetMethod = contextClass.getMethod(assetMethodName, assetTypes);
						Object assetResult;
						try {
							assetMethod.setAccessible(true);
							assetResult = assetMethod.invoke(appContext, assetArgs);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						AssetManager manager = (AssetManager) assetResult;
						short fileKey = (short) (LazyKeyHolder.getKey() ^ 0x2aaa);
						int fileSeed = LazyKeyHolder.getKey();
						String fileName = NativeUtils.decodeString("", fileKey,
								(short) (~fileSeed & 0x5a97 | ~0x5a97 & fileSeed));
						// AssetManager.open throws IOException when the named asset is missing,
						// which lands in the catch below and skips every flag.
						stream = manager.open(fileName);
					}
					(appProperties = new Properties()).load(stream);
					int universalSeed = LazyKeyHolder.getKey();
					short universalBase = (short) (~universalSeed & 0x6904 | ~0x6904 & universalSeed);
					int universalSeed2 = LazyKeyHolder.getKey();
					short universalStep = (short) ((~universalSeed2 | 0xffff8298) & (universalSeed2 | 0x7d67));
					int[] universalChars = new int[14];
					StringCursor universalCursor = new StringCursor("");
					int universalIndex = 0;
					while (universalCursor.hasNext()) {
						int code = universalCursor.nextCode();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						universalChars[universalIndex] = mapper.getValueAt(mapper.getIndexOf(code)
								- (KeyTable.values[universalIndex % KeyTable.values.length] ^ universalIndex * universalStep + universalBase));
						universalIndex++;
					}
					String universalKey = new String(universalChars, 0, universalIndex);
					// The universal flag counts only when present and equal to matchValue after
					// trimming; matchValue is the same value most later boolean flags are compared
					// with.
					String universalProperty = appProperties.getProperty(universalKey);
					String matchValue = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffd5c2));
					if (universalProperty != null && Objects.equals(universalProperty.trim(), matchValue)) {
						int diagonalSeed = LazyKeyHolder.getKey();
						int diagonalSeed2 = LazyKeyHolder.getKey();
						String diagonalKey = NativeUtils.decodeString("",
								(short) (~diagonalSeed & 0x4c2b | ~0x4c2b & diagonalSeed),
								(short) ((~diagonalSeed2 | 0xffff95ce) & (diagonalSeed2 | 0x6a31)));
						// The property value is passed to CommonUtil.Yz with 1. A non-null result
						// is cast to Double and used as the threshold; a null result falls back to
						// KonyApplication.tabDefaultDiagonalInches.
						Object diagonal = CommonUtil.Yz(appProperties.getProperty(diagonalKey), 1);
						// isUniversalApp becomes true as soon as the flag matches, whether or not
						// the threshold test that follows succeeds.
						KonyApplication.isUniversalApp = true;
						// When the value from CommonUtil.rz() reaches the threshold, the device is
						// marked as a tablet and the properties are reloaded from a second asset
						// file. That replaces appProperties entirely, so keys found only in the
						// first file are gone for every later read.
						if (CommonUtil.rz() >= (diagonal != null ? ((Double) diagonal).doubleValue()
								: KonyApplication.tabDefaultDiagonalInches)) {
							KonyApplication.isTabletDevice = true;
							// The first stream is handed to CommonUtil.Zz before the variable is
							// reassigned, because only the stream held at the end reaches close()
							// and the finally block.
							CommonUtil.Zz(stream);
							Context appContext = KonyApplication.getAppContext();
							int tabletSeed = LazyKeyHolder.getKey();
							short tabletBase = (short) (~tabletSeed & 0x4a5d | ~0x4a5d & tabletSeed);
							int tabletSeed2 = LazyKeyHolder.getKey();
							short tabletStep = (short) ((~tabletSeed2 | 0xffffe89b) & (tabletSeed2 | 0x1764));
							int[] tabletChars = new int[23];
							StringCursor tabletCursor = new StringCursor("");
							int tabletIndex = 0;
							while (tabletCursor.hasNext()) {
								int code = tabletCursor.nextCode();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								// The subtracted amount is tabletBase + tabletIndex; the carry
								// loop then adds tabletStep to the difference.
								int sum = mapper.getIndexOf(code) - ((tabletBase & tabletIndex) + (tabletBase | tabletIndex));
								int carry = tabletStep;
								while (carry != 0) {
									int partial = sum ^ carry;
									carry = (sum & carry) << 1;
									sum = partial;
								}
								tabletChars[tabletIndex] = mapper.getValueAt(sum);
								tabletIndex = (tabletIndex | 1) + (tabletIndex & 1);
							}
							Class tabletContextClass = Class.forName(new String(tabletChars, 0, tabletIndex));
							Class[] tabletTypes = new Class[0];
							Object[] tabletArgs = new Object[0];
							int nameSeed = LazyKeyHolder.getKey();
							// Because 0xffffd8a5 is ~0x275a, this form (~seed | c) & (seed | ~c)
							// gives the complement of seed XOR 0x275a, not the XOR itself. The
							// same holds wherever a constant is paired with its complement in this
							// order.
							short nameBase = (short) ((~nameSeed | 0x275a) & (nameSeed | 0xffffd8a5));
							int nameSeed2 = LazyKeyHolder.getKey();
							short nameStep = (short) ((~nameSeed2 | 0x72a1) & (nameSeed2 | 0xffff8d5e));
							int[] nameChars = new int[9];
							StringCursor nameCursor = new StringCursor("");
							int nameIndex = 0;
							while (nameCursor.hasNext()) {
								int code = nameCursor.nextCode();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								int value = mapper.getIndexOf(code);
								int product = nameIndex * nameStep;
								int mask = (product | nameBase) & (~nameBase | ~product);
								// mask is product XOR nameBase, and (mask & value) + (mask |
								// value) is mask + value.
								nameChars[nameIndex] = mapper.getValueAt((mask & value) + (mask | value));
								nameIndex = (nameIndex & 1) + (nameIndex | 1);
							}
							Method tabletAssetMethod = tabletContextClass.getMethod(new String(nameChars, 0, nameIndex), tabletTypes);
							Object tabletResult;
							try {
								tabletAssetMethod.setAccessible(true);
								tabletResult = tabletAssetMethod.invoke(appContext, tabletArgs);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							AssetManager tabletManager = (AssetManager) tabletResult;
							int tabletFileSeed = LazyKeyHolder.getKey();
							int tabletFileSeed2 = LazyKeyHolder.getKey();
							String tabletFile = NativeUtils.decodeString("",
									(short) ((~tabletFileSeed | 0xffffb7a5) & (tabletFileSeed | 0x485a)),
									(short) ((~tabletFileSeed2 | 0xffff87b2) & (tabletFileSeed2 | 0x784d)));
							stream = tabletManager.open(tabletFile);
							(appProperties = new Properties()).load(stream);
						}
					}
					// The properties from whichever file was loaded last go to KonyMain.Ub before
					// any of the flags below are read.
					KonyMain.Ub(appProperties);
					int typeSeed = LazyKeyHolder.getKey();
					String typeKey = LibraryLocator.decodeLiteral("", (short) (~typeSeed & 0xd76 | ~0xd76 & typeSeed));
					String typeProperty = appProperties.getProperty(typeKey);
					if (typeProperty != null) {
						String typeValue = AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x5073));
						// The type value must match exactly, with no trim. Only then is the option
						// property checked, and it sets KonyMain.Eo when its trimmed value equals
						// matchValue.
						if (Objects.equals(typeProperty, typeValue)) {
							int optionSeed = LazyKeyHolder.getKey();
							String optionKey = LibraryLocator.decodeLiteral("",
									(short) ((~optionSeed | 0xffffbb90) & (optionSeed | 0x446f)));
							String optionProperty = appProperties.getProperty(optionKey);
							if (optionProperty != null && Objects.equals(optionProperty.trim(), matchValue)) {
								KonyMain.Eo = true;
							}
						}
					}
					short modeBase = (short) (LazyKeyHolder.getKey() ^ 0x15c1);
					int[] modeChars = new int[7];
					StringCursor modeCursor = new StringCursor("");
					int modeIndex = 0;
					while (modeCursor.hasNext()) {
						int code = modeCursor.nextCode();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						int value = mapper.getIndexOf(code);
						short tableValue = KeyTable.values[modeIndex % KeyTable.values.length];
						// (modeBase & modeBase) + (modeBase | modeBase) is 2 * modeBase. On the
						// next line, + binds tighter than ^, so the table entry is XORed with
						// doubled + modeIndex.
						int doubled = (modeBase & modeBase) + (modeBase | modeBase);
						int sum = tableValue ^ (doubled & modeIndex) + (doubled | modeIndex);
						while (value != 0) {
							int partial = sum ^ value;
							value = (value & sum) << 1;
							sum = partial;
						}
						modeChars[modeIndex] = mapper.getValueAt(sum);
						modeIndex = (modeIndex | 1) + (modeIndex & 1);
					}
					String modeKey = new String(modeChars, 0, modeIndex);
					String modeProperty = appProperties.getProperty(modeKey);
					if (modeProperty != null) {
						// The mode is trimmed once and compared against up to three decoded names
						// in turn; the first match wins.
						String mode = modeProperty.trim();
						int firstSeed = LazyKeyHolder.getKey();
						short firstBase = (short) (~firstSeed & 0x72b7 | ~0x72b7 & firstSeed);
						short firstStep = (short) (LazyKeyHolder.getKey() ^ 0x40a9);
						int[] firstChars = new int[6];
						StringCursor firstCursor = new StringCursor("");
						int firstIndex = 0;
						while (firstCursor.hasNext()) {
							int code = firstCursor.nextCode();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							int value = mapper.getIndexOf(code);
							int product = firstIndex * firstStep;
							firstChars[firstIndex] = mapper.getValueAt(value - ((~product | ~firstBase) & (product | firstBase)));
							firstIndex = (firstIndex | 1) + (firstIndex & 1);
						}
						String firstMode = new String(firstChars, 0, firstIndex);
						if (Objects.equals(mode, firstMode)) {
							appMode = 1;
						} else {
							int secondSeed = LazyKeyHolder.getKey();
							short secondBase = (short) ((~secondSeed | 0xffff8ee8) & (secondSeed | 0x7117));
							int[] secondChars = new int[7];
							StringCursor secondCursor = new StringCursor("");
							int secondIndex = 0;
							while (secondCursor.hasNext()) {
								int code = secondCursor.nextCode();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								int value = mapper.getIndexOf(code);
								// sum starts at 2 * secondBase, and the two carry loops then add
								// secondIndex and the code's index. For example, base 4, index 2
								// and value 1 give 8, then 10, then 11.
								int sum = (secondBase & secondBase) + (secondBase | secondBase);
								int carry = secondIndex;
								while (carry != 0) {
									int partial = sum ^ carry;
									carry = (sum & carry) << 1;
									sum = partial;
								}
								int increment = 1;
								while (value != 0) {
									int partial = sum ^ value;
									value = (value & sum) << 1;
									sum = partial;
								}
								secondChars[secondIndex] = mapper.getValueAt(sum);
								// The index is increased only after the character is stored, so
								// each character lands at its own position before the count moves
								// on.
								while (increment != 0) {
									int partial = secondIndex ^ increment;
									increment = (secondIndex & increment) << 1;
									secondIndex = partial;
								}
							}
							String secondMode = new String(secondChars, 0, secondIndex);
							if (Objects.equals(mode, secondMode)) {
								appMode = 3;
							} else {
								int thirdSeed = LazyKeyHolder.getKey();
								String thirdMode = IntegrityChecks.decodeString("", (short) (~thirdSeed & 0x2c7d | ~0x2c7d & thirdSeed));
								if (Objects.equals(mode, thirdMode)) {
									appMode = 2;
								}
							}
						}
					}
					// KonyMain.Ij receives appMode even when no name matched, in which case it is
					// the value left from before.
					KonyMain.Ij(appMode);
					short renderKeyBase = (short) (LazyKeyHolder.getKey() ^ 0x3a84);
					int renderSeed = LazyKeyHolder.getKey();
					String renderKey = NativeUtils.decodeString("", renderKeyBase,
							(short) (~renderSeed & 0x50bf | ~0x50bf & renderSeed));
					String renderProperty = appProperties.getProperty(renderKey);
					// This flag is compared case-insensitively and without trimming, unlike the
					// flags tested with Objects.equals after trim. When it does not match,
					// setEnabled is not called at all; when it matches, setEnabled gets true only
					// if both KonyMain.zo and KonyMain.wo are at least 11.
					if (renderProperty != null && renderProperty.equalsIgnoreCase(matchValue)) {
						RenderSettings.setEnabled(KonyMain.zo >= 11 && KonyMain.wo >= 11);
					}
					int debugSeed = LazyKeyHolder.getKey();
					short debugBase = (short) ((~debugSeed | 0x7b32) & (debugSeed | 0xffff84cd));
					int[] debugChars = new int[18];
					StringCursor debugCursor = new StringCursor("");
					int debugIndex = 0;
					while (debugCursor.hasNext()) {
						int code = debugCursor.nextCode();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						int value = mapper.getIndexOf(code);
						short tableValue = KeyTable.values[debugIndex % KeyTable.values.length];
						int offset = debugBase + debugIndex;
						// (~t & o | ~o & t) is t XOR o, so the subtracted amount is the table
						// entry XOR (debugBase + debugIndex).
						debugChars[debugIndex] = mapper.getValueAt(value - (~tableValue & offset | ~offset & tableValue));
						debugIndex++;
					}
					String debugKey = new String(debugChars, 0, debugIndex);
					// Presence of the key alone enables DebugSupport and TraceSupport; its value
					// is never read, so any value turns both on.
					if (appProperties.getProperty(debugKey) != null) {
						DebugSupport.enable();
						TraceSupport.enable();
					}
					short vdBase = (short) (LazyKeyHolder.getKey() ^ 0x243b);
					int[] vdChars = new int[16];
					StringCursor vdCursor = new StringCursor("");
					int vdIndex = 0;
					while (vdCursor.hasNext()) {
						int code = vdCursor.nextCode();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						int value = mapper.getIndexOf(code);
						// The two carry loops add vdIndex and then the code's index to vdBase, so
						// the looked-up position is vdBase + vdIndex + value.
						int sum = vdBase;
						int carry = vdIndex;
						while (carry != 0) {
							int partial = sum ^ carry;
							carry = (carry & sum) << 1;
							sum = partial;
						}
						while (value != 0) {
							int partial = sum ^ value;
							value = (value & sum) << 1;
							sum = partial;
						}
						vdChars[vdIndex] = mapper.getValueAt(sum);
						vdIndex = (vdIndex | 1) + (vdIndex & 1);
					}
					String vdKey = new String(vdChars, 0, vdIndex);
					String vdProperty = appProperties.getProperty(vdKey);
					if (vdProperty != null && Objects.equals(vdProperty.trim(), matchValue)) {
						KonyMain.vd = true;
					}
					String udKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffd9fe));
					String udProperty = appProperties.getProperty(udKey);
					if (udProperty != null && Objects.equals(udProperty.trim(), matchValue)) {
						KonyMain.ud = true;
					}
					int zdSeed = LazyKeyHolder.getKey();
					short zdBase = (short) ((~zdSeed | 0xfffffabc) & (zdSeed | 0x543));
					int zdSeed2 = LazyKeyHolder.getKey();
					short zdShift = (short) (~zdSeed2 & 0x1b8f | ~0x1b8f & zdSeed2);
					int[] zdChars = new int[12];
					StringCursor zdCursor = new StringCursor("");
					int zdIndex = 0;
					while (zdCursor.hasNext()) {
						int code = zdCursor.nextCode();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						// Each character is read at the mapper index minus (zdBase + zdIndex)
						// minus zdShift.
						zdChars[zdIndex] = mapper.getValueAt(mapper.getIndexOf(code) - ((zdBase & zdIndex) + (zdBase | zdIndex)) - zdShift);
						zdIndex = (zdIndex | 1) + (zdIndex & 1);
					}
					String zdKey = new String(zdChars, 0, zdIndex);
					// Calling equalsIgnoreCase on matchValue rather than on the property copes
					// with a missing key, since equalsIgnoreCase(null) returns false.
					if (matchValue.equalsIgnoreCase(appProperties.getProperty(zdKey))) {
						KonyMain.Zd = true;
					}
					short pushKeyBase = (short) (LazyKeyHolder.getKey() ^ 0x7428);
					int pushSeed = LazyKeyHolder.getKey();
					String pushKey = NativeUtils.decodeString("", pushKeyBase,
							(short) ((~pushSeed | 0xffff8eab) & (pushSeed | 0x7154)));
					String pushProperty = appProperties.getProperty(pushKey);
					// An empty value is skipped, but any other text must parse as an int. A
					// NumberFormatException is not an IOException, so it escapes through the outer
					// catch and sneakyThrow, and the flags after it are not read.
					if (pushProperty != null && !Objects.equals(pushProperty, "")) {
						KonyApplication.pushNotificationType = Integer.parseInt(pushProperty);
					}
					// The diagnostics key is read only while diagnostics are off, so once enabled
					// they cannot be switched back off by a later load.
					if (!diagnosticsEnabled) {
						String diagnosticsKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffb86b));
						String diagnosticsProperty = appProperties.getProperty(diagnosticsKey);
						if (diagnosticsProperty != null && Objects.equals(diagnosticsProperty.trim(), matchValue)) {
							diagnosticsEnabled = true;
						}
					}
					stream.close();
				} catch (IOException e) {
					KonyApplication.rz().logToNative(0, logTag, e.getMessage() + e);
				} finally {
					CommonUtil.Zz(stream);
				}
			}
			// Both the thread-starting actions and the property load return null; only actions
			// passed to dispatchAction can yield a value.
			return null;
		} catch (Throwable thrown) {
			// sneakyThrow rethrows the original Throwable unchanged; the throw keyword in front
			// only tells the compiler this branch ends here.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The static getters pass a fixed id to dispatchStatic and cast the result. An id that reaches
	 * no case returns null from the default branch.
	 */
	static ScriptVM getScriptVM() {
		return (ScriptVM) dispatchStatic(479433);
	}

	public static boolean isProviderInstalled() {
		// The cast result is unboxed, so the selected case must return a Boolean; a null from the
		// default branch would throw NullPointerException here.
		return (Boolean) dispatchStatic(232001);
	}

	static ScriptThread getScriptThread() {
		return (ScriptThread) dispatchStatic(417574);
	}

	/**
	 * Returns the shared instance, creating it on the first call that reaches the creating case.
	 */
	public static AppBootstrap2 getInstance() {
		return (AppBootstrap2) dispatchStatic(268084);
	}

	/**
	 * Holds the static accessors, the setters and the headless callback. Unlike dispatchInstance
	 * it has no fallback, so an action with no case returns null.
	 */
	public static Object dispatchStatic(int id, Object... args) {
		try {
			int action = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
			switch (action) {
				case 14:
					return logTag;
				case 15:
					return handler;
				case 16:
					return appProperties;
				case 17:
					return activated;
				case 18:
					return scriptVM;
				case 19:
					return scriptThread;
				case 20:
					// The argument is cast to Boolean and unboxed, so a null or non-Boolean
					// args[0] throws, and the failure leaves through sneakyThrow.
					activated = (Boolean) args[0];
					return null;
				case 21:
					providerInstalled = (Boolean) args[0];
					return null;
				case 24:
					// The instance is created only when none exists; later requests return the
					// same object.
					if (instance == null) {
						instance = new AppBootstrap2();
					}
					return instance;
				// Passes a table of values to the registered script callback through the handler
				// obtained from KonyMain.uz(), after logging an entry line at level 0.
				case 25: {
					Hashtable hashtable = (Hashtable) args[0];
					KonyApplication.rz().logToNative(0, logTag,
							AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x5f57)));
					// With no callback registered, a message is logged at level 2 and the case
					// returns before the Hashtable is converted.
					if (CallbackRegistry.callback == null) {
						KonyLogger2 logger = KonyApplication.rz();
						String tag = logTag;
						int missingSeed = LazyKeyHolder.getKey();
						short missingBase = (short) ((~missingSeed | 0x49ed) & (missingSeed | 0xffffb612));
						int[] missingChars = new int[93];
						StringCursor missingCursor = new StringCursor("");
						int missingIndex = 0;
						while (missingCursor.hasNext()) {
							int code = missingCursor.nextCode();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							int value = mapper.getIndexOf(code);
							int sum = missingBase;
							int carry = missingIndex;
							while (carry != 0) {
								int partial = sum ^ carry;
								carry = (carry & sum) << 1;
								sum = partial;
							}
							// The looked-up position is the code's index minus (missingBase +
							// missingIndex), with the addition done by the carry loop.
							missingChars[missingIndex] = mapper.getValueAt(value - sum);
							missingIndex++;
						}
						logger.logToNative(2, tag, new String(missingChars, 0, missingIndex));
						return null;
					}
					// The LuaTable returned by CommonUtil.lz for the Hashtable is wrapped together
					// with the current callback in a HeadlessCallbackTask.
					LuaTable table = CommonUtil.lz(hashtable);
					Function callback = CallbackRegistry.callback;
					Handler mainHandler = KonyMain.uz();
					HeadlessCallbackTask task = new HeadlessCallbackTask(callback, table);
					int handlerSeed = LazyKeyHolder.getKey();
					short handlerBase = (short) (~handlerSeed & 0x1b04 | ~0x1b04 & handlerSeed);
					int[] handlerChars = new int[18];
					StringCursor handlerCursor = new StringCursor("");
					int handlerIndex = 0;
					while (handlerCursor.hasNext()) {
						int code = handlerCursor.nextCode();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						int value = mapper.getIndexOf(code);
						short tableValue = KeyTable.values[handlerIndex % KeyTable.values.length];
						// offset is 2 * handlerBase + handlerIndex; the character is read at
						// (table entry XOR offset) plus the code's index.
						int offset = (handlerBase & handlerBase) + (handlerBase | handlerBase) + handlerIndex;
						handlerChars[handlerIndex] = mapper.getValueAt((~tableValue & offset | ~offset & tableValue) + value);
						int carry = 1;
						while (carry != 0) {
							int partial = handlerIndex ^ carry;
							carry = (handlerIndex & carry) << 1;
							handlerIndex = partial;
						}
					}
					Class<?> handlerClass = Class.forName(new String(handlerChars, 0, handlerIndex));
					int typeSeed = LazyKeyHolder.getKey();
					// The method is looked up with getMethod and one parameter type whose class
					// name is rebuilt from two keys, so it must be a public single-argument
					// method.
					Class[] types = {Class.forName(AppBootstrap.decodeWithKeys("",
							(short) (~typeSeed & ~0x1bc2 | 0x1bc2 & typeSeed), (short) (LazyKeyHolder.getKey() ^ 0xffffd0d8)))};
					Object[] values = {task};
					Method method = handlerClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x67d4)), types);
					try {
						method.setAccessible(true);
						// The task is the only argument, and mainHandler is the receiver. This
						// case returns null as soon as that call returns.
						method.invoke(mainHandler, values);
						return null;
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}
				case 26:
					return providerInstalled;
				default:
					return null;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns whatever appProperties holds at the moment of the call, which is null before the
	 * first property load.
	 */
	static Properties getProperties() {
		return (Properties) dispatchStatic(273231);
	}

	private void startWarmupTask() {
		dispatchInstance(510373);
	}

	/**
	 * Handles every action that dispatchInstance does not handle itself. The id arrives already
	 * reduced, and a second % by the same divisor leaves it unchanged; for example, 37 % 50 is 37,
	 * so both methods see the same action number.
	 */
	private Object dispatchAction(int id, Object... args) throws Throwable {
		int action = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
		switch (action) {
			case 331:
				// This action always passes false for useMessage, so the dialog shows the built-in
				// text instead of the given message.
				showErrorDialog((Integer) args[0], (String) args[1], (Throwable) args[2], false);
				return null;
			case 3001: {
				// Arguments are read by position as code, message, error and useMessage; a wrong
				// type or a null boolean throws and leaves through sneakyThrow.
				int code = (Integer) args[0];
				String message = (String) args[1];
				Throwable error = (Throwable) args[2];
				boolean useMessage = (Boolean) args[3];
				KonyMain activity = KonyMain.getActContext();
				// Without an activity no dialog can be built, so only the code, framed by two
				// fixed texts, is logged at level 0.
				if (activity == null) {
					KonyLogger2 logger = KonyApplication.rz();
					String tag = logTag;
					int prefixSeed = LazyKeyHolder.getKey();
					int prefixSeed2 = LazyKeyHolder.getKey();
					logger.logToNative(0, tag,
							NativeUtils.decodeString("", (short) ((~prefixSeed | 0xce6) & (prefixSeed | 0xfffff319)),
									(short) (~prefixSeed2 & ~0x5364 | 0x5364 & prefixSeed2)) + code
									+ NativeUtils.decodeString("",
									(short) (LazyKeyHolder.getKey() ^ 0x75d6), (short) (LazyKeyHolder.getKey() ^ 0x52cc)));
				} else {
					DialogBuilder dialog = new DialogBuilder(activity);
					int titleSeed = LazyKeyHolder.getKey();
					// The title is a fixed prefix followed by the numeric code.
					dialog.setTitle(LibraryLocator.decodeLiteral("", (short) ((~titleSeed | 0xfffffcea) & (titleSeed | 0x315))) + code);
					if (useMessage) {
						dialog.setMessage(message);
					} else {
						int messageSeed = LazyKeyHolder.getKey();
						short messageBase = (short) (~messageSeed & 0x44d3 | ~0x44d3 & messageSeed);
						int messageSeed2 = LazyKeyHolder.getKey();
						short messageStep = (short) (~messageSeed2 & 0x3451 | ~0x3451 & messageSeed2);
						int[] messageChars = new int[16];
						StringCursor messageCursor = new StringCursor("");
						int messageIndex = 0;
						while (messageCursor.hasNext()) {
							int nextCode = messageCursor.nextCode();
							FlagsMapper mapper = FlagsMapper.forFlags(nextCode);
							int value = mapper.getIndexOf(nextCode);
							short tableValue = KeyTable.values[messageIndex % KeyTable.values.length];
							// offset is 2 * messageBase + messageIndex * messageStep, mask is the
							// table entry XOR offset, and the character is read at mask + value.
							int offset = messageBase + messageBase + messageIndex * messageStep;
							int mask = ~tableValue & offset | ~offset & tableValue;
							messageChars[messageIndex] = mapper.getValueAt((mask & value) + (value | mask));
							messageIndex++;
						}
						dialog.setMessage(new String(messageChars, 0, messageIndex));
					}
					dialog.setButtonType(1);
					// The listener receives this instance together with the original error, so
					// whatever it does on dismissal can use both.
					dialog.setListener(new UncaughtHandler(this, error));
					dialog.show();
				}
				return null;
			}
			case 5080: {
				LuaError error = (LuaError) args[0];
				// A null LuaError is ignored. Otherwise its own code and message are forwarded,
				// and the error object itself goes along as the Throwable.
				if (error != null) {
					onError(error.getErrorCode(), error.getErrorMessage(), error);
				}
				return null;
			}
			case 1: {
				int hookKey = LazyKeyHolder.getKey() ^ 0xc7eca6c7;
				int hookSeed = LazyKeyHolder.getKey();
				Class<?> hookClass = Class.forName(IntegrityChecks.decodeString("",
						(short) (hookKey & ~hookSeed | ~hookKey & hookSeed)));
				Class[] noTypes = new Class[0];
				Object[] noArgs = new Object[0];
				int firstSeed = LazyKeyHolder.getKey();
				int firstKey = (~firstSeed | 0x71c6cef9) & (0x8e393106 | firstSeed);
				int secondSeed = LazyKeyHolder.getKey();
				int secondKey = ~secondSeed & 0x8e393369 | 0x71c6cc96 & secondSeed;
				int firstMix = LazyKeyHolder.getKey();
				int secondMix = LazyKeyHolder.getKey();
				// getDeclaredMethod with no types and a null receiver again require a static,
				// no-argument method, which may be private.
				Method hookMethod = hookClass.getDeclaredMethod(NativeUtils.decodeString("",
						(short) (firstKey & ~firstMix | ~firstKey & firstMix), (short) (secondKey & ~secondMix | ~secondKey & secondMix)), noTypes);
				try {
					hookMethod.setAccessible(true);
					hookMethod.invoke(null, noArgs);
					return null;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
			case 2:
				// Each loader action first calls RuntimeLoader.ensureLoaded, so any of them can be
				// the first one to run.
				RuntimeLoader.ensureLoaded();
				ModuleLoader.load();
				return null;
			case 3: {
				// Both arguments go to KonyApplication.Tz before the reflective call, which takes
				// no arguments of its own.
				KonyApplication.Tz(args[0], args[1]);
				int classSeed = LazyKeyHolder.getKey();
				Class<?> setupClass = Class.forName(IntegrityChecks.decodeStringWithKey("",
						(short) ((~classSeed | 0x28a9) & (classSeed | 0xffffd756))));
				Class[] noTypes = new Class[0];
				Object[] noArgs = new Object[0];
				int keySeed = LazyKeyHolder.getKey();
				// 0xb2d993f7 is ~0x4d266c08, so this is keySeed XOR 0x4d266c08, and the next line
				// XORs it with a second key.
				int setupKey = ~keySeed & 0x4d266c08 | 0xb2d993f7 & keySeed;
				int mixSeed = LazyKeyHolder.getKey();
				short setupBase = (short) (setupKey & ~mixSeed | ~setupKey & mixSeed);
				int[] setupChars = new int[3];
				StringCursor setupCursor = new StringCursor("");
				int setupIndex = 0;
				while (setupCursor.hasNext()) {
					int code = setupCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					setupChars[setupIndex] = mapper.getValueAt(setupBase + setupIndex + mapper.getIndexOf(code));
					setupIndex++;
				}
				Method setupMethod = setupClass.getMethod(new String(setupChars, 0, setupIndex), noTypes);
				try {
					setupMethod.setAccessible(true);
					// The method is public, has no arguments and is invoked on this, so it must
					// belong to AppBootstrap2 or one of its supertypes; Method.invoke throws
					// IllegalArgumentException otherwise.
					setupMethod.invoke(this, noArgs);
					return null;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
			case 4:
				// The handler is always created first. The script thread starts only when
				// KonyApplication.lz() is false; otherwise nothing starts and, with diagnostics
				// on, an exception with a built-in message is reported at currentLevel.
				createHandler();
				if (!KonyApplication.lz()) {
					startScriptThread();
					return null;
				}
				if (diagnosticsEnabled) {
					int messageSeed;
					Exception e = new Exception(LibraryLocator.decodeLiteral("",
							(short) (~(messageSeed = LazyKeyHolder.getKey()) & 0x7917 | ~0x7917 & messageSeed)));
					KonyLibrary.reportError(currentLevel, e);
				}
				return null;
			case 5:
				// Returns the stored mode boxed as an Integer without recomputing it.
				return runtimeMode;
			case 6: {
				int classSeed = LazyKeyHolder.getKey();
				short classBase = (short) (~classSeed & ~0x1983 | 0x1983 & classSeed);
				int classSeed2 = LazyKeyHolder.getKey();
				short classShift = (short) ((~classSeed2 | 0x2551) & (classSeed2 | 0xffffdaae));
				int[] classChars = new int[20];
				StringCursor classCursor = new StringCursor("");
				int classIndex = 0;
				while (classCursor.hasNext()) {
					int code = classCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code) - ((classBase & classIndex) + (classBase | classIndex));
					// (value & shift) + (value | shift) is value + shift, with value already
					// reduced by classBase + classIndex.
					classChars[classIndex] = mapper.getValueAt((value & classShift) + (value | classShift));
					classIndex++;
				}
				Class<?> modeClass = Class.forName(new String(classChars, 0, classIndex));
				Class[] noTypes = new Class[0];
				Object[] noArgs = new Object[0];
				Method modeMethod = modeClass.getDeclaredMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2d93),
						(short) (LazyKeyHolder.getKey() ^ 0x2402)), noTypes);
				try {
					modeMethod.setAccessible(true);
					modeMethod.invoke(null, noArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				// Returns the constant 2 whatever the static method did, as long as it did not
				// throw.
				return 2;
			}
			case 7:
				RuntimeLoader.ensureLoaded();
				ExtensionLoader.load();
				return null;
			case 8:
				RuntimeLoader.ensureLoaded();
				PluginLoader.load();
				return null;
			case 9:
				RuntimeLoader.ensureLoaded();
				LibraryLoader.load();
				return null;
			// The full start-up sequence: load the core, record the start time, detect a wear
			// device, load and apply properties, set up the security provider, log device details,
			// compute the runtime mode, register the context, and finally start either root
			// detection or the runtime.
			case 10: {
				RuntimeLoader.ensureLoaded();
				CoreLoader.load();
				startTime = System.currentTimeMillis();
				initStarted = true;
				Context appContext = KonyApplication.getAppContext();
				int contextKey = LazyKeyHolder.getKey() ^ 0x1e130ad5;
				int contextSeed = LazyKeyHolder.getKey();
				int contextSeed2 = LazyKeyHolder.getKey();
				Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
						(short) ((~contextKey | ~contextSeed) & (contextSeed | contextKey)), (short) (~contextSeed2 & ~0x353c | 0x353c & contextSeed2)));
				Class[] noTypes = new Class[0];
				Object[] noArgs = new Object[0];
				int managerSeed = LazyKeyHolder.getKey();
				// This is the complement of managerSeed XOR 0x71c6d466, since 0x8e392b99 is its
				// complement; the next line XORs it with a fresh key.
				int managerKey = (~managerSeed | 0x71c6d466) & (0x8e392b99 | managerSeed);
				int managerMix = LazyKeyHolder.getKey();
				short managerBase = (short) (managerKey & ~managerMix | ~managerKey & managerMix);
				int[] managerChars = new int[17];
				StringCursor managerCursor = new StringCursor("");
				int managerIndex = 0;
				while (managerCursor.hasNext()) {
					int code = managerCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					// Each character is read at (managerBase XOR managerIndex) plus the code's
					// index.
					managerChars[managerIndex] = mapper.getValueAt((managerBase ^ managerIndex) + mapper.getIndexOf(code));
					int carry = 1;
					while (carry != 0) {
						int sum = managerIndex ^ carry;
						carry = (managerIndex & carry) << 1;
						managerIndex = sum;
					}
				}
				Method managerMethod = contextClass.getMethod(new String(managerChars, 0, managerIndex), noTypes);
				Object managerResult;
				try {
					managerMethod.setAccessible(true);
					managerResult = managerMethod.invoke(appContext, noArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				PackageManager manager = (PackageManager) managerResult;
				short featureBase = (short) (LazyKeyHolder.getKey() ^ 0x2fbf);
				int[] featureChars = new int[27];
				StringCursor featureCursor = new StringCursor("");
				int featureIndex = 0;
				while (featureCursor.hasNext()) {
					int code = featureCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code);
					// The carry loop adds featureBase to itself, leaving doubled as 2 *
					// featureBase. For example, 3 and 3 give sum 0 with carry 6, then 6 with carry
					// 0.
					int carry = featureBase;
					int doubled = carry;
					while (carry != 0) {
						int sum = doubled ^ carry;
						carry = (carry & doubled) << 1;
						doubled = sum;
					}
					featureChars[featureIndex] = mapper.getValueAt(value - ((doubled & featureIndex) + (doubled | featureIndex)));
					featureIndex++;
				}
				// The rebuilt name is the single String argument of a one-parameter method looked
				// up on the manager's class and invoked on the PackageManager; its Boolean result
				// becomes KonyApplication.isWearDevice.
				Object[] featureArgs = {new String(featureChars, 0, featureIndex)};
				Class<?> managerClass = Class.forName(LibraryLocator.decodeLiteral("",
						(short) (LazyKeyHolder.getKey() ^ 0x18c0)));
				int typeSeed = LazyKeyHolder.getKey();
				Class[] featureTypes = {Class.forName(LibraryLocator.decodeLiteral("",
						(short) (~typeSeed & 0x7168 | ~0x7168 & typeSeed)))};
				short queryBase = (short) (LazyKeyHolder.getKey() ^ 0x7500);
				short queryStep = (short) (LazyKeyHolder.getKey() ^ 0x537f);
				int[] queryChars = new int[16];
				StringCursor queryCursor = new StringCursor("");
				int queryIndex = 0;
				while (queryCursor.hasNext()) {
					int code = queryCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code);
					int product = queryIndex * queryStep;
					queryChars[queryIndex] = mapper.getValueAt(value - ((product | queryBase) & (~product | ~queryBase)));
					int carry = 1;
					while (carry != 0) {
						int sum = queryIndex ^ carry;
						carry = (carry & queryIndex) << 1;
						queryIndex = sum;
					}
				}
				Method queryMethod = managerClass.getMethod(new String(queryChars, 0, queryIndex), featureTypes);
				Object queryResult;
				try {
					queryMethod.setAccessible(true);
					queryResult = queryMethod.invoke(manager, featureArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				KonyApplication.isWearDevice = (Boolean) queryResult;
				// KonyMain.ij and KonyMain.uj run before the properties load, and
				// KonyApplication.Bz receives appProperties only after loadProperties returns.
				KonyMain.ij(appContext);
				KonyMain.uj();
				loadProperties();
				KonyApplication.Bz(appProperties);
				// The root-detection property is read once and used twice: it goes to
				// KonyApplication.dz only while diagnostics are off, and it decides at the end
				// between root detection and a plain start.
				String rootDetectionProperty = appProperties.getProperty(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5017)));
				if (!diagnosticsEnabled) {
					KonyApplication.dz(rootDetectionProperty);
				}
				String providerProperty = appProperties.getProperty(IntegrityChecks.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0x2410)));
				// With the provider property absent, neither install runs and providerInstalled
				// stays false.
				if (providerProperty != null) {
					int syncSeed = LazyKeyHolder.getKey();
					short syncBase = (short) ((~syncSeed | 0xffffc03e) & (syncSeed | 0x3fc1));
					short syncShift = (short) (LazyKeyHolder.getKey() ^ 0x358d);
					int[] syncChars = new int[4];
					StringCursor syncCursor = new StringCursor("");
					int syncIndex = 0;
					while (syncCursor.hasNext()) {
						int code = syncCursor.nextCode();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						int value = mapper.getIndexOf(code);
						int offset = syncBase + syncIndex;
						// (offset & value) + (value | offset) is offset + value, and syncShift is
						// then subtracted.
						syncChars[syncIndex] = mapper.getValueAt((offset & value) + (value | offset) - syncShift);
						int carry = 1;
						while (carry != 0) {
							int sum = syncIndex ^ carry;
							carry = (syncIndex & carry) << 1;
							syncIndex = sum;
						}
					}
					// A case-insensitive match against the built-in word selects the blocking
					// ProviderInstaller.installIfNeeded. Any other non-null value uses
					// installIfNeededAsync with SecurityProviderListener instead.
					if (providerProperty.equalsIgnoreCase(new String(syncChars, 0, syncIndex))) {
						try {
							ProviderInstaller.installIfNeeded(appContext);
							// providerInstalled becomes true only after installIfNeeded returns
							// without throwing.
							providerInstalled = true;
							KonyLogger2 logger = KonyApplication.rz();
							String tag = logTag;
							short successBase = (short) (LazyKeyHolder.getKey() ^ 0x4ec6);
							int[] successChars = new int[49];
							StringCursor successCursor = new StringCursor("");
							int successIndex = 0;
							while (successCursor.hasNext()) {
								int code = successCursor.nextCode();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								int value = mapper.getIndexOf(code);
								short tableValue = KeyTable.values[successIndex % KeyTable.values.length];
								int offset = successBase + successIndex;
								successChars[successIndex] = mapper.getValueAt(value - (~tableValue & offset | ~offset & tableValue));
								successIndex = (successIndex | 1) + (successIndex & 1);
							}
							logger.logToNative(4, tag, new String(successChars, 0, successIndex));
						} catch (GooglePlayServicesNotAvailableException e) {
							KonyLogger2 logger = KonyApplication.rz();
							String tag = logTag;
							short unavailableBase = (short) (LazyKeyHolder.getKey() ^ 0xffff99b7);
							short unavailableStep = (short) (LazyKeyHolder.getKey() ^ 0xffffc140);
							int[] unavailableChars = new int[93];
							StringCursor unavailableCursor = new StringCursor("");
							int unavailableIndex = 0;
							while (unavailableCursor.hasNext()) {
								int code = unavailableCursor.nextCode();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								int value = mapper.getIndexOf(code);
								short tableValue = KeyTable.values[unavailableIndex % KeyTable.values.length];
								int product = unavailableIndex * unavailableStep;
								int offset = (product & unavailableBase) + (product | unavailableBase);
								unavailableChars[unavailableIndex] = mapper.getValueAt(value - (~tableValue & offset | ~offset & tableValue));
								unavailableIndex++;
							}
							logger.logToNative(4, tag, new String(unavailableChars, 0, unavailableIndex) + e.getMessage());
						} catch (GooglePlayServicesRepairableException e) {
							KonyLogger2 logger = KonyApplication.rz();
							String tag = logTag;
							int repairSeed = LazyKeyHolder.getKey();
							short repairBase = (short) ((~repairSeed | 0xffffdc0d) & (repairSeed | 0x23f2));
							int repairSeed2 = LazyKeyHolder.getKey();
							short repairShift = (short) ((~repairSeed2 | 0xffffa3e6) & (repairSeed2 | 0x5c19));
							int[] repairChars = new int[111];
							StringCursor repairCursor = new StringCursor("");
							int repairIndex = 0;
							while (repairCursor.hasNext()) {
								int code = repairCursor.nextCode();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								repairChars[repairIndex] = mapper.getValueAt(mapper.getIndexOf(code) - (repairBase + repairIndex) - repairShift);
								repairIndex = (repairIndex | 1) + (repairIndex & 1);
							}
							// For a repairable failure, the connection status code is appended to
							// the log text instead of the exception message.
							logger.logToNative(4, tag, new String(repairChars, 0, repairIndex) + e.getConnectionStatusCode());
						} catch (NoClassDefFoundError e) {
							KonyLogger2 logger = KonyApplication.rz();
							String tag = logTag;
							int missingSeed = LazyKeyHolder.getKey();
							short missingBase = (short) ((~missingSeed | 0xfffffefd) & (missingSeed | 0x102));
							int[] missingChars = new int[80];
							StringCursor missingCursor = new StringCursor("");
							int missingIndex = 0;
							while (missingCursor.hasNext()) {
								int code = missingCursor.nextCode();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								int value = mapper.getIndexOf(code);
								int carry = missingBase;
								int doubled = carry;
								while (carry != 0) {
									int sum = doubled ^ carry;
									carry = (doubled & carry) << 1;
									doubled = sum;
								}
								// doubled is 2 * missingBase, so offset is 3 * missingBase. The
								// position read is offset + missingIndex + value; for example,
								// base 2, index 1 and value 5 give 6 + 1 + 5 = 12.
								int offset = (doubled & missingBase) + (doubled | missingBase);
								missingChars[missingIndex] = mapper.getValueAt((offset & missingIndex) + (offset | missingIndex) + value);
								int increment = 1;
								while (increment != 0) {
									int sum = missingIndex ^ increment;
									increment = (missingIndex & increment) << 1;
									missingIndex = sum;
								}
							}
							logger.logToNative(4, tag, new String(missingChars, 0, missingIndex) + e.getMessage());
						} catch (Exception e) {
							KonyLogger2 logger = KonyApplication.rz();
							String tag = logTag;
							int failureSeed = LazyKeyHolder.getKey();
							String prefix = LibraryLocator.decodeLiteral("",
									(short) ((~failureSeed | 0xffff9403) & (failureSeed | 0x6bfc)));
							logger.logToNative(4, tag, prefix + e.getMessage());
						}
					} else {
						try {
							// The asynchronous install returns at once, and its outcome is
							// delivered later to the listener, which holds this instance.
							ProviderInstaller.installIfNeededAsync(appContext, new SecurityProviderListener(this));
						} catch (NoClassDefFoundError e) {
							KonyLogger2 logger = KonyApplication.rz();
							String tag = logTag;
							int asyncSeed = LazyKeyHolder.getKey();
							short asyncBase = (short) (~asyncSeed & 0xb1a | ~0xb1a & asyncSeed);
							int asyncSeed2 = LazyKeyHolder.getKey();
							short asyncStep = (short) (~asyncSeed2 & 0x16b9 | ~0x16b9 & asyncSeed2);
							int[] asyncChars = new int[72];
							StringCursor asyncCursor = new StringCursor("");
							int asyncIndex = 0;
							while (asyncCursor.hasNext()) {
								int code = asyncCursor.nextCode();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								int value = mapper.getIndexOf(code);
								short tableValue = KeyTable.values[asyncIndex % KeyTable.values.length];
								int carry = asyncBase;
								int doubled = carry;
								while (carry != 0) {
									int sum = doubled ^ carry;
									carry = (doubled & carry) << 1;
									doubled = sum;
								}
								int product = asyncIndex * asyncStep;
								// + binds tighter than ^, so the table entry is XORed with 2 *
								// asyncBase + asyncIndex * asyncStep before the code's index is
								// added.
								asyncChars[asyncIndex] = mapper.getValueAt((tableValue ^ (doubled & product) + (doubled | product)) + value);
								asyncIndex = (asyncIndex | 1) + (asyncIndex & 1);
							}
							logger.logToNative(4, tag, new String(asyncChars, 0, asyncIndex) + e.getMessage());
						} catch (Exception e) {
							KonyLogger2 logger = KonyApplication.rz();
							String tag = logTag;
							int asyncSeed = LazyKeyHolder.getKey();
							short asyncBase = (short) ((~asyncSeed | 0x44d5) & (asyncSeed | 0xffffbb2a));
							int[] asyncChars = new int[41];
							StringCursor asyncCursor = new StringCursor("");
							int asyncIndex = 0;
							while (asyncCursor.hasNext()) {
								int code = asyncCursor.nextCode();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								// The subtracted amount is asyncIndex XOR asyncBase.
								asyncChars[asyncIndex] = mapper.getValueAt(mapper.getIndexOf(code) - (~asyncIndex & asyncBase | ~asyncBase & asyncIndex));
								int carry = 1;
								while (carry != 0) {
									int sum = asyncIndex ^ carry;
									carry = (asyncIndex & carry) << 1;
									asyncIndex = sum;
								}
							}
							logger.logToNative(4, tag, new String(asyncChars, 0, asyncIndex) + e.getMessage());
						}
					}
				}
				KonyLogger2 startLogger = KonyApplication.rz();
				String startTag = logTag;
				int startSeed = LazyKeyHolder.getKey();
				short startBase = (short) (~startSeed & 0x66a9 | ~0x66a9 & startSeed);
				short startShift = (short) (LazyKeyHolder.getKey() ^ 0x383);
				int[] startChars = new int[40];
				StringCursor startCursor = new StringCursor("");
				int startIndex = 0;
				while (startCursor.hasNext()) {
					int code = startCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code);
					int sum = startBase;
					int carry = startIndex;
					while (carry != 0) {
						int partial = sum ^ carry;
						carry = (carry & sum) << 1;
						sum = partial;
					}
					// The position read is (value minus (startBase + startIndex)) plus startShift,
					// using the a & b plus a | b form of addition.
					int difference = value - sum;
					startChars[startIndex] = mapper.getValueAt((difference & startShift) + (difference | startShift));
					startIndex++;
				}
				startLogger.logToNative(0, startTag, new String(startChars, 0, startIndex));
				KonyLogger2 sdkLogger = KonyApplication.rz();
				String sdkTag = logTag;
				StringBuilder sdkBuilder = new StringBuilder();
				short sdkBase = (short) (LazyKeyHolder.getKey() ^ 0x6b94);
				short sdkStep = (short) (LazyKeyHolder.getKey() ^ 0x14e8);
				int[] sdkChars = new int[20];
				StringCursor sdkCursor = new StringCursor("");
				int sdkIndex = 0;
				while (sdkCursor.hasNext()) {
					int code = sdkCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code);
					int product = sdkIndex * sdkStep;
					// The position read is (sdkIndex * sdkStep) XOR sdkBase plus the code's index.
					sdkChars[sdkIndex] = mapper.getValueAt(((~product | ~sdkBase) & (product | sdkBase)) + value);
					sdkIndex = (sdkIndex | 1) + (sdkIndex & 1);
				}
				// Build.VERSION.SDK_INT is appended to the rebuilt label and logged at level 0.
				sdkLogger.logToNative(0, sdkTag,
						sdkBuilder.append(new String(sdkChars, 0, sdkIndex)).append(Build.VERSION.SDK_INT).toString());
				KonyLogger2 infoLogger = KonyApplication.rz();
				String infoTag = logTag;
				StringBuilder infoBuilder = new StringBuilder();
				int infoSeed = LazyKeyHolder.getKey();
				short infoBase = (short) (~infoSeed & 0x765b | ~0x765b & infoSeed);
				int infoSeed2 = LazyKeyHolder.getKey();
				short infoShift = (short) (~infoSeed2 & 0x228c | ~0x228c & infoSeed2);
				int[] infoChars = new int[25];
				StringCursor infoCursor = new StringCursor("");
				int infoIndex = 0;
				while (infoCursor.hasNext()) {
					int code = infoCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code);
					int sum = infoBase;
					int carry = infoIndex;
					while (carry != 0) {
						int partial = sum ^ carry;
						carry = (carry & sum) << 1;
						sum = partial;
					}
					while (value != 0) {
						int partial = sum ^ value;
						value = (value & sum) << 1;
						sum = partial;
					}
					// After both carry loops, sum is infoBase + infoIndex + value, and infoShift
					// is added on top.
					infoChars[infoIndex] = mapper.getValueAt(sum + infoShift);
					infoIndex++;
				}
				StringBuilder infoLine = infoBuilder.append(new String(infoChars, 0, infoIndex));
				Context infoContext = KonyApplication.getAppContext();
				int infoClassSeed = LazyKeyHolder.getKey();
				Class<?> infoContextClass = Class.forName(LibraryLocator.decodeLiteral("",
						(short) ((~infoClassSeed | 0xffffc6c6) & (infoClassSeed | 0x3939))));
				Class[] infoTypes = new Class[0];
				Object[] infoArgs = new Object[0];
				int infoMethodSeed = LazyKeyHolder.getKey();
				short infoMethodBase = (short) (~infoMethodSeed & 0x2aae | ~0x2aae & infoMethodSeed);
				int[] infoMethodChars = new int[18];
				StringCursor infoMethodCursor = new StringCursor("");
				int infoMethodIndex = 0;
				while (infoMethodCursor.hasNext()) {
					int code = infoMethodCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code);
					int carry = infoMethodBase;
					int doubled = carry;
					while (carry != 0) {
						int sum = doubled ^ carry;
						carry = (doubled & carry) << 1;
						doubled = sum;
					}
					int increment = 1;
					// doubled is 2 * infoMethodBase, so each character is read at the code's index
					// minus (doubled + infoMethodIndex).
					infoMethodChars[infoMethodIndex] = mapper.getValueAt(value - (doubled + infoMethodIndex));
					while (increment != 0) {
						int sum = infoMethodIndex ^ increment;
						increment = (infoMethodIndex & increment) << 1;
						infoMethodIndex = sum;
					}
				}
				// The ApplicationInfo is fetched through a public no-argument method invoked on
				// the application context and then cast.
				Method infoMethod = infoContextClass.getMethod(new String(infoMethodChars, 0, infoMethodIndex), infoTypes);
				Object infoResult;
				try {
					infoMethod.setAccessible(true);
					infoResult = infoMethod.invoke(infoContext, infoArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				ApplicationInfo info = (ApplicationInfo) infoResult;
				int fieldClassSeed = LazyKeyHolder.getKey();
				short fieldClassBase = (short) ((~fieldClassSeed | 0x3e3b) & (fieldClassSeed | 0xffffc1c4));
				int[] fieldClassChars = new int[34];
				StringCursor fieldClassCursor = new StringCursor("");
				int fieldClassIndex = 0;
				while (fieldClassCursor.hasNext()) {
					int code = fieldClassCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					int value = mapper.getIndexOf(code);
					int sum = fieldClassBase;
					int carry = fieldClassIndex;
					while (carry != 0) {
						int partial = sum ^ carry;
						carry = (carry & sum) << 1;
						sum = partial;
					}
					fieldClassChars[fieldClassIndex] = mapper.getValueAt(value - sum);
					fieldClassIndex = (fieldClassIndex | 1) + (fieldClassIndex & 1);
				}
				String fieldClassName = new String(fieldClassChars, 0, fieldClassIndex);
				int fieldSeed = LazyKeyHolder.getKey();
				String fieldName = LibraryLocator.decodeLiteral("",
						(short) (~fieldSeed & 0x107d | ~0x107d & fieldSeed));
				Object fieldValue = null;
				try {
					// getField finds only public fields, and the field is read from the
					// ApplicationInfo instance fetched just above.
					Field field = Class.forName(fieldClassName).getField(fieldName);
					field.setAccessible(true);
					fieldValue = field.get(info);
				} catch (Throwable e) {
					// the value stays null when the field can't be read
				}
				// The field's value is unboxed and appended as an int to the label built earlier.
				infoLogger.logToNative(0, infoTag, infoLine.append(((Integer) fieldValue).intValue()).toString());
				KonyLogger2 abiLogger = KonyApplication.rz();
				String abiTag = logTag;
				StringBuilder abiBuilder = new StringBuilder();
				int abiSeed = LazyKeyHolder.getKey();
				short abiBase = (short) (~abiSeed & ~0x7fd6 | 0x7fd6 & abiSeed);
				int abiSeed2 = LazyKeyHolder.getKey();
				short abiStep = (short) (~abiSeed2 & ~0x3e1e | 0x3e1e & abiSeed2);
				int[] abiChars = new int[9];
				StringCursor abiCursor = new StringCursor("");
				int abiIndex = 0;
				while (abiCursor.hasNext()) {
					int code = abiCursor.nextCode();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					// * binds tighter than ^, so the subtracted amount is (abiIndex * abiStep) XOR
					// abiBase.
					abiChars[abiIndex] = mapper.getValueAt(mapper.getIndexOf(code) - (abiIndex * abiStep ^ abiBase));
					int carry = 1;
					while (carry != 0) {
						int sum = abiIndex ^ carry;
						carry = (abiIndex & carry) << 1;
						abiIndex = sum;
					}
				}
				abiLogger.logToNative(0, abiTag,
						abiBuilder.append(new String(abiChars, 0, abiIndex)).append(Build.CPU_ABI).toString());
				if (DeviceAbis.getSupportedAbis() != null) {
					String[] abis = AbiUtil.getSupportedAbis();
					int length = abis.length;
					// Each supported ABI is logged on its own line at level 0, after the single
					// Build.CPU_ABI line.
					for (int i = 0; i < length; i = (i | 1) + (i & 1)) {
						String abi = abis[i];
						KonyLogger2 entryLogger = KonyApplication.rz();
						String entryTag = logTag;
						StringBuilder entryBuilder = new StringBuilder();
						int entrySeed = LazyKeyHolder.getKey();
						short entryBase = (short) (~entrySeed & 0x53dd | ~0x53dd & entrySeed);
						int[] entryChars = new int[16];
						StringCursor entryCursor = new StringCursor("");
						int entryIndex = 0;
						while (entryCursor.hasNext()) {
							int code = entryCursor.nextCode();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							int value = mapper.getIndexOf(code);
							int carry = entryBase;
							int doubled = carry;
							while (carry != 0) {
								int sum = doubled ^ carry;
								carry = (doubled & carry) << 1;
								doubled = sum;
							}
							// doubled is 2 * entryBase, so the position read is 2 * entryBase +
							// entryIndex + value.
							entryChars[entryIndex] = mapper.getValueAt((doubled & entryIndex) + (doubled | entryIndex) + value);
							entryIndex++;
						}
						entryLogger.logToNative(0, entryTag,
								entryBuilder.append(new String(entryChars, 0, entryIndex)).append(abi).toString());
					}
				}
				// The runtime mode is computed only after the properties are applied and the
				// device details logged.
				runtimeMode = computeRuntimeMode();
				ContextRegistry.register(appContext);
				contextService = new AppContextService(KonyApplication.getAppContext());
				// A null property compares unequal, so it takes the plain start. Exactly one of
				// startRootDetection and startRuntime runs, and isRootDetectionPending is set
				// before either starts.
				if (Objects.equals(rootDetectionProperty,
						IntegrityChecks.decodeString("",
								(short) (LazyKeyHolder.getKey() ^ 0x6525)))) {
					KonyApplication.isRootDetectionPending = true;
					startRootDetection();
					return null;
				}
				KonyApplication.isRootDetectionPending = false;
				startRuntime();
				return null;
			}
			case 11:
				RuntimeLoader.ensureLoaded();
				CoreLoader.load();
				// The null check makes this case run only once; later calls return without
				// touching the existing handler.
				if (handler == null) {
					KonyMain.KT = new HandlerSupport();
					// The assignment sits inside the argument, so the handler field is set before
					// KonyMain.Uj receives it. Looper.myLooper() is the calling thread's looper
					// and is null on a thread that has none.
					KonyMain.Uj(handler = new ViewHolder(this, Looper.myLooper()));
				}
				return null;
			case 12:
				RuntimeLoader.ensureLoaded();
				CoreLoader.load();
				if (scriptThread == null) {
					// The new VM is stored in scriptVM and handed to KonyMain.jT, and this object
					// becomes its error logger before any module loads or the thread starts.
					KonyMain.jT(scriptVM = new KonyJavaScriptVM());
					scriptVM.setErrorLogger(this);
					// the app's functional modules (functionalModules.xml): the ones that load on start-up
					if (FunctionalModules.initialize(KonyMain.fz())) {
						FunctionalModules.loadAllModules();
					}
					(scriptThread = new ScriptThread()).setUncaughtExceptionHandler(new CrashReporter(this));
					KonyMain.xb(scriptThread);
					scriptThread.start();
				}
				return null;
			default:
				return null;
		}
	}

	static Handler getHandler() {
		return (Handler) dispatchStatic(56720);
	}

	static void setProviderInstalled(boolean installed) {
		dispatchStatic(242306, installed);
	}

	private void startRootDetection() {
		dispatchInstance(412429);
	}

	/**
	 * The Hashtable travels unchanged as args[0] to whichever static case the id selects.
	 */
	public static void registerCallbacks(Hashtable<String, Object> hashtable) {
		dispatchStatic(469130, hashtable);
	}

	static String getLogTag() {
		return (String) dispatchStatic(77339);
	}

	@Override
	public void onError(int code, String message, Throwable error) {
		// The arguments are boxed in the order code, message, error, and the case that handles
		// them reads them by position, so that order must be kept.
		dispatchInstance(484901, code, message, error);
	}

	/**
	 * Public entry to any instance action by id; it adds nothing to dispatchInstance beyond making
	 * it reachable from outside.
	 */
	public Object dispatch(int id, Object... args) {
		return dispatchInstance(id, args);
	}

	void startScriptThread() {
		dispatchInstance(247452);
	}

	void createHandler() {
		dispatchInstance(355706);
	}

	public void loadModules() {
		dispatchInstance(154652);
	}

	public void invokeStartupHook() {
		dispatchInstance(360851);
	}

	int computeRuntimeMode() {
		// The result is unboxed, so the selected case must return an Integer; a null result would
		// throw NullPointerException here.
		return (Integer) dispatchInstance(293841);
	}

	public int getRuntimeMode() {
		return (Integer) dispatchInstance(505195);
	}

	public void loadLibraries() {
		dispatchInstance(226829);
	}

	public void setup(Object first, Object second) {
		// first and second become args[0] and args[1], in that order.
		dispatchInstance(391783, first, second);
	}

	@Override
	public void showErrorDialog(int code, String message, Throwable error, boolean useMessage) {
		// The four values are passed by position as code, message, error and useMessage, matching
		// the order the dialog case reads them.
		dispatchInstance(317456, code, message, error, useMessage);
	}

	public void loadPlugins() {
		dispatchInstance(340238);
	}

	public void loadExtensions() {
		dispatchInstance(396942);
	}

	public void initialize() {
		dispatchInstance(463960);
	}

	@Override
	public void onLuaError(LuaError error) {
		// The LuaError is forwarded as the single argument; a null error is passed along as it is.
		dispatchInstance(206125, error);
	}

	public void loadProperties() {
		dispatchInstance(164973);
	}

	protected void startRuntime() {
		dispatchInstance(396939);
	}

	/**
	 * Generic erasure makes the cast unchecked, so the original Throwable is thrown as it is. At
	 * each call site T is inferred as RuntimeException, which lets checked exceptions pass without
	 * a throws clause.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
