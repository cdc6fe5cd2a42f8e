/*
 * No-network callback for publishing a comment. It posts null to the wrapped LiveData, the same
 * value CommentPublishedSubscriber posts on failure.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: CommentPublishedCallback</p>
 */
internal class CommentPublishedCallback(private val resultLiveData:MutableLiveData<BaseResponse<Any>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
