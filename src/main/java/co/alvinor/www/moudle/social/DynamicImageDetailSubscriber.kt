/*
 * Delivers the image-dynamic detail response through the shared LiveData. Code 200 posts the
 * response with its DynamicDetailVO. Any other code posts null and forwards the code and message
 * to NetUtils.errorCallback. A thrown error also ends in null, after the base class has handled
 * it.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * [DynamicImageDetailSubscriber]图文动态详情订阅者
 */
internal class DynamicImageDetailSubscriber(private val resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>, networkInterfaceCallback: CommonSubscriber.NetworkInterfaceCallback) :
    CommonSubscriber<BaseResponse<DynamicDetailVO>>(networkInterfaceCallback) {

    override fun onError(e: Throwable?) {
        // The base class sees the throwable before observers get null.
        super.onError(e)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(baseResponse: BaseResponse<DynamicDetailVO>) {
        // For example, code 200 forwards the response, and code 410 posts null and calls
        // errorCallback(410, message).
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
