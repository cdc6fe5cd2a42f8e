/*
 * Opens the who-can-see dialog, passing the current isOpen; WhoLookCallback writes the user's
 * choice back to the activity.
 */
package co.alvinor.www.moudle.social.activity

import android.view.View
import co.alvinor.www.moudle.utils.DialogUtil

internal class WhoLookClickListener(
    val activity: ReleaseDynamicActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //谁可以看
        DialogUtil.showWhoLook(activity, activity.isOpen, WhoLookCallback(this))
    }
}
