/*
 * Posts null to the user article list LiveData when there is no network, the same value
 * UserArticleListSubscriber posts on failure, so observers see no list either way.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * 用户文章设备无网络回调[CommonSubscriber.NetworkInterfaceCallback]
 */
class UserArticleListNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
