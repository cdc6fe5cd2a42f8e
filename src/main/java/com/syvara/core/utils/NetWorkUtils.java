package com.syvara.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvara.core.app.LibraryConfig;

/**
 * Network state of the device.
 */
public class NetWorkUtils {

    /**
     * @return true when the device has an active network that is connected
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) LibraryConfig.getInstance().getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
