/*
 * Publishes a topic-detail response to the given LiveData. Code 200 posts the whole BaseResponse,
 * and any other code or a thrown error posts null, so observers cannot tell the failures apart.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**订阅返回结果*/
class DynamicTopicDetailSubscriber(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<DynamicDetailVO>>(callback) {
    override fun onError(t: Throwable?) {
        // The base class handles the error first, then observers receive null.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<DynamicDetailVO>) {
        // For example, a code of 500 posts null and passes 500 and its message to
        // NetUtils.errorCallback.
        if(response.code == 200)
            resultLiveData.postValue(response)
        else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code,response.message)
        }
    }

}
