/*
 * Posts null when no network is connected, the value RewardListSubscriber posts after a thrown
 * error.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

internal class RewardListNetworkCallback(private val resultLiveData: MutableLiveData<Any?>) : CommonSubscriber.NetworkInterfaceCallback {
   override fun noNetworkConnected() {
      resultLiveData.postValue(null)
   }
}
