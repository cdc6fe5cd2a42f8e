/*
 * Receives the upload token reply and, when it has data, starts uploading the file at path. It
 * passes itself to the callback so the result can reach the activity and imgUrl.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast

import androidx.lifecycle.Observer

import co.alvinor.www.date.QiNiuTokenVO

import com.syvara.core.app.net.base.BaseResponse

/**
 * 文件描述：七牛TokenObserver
 */
internal class ReleaseDynamicUploadTokenObserver internal constructor(val activity: ReleaseDynamicActivity, val path: String?, val imgUrl: String?) : Observer<BaseResponse<QiNiuTokenVO>> {
    override fun onChanged(response: BaseResponse<QiNiuTokenVO>?) {
        activity.hideLoading()
        // A null reply or null data only shows a toast. Below, path and token are asserted
        // non-null and throw if missing.
        if (response == null || response.data == null) {
            val toast = Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            activity.showLoading("请稍等...")
            activity.commonViewModel.quNiuFileUpLoad(path!!, response.data!!.token!!, ReleaseDynamicUploadCallback(this))
        }
    }

}
