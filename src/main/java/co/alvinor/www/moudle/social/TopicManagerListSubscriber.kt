/*
 * Publishes the topic manager list, a plain list of TopicManagerVO with no TotalResponse wrapper,
 * to a LiveData when the code is 200, else null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.TopicManagerVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 处理话题管理列表结果的NetSubscriber
 */
internal class TopicManagerListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<MutableList<TopicManagerVO>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<MutableList<TopicManagerVO>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        // Errors and non-200 codes both leave null in the LiveData.
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<MutableList<TopicManagerVO>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // The code and message, e.g. 403 and its text, go to the shared handler.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
