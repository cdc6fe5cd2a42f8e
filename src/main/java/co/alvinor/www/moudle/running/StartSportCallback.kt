/*
 * Posts null to the start-sport LiveData when no network is connected, matching the failure value
 * StartSportSubscriber posts.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.StartSportBean
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

class StartSportCallback(private val resultLiveData: MutableLiveData<BaseResponse<StartSportBean>?>):CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
