/*
 * Delivers a plain list of CallWakeUpVO to the result LiveData on code 200 and null otherwise.
 * Stream errors run the base class handling and then post null as well.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import com.syvara.core.app.net.base.BaseResponse

class CallWakeUpListSubscriber internal constructor(private val resultLiveData: MutableLiveData<Any?>,
                                                    callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<List<CallWakeUpVO>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<List<CallWakeUpVO>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Non-200 codes also reach NetUtils.errorCallback with the server message.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
