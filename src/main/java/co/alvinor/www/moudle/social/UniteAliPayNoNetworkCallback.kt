/*
 * Posts null to the Alipay reward LiveData when there is no network, the same value
 * UniteAliPaySubscriber posts on failure, so observers treat both alike.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.UniteAlipay
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * [UniteAliPayNoNetworkCallback]设备无网络回调[CommonSubscriber.NetworkInterfaceCallback]
 */
class UniteAliPayNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<UniteAlipay>?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
