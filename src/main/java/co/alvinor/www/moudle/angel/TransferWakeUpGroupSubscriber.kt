/*
 * Handles a request's reply by posting the response to a LiveData on code 200 and null otherwise,
 * showing the message of code 4001 as a toast.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.ToastUtils

import com.syvara.core.app.net.base.BaseResponse

class TransferWakeUpGroupSubscriber(private val resultLiveData: MutableLiveData<Any>, callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<Any>>(callback){

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // Code 4001 is checked first: its message is toasted and null posted, without the
        // NetUtils.errorCallback call that other non-200 codes get.
        if(response.code == 4001){
            ToastUtils.showToast(response.message)
            resultLiveData.postValue(null)
        } else if(response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
