/*
 * Publishes a message-detail list response to the given LiveData. Code 200 posts the full
 * BaseResponse with its MessageVO list, and any other code or a thrown error posts null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.date.MessageVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**订阅返回结果*/
class MsgDetailListResultSubscriber(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<List<MessageVO>>>(callback) {
    override fun onError(t: Throwable?) {
        // Base handling runs, then observers receive null.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<List<MessageVO>>) {
        // For example, code 500 posts null and passes 500 and its message to
        // NetUtils.errorCallback.
        if(response.code == 200)
            resultLiveData.postValue(response)
        else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code,response.message)
        }
    }

}
