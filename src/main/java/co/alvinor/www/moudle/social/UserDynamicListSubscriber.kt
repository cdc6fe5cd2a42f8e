/*
 * Delivers a page of a user's dynamics, a TotalResponse of SocialChildItem inside BaseResponse, as
 * one LiveData value: the response when the code is 200, null for any other code or error.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * 用户动态订阅者[CommonSubscriber]
 */
class UserDynamicListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback?
) : CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>(callback) {
    override fun onError(t: Throwable?) {
        // The base class handles the error before null is posted.
        super.onError(t)
        this.resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<TotalResponse<List<SocialChildItem>>>) {
        // Code 404, for instance, posts null and forwards 404 with its message to
        // NetUtils.errorCallback; since errors and no network also give null, observers cannot
        // tell these cases apart by value.
        if (response.code == 200) {
            this.resultLiveData.postValue(response)
        } else {
            this.resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
