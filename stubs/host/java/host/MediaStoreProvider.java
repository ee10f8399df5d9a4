/*
 * Stand-in for the platform's media store provider (host part, compiled with the tests).
 * Robolectric's own fake refuses inserts that carry MediaStore.Images.Media.DATA ("Mutation of
 * _data is not allowed"), which the app writes. This is a ContentProvider for authority "media"
 * over an in-memory SQLite table of MediaStore.Images rows, _data unique as there (an insert of a
 * path already held adds no row and gives null): insert, query (selection arguments,
 * sort order), update and delete, by folder uri or by one row's uri, filling _id and date_added
 * (seconds) and deleting a row's file with it as the platform does, and opening a row's file for
 * reading or writing.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
    private static final int IMAGES = 1;
    private static final int IMAGE = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/images/media/#", IMAGE);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
                + " _display_name TEXT, datetaken INTEGER, date_added INTEGER, mime_type TEXT,"
                + " orientation INTEGER, _size INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        tableOf(uri);
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(Images.Media.DATE_ADDED)) {
            row.put(Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = db.insert("images", null, row);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(tableOf(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(tableOf(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    /**
     * As on the platform, a picture's file goes with its row.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = query(uri, new String[] { Images.Media.DATA }, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete(tableOf(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == IMAGE ? "vnd.android.cursor.item/image" : "vnd.android.cursor.dir/image";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[] { Images.Media.DATA }, null, null, null)) {
            if (MATCHER.match(uri) != IMAGE || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private static String tableOf(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return "images";
    }

    /**
     * A row's uri adds "_id = ?" to the selection.
     */
    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) != IMAGE) {
            return selection;
        }
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != IMAGE) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        for (int i = 0; i < count; i++) {
            args[i] = selectionArgs[i];
        }
        args[count] = uri.getLastPathSegment();
        return args;
    }
}
