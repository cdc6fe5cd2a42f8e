/*
 * Posts null into the DynamicDetailVO LiveData shared with the image-detail subscriber when no
 * network is connected, so observers see the image-detail request as failed.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * [DynamicImageDetailNoNetworkCallback]图文详情无网络回调函数
 */
internal class DynamicImageDetailNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>): CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        // postValue delivers this null later on the main thread.
        resultLiveData.postValue(null)
    }
}
