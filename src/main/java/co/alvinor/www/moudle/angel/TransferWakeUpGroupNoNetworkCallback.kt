/*
 * Posts null to the result LiveData when a missing network connection is reported, so the request
 * reads as failed.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

internal class TransferWakeUpGroupNoNetworkCallback(private val resultLiveData: MutableLiveData<Any>):
    CommonSubscriber.NetworkInterfaceCallback{
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
