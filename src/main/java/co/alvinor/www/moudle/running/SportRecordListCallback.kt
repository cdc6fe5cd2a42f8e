/*
 * Posts null to the paged sport-record list LiveData when no network is connected, the same value
 * SportRecordListSubscriber posts on failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class SportRecordListCallback(private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SportDetailVO>>>?>):CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
