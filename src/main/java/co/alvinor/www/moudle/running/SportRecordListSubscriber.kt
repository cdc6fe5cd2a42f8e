/*
 * Delivers a page of sport records, a SportDetailVO list wrapped in TotalResponse and
 * BaseResponse, to a LiveData passed in by the caller. Code 200 posts the response, and every
 * other outcome posts null. Code 4001 shows the server message as a toast instead of calling
 * NetUtils.errorCallback, which handles the remaining codes.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.ToastUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class SportRecordListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SportDetailVO>>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<TotalResponse<List<SportDetailVO>>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<TotalResponse<List<SportDetailVO>>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        }else if (response.code == 4001){
            resultLiveData.postValue(null)
            ToastUtils.showToast(response.message)
        } else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
