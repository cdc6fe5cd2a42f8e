/*
 * Handles the upload-token response for one picked image. It always hides the loading indicator
 * first. A null response or null data only shows an error toast. Otherwise it uploads the file
 * through the activity's commonViewModel, with an ImageUploadCallback.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast

import androidx.lifecycle.Observer

import co.alvinor.www.date.QiNiuTokenVO

import com.syvara.core.app.net.base.BaseResponse

internal class ImageTokenObserver constructor(
    internal val activity: SocialReportActivity,
    private val path: String?
) : Observer<BaseResponse<QiNiuTokenVO>> {

    override fun onChanged(response: BaseResponse<QiNiuTokenVO>?) {
        activity.hideLoading()
        if (response == null || response.data == null) {
            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show()
        } else {
            activity.showLoading("请稍等...")
            activity.commonViewModel.quNiuFileUpLoad(path!!, response.data.token!!, ImageUploadCallback(this))
        }
    }
}
