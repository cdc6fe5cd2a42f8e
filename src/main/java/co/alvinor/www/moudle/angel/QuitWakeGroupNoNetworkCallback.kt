/*
 * Posts null to the quit-group LiveData when no network is connected, the same value a failed quit
 * request posts.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * 退出叫醒分组 无网络情况返回
 *
 * @constructor
 * @param resultLiveData
 */
class QuitWakeGroupNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>
) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
