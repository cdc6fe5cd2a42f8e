/*
 * Posts null to the user dynamic list LiveData when no network is found, the same value
 * UserDynamicListSubscriber posts on failure, so observers see no list in both cases.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * 用户动态设备无网络回调[CommonSubscriber.NetworkInterfaceCallback]
 */
class UserDynamicListNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
