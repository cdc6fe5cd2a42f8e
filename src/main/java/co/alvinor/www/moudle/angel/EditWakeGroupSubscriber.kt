/*
 * Delivers the group-edit result into a LiveData. Only code 200 posts the response, and other
 * codes and errors post null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 修改叫醒分组
 *
 * @constructor
 * @param resultLiveData
 */
class EditWakeGroupSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // No code other than 200 is passed through to the caller here.
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Failures post null first, then get the shared error handling with the server
            // message.
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
