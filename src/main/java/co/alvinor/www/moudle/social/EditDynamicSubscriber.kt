/*
 * Logs every edit response, then publishes it to the LiveData. Code 200 posts the whole
 * BaseResponse<Any>, while any other code or a thrown error posts null, so null stands for any
 * failure.
 */
package co.alvinor.www.moudle.social

import android.util.Log

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils

/**订阅返回结果*/
class EditDynamicSubscriber(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onError(t: Throwable?) {
        // Base handling comes first, then null is posted.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // Logs at error level under the tag "releaseDynamicResult", before success is checked.
        Log.e("releaseDynamicResult", JsonUtils.parseBeanToString(response))
        // For example, code 403 posts null and hands 403 and its message to
        // NetUtils.errorCallback.
        if(response.code == 200)
            resultLiveData.postValue(response)
        else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code,response.message)
        }
    }

}
