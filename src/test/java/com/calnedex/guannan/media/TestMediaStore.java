package com.calnedex.guannan.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The device's media store for the tests: the "media" authority over an in-memory table that
 * keeps what the test inserts (audio or images, told apart by the uri) and answers queries of
 * them or of one row with their selection and order.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * The rows live only in this in-memory database and last as long as the provider.
     */
    private SQLiteDatabase db;

    /** Registers the store; rows then go in through the ordinary ContentResolver. */
    public static void install() {
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database.
        db = SQLiteDatabase.create(null);
        // One table holds every kind of media. "kind" tells them apart, and the other columns
        // carry MediaStore's column names.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, title TEXT,"
                + " title_key TEXT, album TEXT, _display_name TEXT, mime_type TEXT, date_added INTEGER,"
                + " date_modified INTEGER, duration INTEGER, _size INTEGER)");
        return true;
    }

    private static String kind(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied so that adding "kind" leaves the caller's values untouched.
        ContentValues row = new ContentValues(values);
        row.put("kind", kind(uri));
        // The returned uri ends with the new row id, which query parses back for a single-row
        // lookup.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, row)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's selection is wrapped in parentheses so that an OR inside it cannot get past
        // the kind filter.
        String where = "kind = '" + kind(uri) + "'" + (selection == null ? "" : " AND (" + selection + ")");
        // content://media/external/audio/media/<id> is one row.
        if (uri.getPathSegments().size() > 3) {
            where += " AND _id = " + ContentUris.parseId(uri);
        }
        // selectionArgs fill the "?" in the selection, and sortOrder, for example "date_added
        // DESC", passes through unchanged.
        return db.query("files", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update change nothing and report 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
