/*
 * Abstract contact-access contract with one lazily created shared instance. The string constants
 * are the keys of contact records passed around as HashMap and Hashtable objects (names, phone and
 * email types, address parts, web addresses and raw photo bytes). The declared operations look up,
 * list, filter, add, find and delete contacts, build a pick intent and load photos. The abstract
 * setters and initialize or attach are where an implementation receives its ContentResolver or
 * Context. getInstance builds an AlertDialogHost on the first call and hands back that same object
 * afterwards.
 */
package melvoRix.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public abstract class ContactRepository {

	public static final String WORK = "work";
	public static final String HOME = "home";
	public static final String MOBILE = "mobile";
	public static final String PHONE = "phone";
	public static final String FTP = "ftp";
	public static final String BLOG = "blog";
	public static final String PROFILE = "profile";
	public static final String HOMEPAGE = "homepage";
	public static final String WEBSITE = "website";
	public static final String CITY = "city";
	public static final String COMPANY = "company";
	public static final String COUNTRY = "country";
	public static final String DISPLAY_NAME = "displayname";
	public static final String EMAIL = "email";
	public static final String EMPTY = "";
	public static final String FIRST_NAME = "firstname";
	public static final String LAST_NAME = "lastname";
	public static final String MIDDLENAME = "middlename";
	/**
	 * Differs from MIDDLENAME only in letter case, so the two are separate map keys.
	 */
	public static final String MIDDLE_NAME = "middleName";
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	public static final String OTHER = "other";
	public static final String PHOTO_RAW_BYTES = "photorawbytes";
	public static final String POBOX = "pobox";
	public static final String POSTAL = "postal";
	public static final String STATE = "state";
	public static final String STREET = "street";
	public static final String TITLE = "title";
	public static final String TYPE = "type";
	public static final String URL = "url";
	public static final String ZIPCODE = "zipcode";
	public static final String BLACKBERRY = "BlackBerry";
	
	private static ContactRepository instance;
	
	private ContentResolver resolver;
	private Cursor cursor;
	
	/**
	 * Later calls return the object made on the first call rather than a new one.
	 */
	public static ContactRepository getInstance() {
		if(instance == null){
			instance = new AlertDialogHost();
		}
		return instance;
	}
	
	public abstract void setResolver(ContentResolver resolver);
	
	public abstract ContentResolver getResolver();

	public abstract HashMap<String, Object> getContact(String name);

	public abstract ArrayList<HashMap<String, String>> getContactList(String filter);
	
	public abstract String invokeReflective(Hashtable tParams) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
	
	public abstract boolean checkParams(Hashtable tParams);
	
    public abstract HashMap<String, Object> fetchContact(String name,
			                                        LuaTable headers);

	public abstract Intent createPickIntent();

	public abstract Bitmap loadPhoto(Uri photoUri);

	public abstract void initialize(Context context);

	public abstract HashMap<String, Object> getFilteredContact(String id, LuaTable filter);

	public abstract void attach(Context context);

	public abstract void setContentResolver(ContentResolver resolver);

	/**
	 * Takes a record keyed by the constants above and returns a String result.
	 */
	public abstract String addContact(Hashtable<String, Object> contact);

	public abstract ArrayList<HashMap<String, Object>> findContacts(String name);

	/**
	 * Returns whether the deletion succeeded.
	 */
	public abstract boolean deleteContact(Hashtable contact);
	
}
