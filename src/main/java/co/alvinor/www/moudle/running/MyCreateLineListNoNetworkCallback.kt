/*
 * Posts null to the LiveData of BaseResponse<TotalResponse<List<RunJoinLineVO>>> when
 * CommonSubscriber reports no connection, so observers get the null that
 * MyCreateLineListSubscriber also posts on error.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

internal class MyCreateLineListNoNetworkCallback(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>?>
) : CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
