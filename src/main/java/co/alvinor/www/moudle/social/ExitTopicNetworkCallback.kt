/*
 * Answers a no-network report with a null value on the given LiveData.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**返回空代码*/
class ExitTopicNetworkCallback(private val resultLiveData: MutableLiveData<Any?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        // postValue delivers the value on the main thread.
        resultLiveData.postValue(null)
    }
}
