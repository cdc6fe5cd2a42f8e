/*
 * No-network callback for comment deletion. It posts null to the wrapped LiveData, matching the
 * failure value that CommentDeleteSubscriber posts.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: CommentDeleteCallback</p>
 */
internal class CommentDeleteCallback(private val resultLiveData:MutableLiveData<BaseResponse<Any>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
