/*
 * No-network callback for the collected-dynamic list of SocialChildItem wrapped in TotalResponse.
 * It posts null rather than an empty list, so observers must check for null before reading items.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * <p>Title: CollectionDynamicListCallback</p>
 */
internal class CollectionDynamicListCallback(private val resultLiveData:MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
