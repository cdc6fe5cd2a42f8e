/*
 * Posts null to the sport-detail LiveData when no network is connected, the same value
 * SportDetailsSubscriber posts on failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

class SportDetailsCallback(private val resultLiveData: MutableLiveData<BaseResponse<SportDetailVO>?>):CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
