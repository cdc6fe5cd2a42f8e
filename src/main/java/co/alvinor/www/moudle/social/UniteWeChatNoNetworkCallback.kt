/*
 * Posts null to the WeChat reward LiveData when no network is found, matching what
 * UniteWeChatSubscriber posts on failure, so one null check covers both.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.UniteWeChat
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * [UniteWeChatNoNetworkCallback]设备无网络回调[CommonSubscriber.NetworkInterfaceCallback]
 */
class UniteWeChatNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<UniteWeChat>?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
