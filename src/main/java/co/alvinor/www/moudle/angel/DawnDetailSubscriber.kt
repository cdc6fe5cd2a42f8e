/*
 * Feeds the dawn-detail result into a LiveData. Only code 200 posts the response, and any other
 * code or thrown error posts null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.DawnDetailGroupVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 黎明详情
 *
 * @constructor
 * @param resultLiveData
 */
class DawnDetailSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<DawnDetailGroupVO>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<DawnDetailGroupVO>>(callback) {

    override fun onError(t: Throwable?) {
        // A thrown error ends in null, the same as a rejected code.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<DawnDetailGroupVO>) {
        // code 200:成功
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            // Example: code 401 posts null here, then the code and the server message go to
            // NetUtils.errorCallback.
            resultLiveData.postValue(null)
            // 根据返回状态处理，进行异常、错误返回处理。
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
