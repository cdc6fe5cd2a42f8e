/*
 * Delivers a BaseResponse holding a list of MoveWakeUpGroupVO to a LiveData when the code is 200,
 * and null on thrown errors or other codes.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.MoveWakeUpGroupVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class TransferWakeUpListSubscriber(private val resultLiveData: MutableLiveData<Any>, callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<List<MoveWakeUpGroupVO>>>(callback){

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    /**
     * For a non-200 code, null is posted before NetUtils.errorCallback runs, so observers get
     * their value even if that call throws.
     */
    override fun onSuccess(response: BaseResponse<List<MoveWakeUpGroupVO>>) {
        if(response.code == 200){
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
