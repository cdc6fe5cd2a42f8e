/*
 * Posts null to the LiveData of BaseResponse<RunningNowDetailVO> when CommonSubscriber reports no
 * connection, matching what NowRunningDetailSubscriber posts on failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunningNowDetailVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

internal class NowRunningDetailNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<RunningNowDetailVO>?>
) : CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
