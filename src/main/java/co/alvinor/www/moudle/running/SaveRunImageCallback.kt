/*
 * Signals no network for the run-image save request by posting null, the value the matching
 * subscriber posts on failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

class SaveRunImageCallback(private val resultLiveData: MutableLiveData<BaseResponse<Any>?>) :
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
