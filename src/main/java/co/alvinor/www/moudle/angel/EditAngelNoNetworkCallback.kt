/*
 * Posts null to the angel-edit LiveData when no network is connected, the same value a failed edit
 * request yields.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * 修改天使资料 无网络情况返回
 *
 * @constructor
 * @param resultLiveData
 */
class EditAngelNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>
) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
