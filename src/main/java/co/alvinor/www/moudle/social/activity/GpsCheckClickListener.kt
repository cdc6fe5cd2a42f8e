/*
 * Address picker click: with GPS on it opens AddressActivity, gated by background permission on
 * API 29 and above; with GPS off it asks the user to enable GPS.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Build
import android.view.View
import co.alvinor.www.moudle.utils.GPSUtils
import co.alvinor.www.moudle.utils.PermissionsUtil
import com.syvara.core.utils.DialogUtils
import org.jetbrains.anko.internals.AnkoInternals

internal class GpsCheckClickListener(
    val activity: ReleaseDynamicActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //判断GPS是不是打开
        if (GPSUtils.isOPen(activity)) {
            // On API 29 and above the activity starts only from BackgroundPermissionCallback,
            // after the permission is granted.
            if (Build.VERSION.SDK_INT >= 29) {
                PermissionsUtil.initBackgroundPermissions(
                    activity,
                    BackgroundPermissionCallback(this)
                )
            } else {
                AnkoInternals.internalStartActivityForResult(
                    activity,
                    AddressActivity::class.java,
                    2020
                )
            }
        } else {
            // The dialog's right button calls GPSUtils.openGPS; this click is not re-run
            // afterward.
            DialogUtils.showCommonDialog(
                activity,
                "提示", "此功能需要开启您的GPS功能，确定打开吗？", "否",
                "是", GpsOpenDialogListener(this)
            )
        }
    }
}
