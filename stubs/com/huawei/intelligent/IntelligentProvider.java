/*
 * Stand-in for the intelligent (smart reminder) app's provider,
 * content://com.huawei.provider.intelligent/intelligent, which lives in that separate app. Its call
 * "getIntelligentSwitch" answers the state of the app's own reminder switch, which is set with
 * setSwitch.
 */
package com.huawei.intelligent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class IntelligentProvider extends ContentProvider {
    private boolean mSwitch;

    public void setSwitch(boolean on) {
        mSwitch = on;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"getIntelligentSwitch".equals(method)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("intelligent_switch", mSwitch);
        return bundle;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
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
