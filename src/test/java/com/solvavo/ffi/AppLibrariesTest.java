package com.solvavo.ffi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.util.Base64;
import android.os.Looper;
import android.view.Display;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellarel.contacts.ContactPicker;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vmintf.KonyJSVM;

import io.abstracta.qrreader.GalleryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class AppLibrariesTest {

	@After
	public void playServicesAreMissingAgain() {
		GoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
	}

	@Test
	public void aScriptAsksWhetherTheUserLetsTheAppPostNotifications() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

		shadowOf(manager).setNotificationsEnabled(false);
		assertArrayEquals(new Object[] {false, 0.0}, KonyJSVM.callFunction("NSNotificationSetting", "checkSettings", new Object[0]));

		shadowOf(manager).setNotificationsEnabled(true);
		assertArrayEquals(new Object[] {true, 0.0}, KonyJSVM.callFunction("NSNotificationSetting", "checkSettings", new Object[0]));
	}

	/** What a script's callback receives. */
	static class Callback extends Function {
		Object[] received;

		@Override
		public synchronized Object[] execute(Object[] args) {
			received = args;
			return null;
		}
	}

	@Test
	public void aScriptSetsTheStatusBarToTheAppsMintStyle() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		Callback callback = new Callback();
		KonyJSVM.callFunction("StatusBarSettings", "statusBarStyle", new Object[] {"MINT", callback});
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0xFFCFF3E3, main.getWindow().getStatusBarColor());
		assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
		assertEquals("NS_TASK_SUCCESS", ((List<?>) callback.received[0]).get(1));
	}

	@Test
	public void aScriptSharesAnImageThroughTheChooser() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		String dataUri = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

		Callback callback = new Callback();
		KonyJSVM.callFunction("NSSocialShare", "share", new Object[] {dataUri, "png", callback});
		assertEquals("NS_TASK_SUCCESS", ((List<?>) callback.received[0]).get(1));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		Uri stream = (Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
		assertEquals("bo.com.bmsc.bancamovil.fileprovider", stream.getAuthority());

	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aScriptReadsAQrCodeFromAnImagePickedInTheGalleryWithEitherReader() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		BitMatrix matrix = new QRCodeWriter().encode("pago 12345", BarcodeFormat.QR_CODE, 300, 300);
		Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		File picked = File.createTempFile("picked", ".png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;

		String[][] readers = {{"readImage", "MLReader"}, {"readImageZxing", "ZxingReader"}};
		for (String[] reader : readers) {
			Callback callback = new Callback();
			KonyJSVM.callFunction("NSQrReader", reader[0], new Object[] {callback});
			GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
			shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

			assertEquals(List.of(reader[1], "NS_TASK_SUCCESS", "success", "pago 12345"), callback.received[0]);
			assertTrue(gallery.isFinishing());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aClosedPickerAndABrokenImageAreReportedAsSuch() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		Callback read = new Callback();
		KonyJSVM.callFunction("NSQrReader", "readImageZxing", new Object[] {read});
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("ZxingReader", "NS_PICK_CANCEL", "pick image cancel", ""), read.received[0]);

		Callback save = new Callback();
		KonyJSVM.callFunction("NSPhotoLibrary", "save", new Object[] {Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP), "png", save});
		assertEquals(List.of("PhotoLibrary", "NS_INVALID_IMAGE", "invalid image", ""), save.received[0]);
		assertTrue(shadowOf(main.getContentResolver()).getInsertStatements().isEmpty());

		Object[] decoded = KonyJSVM.callFunction("NSBarcodeScanner", "decodeQRCode", new Object[] {Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP)});
		assertArrayEquals(new Object[] {"", 0.0}, decoded);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aScriptReadsBackTheQrCodeItGenerated() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		Object[] generated = KonyJSVM.callFunction("NSBarcodeScanner", "generateQRCode", new Object[] {"pago 12345", 300.0, 300.0});
		Object[] decoded = KonyJSVM.callFunction("NSBarcodeScanner", "decodeQRCode", new Object[] {generated[0]});
		assertArrayEquals(new Object[] {"pago 12345", 0.0}, decoded);
	}

	/** Robolectric's activities aren't tied to a display as a device's are; this gives them the default one. */
	@Implements(className = "android.app.ContextImpl")
	public static class ActivityDisplay extends ShadowContextImpl {
		@Implementation
		protected Display getDisplay() {
			return ShadowDisplay.getDefaultDisplay();
		}
	}

	@Test
	@Config(shadows = ActivityDisplay.class, qualifiers = "w360dp-h640dp-xhdpi")
	public void aScriptGetsTheDeviceSizeInDensityIndependentUnits() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		Callback width = new Callback();
		Callback height = new Callback();
		KonyJSVM.callFunction("NSDeviceLibrary", "getRealDeviceWidth", new Object[] {width});
		KonyJSVM.callFunction("NSDeviceLibrary", "getRealDeviceHeight", new Object[] {height});

		assertEquals(List.of("DeviceLibrary", "NS_TASK_SUCCESS", "success", "360"), width.received[0]);
		assertEquals(List.of("DeviceLibrary", "NS_TASK_SUCCESS", "success", "640"), height.received[0]);
	}

	@Test
	public void aScriptSavesAPhotoInTheAppsPicturesFolder() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

		Callback callback = new Callback();
		KonyJSVM.callFunction("NSPhotoLibrary", "save", new Object[] {Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), "png", callback});

		assertEquals("NS_TASK_SUCCESS", ((List<?>) callback.received[0]).get(1));
		ShadowContentResolver store = shadowOf(main.getContentResolver());
		ContentValues saved = store.getInsertStatements().get(0).getContentValues();
		assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
		assertEquals("Pictures/BancaMovil", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
		assertEquals(Integer.valueOf(0), store.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
	}

	/** A provider that the tests only query. */
	public abstract static class QueriedProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The device's contacts: one contact with a phone number listed twice, another number and a mail address. */
	public static class Contacts extends QueriedProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String path = uri.getPath();
			MatrixCursor rows;
			if (path.equals("/contacts/7")) {
				rows = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
				rows.addRow(new Object[] {7, "Ana Rojas", "1"});
			} else if (path.equals("/data/phones")) {
				rows = new MatrixCursor(new String[] {Phone.NUMBER});
				rows.addRow(new Object[] {"77712345"});
				rows.addRow(new Object[] {"77712345"});
				rows.addRow(new Object[] {"2223333"});
			} else if (path.equals("/data/emails")) {
				rows = new MatrixCursor(new String[] {Email.DATA});
				rows.addRow(new Object[] {"ana@example.com"});
			} else {
				rows = new MatrixCursor(new String[] {StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME, StructuredName.MIDDLE_NAME});
				rows.addRow(new Object[] {"Ana", "Rojas", null});
			}
			return args == null || args[args.length - 1].equals("7") ? rows : new MatrixCursor(new String[0]);
		}
	}

	@Test
	public void aScriptPicksAContactWithItsPhonesAndMails() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Callback callback = new Callback();
		// The engine makes the script's Java object and calls it.
		new ContactPicker().selectSingleContact(callback);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

		JSONObject contact = (JSONObject) callback.received[0];
		assertEquals("Ana Rojas", contact.getString("displayName"));
		assertEquals("[\"77712345\",\"2223333\"]", contact.getString("phones"));
		assertEquals("2", contact.getString("phonesCount"));
		assertEquals("[\"ana@example.com\"]", contact.getString("emails"));
		assertEquals("Rojas", contact.getString("lastName"));
	}
}
