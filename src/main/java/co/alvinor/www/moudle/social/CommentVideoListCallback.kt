/*
 * No-network callback for the video-comment list, a TotalResponse of CommentListVO. It posts null
 * instead of an empty page, matching the failure value CommentVideoListSubscriber posts.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.CommentListVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * <p>Title: CommentVideoListCallback</p>
 */
internal class CommentVideoListCallback(private val resultLiveData:MutableLiveData<BaseResponse<TotalResponse<List<CommentListVO>>>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
