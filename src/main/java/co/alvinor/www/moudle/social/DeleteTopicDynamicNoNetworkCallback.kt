/*
 * Posts null into the topic-dynamic deletion LiveData when the base subscriber reports no network
 * connection, so observers see the request as failed.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * [DeleteTopicDynamicNoNetworkCallback]删除话题动态无网络回调函数
 */
internal class DeleteTopicDynamicNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<Any>>):CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        // It is delivered later on the main thread.
        resultLiveData.postValue(null)
    }
}
