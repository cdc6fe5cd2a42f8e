/*
 * Posts null to the LiveData of BaseResponse<RunningCountVO> when CommonSubscriber reports no
 * connection, the value NowRunningListSubscriber uses for failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunningCountVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

internal class NowRunningListNoNetworkCallback(private val resultLiveData:  MutableLiveData<BaseResponse<RunningCountVO>?>) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
