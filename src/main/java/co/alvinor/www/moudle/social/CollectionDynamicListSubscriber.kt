/*
 * Publishes a page of collected dynamics to LiveData. A code-200 BaseResponse goes through whole,
 * TotalResponse wrapper included, while any other code or a thrown error becomes null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * <p>Title: CollectionDynamicListSubscriber</p>
 */
class CollectionDynamicListSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>,
                                             callback: CommonSubscriber.NetworkInterfaceCallback):
                                        CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>(callback) {
    override fun onSuccess(t: BaseResponse<TotalResponse<List<SocialChildItem>>>) {
        // A 200 response with an empty list is still posted as it is, so an empty result reaches
        // observers as a non-null response. Only rejected codes are reported through
        // NetUtils.errorCallback.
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
