/*
 * Posts null into the topic dynamics LiveData when the subscriber reports no network connection.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**
 * 话题动态列表无网络连接时发送空结果
 */
internal class SocialTopicDynamicListNoNetworkCallback(private val resultLiveData: MutableLiveData<Any?>)
    : CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
