/*
 * Posts null to the ExtendedLife detail list LiveData when no network is connected. The value type
 * wraps a TotalResponse around the list, but nothing is built here.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.ExtendedLifeDetailVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * 延长周期详情列表 无网络情况返回
 *
 * @constructor
 * @param resultLiveData
 */
class ExtendedLifeDetailListNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>?>
) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }

}
