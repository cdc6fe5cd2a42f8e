/*
 * Publishes the result of leaving a topic to the LiveData. Code 200 posts the whole response, and
 * any other code or a thrown error posts null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**订阅返回结果*/
class ExitTopicSubscriber(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onError(t: Throwable?) {
        // Base handling runs first, then observers get null.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // For example, code 500 posts null and calls NetUtils.errorCallback with 500 and the
        // message.
        if(response.code == 200)
            resultLiveData.postValue(response)
        else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code,response.message)
        }
    }

}
