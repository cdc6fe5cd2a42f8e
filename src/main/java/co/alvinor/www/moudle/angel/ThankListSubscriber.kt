/*
 * Posts the TotalResponse-wrapped list of WakeUpThankVO items to a LiveData when the code is 200,
 * and null on thrown errors or any other code.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.WakeUpThankVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class ThankListSubscriber(private val resultLiveData: MutableLiveData<Any>, callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<TotalResponse<List<WakeUpThankVO>>>>(callback){

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    /**
     * Only code 200 passes; any other code posts null and then hands its code and message to
     * NetUtils.errorCallback.
     */
    override fun onSuccess(response: BaseResponse<TotalResponse<List<WakeUpThankVO>>>) {
        if(response.code == 200){
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
