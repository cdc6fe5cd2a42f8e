/*
 * Turns the has-group check into a LiveData value. Code 200 posts the response holding a
 * HasWakeGroupVO, and any other code or thrown error posts null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.HasWakeGroupVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 *  是否已经创建叫醒分组
 *
 * @constructor
 * @param resultLiveData
 */
class HasWakeGroupSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<HasWakeGroupVO>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<HasWakeGroupVO>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    /**
     * Null means the check failed, not that no group exists; that answer comes only inside a 200
     * response.
     */
    override fun onSuccess(response: BaseResponse<HasWakeGroupVO>) {
        // code 200:成功
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            // Non-200 codes post null and then go to NetUtils.errorCallback with the server
            // message.
            resultLiveData.postValue(null)
            // 根据返回状态处理，进行异常、错误返回处理。
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
