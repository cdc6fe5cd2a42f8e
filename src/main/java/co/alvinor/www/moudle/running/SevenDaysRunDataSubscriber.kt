/*
 * Delivers the seven-day run data result into a LiveData passed in by the caller. Code 200 posts
 * the whole response with its SevenRunDataVO list. Any other code posts null and then calls
 * NetUtils.errorCallback, and a transport error posts null after the base onError runs.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.SevenRunDataVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class SevenDaysRunDataSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<List<SevenRunDataVO>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<List<SevenRunDataVO>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<List<SevenRunDataVO>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
