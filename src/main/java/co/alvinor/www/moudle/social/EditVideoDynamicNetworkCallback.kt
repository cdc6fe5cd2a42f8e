/*
 * Posts null to the given LiveData on a no-network report.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

/**返回空代码*/
class EditVideoDynamicNetworkCallback(private val resultLiveData: MutableLiveData<Any?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        // postValue lets this run from any thread.
        resultLiveData.postValue(null)
    }
}
