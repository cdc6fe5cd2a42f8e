/*
 * Handles the result of the collect-topic action. Code 200 posts the response to LiveData; any
 * other code posts null and calls NetUtils.errorCallback with the code and message.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: CollectionTopicSubscriber</p>
 */
class CollectionTopicSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<Any>>,
                                             callback: CommonSubscriber.NetworkInterfaceCallback):
                                        CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onSuccess(t: BaseResponse<Any>) {
        if(t.code==200){
            resultLiveData.postValue(t)
        }else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(t.code,t.message)
        }
    }

    override fun onError(t: Throwable?) {
        // The base onError runs first, then null is posted, so observers see one failure value for
        // both thrown errors and rejected codes.
        super.onError(t)
        resultLiveData.postValue(null)
    }
}
