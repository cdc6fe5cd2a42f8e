/*
 * Delivers one sport record's detail, a SportDetailVO inside BaseResponse, to a LiveData passed in
 * by the caller. Code 200 posts the response. Any other code posts null before
 * NetUtils.errorCallback gets the code and message, and transport errors also post null.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class SportDetailsSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<SportDetailVO>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<SportDetailVO>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }
    override fun onSuccess(response: BaseResponse<SportDetailVO>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        }else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
