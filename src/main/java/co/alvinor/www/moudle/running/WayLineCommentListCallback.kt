/*
 * Posts null to the paged comment-list LiveData when no network is connected, the same value
 * WayLineCommentListSubscriber posts on any failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunCommentListVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class WayLineCommentListCallback(private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunCommentListVO>>>?>):CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
