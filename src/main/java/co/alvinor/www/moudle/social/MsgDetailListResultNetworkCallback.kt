/*
 * Turns a no-network report into a null value on the given LiveData.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**返回空代码*/
class MsgDetailListResultNetworkCallback(private val resultLiveData: MutableLiveData<Any?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        // postValue hands null to the main thread.
        resultLiveData.postValue(null)
    }
}
