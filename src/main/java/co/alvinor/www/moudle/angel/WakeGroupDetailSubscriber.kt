/*
 * Posts a WakeGroupDetailVO response to a LiveData when the server returns code 200, and null on
 * thrown errors or any other code.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.WakeGroupDetailVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class WakeGroupDetailSubscriber(private val resultLiveData: MutableLiveData<Any>, callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<WakeGroupDetailVO>>(callback){

    /**
     * super.onError runs before null is posted, keeping the base class's error handling while
     * still giving observers a result.
     */
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<WakeGroupDetailVO>) {
        if(response.code == 200){
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
