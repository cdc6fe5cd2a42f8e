/*
 * Maps the Alipay reward reply to one LiveData value: the response when its code is 200, null on
 * any other code or on an error.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.UniteAlipay
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 统一的支付宝打赏订阅者[CommonSubscriber]
 */
class UniteAliPaySubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<UniteAlipay>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback?
) : CommonSubscriber<BaseResponse<UniteAlipay>>(callback) {
    override fun onError(t: Throwable?) {
        // The base class handles the error before null is posted.
        super.onError(t)
        this.resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<UniteAlipay>) {
        // Any other code, say 401, posts null and sends 401 and the message to
        // NetUtils.errorCallback.
        if (response.code == 200) {
            this.resultLiveData.postValue(response)
        } else {
            this.resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
