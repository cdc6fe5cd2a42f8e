/*
 * Sets the number on the launcher icon by choosing one delivery path from Build.MANUFACTURER,
 * compared case-insensitively. setBadgeCount is the entry point: it either hands off to
 * setNotificationBadge or builds a launcher request itself, and launcherClassName supplies the
 * launch activity's class for the provider and broadcast paths. Any exception from a path is
 * printed and swallowed, so a launcher that rejects the request leaves the badge unchanged and the
 * caller never fails.
 */
package co.alvinor.www.moudle.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * The number on the app's launcher icon. Launchers take it in different ways:
 * <ul>
 * <li>Huawei / Honor: the launcher's badge provider;</li>
 * <li>Xiaomi: the number of a notification (posted with the given icon, removed at 0);</li>
 * <li>others (Samsung, LG, Sony, ...): the BADGE_COUNT_UPDATE broadcast.</li>
 * </ul>
 */
public class BadgeUtil {

    private static final String CHANNEL_ID = "badge";
    /**
     * A fixed id makes each new count replace the single badge notification instead of stacking
     * another one, and it lets a count of 0 cancel exactly that notification.
     */
    private static final int NOTIFICATION_ID = 1001;

    public static void setBadgeCount(Context context, int count, int iconRes) {
        String manufacturer = Build.MANUFACTURER;
        // The provider call and the broadcast can both throw on devices that lack the receiving
        // launcher; the catch below keeps that from reaching the caller.
        try {
            if ("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)) {
                Bundle bundle = new Bundle();
                bundle.putString("package", context.getPackageName());
                bundle.putString("class", launcherClassName(context));
                bundle.putInt("badgenumber", count);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, bundle);
            } else if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                setNotificationBadge(context, count, iconRes);
            } else {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", count);
                intent.putExtra("badge_count_package_name", context.getPackageName());
                intent.putExtra("badge_count_class_name", launcherClassName(context));
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setNotificationBadge(Context context, int count, int iconRes) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A zero or negative count removes the notification rather than posting a badge that reads
        // 0.
        if (count <= 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder;
        // From API 26 on, a notification must name a channel. Creating the same channel id on
        // every call does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "未读消息",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The count goes both into the title text and into setNumber. setOnlyAlertOnce keeps a
        // repost under the same id from alerting again while the notification is still shown.
        Notification notification = builder.setSmallIcon(iconRes)
                .setContentTitle("您有" + count + "条未读消息")
                .setNumber(count)
                .setOnlyAlertOnce(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    private static String launcherClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Falls back to an empty class name when the package has no launch intent or the intent
        // has no component.
        ComponentName component = launch == null ? null : launch.getComponent();
        return component == null ? "" : component.getClassName();
    }
}
