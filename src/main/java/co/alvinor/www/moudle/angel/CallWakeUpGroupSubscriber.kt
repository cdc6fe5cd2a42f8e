/*
 * Posts the response to the result LiveData on code 200 and null on any other code or on a stream
 * error, after the base class handling.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.ToastUtils
import com.syvara.core.app.net.base.BaseResponse

class CallWakeUpGroupSubscriber internal constructor(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // Code 4001 is checked before 200 and shows the server message as a toast instead of
        // calling NetUtils.errorCallback; unlike the 4001 branch of AddPhoneWakeUpListSubscriber,
        // the message is toasted without a null or empty check.
        if (response.code == 4001) {
            ToastUtils.showToast(response.message)
            resultLiveData.postValue(null)
        } else if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Codes other than 200 and 4001 go to NetUtils.errorCallback after null is posted.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
