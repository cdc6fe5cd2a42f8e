/*
 * Delivers a paged list of AreRunningVO to the result LiveData: the response itself when the code
 * is 200, null for any other code. Stream errors run the base class handling and then also post
 * null, so null stands for every failure.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.moudle.angel.data.AreRunningVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class AreRunningListSubscriber internal constructor(private val resultLiveData: MutableLiveData<Any?>,
                                                    callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<TotalResponse<List<AreRunningVO>>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<TotalResponse<List<AreRunningVO>>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // After null is posted, the non-200 code and message go to NetUtils.errorCallback.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
