/*
 * Routes the angel-edit response into a LiveData. Code 200 posts the response, and any other code
 * or a thrown error posts null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

/**
 * 修改天使资料
 *
 * @constructor
 * @param resultLiveData
 */
class EditAngelSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {

    override fun onError(t: Throwable?) {
        // The base error handling runs before null is posted to observers.
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        // code 200:成功
        if (response.code == 200) {
            // The payload is BaseResponse<Any>, so observers mostly rely on the code and the
            // message.
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // 根据返回状态处理，进行异常、错误返回处理。
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
