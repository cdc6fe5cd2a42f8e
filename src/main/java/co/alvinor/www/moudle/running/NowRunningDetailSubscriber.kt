/*
 * Gets a typed BaseResponse<RunningNowDetailVO> from CommonSubscriber and publishes it through one
 * LiveData: code 200 posts it, and other codes or thrown errors post null.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunningNowDetailVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class NowRunningDetailSubscriber(


    private val resultLiveData: MutableLiveData<BaseResponse<RunningNowDetailVO>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<RunningNowDetailVO>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<RunningNowDetailVO>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // For example, code 500 results in null for observers, then 500 and the message go to
            // NetUtils.errorCallback.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
