/*
 * Dialog buttons for the GPS prompt: right calls GPSUtils.openGPS with the activity, left does
 * nothing.
 */
package co.alvinor.www.moudle.social.activity

import co.alvinor.www.moudle.utils.GPSUtils
import com.syvara.core.app.dialog.ConfirmDialog

internal class GpsOpenDialogListener(
    private val listener: GpsCheckClickListener
) : ConfirmDialog.OnClickButtonListener {
    override fun onClickButtonRight() {
        GPSUtils.openGPS(listener.activity)
    }

    override fun onClickButtonLeft() {

    }
}
