/*
 * Wraps android.util.Log so that messages reach logcat only when LibraryConfig reports a debug
 * build. The one-argument forms use the fixed tag "GLog".
 */
package com.syvara.core.utils;

import android.util.Log;

import com.syvara.core.app.LibraryConfig;

/**
 * Logcat output that is written only in debug builds (LibraryConfig.isDebug()).
 */
public class GLog {

    private static final String TAG = "GLog";

    public static void i(String tag, String msg) {
        if (LibraryConfig.getInstance().isDebug()) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        if (LibraryConfig.getInstance().isDebug()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
