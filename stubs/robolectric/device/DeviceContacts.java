/*
 * Stand-in for the device's contacts provider, which Robolectric (the device the app runs on here)
 * leaves out: the people in the address book with their phone numbers and email addresses, answered
 * to the contacts, phones, emails and photo queries apps make through ContactsContract. It runs
 * inside Robolectric, so it is built with the tests (pom.xml).
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class DeviceContacts extends ContentProvider {

    /** A person in the address book. */
    public static final class Contact {
        public final long id;
        public final String name;
        /** Pairs of phone type (ContactsContract.CommonDataKinds.Phone.TYPE_*) and number. */
        public final List<Object[]> phones = new ArrayList<>();
        public final List<String> emails = new ArrayList<>();

        Contact(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final List<Contact> contacts = new ArrayList<>();

    /** Puts the provider on the device, with an empty address book. */
    public static void install() {
        contacts.clear();
        Robolectric.buildContentProvider(DeviceContacts.class).create(ContactsContract.AUTHORITY);
    }

    /** Adds a person with a mobile number and an email address (either may be null). */
    public static Contact add(String name, String mobile, String email) {
        Contact contact = new Contact(contacts.size() + 1, name);
        if (mobile != null) {
            contact.phones.add(new Object[]{ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, mobile});
        }
        if (email != null) {
            contact.emails.add(email);
        }
        contacts.add(contact);
        return contact;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String wanted = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Contact contact : contacts) {
            boolean chosen = wanted == null || wanted.equals(String.valueOf(contact.id));
            if ("contacts".equals(path.get(0)) && path.size() == 1 && chosen) {
                cursor.addRow(row(projection, contact, null, null));
            } else if ("contacts".equals(path.get(0)) && path.size() == 3 && path.get(1).equals(String.valueOf(contact.id))) {
                // contacts/<id>/photo: no one here has a photo.
                return cursor;
            } else if (path.size() == 2 && "phones".equals(path.get(1)) && chosen) {
                for (Object[] phone : contact.phones) {
                    cursor.addRow(row(projection, contact, phone[1], phone[0]));
                }
            } else if (path.size() == 2 && "emails".equals(path.get(1)) && chosen) {
                for (String email : contact.emails) {
                    cursor.addRow(row(projection, contact, email, null));
                }
            }
        }
        return cursor;
    }

    private static Object[] row(String[] projection, Contact contact, Object data1, Object data2) {
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case "_id":
                case "contact_id":
                    row[i] = contact.id;
                    break;
                case "display_name":
                    row[i] = contact.name;
                    break;
                case "data1":
                    row[i] = data1;
                    break;
                case "data2":
                    row[i] = data2;
                    break;
                default:
                    row[i] = null;
            }
        }
        return row;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The address book is filled with add()");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
