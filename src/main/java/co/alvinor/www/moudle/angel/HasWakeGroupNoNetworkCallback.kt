/*
 * Posts null to the has-group LiveData when no network is connected, so observers cannot tell it
 * apart from a failed check.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.HasWakeGroupVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * 是否已经创建叫醒分组 无网络情况返回
 *
 * @constructor
 * @param resultLiveData
 */
class HasWakeGroupNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<HasWakeGroupVO>?>
) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }

}
