/*
 * Acts as a media store provider that records each inserted ContentValues in order and answers
 * nothing else. Queries and types give null, and deletes and updates touch 0 rows. A test reads
 * inserted to see what the app saved.
 */
package com.obvatia.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The device's media store, as far as the app uses it: it keeps the rows inserted. */
public class MediaStoreProvider extends ContentProvider {

    public final List<ContentValues> inserted = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // The returned id is the row's 1-based position, so the first insert gets id 1 and the
        // second gets 2.
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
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
