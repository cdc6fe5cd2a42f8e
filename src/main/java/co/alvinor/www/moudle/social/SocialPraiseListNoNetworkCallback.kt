/*
 * Posts null into the like-list LiveData when the subscriber reports that no network is connected.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**
 * 点赞列表无网络连接时发送空结果
 */
internal class SocialPraiseListNoNetworkCallback(private val resultLiveData: MutableLiveData<Any?>)
    : CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
