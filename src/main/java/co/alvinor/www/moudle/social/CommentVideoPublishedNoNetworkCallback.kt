/*
 * Marks a comment-video request that could not be sent for lack of a network by posting null into
 * the result LiveData it shares with the subscriber.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * [CommentVideoPublishedNoNetworkCallback]评论视频无网络回调函数
 */
internal class CommentVideoPublishedNoNetworkCallback(private val resultLiveData: MutableLiveData<BaseResponse<Any>>): CommonSubscriber.NetworkInterfaceCallback {

    override fun noNetworkConnected() {
        // postValue delivers the null later on the main thread.
        resultLiveData.postValue(null)
    }
}
