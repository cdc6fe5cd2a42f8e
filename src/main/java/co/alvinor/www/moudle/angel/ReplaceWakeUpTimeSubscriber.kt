/*
 * Turns one request's outcome into a LiveData value: the response when it succeeds, and null on
 * thrown errors or codes it does not accept.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class ReplaceWakeUpTimeSubscriber(private val resultLiveData: MutableLiveData<Any>, callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<Any>>(callback){

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // Both 200 and 2041 are accepted; e.g. 2041 posts the response, while 404 posts null and
        // is passed to NetUtils.errorCallback.
        if(response.code != 200 && response.code != 2041){
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        } else {
            resultLiveData.postValue(response)
        }
    }
}
