/*
 * Handles the edit response: on code 200 it shows a toast, posts a profile event on RxBus and
 * closes the activity.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast
import androidx.lifecycle.Observer
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

internal class EditDynamicObserver(
    private val listener: ReleaseDynamicImageTarget
) : Observer<BaseResponse<Any>> {
    override fun onChanged(response: BaseResponse<Any>?) {
        listener.activity.hideLoading()
        // A null response, or any code other than 200, leaves the screen open with no message.
        if (null == response) return
        if (response.code == 200) {
            Toast.makeText(
                listener.activity,
                "编辑成功",
                Toast.LENGTH_SHORT
            ).show()
            RxBus.getDefault().post(Event<Any>("profile", 9))
            listener.activity.finish()
        }
    }
}
