/*
 * Posts null to the LiveData of BaseResponse<Any> when CommonSubscriber reports no connection,
 * matching PraiseUserSubscriber's failure value.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

internal class PraiseUserNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>
) : CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
