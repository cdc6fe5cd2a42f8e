/*
 * Publishes a host ranking response, a list of TopicHostRankingVO, to the given LiveData. Code 200
 * posts the whole response, even when the list is empty, while any other code or a thrown error
 * posts null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.TopicHostRankingVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**订阅排行榜返回结果*/
class HostRankingListSubscriber(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<List<TopicHostRankingVO>>>(callback) {
    override fun onError(t: Throwable?) {
        // Base error handling precedes the null result.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<List<TopicHostRankingVO>>) {
        // For example, code 500 posts null and reports 500 and its message through
        // NetUtils.errorCallback.
        if(response.code == 200)
            resultLiveData.postValue(response)
        else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code,response.message)
        }
    }

}
