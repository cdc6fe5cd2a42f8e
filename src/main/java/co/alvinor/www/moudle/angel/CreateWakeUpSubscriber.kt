/*
 * Turns the create-group response into a LiveData value. Codes 200 and 4001 pass the whole
 * response to observers, while any other code or a thrown error posts null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.GroupIdVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 创建叫醒分组
 * code： 200、4001 交给调用方处理
 *
 * @constructor
 * @param resultLiveData
 */
class CreateWakeUpSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<GroupIdVO>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<GroupIdVO>>(callback) {

    override fun onError(t: Throwable?) {
        // The base error handling runs first, and then null is posted so observers see a failed
        // result.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<GroupIdVO>) {
        // Example: code 500 posts null and goes to NetUtils.errorCallback, but code 4001 is posted
        // like a success, so observers must read response.code.
        if (response.code != 200 && response.code != 4001) {
            resultLiveData.postValue(null)
            // 根据返回状态处理，进行异常、错误返回处理。
            NetUtils.errorCallback(response.code, response.message)
        } else {
            resultLiveData.postValue(response)
        }
    }

}
