/*
 * Implements the QQ share callback by showing a short toast for each outcome: completion,
 * cancellation or error.
 */
package co.alvinor.www.share

import co.alvinor.www.utils.ToastUtils

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class MyIUiListener() : IUiListener {
    override fun onComplete(p0: Any?) {
        ToastUtils.showToast("分享成功")
    }

    override fun onCancel()
    {
        ToastUtils.showToast("分享取消")
    }

    override fun onError(p0: UiError?) {
        ToastUtils.showToast("分享失败")
    }
}
