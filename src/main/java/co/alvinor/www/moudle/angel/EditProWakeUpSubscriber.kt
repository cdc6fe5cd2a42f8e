/*
 * Routes the pro-wake-up edit response into a LiveData. Codes 200 and 2041 go to the caller, and
 * any other code or a thrown error posts null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 修改专业叫醒
 *
 * @constructor
 * @param resultLiveData
 */
class EditProWakeUpSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // 200 成功
        // 2041 同样交给调用方处理
        if (response.code != 200 && response.code != 2041) {
            // Any other code, such as 500, posts null and triggers NetUtils.errorCallback.
            resultLiveData.postValue(null)
            // 根据返回状态处理，进行异常、错误返回处理。
            NetUtils.errorCallback(response.code, response.message)
        } else {
            // Example: code 2041 lands here just like 200, so observers must read response.code to
            // tell them apart.
            resultLiveData.postValue(response)
        }
    }

}
