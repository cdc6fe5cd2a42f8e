/*
 * Turns the WeChat reward reply into a single LiveData value: the response for code 200, null for
 * any other code or a thrown error.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.UniteWeChat
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 统一的微信打赏订阅者[CommonSubscriber]
 */
class UniteWeChatSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<UniteWeChat>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback?
) : CommonSubscriber<BaseResponse<UniteWeChat>>(callback) {
    override fun onError(t: Throwable?) {
        // The base class handles the error before null is posted.
        super.onError(t)
        this.resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<UniteWeChat>) {
        // A code such as 500 posts null, then hands 500 and the message to NetUtils.errorCallback.
        if (response.code == 200) {
            this.resultLiveData.postValue(response)
        } else {
            this.resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
