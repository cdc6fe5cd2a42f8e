/*
 * When a missing network connection is reported, posts null to the result LiveData so observers
 * see a failed request.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

internal class ReplaceWakeUpTimeNoNetworkCallback(private val resultLiveData: MutableLiveData<Any>):
    CommonSubscriber.NetworkInterfaceCallback{
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
