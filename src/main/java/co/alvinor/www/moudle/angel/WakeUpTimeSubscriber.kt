/*
 * Posts a WakeTimeVO response to a LiveData when the code is 200 and null otherwise, so one
 * LiveData carries both outcomes.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.WakeTimeVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class WakeUpTimeSubscriber(private val resultLiveData: MutableLiveData<Any>, callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<WakeTimeVO>>(callback){

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    /**
     * Any code but 200 counts as a failure here, unlike ReplaceWakeUpTimeSubscriber, which also
     * accepts 2041 as success.
     */
    override fun onSuccess(response: BaseResponse<WakeTimeVO>) {
        if(response.code == 200){
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
