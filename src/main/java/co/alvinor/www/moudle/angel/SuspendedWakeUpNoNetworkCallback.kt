/*
 * On a no-connection notice, posts null to the shared result LiveData, the same value that marks a
 * failed request.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

internal class SuspendedWakeUpNoNetworkCallback(private val resultLiveData: MutableLiveData<Any>):
    CommonSubscriber.NetworkInterfaceCallback{
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
