/*
 * No-network callback for the collected-topic list, a TotalResponse of SocialChildItem. It posts
 * null instead of any list, the same value the list subscriber posts on failure.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * <p>Title: CollectionTopicListCallback</p>
 */
internal class CollectionTopicListCallback(private val resultLiveData:MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
