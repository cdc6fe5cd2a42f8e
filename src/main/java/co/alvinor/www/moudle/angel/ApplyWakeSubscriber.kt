/*
 * Delivers an AngelTypeVO response to the result LiveData on code 200 and null otherwise. Stream
 * errors run the base class handling and then post null, so observers see null for every failure.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.moudle.angel.data.AngelTypeVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import com.syvara.core.app.net.base.BaseResponse

class ApplyWakeSubscriber internal constructor(private val resultLiveData: MutableLiveData<Any?>,
                                               callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<AngelTypeVO>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<AngelTypeVO>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Non-200 codes also pass the code and message to NetUtils.errorCallback.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
