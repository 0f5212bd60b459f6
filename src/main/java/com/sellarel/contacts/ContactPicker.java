/*
 * Lets script code pick one contact, phone number or email through the system contacts picker and
 * receive the details as a JSON object of string values. Each select method stores the callback
 * and the host activity context, then callIntentService launches a pick intent and registers this
 * object as the listener for that request code. When the result arrives, onActivityResult rebuilds
 * the JSON, runs the handler for the request code and passes the object to the callback. The
 * handlers set contactID first, because the later phone, email and name queries all filter on it.
 */
package com.sellarel.contacts;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

import com.solvavo.android.KonyMain;
import com.solvavo.ffi.ActivityResultListener;
import com.solvavo.vm.Function;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactPicker implements ActivityResultListener{

	/**
	 * Rebuilt for every activity result, so keys from an earlier pick do not carry over; lists are
	 * stored as JSON-encoded text, not nested arrays.
	 */
	private JSONObject jsonObjectToSendBack;

	private KonyMain context;
	
	private Function callback;
	
	/**
	 * Set by whichever handler runs first for a result and read by the capture methods as their
	 * query filter.
	 */
	private String contactID;
	
	/**
	 * Each request code chooses both the intent type in callIntentService and the handler in
	 * onActivityResult.
	 */
	private final int REQUEST_GET_COMPLETE_CONTACT_INFO = 1;

	private final int REQUEST_GET_PHONE = 2;

	private final int REQUEST_GET_EMAIL = 3;

	/**
	 * Same value as the platform's Activity.RESULT_OK.
	 */
	private final int RESULT_OK = -1;

	public ContactPicker(){}
	
	/**
	 * The callback and context must be stored before the launch, because onActivityResult reads
	 * both later.
	 */
	public void selectSingleContact(Function callback){
		this.callback = callback;
		this.context = KonyMain.getActivityContext();
		callIntentService(REQUEST_GET_COMPLETE_CONTACT_INFO);
	}
	
	public void selectSinglePhoneNumber(Function callback){
		this.callback = callback;
		this.context = KonyMain.getActivityContext();
		callIntentService(REQUEST_GET_PHONE);
	}
	
	public void selectSingleEmail(Function callback){
		this.callback = callback;
		this.context = KonyMain.getActivityContext();
		callIntentService(REQUEST_GET_EMAIL);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d ("DEBUG", "onActivityResult Started");
		jsonObjectToSendBack = new JSONObject();
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_GET_COMPLETE_CONTACT_INFO){
				getCompleteContactData(data);
			}
			else if(requestCode == REQUEST_GET_PHONE){
				getContactPhoneNumber(data);
			}
			else if(requestCode == REQUEST_GET_EMAIL){
				getContactEmail(data);
			}
			attemptCallback();
		}
	}

	private void callIntentService(int requestCode){
		Intent intent = null;
		if(requestCode == REQUEST_GET_PHONE){
			intent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		}
		else if(requestCode == REQUEST_GET_EMAIL){
			intent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Email.CONTENT_URI);
			intent.setType(ContactsContract.CommonDataKinds.Email.CONTENT_TYPE);
		}
		else if(requestCode == REQUEST_GET_COMPLETE_CONTACT_INFO){
			intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
			intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		}
		// The listener is registered under the same request code, which is how the result is
		// routed back here.
		context.startActivityForResult(intent, requestCode);
		context.registerActivityResultListener(requestCode, this);
	}

	/**
	 * The picked URI is a single phone data row, so its first row supplies both the number and the
	 * owning contact's ID for the name lookup.
	 */
	private void getContactPhoneNumber(Intent data){
		Uri contactUri = data.getData();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(contactUri, null, null, null, null);
		cursor.moveToFirst(); 
		String phoneNumber = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
		contactID = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
		addToJsonObject("phone", phoneNumber);
		captureStructuredNames();
	}

	/**
	 * Mirrors the phone path, reading the address from the email data row.
	 */
	private void getContactEmail(Intent data){
		Uri contactUri = data.getData();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(contactUri, null, null, null, null);
		cursor.moveToFirst(); 
		String emailId = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.DATA));
		contactID = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.CONTACT_ID));
		addToJsonObject("email", emailId);
		captureStructuredNames();
	}
	
	private String getContactID(){return contactID;}
	
	/**
	 * The display name and ID are read first because the phone, email and name queries depend on
	 * contactID. With no phone numbers, only phonesCount "0" is written and the "phones" key is
	 * absent. Email capture runs either way.
	 */
	private void getCompleteContactData(Intent data){
		Uri contactUri = data.getData();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(contactUri, null, null, null, null);
		if (cursor.moveToFirst()){
			setDisplayNameAndContactId (cursor);
			if (hasPhoneNumbers(cursor))
				capturePhoneNumbers();
			else 
				addToJsonObject("phonesCount", "0");
			captureEmailAddresses();
			captureStructuredNames();
		}
	}
	
	private void setDisplayNameAndContactId (Cursor cursor){
		String displayName = getPropertyFromCursor(cursor, ContactsContract.Contacts.DISPLAY_NAME);
		contactID = getPropertyFromCursor(cursor,ContactsContract.Contacts._ID);
		addToJsonObject("displayName", displayName);
		Log.d ("DEBUG", "Display Name Set Successfully");
	}
	
	/**
	 * The callback gets the JSON object as its single argument; any exception it throws is logged
	 * and swallowed.
	 */
	private void attemptCallback(){try {callback.execute(new Object[] { jsonObjectToSendBack });} 
	catch(Exception e) {Log.d ("DEBUG", "Callback Failure : " + e.getMessage());}}
	
	/**
	 * Duplicates are dropped by exact string match: the same number stored twice as "555-0100"
	 * gives one entry and phonesCount "1", but "5550100" and "555-0100" count as two.
	 */
	private void capturePhoneNumbers(){
		ArrayList<String> phones = new ArrayList<String>();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor phoneCursor = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[] { String.valueOf(contactID) }, null);
		while(phoneCursor.moveToNext()){
			String num = getPropertyFromCursor(phoneCursor, Phone.NUMBER);
			if (!phones.contains(num)) phones.add(num);
		}
		addToJsonObject("phones",new JSONArray(phones).toString());
		addToJsonObject("phonesCount", Integer.toString(phones.size()));
		phoneCursor.close();
		Log.d ("DEBUG", "Phone numbers successfully captured");
	}
	
	/**
	 * Rows are filtered by the structured-name MIME type and contactID and sorted by given name;
	 * only the first row is read. With no row, the names stay null, and JSONObject.put with a null
	 * value removes the key rather than storing it.
	 */
	private void captureStructuredNames (){
		String givenName=null, lastName =null, middleName=null; 
        String where = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?";
        String[] params = new String[] { ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, String.valueOf(getContactID()) };
        ContentResolver cr = context.getContentResolver();
        Cursor names = cr.query(ContactsContract.Data.CONTENT_URI, null, where, params, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
        if (names.moveToFirst()){
        	givenName = getPropertyFromCursor(names, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
        	lastName = getPropertyFromCursor(names,ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
        	middleName = getPropertyFromCursor(names, ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME);
        }
        names.close();
        addToJsonObject("firstName", givenName);
        addToJsonObject("lastName", lastName);
        addToJsonObject("middleName",middleName);
        Log.d ("DEBUG", "Structured Names Capture Successful");
	}
	
	/**
	 * Uses the same exact-match de-duplication as the phone list, with the count also stored as a
	 * string.
	 */
	private void captureEmailAddresses(){
		ArrayList<String> emailAddresses = new ArrayList<String>();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor emailCursor = contentResolver.query(CommonDataKinds.Email.CONTENT_URI, null, CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { String.valueOf(getContactID()) }, null);
		while(emailCursor.moveToNext()){
			String emailId  = getPropertyFromCursor(emailCursor, CommonDataKinds.Email.DATA);
			if (!emailAddresses.contains(emailId)) emailAddresses.add(emailId);
		}
		emailCursor.close();
		addToJsonObject("emails", new JSONArray(emailAddresses).toString());
		addToJsonObject("emailsCount", Integer.toString(emailAddresses.size()));
		Log.d ("DEBUG", "Email addresses captured successfully");
	}

	//Helper Methods
	private boolean hasPhoneNumbers(Cursor cursor){return getPropertyFromCursor(cursor, ContactsContract.Contacts.HAS_PHONE_NUMBER).equalsIgnoreCase("1");} 
	private String getPropertyFromCursor(Cursor cursor, String columnName){return cursor.getString(cursor.getColumnIndex(columnName));}
	/**
	 * If put throws, the value is replaced by an empty string under the same key.
	 */
	private void addToJsonObject(String key, String value){try {jsonObjectToSendBack.put(key, value);} 
	catch (JSONException e) {addToJsonObject(key, "");}}
}
