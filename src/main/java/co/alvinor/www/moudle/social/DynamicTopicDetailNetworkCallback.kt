/*
 * Turns a no-network report into a null value on the given LiveData.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**返回空代码*/
class DynamicTopicDetailNetworkCallback(private val resultLiveData: MutableLiveData<Any?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        // postValue may be called from a background thread.
        resultLiveData.postValue(null)
    }
}
