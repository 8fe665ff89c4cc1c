package com.torlavio.callrecorderforandroidpro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts for tests: a small provider under the contacts authority answering the
 * lookups the app makes (phone lookup and contact filter by number, phones by contact id, a
 * picked data row). Every row carries _id, lookup, display_name, number, contact_id and data1
 * (the phone number).
 */
public class FakeContacts extends ContentProvider {

    private static final List<String[]> ROWS = new ArrayList<>();

    /** Registers the provider with these contacts, each {id, name, number}. */
    static void install(String[]... contacts) {
        ROWS.clear();
        for (String[] contact : contacts) {
            ROWS.add(contact);
        }
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    /** The data URI the contact picker hands back for a contact. */
    static Uri picked(String id) {
        return Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(
                new String[]{"_id", "lookup", "display_name", "number", "contact_id", "data1"});
        String last = uri.getLastPathSegment();
        boolean byNumber = uri.getPath().contains("filter") || uri.getPath().contains("lookup");
        for (String[] row : ROWS) {
            boolean match = byNumber ? row[2].equals(last)
                    : args != null ? row[0].equals(args[0])
                    : row[0].equals(last) || !last.matches("\\d+");
            if (match) {
                cursor.addRow(new Object[]{row[0], "lookup" + row[0], row[1], row[2], row[0], row[2]});
            }
        }
        return cursor;
    }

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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
