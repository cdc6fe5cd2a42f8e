/*
 * Logs and publishes the response to a topic edit. Code 200 posts the whole untyped response to
 * the LiveData, while other codes and thrown errors post null, so observers only learn that the
 * call failed.
 */
package co.alvinor.www.moudle.social

import android.util.Log

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils

/**订阅返回结果*/
class EditTopicDynamicSubscriber(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onError(t: Throwable?) {
        // Base handling first, then a null result for observers.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // Logging comes ahead of the code check, so failed responses are logged too.
        Log.e("releaseDynamicResult", JsonUtils.parseBeanToString(response))
        // For example, code 400 posts null and forwards 400 with its message to
        // NetUtils.errorCallback.
        if(response.code == 200)
            resultLiveData.postValue(response)
        else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code,response.message)
        }
    }

}
