/*
 * Stand-in for the maker's analytics reporter (com.huawei.bd.Reporter), which ships only on the
 * maker's devices. It sends nothing anywhere: it logs each event that DataCollectionManager hands it.
 */
package com.huawei.bd;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Reporter {
    private static final String TAG = "Reporter";

    private Reporter() {
    }

    /**
     * Reports an event port with no payload.
     */
    public static boolean c(Context context, int port) {
        Log.i(TAG, "event " + port);
        return true;
    }

    /**
     * Reports an event port with its JSON payload.
     */
    public static boolean j(Context context, int port, JSONObject payload) {
        Log.i(TAG, "event " + port + " " + payload);
        return true;
    }
}
