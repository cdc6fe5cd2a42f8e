/*
 * Sends null to the given LiveData when no network is reported.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**返回空代码*/
class EditTopicDynamicNetworkCallback(private val resultLiveData: MutableLiveData<Any?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        // postValue hands the value over to the main thread.
        resultLiveData.postValue(null)
    }
}
