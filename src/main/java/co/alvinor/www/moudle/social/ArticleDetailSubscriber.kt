/*
 * Delivers an article detail, a BaseResponse of DynamicDetailVO, to LiveData. Observers get the
 * full response only for code 200, and null for any other code or a thrown error.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: ArticleDetailSubscriber</p>
 */
class ArticleDetailSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<DynamicDetailVO>>,
                                             callback: CommonSubscriber.NetworkInterfaceCallback):
                                        CommonSubscriber<BaseResponse<DynamicDetailVO>>(callback) {
    override fun onSuccess(t: BaseResponse<DynamicDetailVO>) {
        // Any code other than 200, for example 404, posts null and passes 404 and the server
        // message to NetUtils.errorCallback; the DynamicDetailVO payload is dropped.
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
