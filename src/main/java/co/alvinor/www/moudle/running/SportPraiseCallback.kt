/*
 * Posts null to the praise-request LiveData when no network is connected, the subscriber's usual
 * failure value.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

class SportPraiseCallback(private val resultLiveData: MutableLiveData<BaseResponse<Any>?>):CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
