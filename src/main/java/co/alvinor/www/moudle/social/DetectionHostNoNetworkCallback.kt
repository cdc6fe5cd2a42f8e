/*
 * Posts null into the DetectionHostVO result LiveData when the base subscriber reports no network,
 * so observers of the host check see a failed request.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DetectionHostVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * [DetectionHostNoNetworkCallback]检测Host请求无网络回调函数
 */
internal class DetectionHostNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<DetectionHostVO>>): CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        // A null here looks the same to observers as a server error.
        resultLiveData.postValue(null)
    }
}
