/*
 * Posts null when no network is connected, the same failure value ReleaseDynamicSubscriber posts,
 * so observers treat both alike.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

internal class ReleaseDynamicNetworkCallback(private val resultLiveData: MutableLiveData<Any?>) : CommonSubscriber.NetworkInterfaceCallback {
   override fun noNetworkConnected() {
      resultLiveData.postValue(null)
   }
}
