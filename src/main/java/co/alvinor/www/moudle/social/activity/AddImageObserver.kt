/*
 * Takes the upload-token response for an image and starts the upload, handing
 * AddImageUploadCallback this observer so it can reach the activity.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast
import androidx.lifecycle.Observer
import co.alvinor.www.date.QiNiuTokenVO
import com.syvara.core.app.net.base.BaseResponse

internal class AddImageObserver(
    val activity: ReleaseDynamicActivity,
    val path: String?
) : Observer<BaseResponse<QiNiuTokenVO>> {
    override fun onChanged(response: BaseResponse<QiNiuTokenVO>?) {
        activity.hideLoading()
        if (null != response && null != response.data) {
            activity.showLoading("请稍等...")
            // Requires a non-null path and token; either being null throws here.
            activity.commonViewModel
                .quNiuFileUpLoad(path!!, response.data.token!!, AddImageUploadCallback(this))
        } else {
            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show()
        }
    }
}
