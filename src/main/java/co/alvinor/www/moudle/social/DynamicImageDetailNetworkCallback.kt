/*
 * Posts null to the given LiveData when no network is reported.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**返回空代码*/
class DynamicImageDetailNetworkCallback(private val resultLiveData: MutableLiveData<Any?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        // postValue delivers on the main thread, whichever thread calls this.
        resultLiveData.postValue(null)
    }
}
