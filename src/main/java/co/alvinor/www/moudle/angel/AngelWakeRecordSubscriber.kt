/*
 * Delivers a paged list of AngelWakeRecordVO to the result LiveData: the whole response on code
 * 200, null otherwise. Stream errors first run the base class handling and then post null, so a
 * null value covers every kind of failure.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.moudle.angel.data.AngelWakeRecordVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class AngelWakeRecordSubscriber internal constructor(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<TotalResponse<List<AngelWakeRecordVO>>>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<TotalResponse<List<AngelWakeRecordVO>>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            // Null is posted before NetUtils.errorCallback receives the code and message, so
            // observers are told of the failure first.
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
