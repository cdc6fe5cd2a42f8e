/*
 * Subscriber for the add-topic-manager request that turns each BaseResponse into a LiveData value.
 * Code 200 posts the whole response; anything else posts null, so observers must treat null as
 * failure.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: AddTopicManagerSubscriber</p>
 * <p>Description：添加专题管理</p>
 */
class AddTopicManagerSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<Any>>,
                                             callback: CommonSubscriber.NetworkInterfaceCallback):
                                        CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onSuccess(t: BaseResponse<Any>) {
        // Only code 200 counts as success. For example, code 500 posts null and passes 500 and the
        // message to NetUtils.errorCallback.
        if(t.code==200){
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
