/*
 * Posts the full response to the result LiveData only when its code is 200. Any other code, or a
 * stream error after the base class handling, posts null, so observers read null as failure.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import com.syvara.core.app.net.base.BaseResponse

class AgreeToApplyForSubscriber internal constructor(private val resultLiveData: MutableLiveData<Any?>,
                                                     callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Non-200 codes are also handed, with the server message, to NetUtils.errorCallback
            // after null is posted.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
