/*
 * Publishes a page of collected topics to LiveData. The BaseResponse reaches observers only for
 * code 200; any other code or a thrown error posts null instead.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * <p>Title: CollectionTopicListSubscriber</p>
 */
class CollectionTopicListSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>,
                                             callback: CommonSubscriber.NetworkInterfaceCallback):
                                        CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>(callback) {
    override fun onSuccess(t: BaseResponse<TotalResponse<List<SocialChildItem>>>) {
        // Code 200 passes the response through untouched, even an empty list. For example, code
        // 403 posts null and hands 403 and the message to NetUtils.errorCallback.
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
