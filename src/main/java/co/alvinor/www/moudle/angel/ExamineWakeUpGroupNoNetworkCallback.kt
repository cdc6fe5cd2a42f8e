/*
 * Posts null to the group-review LiveData when no network is connected, matching the subscriber's
 * failure value.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * 审核叫醒分组信息 无网络情况
 *
 * @constructor
 * @param resultLiveData
 */
class ExamineWakeUpGroupNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>
) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
