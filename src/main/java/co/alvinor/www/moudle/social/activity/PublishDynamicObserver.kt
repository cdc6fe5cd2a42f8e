/*
 * Handles the publish response: on code 200 it shows a toast, stamps the new id on the activity's
 * socialChildItem, broadcasts that item and two refresh events on RxBus, then closes the activity.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast
import androidx.lifecycle.Observer
import co.alvinor.www.moudle.social.date.DynamicsId
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

internal class PublishDynamicObserver(
    private val listener: ReleaseDynamicImageTarget
) : Observer<BaseResponse<DynamicsId>> {
    override fun onChanged(response: BaseResponse<DynamicsId>?) {
        listener.activity.hideLoading()
        if (null == response) return
        if (response.code == 200) {
            Toast.makeText(
                listener.activity,
                "发布成功",
                Toast.LENGTH_SHORT
            ).show()
            // socialChildItem must be set before publishing; a null item throws here, the events
            // are not posted and the activity stays open.
            listener.activity.socialChildItem!!.dynId = response.data.dynamicsId
            RxBus.getDefault().post(listener.activity.socialChildItem)
            //刷新个人主页
            RxBus.getDefault().post(Event<Any>("profile", 9))
            RxBus.getDefault().post(Event<Any>("topicDynamic", 9))
            listener.activity.finish()
        }
    }
}
