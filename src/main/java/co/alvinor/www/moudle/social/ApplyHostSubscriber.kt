/*
 * Maps the apply-host response onto LiveData. Code 200 posts the whole response; any other code
 * posts null and reports the code and message through NetUtils.errorCallback.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: ApplyHostSubscriber</p>
 */
class ApplyHostSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<Any>>,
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
        // The base class handles the throwable first, then null is posted, so a thrown error looks
        // the same to observers as a rejected response.
        super.onError(t)
        resultLiveData.postValue(null)
    }
}
