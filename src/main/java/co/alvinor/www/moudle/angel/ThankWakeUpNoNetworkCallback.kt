/*
 * When no network connection is reported, posts null to the result LiveData, giving observers the
 * usual failure value.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

internal class ThankWakeUpNoNetworkCallback(private val resultLiveData: MutableLiveData<Any>):
    CommonSubscriber.NetworkInterfaceCallback{
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
