/*
 * Posts null to the ExtendedLife list LiveData when no network is connected, the same value a
 * failed list request yields.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.ExtendedLifeVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * 延长周期列表 无网络情况返回
 *
 * @constructor
 * @param resultLiveData
 */
class ExtendedLifeListNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeVO>>>?>
) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }

}
