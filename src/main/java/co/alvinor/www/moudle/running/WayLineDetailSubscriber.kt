/*
 * Delivers a route-detail response as one value on the result LiveData. A code of 200 posts the
 * whole BaseResponse, whose data may still be null. A stream error or any other code posts null,
 * and non-200 codes also go to NetUtils.errorCallback with the server message. Observers therefore
 * must check both the posted value and its data.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

internal class WayLineDetailSubscriber(private val resultLiveData: MutableLiveData<Any?>,
                                       callback: CommonSubscriber.NetworkInterfaceCallback) :
        CommonSubscriber<BaseResponse<RunJoinLineVO?>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<RunJoinLineVO?>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)

        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
