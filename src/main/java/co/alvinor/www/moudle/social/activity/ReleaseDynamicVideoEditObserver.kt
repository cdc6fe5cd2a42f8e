/*
 * Reacts to the edit request started by ReleaseDynamicVideoTarget. On code 200 it toasts, posts
 * the same two RxBus events as the create path and finishes the activity.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast

import androidx.lifecycle.Observer

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

internal class ReleaseDynamicVideoEditObserver internal constructor(private val target: ReleaseDynamicVideoTarget) : Observer<BaseResponse<Any>> {
    override fun onChanged(response: BaseResponse<Any>?) {
        target.activity.hideLoading()
        // Null replies and non-200 codes only hide the loading dialog.
        if (response == null) return
        else {
            if (response.code == 200) {
                val toast = Toast.makeText(target.activity, "编辑成功", Toast.LENGTH_SHORT)
                toast.show()
                RxBus.getDefault().post(Event("profile", 9))
                RxBus.getDefault().post(Event("topicDynamic", 9))
                target.activity.finish()
            }
        }
    }

}
