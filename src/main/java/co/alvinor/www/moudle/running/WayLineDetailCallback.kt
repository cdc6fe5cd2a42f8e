/*
 * Implements CommonSubscriber's no-network hook by posting null, the same value
 * WayLineDetailSubscriber posts on failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

internal class WayLineDetailCallback(private val resultLiveData: MutableLiveData<Any?>) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
