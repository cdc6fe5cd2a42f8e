/*
 * Maps the run-image save reply onto a LiveData passed in by the caller: the whole response on
 * code 200, otherwise null. Transport errors also post null, after the base class handles them, so
 * null is the one failure value observers see.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class SaveRunImageSubscriber(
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
        }else{
            resultLiveData.postValue(null)
            // Every code other than 200 also goes to NetUtils.errorCallback.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
