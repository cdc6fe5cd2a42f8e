package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**
 * 动态热点列表无网络连接时发送空结果
 */
internal class SocialHotDynamicListNoNetworkCallback(private val resultLiveData: MutableLiveData<Any?>)
    : CommonSubscriber.NetworkInterfaceCallback {
    /**
     * Null is the shared failure signal, so observers need no separate offline branch.
     */
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
