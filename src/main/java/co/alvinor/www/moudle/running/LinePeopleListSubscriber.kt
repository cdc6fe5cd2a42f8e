/*
 * Feeds one LiveData from a request for a TotalResponse-wrapped RunJoinLineVO list. A code 200
 * response is posted as is, and a different code or a thrown error posts null in its place.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class LinePeopleListSubscriber(

    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<Any>(callback) {

    override fun onSuccess(o: Any) {
        // Without this cast the call would resolve to this method and recurse. Only the
        // BaseResponse class is checked at runtime.
        onSuccess(o as BaseResponse<TotalResponse<List<RunJoinLineVO>>>)
    }

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    protected fun onSuccess(response: BaseResponse<TotalResponse<List<RunJoinLineVO>>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // For example, code 403 posts null and then hands 403 with its message to the error
            // callback.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
