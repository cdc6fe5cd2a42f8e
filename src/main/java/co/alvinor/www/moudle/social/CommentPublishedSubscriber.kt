/*
 * Reports the result of publishing a comment through LiveData. Code 200 posts the response; any
 * other code or a thrown error posts null, with rejected codes reported through
 * NetUtils.errorCallback.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: CommentPublishedSubscriber</p>
 */
class CommentPublishedSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<Any>>,
                                             callback: CommonSubscriber.NetworkInterfaceCallback):
                                        CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onSuccess(t: BaseResponse<Any>) {
        if(t.code==200){
            resultLiveData.postValue(t)
        }else{
            // Here the error callback runs before null is posted, the reverse of the order in the
            // other subscribers.
            NetUtils.errorCallback(t.code,t.message)
            resultLiveData.postValue(null)
        }
    }

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }
}
