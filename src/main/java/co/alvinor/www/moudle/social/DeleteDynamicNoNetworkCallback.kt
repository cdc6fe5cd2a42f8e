/*
 * Signals a dynamic deletion that could not run for lack of a network by posting null into the
 * result LiveData.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * [DeleteDynamicNoNetworkCallback]删除动态无网络回调函数
 */
internal class DeleteDynamicNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<Any>>):CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        // Observers receive this null on the main thread.
        resultLiveData.postValue(null)
    }
}
