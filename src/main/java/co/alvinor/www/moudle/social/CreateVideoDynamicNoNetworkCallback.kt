/*
 * Handles a no-network report for the video-dynamic creation request by posting null into the
 * DynamicsId result LiveData shared with its subscriber.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * [CreateVideoDynamicNoNetworkCallback]创建视频动态无网络回调
 */
internal class CreateVideoDynamicNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<DynamicsId>>): CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        // Observers cannot tell this null from a server or thrown failure.
        resultLiveData.postValue(null)
    }
}
