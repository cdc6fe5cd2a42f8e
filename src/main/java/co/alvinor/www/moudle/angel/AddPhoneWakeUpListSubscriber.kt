/*
 * Turns the outcome of a request whose body is BaseResponse<Any> into one value on the result
 * LiveData: the whole response when the code is 200, null in every other case. Stream errors run
 * the base class handling first and then post null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.ToastUtils
import com.syvara.core.app.net.base.BaseResponse

class AddPhoneWakeUpListSubscriber internal constructor(private val resultLiveData: MutableLiveData<Any?>,
                                                        callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else if (response.code == 4001) {
            resultLiveData.postValue(null)
            if (response.message != null) {
                if (response.message.isNotEmpty()) {
                    ToastUtils.showToast(response.message)
                }
            }
        } else {
            // Any other code, such as 500, posts null and hands the code and message to
            // NetUtils.errorCallback.
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
