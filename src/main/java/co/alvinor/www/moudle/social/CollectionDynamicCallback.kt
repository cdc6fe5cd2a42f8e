/*
 * No-network callback for the collect-dynamic request. It posts null to the wrapped LiveData, the
 * same value its subscriber uses for failures.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: CollectionDynamicCallback</p>
 */
internal class CollectionDynamicCallback(private val resultLiveData:MutableLiveData<BaseResponse<Any>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
