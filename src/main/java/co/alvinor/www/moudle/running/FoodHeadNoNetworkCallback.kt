/*
 * Posts null to the LiveData of BaseResponse<List<FootHeatVO>> when CommonSubscriber reports no
 * connection, so observers see the same null that FoodHeadSubscriber posts on failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.FootHeatVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

internal class FoodHeadNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<List<FootHeatVO>>?>
) : CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
