/*
 * Reports a missing network by posting null to the given LiveData.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**返回空代码*/
class EditImageDynamicNetworkCallback(private val resultLiveData: MutableLiveData<Any?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        // postValue may be called off the main thread.
        resultLiveData.postValue(null)
    }
}
