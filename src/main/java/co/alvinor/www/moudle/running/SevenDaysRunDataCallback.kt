/*
 * Posts null to the seven-day run statistics LiveData when no network is connected, matching what
 * the subscriber posts on any failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.SevenRunDataVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * 七日跑步统计数据网络回调
 */
class SevenDaysRunDataCallback(private val resultLiveData: MutableLiveData<BaseResponse<List<SevenRunDataVO>>?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
