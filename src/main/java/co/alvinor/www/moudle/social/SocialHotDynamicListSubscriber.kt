/*
 * Routes the hot dynamics list result into a LiveData: code 200 posts the response, and any other
 * code or a thrown error posts null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.GLog

/**
 * 处理动态热点列表结果的NetSubscriber
 */
internal class SocialHotDynamicListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
        GLog.i("LMJB","获取动态热点列表失败")
    }

    override fun onSuccess(response: BaseResponse<TotalResponse<MutableList<SocialChildItem>>>) {
        // Written for every response that arrives, including those whose code is not 200.
        GLog.i("LMJB","获取动态热点列表成功")
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            // Null is posted before the error handler runs, e.g. code 403 yields null plus
            // errorCallback(403, message).
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
