package melvoRix.bridge;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

/**
 * The phone library (JSLibraryRegistry's "phone" namespace): it vibrates the device through VibratorUtil, and lets the
 * user pick a file, whose bytes, size and name FileChooserAdapter hands to the script's callback; it starts and clears
 * SmsManager's listeners of one-time SMS codes.
 */
public class DeviceLibrary extends JSLibrary {

	static final String START_VIBRATION = "startVibration";
	static final String CANCEL_VIBRATION = "cancelVibration";
	static final String HAS_VIBRATOR = "hasVibrator";
	static final String CHOOSE_FILE = "chooseFile";
	static final String RETRIEVE_SMS = "retrieveSMS";
	static final String CLEAR_SMS_LISTENERS = "clearSmsListeners";

	private static final String[] methods = {START_VIBRATION, CANCEL_VIBRATION, HAS_VIBRATOR, CHOOSE_FILE, RETRIEVE_SMS,
			CLEAR_SMS_LISTENERS};

	@Override
	public String[] getMethods() {
		return methods;
	}

	@Override
	public String getNameSpace() {
		return JSLibraryRegistry.PhoneLibraryName;
	}

	@Override
	public Object[] execute(int index, Object[] args) {
		try {
			switch (index) {
				case 0:
					// a pattern of steps (a list of tables), or the default pattern
					if (args != null && args.length > 0 && args[0] instanceof LuaTable) {
						VibratorUtil.startVibration(args);
					} else {
						VibratorUtil.startVibration();
					}
					return null;
				case 1:
					VibratorUtil.cancelVibration();
					return null;
				case 2:
					return new Object[] {VibratorUtil.hasVibrator2()};
				case 3:
					chooseFile(args);
					return null;
				case 4:
					SmsManager.getInstance().startSmsListener(args);
					return null;
				case 5:
					SmsManager.getInstance().clearSmsListeners(args);
					return null;
				default:
					return null;
			}
		} catch (Throwable thrown) {
			throw DeviceLibrary.<RuntimeException>sneakyThrow(thrown);
		}
	}

	/** Opens the system's picker of openable files; the one picked, or none, goes to the callback given first. */
	private void chooseFile(Object[] args) {
		final FileChooserAdapter adapter = new FileChooserAdapter(this, (Function) args[0]);
		Intent picker = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
		KonyMain.sj(picker, (data, resultCode) -> onChosen(adapter, data, resultCode));
	}

	static void onChosen(FileChooserAdapter adapter, Intent data, int resultCode) {
		Uri uri = data != null ? data.getData() : null;
		if (resultCode != Activity.RESULT_OK || uri == null) {
			adapter.onFileChosen(false, null, null, 0);
			return;
		}
		String name = uri.getLastPathSegment();
		int size = 0;
		try (Cursor cursor = KonyMain.getAppContext().getContentResolver().query(uri,
				new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
				size = (int) cursor.getLong(1);
			}
		}
		adapter.onFileChosen(true, uri, name, size);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
