/*
 * Queries the Android contacts provider and turns contacts into JSON. buildContactJson does the
 * core work: for one contact id it runs four queries in turn (display name, phone rows, email
 * rows, photo), closes each cursor before opening the next, and adds the matching keys.
 * getContactForUri resolves a picked uri to its id and wraps that one contact under "contact".
 * getAllContacts walks every contact id and keeps only those that pass its filter, under
 * "contacts".
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrador.digitalpayments.sdk.core.BridgeException;
import com.zenrador.digitalpayments.sdk.core.JsonHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactsReader {

    public static final Pattern EMAIL_PATTERN = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}");
    
    public final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;

    public final JSONObject getContactForUri(Context context, Uri contactUri) throws BridgeException {
        Cursor cursor = null;
        // Stays null when the uri matches no row, and buildContactJson then receives that null.
        String contactId = null;
		
		try {
			cursor = context.getContentResolver().query(contactUri, new String[]{"_id"}, null, null, null);
			
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					contactId = cursor.getString(cursor.getColumnIndex("_id"));
				}
			}
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		JSONObject contact = new JSONObject();
		JSONObject buildContact = this.buildContactJson(context, contactId);
		// Wraps the single contact as {"contact": {...}}.
		JsonHelper.putJsonValue(contact, "contact", buildContact);
		return contact;
	}
    

    public final JSONObject buildContactJson(Context context, String contactId) throws BridgeException {
		JSONObject contactNode = new JSONObject();
		Cursor cursor = null;
		
		// The id is put first, before any lookup, so it is set even when the later queries find
		// nothing.
		JsonHelper.putJsonValue(contactNode, "id", contactId);
		
		try {
			cursor = context.getContentResolver().query(this.CONTACTS_URI, new String[]{"display_name"}, "_id = ?", new String[]{contactId}, null);
			String name = null;
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					name = cursor.getString(cursor.getColumnIndex("display_name"));
					if (name != null) {
						// Names are HTML-escaped before storage, so "Tom & Ann" becomes "Tom &amp;
						// Ann".
						name = TextUtils.htmlEncode(name);
					}
				}
			}
			
			// A null name matters to getAllContacts, which drops a contact whose name it cannot
			// read.
			JsonHelper.putJsonValue(contactNode, "name", name);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		try {
			// In phone data rows, data1 holds the number and data2 the numeric phone type.
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"contact_id", "data2", "data1"}, "contact_id = ?", new String[]{contactId}, null);
			JSONArray phoneCollection = null;
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// The array is created only once a row exists. A contact with no phone rows
					// gets no phones key, while one whose numbers are all rejected gets an empty
					// array.
					phoneCollection = new JSONArray();
		
					do {
						JSONObject phoneNode = new JSONObject();
						if(cursor.getString(cursor.getColumnIndex("data1"))!= null) {
							String phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
							int phoneIsValidWithInNumberRange = 0;      // 0 means false
							if (phoneNumber != null) {
								// Only digits are counted: "+1 (555) 123-4567" gives 15551234567,
								// 11 digits, so it is kept, while a 6- or 12-digit result is
								// dropped. The number is stored as written, not as digits.
								String digitsOnly = phoneNumber.replaceAll("[^0-9]", "");
								if (digitsOnly.length() >= 7 && digitsOnly.length() <= 11) {
									phoneIsValidWithInNumberRange = 1;      // 1 means true
								}
							}
							if (phoneIsValidWithInNumberRange != 0) {
								CharSequence typeLabel;
								try {
									// A missing or non-numeric type makes parseInt throw, so the
									// label falls back to "Custom".
									int typeOfPhone = Integer.parseInt(cursor.getString(cursor.getColumnIndex("data2")));
									typeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), typeOfPhone, "");
								} catch(Exception anyException) {
									typeLabel = "Custom";
								}
								JsonHelper.putJsonValue(phoneNode, "type", typeLabel);
								JsonHelper.putJsonValue(phoneNode, "number", phoneNumber);
								phoneCollection.put(phoneNode);
							}
						}
					} while(cursor.moveToNext());
				}
				
			}
			if (phoneCollection != null) {
				JsonHelper.putJsonValue(contactNode, "phones", phoneCollection);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		try {
			// In email data rows, data1 holds the address.
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{"contact_id", "data1"}, "contact_id = ?", new String[]{contactId}, null);
			JSONArray emailCollection = null;
			
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					emailCollection = new JSONArray();
		
					do {
						JSONObject emailNode = new JSONObject();
						if(cursor.getString(cursor.getColumnIndex("data1"))!= null){
							// The address is escaped before the pattern check, so one containing &
							// or an apostrophe becomes entity text and fails the match.
							String emailAddress = TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("data1")));
							Matcher emailMatcher = EMAIL_PATTERN.matcher(emailAddress);
							if (emailMatcher.matches()) {
								JsonHelper.putJsonValue(emailNode, "address", emailAddress);
								emailCollection.put(emailNode);
							}
						}
					} while(cursor.moveToNext());
				}
				
			}
			if (emailCollection != null) {
				JsonHelper.putJsonValue(contactNode, "emails", emailCollection);
			}		
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The photo is read from the contact's "photo" sub-path, which needs contactId to parse as
		// a long.
		Uri imageUri = Uri.withAppendedPath(ContentUris.withAppendedId(this.CONTACTS_URI, Long.parseLong(contactId)), "photo");
		try {
			cursor = context.getContentResolver().query(imageUri, new String[]{"data15"}, null, null, null);
			String photo = null;
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					byte[] photoBlob = cursor.getBlob(0);
					if (photoBlob != null) {
						photo = Base64.encodeToString(photoBlob, 2);
					}
				}
			}
			
			// The photo key is added only when a blob was found.
			if (photo != null) {
				JsonHelper.putJsonValue(contactNode, "photo", photo);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return contactNode;
	}
    
    public final JSONObject getAllContacts(Context context) throws BridgeException {
        Cursor cursor = null;
        JSONArray contactsArray = null;
        
        try {
            String[] projections;
           	projections = new String[]{"_id"};
           	cursor = context.getContentResolver().query(this.CONTACTS_URI, projections, null, null, null);
           	
           	// Created before the query, so a provider with no contacts still yields {"contacts":
           	// []}.
           	contactsArray = new JSONArray();
           	if (cursor != null && cursor.getCount() > 0) {
   	        	if (cursor.moveToFirst()) {
					do {
						// Each contact costs four more queries through buildContactJson.
						JSONObject buildContact = this.buildContactJson(context, cursor.getString(cursor.getColumnIndex("_id")));
						
						boolean containsAtleastOneValidPhoneCollection = false;
						
						try {
							// A missing name or emails key makes getString or getJSONArray throw
							// JSONException, which excludes the contact; a contact needs a name plus
							// at least one kept phone or email.
							if(buildContact.getString("name") != null){
								JSONArray phones = buildContact.optJSONArray("phones");
								// An empty phones array, where every number was rejected, falls
								// through to the email check.
								if(phones != null && (phones.length() > 0)) {
									containsAtleastOneValidPhoneCollection =  true;
								}else {
									JSONArray emails = buildContact.getJSONArray("emails");
									containsAtleastOneValidPhoneCollection = (emails != null && (emails.length() > 0));
								}
							}else{
								containsAtleastOneValidPhoneCollection =  false;
							}
						}catch (JSONException e) {
							containsAtleastOneValidPhoneCollection =  false;
						}
				
						if(containsAtleastOneValidPhoneCollection) {
							contactsArray.put(buildContact);
						}
	                } while(cursor.moveToNext());
				}
            }    
        } finally {
        	if (cursor != null) {
            	cursor.close();
        	}
        }
        
        JSONObject contactsNode = new JSONObject();
	    JsonHelper.putJsonValue(contactsNode, "contacts", contactsArray);
	    return contactsNode;
    }
}
