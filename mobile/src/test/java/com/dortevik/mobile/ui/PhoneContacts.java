/*
 * Serves ContactsContract content URIs from one in-memory SQLite table in which each row is either
 * a person's structured name or one of their phone numbers, tagged with the person's contact id
 * and lookup key. Tests put people in with add. query rewrites each supported URI into a subquery
 * with the column names the app expects, then applies the caller's projection, selection and sort
 * order to it. update only renames people, and insert and delete change nothing.
 */
package com.dortevik.mobile.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stands in for the phone's contacts (the platform's contacts provider, which Robolectric lacks):
 * people kept in SQLite and queried through ContactsContract's data, lookup, phone-lookup and raw
 * contact tables with the app's own projections and selections.
 */
public class PhoneContacts extends ContentProvider {

    /**
     * Static so that add and query share it; add needs onCreate to have run first, which
     * setupContentProvider causes.
     */
    private static SQLiteDatabase db;

    static void install() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // Each new provider replaces the database, so a fresh setup starts with no people.
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (row_id INTEGER PRIMARY KEY, contact_id INTEGER, lookup TEXT, display_name TEXT,"
                + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, digits TEXT, has_phone_number INTEGER)");
        return true;
    }

    /** A person with a name ("Given Family") and numbers labelled "Mobile"; returns the lookup key. */
    static String add(String name, String... numbers) {
        // Ids run from 1 in order of adding: the third person gets id 3 and key key3.
        long id = 1 + count();
        String key = "key" + id;
        // Split at the first space only: Robin Park gives Robin and Park, and a single word gives
        // an empty family name.
        String[] parts = name.split(" ", 2);
        row(id, key, name, StructuredName.CONTENT_ITEM_TYPE, name, parts[0], parts.length > 1 ? parts[1] : "", numbers.length);
        for (String number : numbers) {
            // Each number row stores the number, the mobile type code as text and the label
            // Mobile.
            row(id, key, name, Phone.CONTENT_ITEM_TYPE, number, String.valueOf(Phone.TYPE_MOBILE), "Mobile", numbers.length);
        }
        return key;
    }

    private static long count() {
        try (Cursor c = db.rawQuery("SELECT count(DISTINCT contact_id) FROM data", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static void row(long id, String key, String name, String mimetype, String data1, String data2, String data3, int numbers) {
        ContentValues values = new ContentValues();
        values.put("contact_id", id);
        values.put("lookup", key);
        values.put("display_name", name);
        values.put("mimetype", mimetype);
        values.put("data1", data1);
        values.put("data2", data2);
        values.put("data3", data3);
        // Digits only, for phone lookup: (415) 555-0133 is kept as 4155550133.
        values.put("digits", data1.replaceAll("[^0-9]", ""));
        values.put("has_phone_number", numbers > 0 ? 1 : 0);
        db.insert("data", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String columns = "row_id AS _id, contact_id, lookup, display_name, mimetype, data1, data2, data3, has_phone_number";
        String from;
        // Whole data table; _id is the row id, so the name row and each number row have their own.
        if (path.size() == 1 && path.get(0).equals("data")) {
            from = "(SELECT " + columns + " FROM data)";
        } else if (path.size() >= 3 && path.get(0).equals("contacts") && path.get(1).equals("lookup")) {
            // All rows of the person with that lookup key, with _id set to the contact id so every
            // row carries the person's id.
            from = "(SELECT " + columns.replace("row_id AS _id", "contact_id AS _id") + " FROM data WHERE lookup = "
                    + DatabaseUtils.sqlEscapeString(path.get(2)) + ")";
        } else if (path.size() == 2 && path.get(0).equals("phone_lookup")) {
            // Matches when either digit string ends with the other: +16505550142 gives
            // 16505550142, equal to the stored digits of +1 650-555-0142, and 6505550142 is a
            // suffix of them.
            String digits = path.get(1).replaceAll("[^0-9]", "");
            from = "(SELECT contact_id AS _id, display_name, lookup, data1 AS number, data2 AS type, NULL AS custom_ringtone,"
                    + " has_phone_number FROM data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "' AND (digits LIKE '%' || "
                    + DatabaseUtils.sqlEscapeString(digits) + " OR " + DatabaseUtils.sqlEscapeString(digits) + " LIKE '%' || digits))";
        } else if (path.size() == 1 && path.get(0).equals("raw_contacts")) {
            // One raw contact per person, whose id is the contact id; update relies on that.
            from = "(SELECT DISTINCT contact_id AS _id, contact_id FROM data)";
        } else {
            // Any other URI gets no cursor.
            return null;
        }
        // A null projection selects every column of the subquery; the selection args bind into the
        // caller's selection.
        String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection)) + " FROM " + from
                + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection)
                + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
        return db.rawQuery(sql, selectionArgs);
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

    /** A new structured name is its person's display name (a person's one raw contact has the person's id). */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String name = values.getAsString(StructuredName.DISPLAY_NAME);
        // Only a display-name change on the data URI is applied; any other update reports no rows.
        if (!uri.getPathSegments().equals(List.of("data")) || name == null) {
            return 0;
        }
        ContentValues row = new ContentValues();
        row.put("display_name", name);
        // raw_contact_id in the selection becomes contact_id, since the two are equal here; every
        // row of the matched person, name and numbers, takes the new name.
        return db.update("data", row, "contact_id IN (SELECT contact_id FROM data WHERE "
                + selection.replace(ContactsContract.Data.RAW_CONTACT_ID, "contact_id") + ")", selectionArgs);
    }
}
