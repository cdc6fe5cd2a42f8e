/*
 * Handles the no-network case by posting null to the result LiveData, so observers get the same
 * null that request failures produce.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.net.CommonSubscriber

internal class AddPhoneWakeUpListCallback(private val resultLiveData: MutableLiveData<Any?>)
    : CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
