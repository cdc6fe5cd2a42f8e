/*
 * Turns the comment-video request's outcome into one value in the result LiveData. A 200 code
 * posts the whole response. Any other code, or a thrown error, posts null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * [CommentVideoPublishedSubscriber]评论视频发布操作
 */
internal class CommentVideoPublishedSubscriber(private val resultLiveData:MutableLiveData<BaseResponse<Any>>, netWorkInterfaceCallback:CommonSubscriber.NetworkInterfaceCallback):CommonSubscriber<BaseResponse<Any>>(netWorkInterfaceCallback) {

    override fun onError(e: Throwable?) {
        // The base class sees the throwable first, and then observers get null.
        super.onError(e)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(baseResponse:BaseResponse<Any>) {
        // Only code 200 counts as success. For example, code 500 calls errorCallback(500, message)
        // and then posts null.
        when(baseResponse.code) {
            200-> {
                resultLiveData.postValue(baseResponse)
            }
            else-> {
                // In this subscriber the error callback runs before the null is posted.
                NetUtils.errorCallback(baseResponse.code,baseResponse.message)
                resultLiveData.postValue(null)
            }
        }
    }
}
