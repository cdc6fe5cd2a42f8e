/*
 * Turns the group-review response into a LiveData value with three outcomes. Code 4001 shows a
 * toast and posts null, 200 posts the response, and other codes post null and call
 * NetUtils.errorCallback.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.ToastUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 审核叫醒分组信息
 *
 * @constructor
 * @param resultLiveData
 * @param callback
 */
class ExamineWakeUpGroupSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // Code 4001 skips NetUtils.errorCallback and shows its message directly as a toast
        // instead.
        if (response.code == 4001) {
            ToastUtils.showToast(response.message)
            resultLiveData.postValue(null)
        } else if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            // Thrown errors also end in null, through onError.
            resultLiveData.postValue(null)
            // 根据返回状态处理，进行异常、错误返回处理。
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
