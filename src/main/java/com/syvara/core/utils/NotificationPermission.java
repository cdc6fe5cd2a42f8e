/*
 * Reports whether the app may post notifications, choosing a method by API level. From API 24 it
 * asks NotificationManagerCompat. On API 19–23 it reflectively reads AppOpsManager's
 * OP_POST_NOTIFICATION code and calls checkOpNoThrow for this app's uid and package. Below API 19,
 * or when any reflective step fails, it answers true.
 */
package com.syvara.core.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationPermission {
    /**
     * Name of the hidden AppOpsManager field that holds the op code; it is looked up reflectively
     * by this exact spelling.
     */
    private static final String op_post_notification = "OP_POST_NOTIFICATION";
    /**
     * Name of the hidden AppOpsManager method that returns an op's mode without throwing.
     */
    private static final String check_op_no_throw = "checkOpNoThrow";

    /**
     * 检测是否允许通知
     *
     * @param context c
     * @return boolean
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        // From here on only API 19 to 23 are possible, because API 24 and above returned on the
        // previous branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Below API 24 we use reflection on AppOpsManager
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            // checkOpNoThrow is keyed by both uid and package, so both come from the current
            // application.
            int uid = appInfo.uid;
            Class appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(check_op_no_throw,
                        Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(op_post_notification);

                // OP_POST_NOTIFICATION is static, so Field.get ignores its argument and returns
                // the op's integer code.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // The permission counts as granted only when the mode equals MODE_ALLOWED; any
                // other mode, such as ignored or errored, yields false.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                //AppOpsManager no longer accessible return true by default
                return true;
            }
        }
        // Reached only below API 19, where this check has no way to read the setting.
        return true;
    }

}
