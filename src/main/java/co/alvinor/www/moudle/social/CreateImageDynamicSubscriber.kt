/*
 * Maps the image-dynamic creation response onto the shared LiveData. A 200 code passes the
 * response and its DynamicsId through. Any other code posts null and reports the code and message
 * through NetUtils. A thrown error also posts null, after the base class handles it.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * [CreateImageDynamicSubscriber]创建图片动态操作
 */
internal class CreateImageDynamicSubscriber(private val resultLiveData: MutableLiveData<BaseResponse<DynamicsId>>, networkInterfaceCallback: CommonSubscriber.NetworkInterfaceCallback):
    CommonSubscriber<BaseResponse<DynamicsId>>(networkInterfaceCallback) {

    override fun onError(e: Throwable?) {
        // The base handling comes first, then null is posted.
        super.onError(e)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(baseResponse: BaseResponse<DynamicsId>) {
        // For example, code 200 posts the response, and code 403 posts null and then calls
        // errorCallback(403, message).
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
