package melvoRix.bridge;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import com.solvavo.vm.LuaTable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The contacts store of the contacts library (ContactRepository.getInstance()), over the device's
 * ContactsContract provider. A record is a map of the contact's id, its names, the photo's uri and
 * lists of entries, each entry a map with the entry's kind under "name": phone (number), email (id),
 * postal (street, city, state, zipcode, country, pobox), company (company, title) and url (url).
 * Adding takes a record of the same shape; the lists come as lists of maps.
 */
public class AlertDialogHost extends ContactRepository {

	private static final String ID = "id";

	private ContentResolver resolver;
	private Context context;

	@Override
	public void setResolver(ContentResolver resolver) {
		this.resolver = resolver;
	}

	@Override
	public ContentResolver getResolver() {
		if (resolver == null && context != null) {
			resolver = context.getContentResolver();
		}
		return resolver;
	}

	@Override
	public void setContentResolver(ContentResolver resolver) {
		this.resolver = resolver;
	}

	@Override
	public void initialize(Context context) {
		this.context = context;
	}

	@Override
	public void attach(Context context) {
		if (context != null) {
			this.context = context;
		}
	}

	@Override
	public HashMap<String, Object> getContact(String id) {
		return readContact(id, null);
	}

	@Override
	public HashMap<String, Object> getFilteredContact(String id, LuaTable filter) {
		return readContact(id, filter);
	}

	@Override
	public HashMap<String, Object> fetchContact(String name, LuaTable headers) {
		for (HashMap<String, String> entry : getContactList(name)) {
			if (name == null || name.equalsIgnoreCase(entry.get(DISPLAY_NAME))) {
				return readContact(entry.get(ID), headers);
			}
		}
		return null;
	}

	/** The ids and display names of the contacts whose name holds the filter (all with none or "*"). */
	@Override
	public ArrayList<HashMap<String, String>> getContactList(String filter) {
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		String selection = null;
		String[] args = null;
		if (filter != null && filter.length() > 0 && !filter.equals("*")) {
			selection = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
			args = new String[]{"%" + filter + "%"};
		}
		Cursor cursor = getResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, selection, args,
				ContactsContract.Contacts.DISPLAY_NAME);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				HashMap<String, String> entry = new HashMap<>();
				entry.put(ID, cursor.getString(0));
				entry.put(DISPLAY_NAME, cursor.getString(1));
				list.add(entry);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public ArrayList<HashMap<String, Object>> findContacts(String name) {
		ArrayList<HashMap<String, Object>> found = new ArrayList<>();
		for (HashMap<String, String> entry : getContactList(name)) {
			HashMap<String, Object> record = readContact(entry.get(ID), null);
			if (record != null) {
				found.add(record);
			}
		}
		return found;
	}

	/** The add of a record that checkParams accepts; null when it is not one. */
	@Override
	public String invokeReflective(Hashtable tParams) {
		return checkParams(tParams) ? addContact(tParams) : null;
	}

	/** A record can be added when it has a name or a phone number. */
	@Override
	public boolean checkParams(Hashtable tParams) {
		if (tParams == null) {
			return false;
		}
		return tParams.get(FIRST_NAME) != null || tParams.get(LAST_NAME) != null
				|| tParams.get(DISPLAY_NAME) != null || tParams.get(PHONE) != null;
	}

	/** Adds the record as a new contact; its id, or null when the provider refused it. */
	@Override
	public String addContact(Hashtable<String, Object> contact) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(data(StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.GIVEN_NAME, text(contact.get(FIRST_NAME)))
				.withValue(StructuredName.MIDDLE_NAME, text(contact.get(MIDDLENAME)))
				.withValue(StructuredName.FAMILY_NAME, text(contact.get(LAST_NAME)))
				.withValue(StructuredName.DISPLAY_NAME, text(contact.get(DISPLAY_NAME))).build());
		for (Map entry : entries(contact.get(PHONE))) {
			ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, text(entry.get(NUMBER)))
					.withValue(Phone.TYPE, phoneType(text(entry.get(NAME)))).build());
		}
		for (Map entry : entries(contact.get(EMAIL))) {
			ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, text(entry.get(ID)))
					.withValue(Email.TYPE, emailType(text(entry.get(NAME)))).build());
		}
		for (Map entry : entries(contact.get(POSTAL))) {
			ops.add(data(StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(StructuredPostal.STREET, text(entry.get(STREET)))
					.withValue(StructuredPostal.CITY, text(entry.get(CITY)))
					.withValue(StructuredPostal.REGION, text(entry.get(STATE)))
					.withValue(StructuredPostal.POSTCODE, text(entry.get(ZIPCODE)))
					.withValue(StructuredPostal.COUNTRY, text(entry.get(COUNTRY)))
					.withValue(StructuredPostal.POBOX, text(entry.get(POBOX)))
					.withValue(StructuredPostal.TYPE, postalType(text(entry.get(NAME)))).build());
		}
		for (Map entry : entries(contact.get(COMPANY))) {
			ops.add(data(Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, text(entry.get(COMPANY)))
					.withValue(Organization.TITLE, text(entry.get(TITLE))).build());
		}
		for (Map entry : entries(contact.get(URL))) {
			ops.add(data(Website.CONTENT_ITEM_TYPE).withValue(Website.URL, text(entry.get(URL))).build());
		}
		try {
			Uri rawUri = getResolver().applyBatch(ContactsContract.AUTHORITY, ops)[0].uri;
			Cursor cursor = getResolver().query(rawUri, new String[]{ContactsContract.RawContacts.CONTACT_ID}, null, null, null);
			if (cursor == null) {
				return null;
			}
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Deletes the contact of the record's id; true when one was deleted. */
	@Override
	public boolean deleteContact(Hashtable contact) {
		Object id = contact == null ? null : contact.get(ID);
		if (id == null) {
			return false;
		}
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id.toString()));
		return getResolver().delete(uri, null, null) > 0;
	}

	@Override
	public Intent createPickIntent() {
		return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	}

	@Override
	public Bitmap loadPhoto(Uri photoUri) {
		try {
			InputStream in = getResolver().openInputStream(photoUri);
			if (in == null) {
				return null;
			}
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** The record of the contact; with a filter (a list of field names) only those fields. */
	private HashMap<String, Object> readContact(String id, LuaTable filter) {
		if (id == null) {
			return null;
		}
		HashMap<String, Object> record = new HashMap<>();
		record.put(ID, id);
		Cursor cursor = getResolver().query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.CONTACT_ID + " = ?", new String[]{id}, null);
		if (cursor == null) {
			return null;
		}
		try {
			while (cursor.moveToNext()) {
				String mime = column(cursor, ContactsContract.Data.MIMETYPE);
				if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
					record.put(FIRST_NAME, column(cursor, StructuredName.GIVEN_NAME));
					record.put(MIDDLENAME, column(cursor, StructuredName.MIDDLE_NAME));
					record.put(LAST_NAME, column(cursor, StructuredName.FAMILY_NAME));
					record.put(DISPLAY_NAME, column(cursor, StructuredName.DISPLAY_NAME));
				} else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
					HashMap<String, String> entry = entry(phoneName(cursor.getInt(cursor.getColumnIndex(Phone.TYPE))));
					entry.put(NUMBER, column(cursor, Phone.NUMBER));
					list(record, PHONE).add(entry);
				} else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
					HashMap<String, String> entry = entry(emailName(cursor.getInt(cursor.getColumnIndex(Email.TYPE))));
					entry.put(ID, column(cursor, Email.ADDRESS));
					list(record, EMAIL).add(entry);
				} else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
					HashMap<String, String> entry = entry(postalName(cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE))));
					entry.put(STREET, column(cursor, StructuredPostal.STREET));
					entry.put(CITY, column(cursor, StructuredPostal.CITY));
					entry.put(STATE, column(cursor, StructuredPostal.REGION));
					entry.put(ZIPCODE, column(cursor, StructuredPostal.POSTCODE));
					entry.put(COUNTRY, column(cursor, StructuredPostal.COUNTRY));
					entry.put(POBOX, column(cursor, StructuredPostal.POBOX));
					list(record, POSTAL).add(entry);
				} else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
					HashMap<String, String> entry = entry(WORK);
					entry.put(COMPANY, column(cursor, Organization.COMPANY));
					entry.put(TITLE, column(cursor, Organization.TITLE));
					list(record, COMPANY).add(entry);
				} else if (Website.CONTENT_ITEM_TYPE.equals(mime)) {
					HashMap<String, String> entry = entry(WEBSITE);
					entry.put(URL, column(cursor, Website.URL));
					list(record, URL).add(entry);
				} else if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mime)) {
					Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
					record.put(PHOTO_RAW_BYTES, Uri.withAppendedPath(contactUri,
							ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString());
				}
			}
		} finally {
			cursor.close();
		}
		if (filter != null && filter.list.size() > 0) {
			HashMap<String, Object> filtered = new HashMap<>();
			filtered.put(ID, id);
			for (Object field : filter.list) {
				if (record.containsKey(field)) {
					filtered.put((String) field, record.get(field));
				}
			}
			return filtered;
		}
		return record;
	}

	private ContentProviderOperation.Builder data(String mimeType) {
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, mimeType);
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<HashMap<String, String>> list(HashMap<String, Object> record, String key) {
		ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) record.get(key);
		if (list == null) {
			list = new ArrayList<>();
			record.put(key, list);
		}
		return list;
	}

	private static HashMap<String, String> entry(String kind) {
		HashMap<String, String> entry = new HashMap<>();
		entry.put(NAME, kind);
		return entry;
	}

	private static List<Map> entries(Object value) {
		List<Map> entries = new ArrayList<>();
		if (value instanceof List) {
			for (Object item : (List) value) {
				if (item instanceof Map) {
					entries.add((Map) item);
				}
			}
		}
		return entries;
	}

	private static String column(Cursor cursor, String name) {
		int index = cursor.getColumnIndex(name);
		return index < 0 ? null : cursor.getString(index);
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}

	private static String phoneName(int type) {
		switch (type) {
			case Phone.TYPE_HOME: return HOME;
			case Phone.TYPE_MOBILE: return MOBILE;
			case Phone.TYPE_WORK: return WORK;
			default: return OTHER;
		}
	}

	private static int phoneType(String name) {
		if (HOME.equals(name)) return Phone.TYPE_HOME;
		if (MOBILE.equals(name)) return Phone.TYPE_MOBILE;
		if (WORK.equals(name)) return Phone.TYPE_WORK;
		return Phone.TYPE_OTHER;
	}

	private static String emailName(int type) {
		switch (type) {
			case Email.TYPE_HOME: return HOME;
			case Email.TYPE_WORK: return WORK;
			default: return OTHER;
		}
	}

	private static int emailType(String name) {
		if (HOME.equals(name)) return Email.TYPE_HOME;
		if (WORK.equals(name)) return Email.TYPE_WORK;
		return Email.TYPE_OTHER;
	}

	private static String postalName(int type) {
		switch (type) {
			case StructuredPostal.TYPE_HOME: return HOME;
			case StructuredPostal.TYPE_WORK: return WORK;
			default: return OTHER;
		}
	}

	private static int postalType(String name) {
		if (HOME.equals(name)) return StructuredPostal.TYPE_HOME;
		if (WORK.equals(name)) return StructuredPostal.TYPE_WORK;
		return StructuredPostal.TYPE_OTHER;
	}
}
