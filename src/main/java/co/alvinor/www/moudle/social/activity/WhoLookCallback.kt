/*
 * Applies the visibility choice from the who-can-see dialog: the label in tv_check and the
 * activity's isOpen flag are set together, right to false, left to true.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface

internal class WhoLookCallback(
    private val listener: WhoLookClickListener
) : WarmUpCallBackInterface {
    override fun rightClick() {
        //仅好友可见
        listener.activity.findViewById<TextView>(R.id.tv_check).text = "仅好友可见"
        listener.activity.isOpen = false
    }

    override fun leftClick() {
        //公开
        listener.activity.findViewById<TextView>(R.id.tv_check).text = "公开"
        listener.activity.isOpen = true
    }
}
