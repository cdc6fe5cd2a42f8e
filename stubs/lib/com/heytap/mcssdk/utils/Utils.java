// Stand-in for the OPPO push SDK (com.heytap.mcssdk 2.x): only the members this app calls.
package com.heytap.mcssdk.utils;

import android.content.Context;

public class Utils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
