/*
 * Sends each OkHttp logging line to Logcat at debug level under the tag okhttp.
 */
package co.alvinor.www.net;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * @description 网络日志
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.d("okhttp", message);
    }
}
