/*
 * Turns the result of a BaseResponse<Any?> request into one value on the result LiveData: the
 * whole response when its code is 200, otherwise null. Stream errors and non-200 codes both post
 * null, so an observer can read null as failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

internal class WayLineCommentsSubscriber(private val resultLiveData: MutableLiveData<Any?>,
                                         callback: CommonSubscriber.NetworkInterfaceCallback) :
        CommonSubscriber<BaseResponse<Any?>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    /**
     * postValue is safe from any thread, but if several values are posted before the main thread
     * runs, only the last one is delivered.
     */
    override fun onSuccess(response: BaseResponse<Any?>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)

        } else {
            resultLiveData.postValue(null)
            // Non-200 codes are also passed with the server message to NetUtils.errorCallback,
            // beside the null result.
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
