/*
 * No-network callback for the image-comment list, a TotalResponse of CommentListVO. It posts null
 * rather than an empty page, the value CommentImgListSubscriber uses for failures.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.CommentListVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * <p>Title: CommentImgListCallback</p>
 */
internal class CommentImgListCallback(private val resultLiveData:MutableLiveData<BaseResponse<TotalResponse<List<CommentListVO>>>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
