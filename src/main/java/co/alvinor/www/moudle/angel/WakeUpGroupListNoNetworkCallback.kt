/*
 * Reports a missing network connection by posting null to the result LiveData, so observers see
 * the request as failed.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

internal class WakeUpGroupListNoNetworkCallback(private val resultLiveData: MutableLiveData<Any>):
    CommonSubscriber.NetworkInterfaceCallback{
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
