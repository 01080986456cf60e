/*
 * Stand-in for the voice assistant app's settings provider, content://com.huawei.ziri/service,
 * which lives in that separate app. It keeps rows of name and value in memory: insert stores or
 * replaces the value of a name, and a query with the selection "name =?" returns it.
 */
package com.huawei.ziri.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class SettingsProvider extends ContentProvider {
    private final Map<String, String> mValues = new HashMap<String, String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString("name");
        mValues.put(name, values.getAsString("value"));
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, name);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
        if ("name =?".equals(selection) && mValues.containsKey(selectionArgs[0])) {
            cursor.addRow(new Object[] {mValues.get(selectionArgs[0])});
        }
        return cursor;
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
