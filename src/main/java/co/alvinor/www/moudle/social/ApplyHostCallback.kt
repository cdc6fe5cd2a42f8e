/*
 * No-network hook for apply-host requests: it posts null to the wrapped LiveData, the value
 * ApplyHostSubscriber also posts on failure.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: ApplyHostCallback</p>
 */
internal class ApplyHostCallback(private val resultLiveData:MutableLiveData<BaseResponse<Any>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
