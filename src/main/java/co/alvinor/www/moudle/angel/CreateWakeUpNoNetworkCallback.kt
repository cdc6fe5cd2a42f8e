/*
 * Reports a lost connection for the create-group request by posting null to the shared LiveData,
 * the same value CreateWakeUpSubscriber posts when the request fails.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.GroupIdVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * 创建叫醒分组 无网络状况返回
 *
 * @constructor
 * @param resultLiveData
 */
class CreateWakeUpNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<GroupIdVO>?>
) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }

}
