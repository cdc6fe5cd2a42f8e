/*
 * Posts null to the LiveData of BaseResponse<PostersShareVO> when CommonSubscriber reports no
 * connection, the same null PostersShareSubscriber posts on failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.PostersShareVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

internal class PostersShareNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<PostersShareVO>?>) : CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
