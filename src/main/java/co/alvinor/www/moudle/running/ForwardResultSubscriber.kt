/*
 * Receives a typed BaseResponse<ForwardDataVO> straight from CommonSubscriber and turns it into
 * one LiveData value: code 200 posts the response, and any other code or a thrown error posts
 * null.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.ForwardDataVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class ForwardResultSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<ForwardDataVO>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<ForwardDataVO>>(callback) {
    override fun onError(t: Throwable?) {
        // The base handling of t runs first, and only then is null posted.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<ForwardDataVO>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
