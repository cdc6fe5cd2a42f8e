/*
 * Posts null to the pro-wake-up edit LiveData when no network is connected, matching the
 * subscriber's failure value.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * 修改专业叫醒 无网络情况返回
 *
 * @constructor
 * @param resultLiveData
 */
class EditProWakeUpNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>
) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }

}
