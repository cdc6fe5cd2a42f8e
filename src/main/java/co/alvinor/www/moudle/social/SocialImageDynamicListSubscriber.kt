/*
 * Publishes the image dynamics list to a LiveData, passing the response through only for code 200
 * and posting null for errors and other codes.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * 处理图片动态列表结果的NetSubscriber
 */
internal class SocialImageDynamicListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<TotalResponse<MutableList<SocialChildItem>>>) {
        // Only the exact code 200 counts as success; 201 or 204 also take the null branch.
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // The server code and message go to the shared handler after the null post.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
