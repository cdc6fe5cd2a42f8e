/*
 * Delivers a page of a user's articles, a TotalResponse inside BaseResponse, as one LiveData
 * value: the response on code 200 and null otherwise, with the network callback passed to
 * CommonSubscriber.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * 用户文章订阅者[CommonSubscriber]
 */
class UserArticleListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback?
) : CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        // postValue lets this run off the main thread; LiveData hands the value to observers on
        // the main thread.
        this.resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<TotalResponse<List<SocialChildItem>>>) {
        // A code like 403 posts null and forwards 403 with its message to NetUtils.errorCallback.
        if (response.code == 200) {
            this.resultLiveData.postValue(response)
        } else {
            this.resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
