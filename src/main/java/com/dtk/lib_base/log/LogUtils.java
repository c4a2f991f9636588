/*
 * Sends every debug message to logcat under one shared tag, so filtering by that tag shows them
 * all.
 */
package com.dtk.lib_base.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "dtk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
