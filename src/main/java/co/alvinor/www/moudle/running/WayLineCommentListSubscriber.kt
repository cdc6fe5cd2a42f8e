/*
 * Delivers a page of comments, a RunCommentListVO list wrapped in TotalResponse and BaseResponse,
 * to a LiveData passed in by the caller. Code 200 posts the response as is. Any other code posts
 * null and then calls NetUtils.errorCallback with the code and message, and transport errors post
 * null after the base onError.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunCommentListVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class WayLineCommentListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunCommentListVO>>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<TotalResponse<List<RunCommentListVO>>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<TotalResponse<List<RunCommentListVO>>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        }else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
