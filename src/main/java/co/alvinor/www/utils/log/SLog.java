package co.alvinor.www.utils.log;

import android.util.Log;

/**
 * The app's log: writes to logcat.
 */
public class SLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
