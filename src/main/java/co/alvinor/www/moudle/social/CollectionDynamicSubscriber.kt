/*
 * Handles the result of the collect-dynamic action. Code 200 posts the response to LiveData; other
 * codes post null and call NetUtils.errorCallback with the code and message.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: CollectionDynamicSubscriber</p>
 */
class CollectionDynamicSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<Any>>,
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
        // After the base class processes the throwable, null is posted, so a thrown error and a
        // rejected code look the same to observers.
        super.onError(t)
        resultLiveData.postValue(null)
    }
}
