package melvoRix.bridge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Runtime permission helper that wraps {@link ActivityCompat#requestPermissions}
 * and {@link ActivityCompat#checkSelfPermission} behind an API working with
 * single permissions and with permission groups.
 */
public class PermissionHelper {

	public static final int BIT_1 = 1;
	/**
	 * Status: the permission is granted.
	 */
	public static final int STATUS_GRANTED = 50002;
	/**
	 * Status: the permission is denied.
	 */
	public static final int STATUS_DENIED = 50001;
	/**
	 * Status: the permission is denied and no rationale would be shown for it.
	 */
	public static final int STATUS_DENIED_PERMANENTLY = 50004;
	public static final int STATUS_SKIPPED = 50003;
	/**
	 * Status returned for the group value {@code -1}.
	 */
	public static final int STATUS_UNKNOWN = 50000;
	public static final int BIT_2 = 2;
	public static final int BIT_4 = 4;
	/**
	 * Result code of a denied permission.
	 */
	public static final int RESULT_DENIED = -1;
	public static final int BIT_8 = 8;
	public static final int BIT_16 = 16;
	public static final int BIT_256 = 256;
	public static final int BIT_512 = 512;
	public static final int BIT_2048 = 2048;
	public static final int BIT_8192 = 8192;
	public static final int BIT_4096 = 4096;
	public static final int BIT_32 = 32;
	public static final int BIT_16384 = 16384;
	public static final int BIT_32768 = 32768;
	public static final int BIT_65536 = 65536;

	public static final int FLAG_GET_SIGNATURES = 64;
	public static final int BIT_128 = 128;
	public static final int BIT_1024 = 1024;

	/**
	 * Value for requesting the {@link Manifest.permission#ACCESS_FINE_LOCATION}
	 * permission group.
	 */
	public static final int GROUP_LOCATION = 1001;

	/**
	 * Value for requesting the {@link Manifest.permission#CAMERA} permission
	 * group.
	 */
	public static final int GROUP_CAMERA = 1003;

	/**
	 * Value for requesting the {@link Manifest.permission#READ_CONTACTS}
	 * permission group.
	 */
	public static final int GROUP_CONTACTS = 1005;

	/**
	 * Value for requesting the {@link Manifest.permission#READ_CALENDAR}
	 * permission group.
	 */
	public static final int GROUP_CALENDAR = 1007;

	/**
	 * Value for requesting the {@link Manifest.permission#READ_EXTERNAL_STORAGE}
	 * permission group.
	 */
	public static final int GROUP_STORAGE = 1009;

	/**
	 * Group value without any mapped permissions.
	 */
	public static final int GROUP_SENSORS = 1011;

	/**
	 * Value for requesting the
	 * {@link Manifest.permission#ACCESS_BACKGROUND_LOCATION} permission group.
	 */
	public static final int GROUP_BACKGROUND_LOCATION = 1021;

	/**
	 * Value for requesting the
	 * {@link Manifest.permission#POST_NOTIFICATIONS} permission group.
	 * Only supported on Android API 33+.
	 */
	public static final int GROUP_NOTIFICATIONS = 1022;

	/**
	 * Value for requesting the
	 * {@link Manifest.permission#READ_MEDIA_IMAGES} and
	 * {@link Manifest.permission#READ_MEDIA_AUDIO} and
	 * {@link Manifest.permission#READ_MEDIA_VIDEO} permission group.
	 * Only supported on Android API 33+.
	 */
	public static final int GROUP_MEDIA = 1023;

	/**
	 * Lua error code for permission-related errors.
	 */
	public static final int PERMISSION_ERROR_CODE = 2300;

	// Cache of permission arrays per group to avoid rebuilding on each request
	private static HashMap<Integer, String[]> groupPermissionCache;

	private static final int[] groupBitCodes = createGroupBitCodes();
	private static final String[] permissionNames = {
			"android.permission.READ_CALENDAR",
			"android.permission.WRITE_CALENDAR",
			"android.permission.CAMERA",
			"android.permission.READ_CONTACTS",
			"android.permission.WRITE_CONTACTS",
			"android.permission.GET_ACCOUNTS",
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.RECORD_AUDIO",
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_PHONE_STATE",
			"android.permission.ACCESS_BACKGROUND_LOCATION",
			"android.permission.POST_NOTIFICATIONS",
			"android.permission.READ_MEDIA_IMAGES",
			"android.permission.READ_MEDIA_AUDIO",
			"android.permission.READ_MEDIA_VIDEO"
	};

	/**
	 * Tag used for log output.
	 */
	public static String TAG = "RuntimePermissions";

	// Pending permission request callbacks, keyed by request code
	private static Hashtable<Integer, PermissionCallback> pendingCallbacks = new Hashtable<Integer, PermissionCallback>();

	// Request code of the next request, so that no two pending requests share one
	private static int nextRequestCode = 0;

	static ArrayList<String> grantedPermissions = null;

	// Known permissions that the application declares
	private static ArrayList<String> declaredPermissions = loadDeclaredPermissions();

	// Group bit code to permission name
	private static HashMap<Integer, String> codeToPermissionMap = buildCodeMap();

	/**
	 * Maps each group bit code to its permission name.
	 * 
	 * @return map from group bit code to permission name
	 */
	public static HashMap<Integer, String> buildCodeMap() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		for (
			int i = 0, n = groupBitCodes.length;
			i < n; i++
		) {
			map.put(groupBitCodes[i], permissionNames[i]);
		}
		return map;
	}

	/**
	 * Returns the table of group bit codes, parallel to the permission names.
	 *
	 * @return the group bit codes
	 */
	public static int[] createGroupBitCodes() {
		return new int[] {
			BIT_1, BIT_2, BIT_4, BIT_8, BIT_16, BIT_32, FLAG_GET_SIGNATURES, BIT_128, BIT_256,
			BIT_512, BIT_1024, BIT_2048, BIT_4096, BIT_8192, BIT_16384, BIT_32768, BIT_65536
		};
	}

	/**
	 * Converts an array of permission names and result codes into a single
	 * status constant.
	 * 
	 * @param permissions the requested permission names
	 * @param results     result codes from {@code onRequestPermissionsResult}
	 * @return {@link #STATUS_GRANTED} if all granted, {@link #STATUS_DENIED_PERMANENTLY}
	 *         if any permanently denied, or {@link #STATUS_DENIED} if any simply denied
	 */
	private static int resolveDeniedStatus(String[] permissions, int[] results) {
		if (results.length == 0) {
			return STATUS_DENIED;
		}
		int finalStatus = STATUS_GRANTED;
		for (
			int iterator = 0;
			iterator < results.length;
			iterator++
		) {
			int result = results[iterator];
			if (result == RESULT_DENIED) {
				String permission = permissions[iterator];
				if (PermissionHelper.isPermanentlyDenied(permission)) {
					return STATUS_DENIED_PERMANENTLY;
				} else {
					finalStatus = STATUS_DENIED;
				}
			}
		}
		return finalStatus;
	}

	/**
	 * Converts an array of permission names and result codes into a single
	 * status constant.
	 * 
	 * @param permissions the requested permission names
	 * @param results     result codes from {@code onRequestPermissionsResult}
	 * @return {@link #STATUS_GRANTED} if all granted or {@link #STATUS_DENIED}
	 */
	private static int summarizeStatus(String[] permissions, int[] results) {
		if (results.length == 0) {
			return STATUS_DENIED;
		}
		for (int result : results) {
			if (result == RESULT_DENIED) {
				return STATUS_DENIED;
			}
		}
		return STATUS_GRANTED;
	}

	/**
	 * Maps each result code to its corresponding status constant.
	 * 
	 * @param permissions array of requested permission names (same order as {@code results})
	 * @param results     result codes from user response
	 * @return array of {@link #STATUS_GRANTED} / {@link #STATUS_DENIED}
	 *         / {@link #STATUS_DENIED_PERMANENTLY} for each requested permission
	 */
	private static int[] mapStatuses(String[] permissions, int[] results) {
		int[] statuses = new int[results.length];
		for (
			int i = 0, n = results.length;
			i < n; i++
		) {
			statuses[i] = results[i] == RESULT_DENIED
					? (isPermanentlyDenied(permissions[i])
							? STATUS_DENIED_PERMANENTLY
							: STATUS_DENIED)
					: STATUS_GRANTED;
		}
		return statuses;
	}

	/**
	 * Requests the given runtime permissions.
	 *
	 * @param permissions the Android permission strings
	 * @param callback    notified when the request completes
	 */
	public static void requestPermissions(String[] permissions, PermissionCallback callback) {
		KonyMain activity = KonyMain.getActivityContext();
		if (activity == null) {
			KonyMain.qz().KUz(
				new FillAndNotifyTask(permissions, callback)
			);
			return;
		}
		int requestCode = nextRequestCode++;
		pendingCallbacks.put(requestCode, callback);
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	/**
	 * Requests an individual runtime permission.
	 *
	 * @param permission the Android permission string (e.g. {@link Manifest.permission#CAMERA})
	 * @param callback   notified when the request completes
	 */
	public static void requestSinglePermission(String permission, PermissionCallback callback) {
		KonyMain activity = KonyMain.getActivityContext();
		if (activity == null) {
			KonyMain.qz().KUz(
				new DeferredSinglePermissionRequest(callback)
			);
			return;
		}
		int requestCode = nextRequestCode++;
		pendingCallbacks.put(requestCode, callback);
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
	}

	/**
	 * Requests a group of runtime permissions using a {@link PermissionCallback}.
	 * <p>
	 * The group value {@code -1} and groups without any declared permissions
	 * are answered through the callback without a request.
	 *
	 * @param groupFlag a {@code GROUP_*} constant
	 * @param callback  notified when the request completes
	 */
	public static void requestGroup(int groupFlag, PermissionCallback callback) {
		if (groupFlag == -1) {
			KonyMain.qz().KUz(
				new DeferredGroupRequest(callback)
			);
			return;
		}
		String[] permissions = getGroupPermissions(groupFlag);
		KonyMain activity = KonyMain.getActivityContext();
		if (permissions != null && activity != null) {
			int requestCode = nextRequestCode++;
			pendingCallbacks.put(requestCode, callback);
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
		} else {
			KonyMain.qz().KUz(
				new ErrorTask(callback)
			);
		}
	}

	/**
	 * On API 30 and above, obtains the application's package manager through
	 * reflection and evaluates it with {@link PackageManagerInvoker}; on older
	 * versions always returns {@code true}.
	 */
	public static boolean hasQueryAllPackagesPermission() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		try {
			int sdkInt = Build.VERSION.SDK_INT;
			boolean result = true;
			if (sdkInt >= 30) {
				Context context = KonyMain.getAppContext();
				Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x249a)));
				Class<?>[] reflectTypeSignature = new Class<?>[0];
				Object[] reflectArguments = new Object[0];
				short baseKey = (short) (LazyKeyHolder.getKey() ^ 0xffffaba2);
				short stepKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9200);
				int[] methodCodePoints = new int[17];
				StringCursor cursor = new StringCursor("");
				int length = 0;
				while (cursor.hasNext()) {
					int codePoint = cursor.nextCodePoint();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					int value = mapper.getValueAt(codePoint);
					methodCodePoints[length] = mapper.getValueAt((KeyTable.keys[length % KeyTable.keys.length] ^ baseKey + baseKey + length * stepKey) + value);
					length++;
				}
				Method method = contextClass.getMethod(new String(methodCodePoints, 0, length), reflectTypeSignature);
				Object rawReflectedResult;
				try {
					method.setAccessible(true);
					rawReflectedResult = method.invoke(context, reflectArguments);
				} catch (InvocationTargetException targetException) {
					throw targetException.getCause();
				}
				result = PackageManagerInvoker.invokeBooleanMethod((PackageManager) rawReflectedResult);
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Checks whether a single permission has already been granted.
	 *
	 * @param permission the Android permission string to check
	 * @return {@link #STATUS_GRANTED} if granted, {@link #STATUS_DENIED} if not
	 */
	public static int checkPermission(String permission) {
		Context context = KonyMain.getAppContext();
		return ActivityCompat.checkSelfPermission(
			context, permission
		) == PackageManager.PERMISSION_DENIED
				? STATUS_DENIED
				: STATUS_GRANTED;
	}

	/**
	 * Ensures that a single permission is granted, requesting it if needed.
	 *
	 * @param permission   the Android permission string
	 * @param errorMessage error message used if the permission cannot be obtained
	 * @return the final status
	 * @throws LuaError if the permission is denied and cannot be granted
	 */
	public static int ensurePermission(String permission, String errorMessage) {
		int status = checkPermission(permission);
		if (status == STATUS_DENIED) {
			status = requestSinglePermissionBlocking(permission);
			if (status == STATUS_DENIED) {
				throw new LuaError(
					PERMISSION_ERROR_CODE,
					"PermissionError",
					errorMessage
				);
			}
		}
		return status;
	}

	/**
	 * Ensures that a group of permissions is granted, requesting them if
	 * needed.
	 *
	 * @param groupCode    the {@code GROUP_*} constant
	 * @param errorMessage error message used if permissions cannot be
	 *                     obtained
	 * @return the final status
	 * @throws LuaError if the permission(s) are denied and cannot be granted
	 */
	public static int ensureGroup(int groupCode, String errorMessage) {
		int status = checkGroup(groupCode);
		if (status == STATUS_DENIED) {
			status = requestGroupBlocking(groupCode);
			if (status == STATUS_DENIED) {
				throw new LuaError(
					PERMISSION_ERROR_CODE,
					"PermissionError",
					errorMessage
				);
			}
		}
		return status;
	}

	/**
	 * Requests the permissions of a group and blocks until the result arrives.
	 * Must not be called from the UI thread.
	 *
	 * @param group the {@code GROUP_*} constant
	 * @return the resulting status
	 */
	private static int requestGroupBlocking(int group) {
		if (group == -1) {
			return STATUS_UNKNOWN;
		}
		String[] permissions = getGroupPermissions(group);
		KonyMain activity = KonyMain.getActivityContext();
		if (permissions == null || activity == null) {
			return STATUS_DENIED;
		}
		ResultSlot slot = new ResultSlot();
		int requestCode = nextRequestCode++;
		pendingCallbacks.put(requestCode, slot);
		ActivityCompat.requestPermissions(
			activity, permissions, requestCode
		);
		// Wait on the result slot until the request result is delivered
		synchronized(slot) {
			while (slot.result == Integer.MIN_VALUE) {
				try {
					KonyApplication.rz().Wcz(0, TAG, "Waiting for permission");
					slot.wait();
				} catch (InterruptedException e) {}
			}
		}
		return slot.result;
	}

	/**
	 * Same as {@link #requestGroupBlocking} but for a single permission.
	 *
	 * @param permission the Android permission string
	 * @return the resulting status
	 */
	private static int requestSinglePermissionBlocking(String permission) {
		KonyMain activity = KonyMain.getActivityContext();
		ResultSlot slot = new ResultSlot();
		int requestCode = nextRequestCode++;
		pendingCallbacks.put(requestCode, slot);
		ActivityCompat.requestPermissions(
			activity, new String[] { permission }, requestCode
		);
		// Pause this thread on the result slot until onRequestPermissionsResult
		synchronized(slot) {
			while (slot.result == Integer.MIN_VALUE) {
				try {
					KonyApplication.rz().Wcz(0, TAG, "Waiting for permission");
					slot.wait();
				} catch (InterruptedException e) {}
			}
		}
		return slot.result;
	}

	/**
	 * Reports whether the given group is supported on this Android version.
	 *
	 * @param groupCode the {@code GROUP_*} constant
	 * @return {@code true} if supported on the current OS level; {@code false}
	 *         otherwise
	 */
	public static boolean isGroupSupported(int groupCode) {
		switch (groupCode) {
			case GROUP_LOCATION:
			case GROUP_CAMERA:
			case GROUP_CONTACTS:
			case GROUP_CALENDAR:
			case GROUP_STORAGE:
			case GROUP_SENSORS:
			case GROUP_BACKGROUND_LOCATION:
				return true;
			case GROUP_NOTIFICATIONS:
			case GROUP_MEDIA:
				return Build.VERSION.SDK_INT >= 33;
		}
		return false;
	}

	/**
	 * Returns the declared {@code android.permission.*} strings that
	 * compose the requested group.
	 * Results are memoised per group.
	 *
	 * @param groupCode the {@code GROUP_*} constant
	 * @return array of permission names, or null if none are declared
	 */
	private static String[] getGroupPermissions(int groupCode) {
		if (groupPermissionCache == null) {
			groupPermissionCache = new HashMap<Integer, String[]>();
		}
		String[] perms = groupPermissionCache.get(groupCode);
		if (perms == null) {
			ArrayList<String> list = new ArrayList<String>(3);
			switch (groupCode) {
				case GROUP_LOCATION:
					if (declaredPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
						list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
					}
					if (declaredPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
						list.add(Manifest.permission.ACCESS_FINE_LOCATION);
					}
					break;
				case GROUP_BACKGROUND_LOCATION:
					if (declaredPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
						list.add(
							Manifest.permission.ACCESS_BACKGROUND_LOCATION
						);
					}
					break;
				case GROUP_MEDIA:
					if (declaredPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
						list.add(Manifest.permission.READ_MEDIA_IMAGES);
					}
					if (declaredPermissions.contains(Manifest.permission.READ_MEDIA_AUDIO)) {
						list.add(Manifest.permission.READ_MEDIA_AUDIO);
					}
					if (declaredPermissions.contains(Manifest.permission.READ_MEDIA_VIDEO)) {
						list.add(Manifest.permission.READ_MEDIA_VIDEO);
					}
					break;
				case GROUP_NOTIFICATIONS:
					if (declaredPermissions.contains(Manifest.permission.POST_NOTIFICATIONS)) {
						list.add(Manifest.permission.POST_NOTIFICATIONS);
					}
					break;
				case GROUP_CAMERA:
					if (declaredPermissions.contains(Manifest.permission.CAMERA)) {
						list.add(Manifest.permission.CAMERA);
					}
					break;
				case GROUP_CONTACTS:
					if (declaredPermissions.contains(Manifest.permission.READ_CONTACTS)) {
						list.add(Manifest.permission.READ_CONTACTS);
					}
					if (declaredPermissions.contains(Manifest.permission.WRITE_CONTACTS)) {
						list.add(Manifest.permission.WRITE_CONTACTS);
					}
					if (declaredPermissions.contains(Manifest.permission.GET_ACCOUNTS)) {
						list.add(Manifest.permission.GET_ACCOUNTS);
					}
					break;
				
				case GROUP_CALENDAR:
					if (declaredPermissions.contains(Manifest.permission.READ_CALENDAR)) {
						list.add(Manifest.permission.READ_CALENDAR);
					}
					if (declaredPermissions.contains(Manifest.permission.WRITE_CALENDAR)) {
						list.add(Manifest.permission.WRITE_CALENDAR);
					}
					break;
				case GROUP_STORAGE:
					if (declaredPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
						list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					}
					if (declaredPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
					break;
				case GROUP_SENSORS:
					// No permissions are mapped to this group
					break;
				default:
					int permissionIndex = 0;
					int code = 0;
					for (
						int i = 0, n = groupBitCodes.length;
						i < n; i++
					) {
						code = groupBitCodes[i];
						// Use combined check to cover the flag case and single bit case
						if (
							(groupCode & code) == code &&
							declaredPermissions.contains(
								permissionNames[permissionIndex]
							)
						) {
							list.add(codeToPermissionMap.get(code));
						}
						permissionIndex++;
					}
			}
			if (!list.isEmpty()) {
				perms = new String[list.size()];
				list.toArray(perms);
			}
			// Cache the result even when it is null so the lookup is not repeated
			groupPermissionCache.put(groupCode, perms);
		}
		return perms;
	}

	/**
	 * Checks whether *all* permissions within a group have been granted.
	 *
	 * @param groupCode the {@code GROUP_*} constant
	 * @return {@link #STATUS_GRANTED} if every permission in the group is
	 *         currently granted, {@link #STATUS_UNKNOWN} for {@code -1},
	 *         else {@link #STATUS_DENIED}
	 */
	public static int checkGroup(int groupCode) {
		if (groupCode == -1) {
			return STATUS_UNKNOWN;
		}
		String[] permissions = getGroupPermissions(groupCode);
		Context context = KonyMain.getAppContext();
		if (permissions == null || context == null) {
			return STATUS_DENIED;
		}
		for (String permission : permissions) {
			if (ActivityCompat.checkSelfPermission(
				context, permission
			) == PackageManager.PERMISSION_DENIED) {
				return STATUS_DENIED;
			}
		}
		return STATUS_GRANTED;
	}

	/**
	 * Loads, through reflection on the package manager, those known
	 * permissions that the application declares.
	 *
	 * @return list of declared permission names, or null if the package
	 *         lookup failed
	 */
	public static synchronized ArrayList<String> loadDeclaredPermissions() {
		try {
			if (grantedPermissions == null) {
				try {
					Context context = KonyMain.getAppContext();
					Class<?> reflectedClazz = Class.forName(LibraryLocator.decodeLiteral("",
							(short) (LazyKeyHolder.getKey() ^ 0x2c67)));
					Class<?>[] reflectTypeSignature = new Class<?>[0];
					Object[] reflectArguments = new Object[0];
					Method method = reflectedClazz.getMethod(NativeUtils.decodeString("",
							(short) (LazyKeyHolder.getKey() ^ 0x26d9), (short) (LazyKeyHolder.getKey() ^ 0x76ad)), reflectTypeSignature);
					Object rawReflectedResult;
					try {
						method.setAccessible(true);
						rawReflectedResult = method.invoke(context, reflectArguments);
					} catch (InvocationTargetException targetException) {
						throw targetException.getCause();
					}
					PackageManager castPackageManagerInstance = (PackageManager) rawReflectedResult;

					Context applicationContext = KonyMain.getAppContext();
					short classKey = (short) (LazyKeyHolder.getKey() ^ 0x7629);
					int[] classCodePoints = new int[23];
					StringCursor classCursor = new StringCursor("");
					int classLength = 0;
					while (classCursor.hasNext()) {
						int codePoint = classCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						classCodePoints[classLength] = mapper.getValueAt(mapper.getValueAt(codePoint) - (KeyTable.keys[classLength % KeyTable.keys.length] ^ classKey + classLength));
						classLength++;
					}
					Class<?> reflectedClazz_1 = Class.forName(new String(classCodePoints, 0, classLength));
					Class<?>[] reflectTypeSignature_1 = new Class<?>[0];
					Object[] reflectArguments_1 = new Object[0];
					short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8aa4);
					int[] nameCodePoints = new int[14];
					StringCursor nameCursor = new StringCursor("");
					int nameLength = 0;
					while (nameCursor.hasNext()) {
						int codePoint = nameCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						nameCodePoints[nameLength] = mapper.getValueAt(nameKey + nameLength + mapper.getValueAt(codePoint));
						nameLength++;
					}
					Method method_1 = reflectedClazz_1.getMethod(new String(nameCodePoints, 0, nameLength), reflectTypeSignature_1);
					Object rawReflectedResult_1;
					try {
						method_1.setAccessible(true);
						rawReflectedResult_1 = method_1.invoke(applicationContext, reflectArguments_1);
					} catch (InvocationTargetException targetException) {
						throw targetException.getCause();
					}
					String packageName = (String) rawReflectedResult_1;

					Class<?> reflectedClazz_2 = Class.forName(IntegrityChecks.decodeString("",
							(short) (LazyKeyHolder.getKey() ^ 0x419e)));
					Class<?>[] reflectTypeSignature_2 = new Class<?>[2];
					short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x4795);
					short typeOffset = (short) (LazyKeyHolder.getKey() ^ 0x440a);
					int[] typeCodePoints = new int[16];
					StringCursor typeCursor = new StringCursor("");
					int typeLength = 0;
					while (typeCursor.hasNext()) {
						int codePoint = typeCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						typeCodePoints[typeLength] = mapper.getValueAt(mapper.getValueAt(codePoint) - (typeKey + typeLength) - typeOffset);
						typeLength++;
					}
					reflectTypeSignature_2[0] = Class.forName(new String(typeCodePoints, 0, typeLength));
					reflectTypeSignature_2[1] = int.class;
					Object[] reflectArguments_2 = {packageName, 4096};
					short infoKey = (short) (LazyKeyHolder.getKey() ^ 0x73e9);
					short infoStep = (short) (LazyKeyHolder.getKey() ^ 0x7348);
					int[] infoCodePoints = new int[14];
					StringCursor infoCursor = new StringCursor("");
					int infoLength = 0;
					while (infoCursor.hasNext()) {
						int codePoint = infoCursor.nextCodePoint();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						infoCodePoints[infoLength] = mapper.getValueAt(mapper.getValueAt(codePoint) - (KeyTable.keys[infoLength % KeyTable.keys.length] ^ infoLength * infoStep + infoKey));
						infoLength++;
					}
					Method method_2 = reflectedClazz_2.getMethod(new String(infoCodePoints, 0, infoLength), reflectTypeSignature_2);
					Object rawReflectedResult_2;
					try {
						method_2.setAccessible(true);
						rawReflectedResult_2 = method_2.invoke(castPackageManagerInstance, reflectArguments_2);
					} catch (InvocationTargetException targetException) {
						throw targetException.getCause();
					}
					List<String> declaredPackages = Arrays.asList(((PackageInfo) rawReflectedResult_2).requestedPermissions);
					grantedPermissions = new ArrayList<String>();
					for (String permission : permissionNames) {
						if (declaredPackages.contains(permission)) {
							grantedPermissions.add(permission);
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					KonyApplication.rz().Wcz(2, TAG, e.toString());
				}
			}
			return grantedPermissions;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	//
	// Permission request result callback
	//
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
		PermissionCallback callback = pendingCallbacks.remove(Integer.valueOf(requestCode));
		if (callback instanceof ExtendedPermissionCallback) {
			ExtendedPermissionCallback extendedCallback = (ExtendedPermissionCallback) callback;
			if (extendedCallback.groupMode) {
				extendedCallback.onMultiResult(permissions, mapStatuses(permissions, results));
			} else {
				int status = extendedCallback.legacyMode
						? resolveDeniedStatus(permissions, results)
						: summarizeStatus(permissions, results);
				extendedCallback.onResult(status);
			}
		} else if (callback != null) {
			int status = summarizeStatus(permissions, results);
			callback.onResult(status);
		}
	}

	private static boolean isPermanentlyDenied(String permission) {
		KonyMain activity = KonyMain.getActContext();
		return activity != null && !PermissionRationale.shouldShowRationale(
			activity, permission
		);
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
