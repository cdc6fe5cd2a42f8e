/*
 * Delivers the video-dynamic creation result through the shared LiveData. The response is posted
 * only when its code is 200. Other codes post null and then pass the code and message to
 * NetUtils.errorCallback. Thrown errors post null after the base class handles them.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * [CreateVideoDynamicSubscriber]创建视频动态订阅者
 */
internal class CreateVideoDynamicSubscriber(private val resultLiveData: MutableLiveData<BaseResponse<DynamicsId>>, networkInterfaceCallback: CommonSubscriber.NetworkInterfaceCallback) :
    CommonSubscriber<BaseResponse<DynamicsId>>(networkInterfaceCallback) {
    override fun onError(e: Throwable?) {
        // The base subscriber sees the throwable before observers get null.
        super.onError(e)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(baseResponse: BaseResponse<DynamicsId>) {
        // For example, code 200 forwards the response, and code 401 posts null and calls
        // errorCallback(401, message).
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
