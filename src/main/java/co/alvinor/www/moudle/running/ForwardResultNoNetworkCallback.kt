/*
 * Posts null to the LiveData of BaseResponse<ForwardDataVO> when CommonSubscriber reports no
 * connection, matching the null ForwardResultSubscriber posts on failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.ForwardDataVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

internal class ForwardResultNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<ForwardDataVO>?>
) : CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
