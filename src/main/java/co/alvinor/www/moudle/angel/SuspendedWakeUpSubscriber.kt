/*
 * Delivers a request's result to a LiveData: the full response only when its code is 200,
 * otherwise null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class SuspendedWakeUpSubscriber(private val resultLiveData: MutableLiveData<Any>, callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<Any>>(callback){

    /**
     * Runs the base error handling first, then posts null so observers of this LiveData are not
     * left without a value.
     */
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        if(response.code == 200){
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
