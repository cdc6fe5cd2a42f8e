/*
 * Maps a request's outcome onto a LiveData, posting the response for code 200 and null for thrown
 * errors or other codes.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class ThankWakeUpSubscriber(private val resultLiveData: MutableLiveData<Any>, callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<Any>>(callback){

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    /**
     * Observers receive the whole BaseResponse, not just its data, and tell success from failure
     * by null versus non-null.
     */
    override fun onSuccess(response: BaseResponse<Any>) {
        if(response.code == 200){
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
