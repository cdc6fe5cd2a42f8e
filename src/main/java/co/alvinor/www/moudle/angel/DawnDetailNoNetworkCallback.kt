/*
 * Posts null to the dawn-detail LiveData when no network is connected, so observers get the same
 * empty value as a failed request.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.DawnDetailGroupVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * 黎明详情 无网络情况返回
 *
 * @constructor
 * @param resultLiveData
 */
class DawnDetailNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<DawnDetailGroupVO>?>
) : CommonSubscriber.NetworkInterfaceCallback {
    /**
     * 没网络的情况
     */
    override fun noNetworkConnected() {
        // postValue may be called from a background thread, and observers receive the value on the
        // main thread.
        resultLiveData.postValue(null)
    }


}
