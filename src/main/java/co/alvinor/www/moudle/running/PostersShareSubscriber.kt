/*
 * Takes a typed BaseResponse<PostersShareVO> from CommonSubscriber and posts it to one LiveData
 * when its code is 200; any other code or a thrown error posts null.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.PostersShareVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class PostersShareSubscriber(

    private val resultLiveData: MutableLiveData<BaseResponse<PostersShareVO>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<PostersShareVO>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<PostersShareVO>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // For example, code 404 first posts null, then passes 404 and the message on.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
