/*
 * Reports the comment-deletion result through LiveData. Code 200 posts the response; another code
 * posts null and reports through NetUtils.errorCallback. A thrown error also ends in null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: CommentDeleteSubscriber</p>
 * <p>Description：删除评论</p>
 */
class CommentDeleteSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<Any>>,
                                             callback: CommonSubscriber.NetworkInterfaceCallback):
                                        CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onSuccess(t: BaseResponse<Any>) {
        if(t.code==200){
            // postValue may be called from any thread; if several values are posted before the
            // main thread runs, observers receive only the latest one.
            resultLiveData.postValue(t)
        }else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(t.code,t.message)
        }
    }

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }
}
