/*
 * Delivers the start-sport reply, a StartSportBean inside BaseResponse, to a LiveData passed in by
 * the caller and logs each outcome through GLog. Code 200 posts the response, and code 4001 toasts
 * the server message and posts null. Other codes post null and go to NetUtils.errorCallback.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.StartSportBean
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.ToastUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.GLog

class StartSportSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<StartSportBean>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<StartSportBean>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        GLog.i("发送开始跑步请求失败")
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<StartSportBean>) {
        // This success log runs for every reply that arrives, including the non-200 codes handled
        // below.
        GLog.i("发送开始跑步请求成功")
        if (response.code == 200) {
            resultLiveData.postValue(response)
        }else if (response.code == 4001){
            ToastUtils.showToast(response.message)
            resultLiveData.postValue(null)
        }else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
