/*
 * Reports the image-dynamic deletion outcome through the shared LiveData. A response is posted
 * only when its code is 200. Otherwise null is posted and the code and message go to
 * NetUtils.errorCallback. A thrown error also ends in null after the base class sees it.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * [DeleteImageDynamicSubscriber]删除图文动态订阅者
 */
internal class DeleteImageDynamicSubscriber(private val resultLiveData: MutableLiveData<BaseResponse<Any>>, networkInterfaceCallback: CommonSubscriber.NetworkInterfaceCallback) :
    CommonSubscriber<BaseResponse<Any>>(networkInterfaceCallback) {

    override fun onError(e: Throwable?) {
        // The base class sees the throwable first, then observers get null.
        super.onError(e)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(baseResponse: BaseResponse<Any>) {
        // For example, code 200 forwards the response, and code 400 posts null and calls
        // errorCallback(400, message).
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
