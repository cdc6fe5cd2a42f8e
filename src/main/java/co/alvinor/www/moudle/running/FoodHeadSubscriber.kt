/*
 * Turns a request's outcome into one LiveData value: a code 200 response is posted unchanged, and
 * any other code or a thrown error posts null. postValue may be called from a background thread
 * and hands the value to the main thread.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.FootHeatVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class FoodHeadSubscriber(

    private val resultLiveData: MutableLiveData<BaseResponse<List<FootHeatVO>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<Any>(callback) {
    /**
     * The base type is Any, so this cast makes the call resolve to the typed overload below
     * instead of to this method again. Type arguments are erased, so only the BaseResponse class
     * is checked here.
     */
    override fun onSuccess(o: Any) {
        onSuccess(o as BaseResponse<List<FootHeatVO>>)
    }

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    protected fun onSuccess(response: BaseResponse<List<FootHeatVO>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // For example, with code 500 null is posted first, then 500 and the message are passed
            // on.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
