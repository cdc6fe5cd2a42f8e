/*
 * A NetworkInterfaceCallback of the kind AddTopicManagerSubscriber takes; its no-network hook
 * posts null to the wrapped LiveData, the same value the subscriber posts on failure.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: AddTopicManagerCallback</p>
 */
internal class AddTopicManagerCallback(private val resultLiveData:MutableLiveData<BaseResponse<Any>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
