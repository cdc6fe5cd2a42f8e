/*
 * Routes the TotalResponse-wrapped WakeUpGroupVO list into a LiveData: the response on code 200,
 * and null on any thrown error or other code.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class WakeUpGroupListSubscriber(private val resultLiveData: MutableLiveData<Any>, callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<TotalResponse<List<WakeUpGroupVO>>>>(callback){

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    /**
     * E.g. code 200 posts the response even if its list is empty; code 401 posts null and reports
     * (401, message) to NetUtils.errorCallback.
     */
    override fun onSuccess(response: BaseResponse<TotalResponse<List<WakeUpGroupVO>>>) {
        if(response.code == 200){
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
