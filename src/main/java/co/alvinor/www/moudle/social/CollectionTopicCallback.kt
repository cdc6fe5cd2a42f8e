/*
 * No-network callback for the collect-topic request. Posting null keeps it consistent with the
 * failure value that CollectionTopicSubscriber posts.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: CollectionTopicCallback</p>
 */
internal class CollectionTopicCallback(private val resultLiveData:MutableLiveData<BaseResponse<Any>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
