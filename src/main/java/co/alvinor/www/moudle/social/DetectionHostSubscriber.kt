/*
 * Delivers the host-check result through the shared LiveData. A 200 code posts the response with
 * its DetectionHostVO. Any other code posts null and reports the code and message through
 * NetUtils. A thrown error also posts null after the base class has handled it.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DetectionHostVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * [DetectionHostSubscriber]检测Host请求订阅者
 */
internal class DetectionHostSubscriber(private val resultLiveData: MutableLiveData<BaseResponse<DetectionHostVO>>, networkInterfaceCallback: CommonSubscriber.NetworkInterfaceCallback) :
    CommonSubscriber<BaseResponse<DetectionHostVO>>(networkInterfaceCallback) {

    override fun onError(e: Throwable?) {
        // The base class sees the throwable first, then observers get null.
        super.onError(e)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(baseResponse: BaseResponse<DetectionHostVO>) {
        // For example, code 200 forwards the response, and code 502 posts null and calls
        // errorCallback(502, message).
        when(baseResponse.code) {
            200-> {
                resultLiveData.postValue(baseResponse)
            }
            else-> {
                resultLiveData.postValue(null)
                NetUtils.errorCallback(baseResponse.code,baseResponse.message)
            }
        }
    }
}
