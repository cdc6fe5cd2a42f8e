/*
 * Takes the upload-token response for a video and uploads imgUrl with it; path is not uploaded
 * here but kept for AddVideoUploadCallback to pass on.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast
import androidx.lifecycle.Observer
import co.alvinor.www.date.QiNiuTokenVO
import com.syvara.core.app.net.base.BaseResponse

internal class AddVideoObserver(
    val activity: ReleaseDynamicActivity,
    val imgUrl: String,
    val path: String?
) : Observer<BaseResponse<QiNiuTokenVO>> {
    override fun onChanged(response: BaseResponse<QiNiuTokenVO>?) {
        activity.hideLoading()
        if (null != response && null != response.data) {
            activity.showLoading("请稍等...")
            // Throws if the response carries a null token.
            activity.commonViewModel.quNiuFileUpLoad(imgUrl, response.data.token!!, AddVideoUploadCallback(this))
        } else {
            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show()
        }
    }
}
