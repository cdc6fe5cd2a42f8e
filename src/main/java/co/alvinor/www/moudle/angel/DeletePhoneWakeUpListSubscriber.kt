/*
 * Delivers the delete-list result through a LiveData of BaseResponse<Any>. Code 200 posts the
 * response, and other codes and errors post null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 删除电话叫醒 列表
 *
 * @property resultLiveData
 * @constructor
 * @param callback
 */
class DeletePhoneWakeUpListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // Only 200 counts as success here. No other code is passed through to the caller.
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Non-200 codes also get the shared error handling with the server message.
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
