/*
 * Posts null to the delete-list LiveData when no network is connected, matching what its
 * subscriber posts on failure.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 *  删除电话叫醒 列表 无网络状况返回
 *
 * @constructor
 * @param resultLiveData
 */
class DeletePhoneWakeUpListNoNetworkCallback(
private val resultLiveData: MutableLiveData<BaseResponse<Any>?>
) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
