/*
 * Reacts to the create request started by ReleaseDynamicVideoTarget. On code 200 it stores the
 * returned id on the activity's pending item, posts that item and two events over RxBus, then
 * finishes the activity.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast

import androidx.lifecycle.Observer

import co.alvinor.www.moudle.social.date.DynamicsId

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

internal class ReleaseDynamicVideoCreateObserver internal constructor(private val target: ReleaseDynamicVideoTarget) : Observer<BaseResponse<DynamicsId>> {
    override fun onChanged(response: BaseResponse<DynamicsId>?) {
        target.activity.hideLoading()
        // Loading is hidden for every reply, but a null reply or any code other than 200 leaves
        // the screen open with no message.
        if (response == null) return
        else {
            if (response.code == 200) {
                val toast = Toast.makeText(target.activity, "发布成功", Toast.LENGTH_SHORT)
                toast.show()
                // This relies on the target's create branch having set socialChildItem, and on
                // data being present, or the !! throws.
                target.activity.socialChildItem!!.dynId = response.data!!.dynamicsId
                RxBus.getDefault().post(target.activity.socialChildItem)
                RxBus.getDefault().post(Event("profile", 9))
                RxBus.getDefault().post(Event("topicDynamic", 9))
                target.activity.finish()
            }
        }
    }

}
