/*
 * Publishes a BaseResponse<Any> to one LiveData: code 200 posts it, and other codes or thrown
 * errors post null. The payload is typed Any, so its shape is not checked here.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class PraiseUserSubscriber(

    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Called after null is posted, with the code and message of the rejected response.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
