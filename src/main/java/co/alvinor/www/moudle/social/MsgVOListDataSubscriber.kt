/*
 * Publishes a MessageVO list response to the given LiveData. The whole response is posted only on
 * code 200, and any other code or a thrown error posts null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.date.MessageVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**订阅返回结果*/
class MsgVOListDataSubscriber(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<List<MessageVO>>>(callback) {
    override fun onError(t: Throwable?) {
        // The base class handles the error before null is posted.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<List<MessageVO>>) {
        // For example, code 500 posts null and reports 500 with its message to
        // NetUtils.errorCallback.
        if(response.code == 200)
            resultLiveData.postValue(response)
        else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code,response.message)
        }
    }

}
