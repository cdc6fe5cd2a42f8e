/*
 * Publishes the outcome of a RunningCountVO request through one LiveData and logs each outcome
 * under the LMJB tag. Code 200 posts the response, while other codes and thrown errors post null.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunningCountVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.GLog

class NowRunningListSubscriber(

    private val resultLiveData: MutableLiveData<BaseResponse<RunningCountVO>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<RunningCountVO>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
        // Logged after null has been posted, under the same tag the success path uses.
        GLog.i("LMJB", "获取附近正在跑黎亲列表失败")
    }

    override fun onSuccess(response: BaseResponse<RunningCountVO>) {

        // Logged before the code check, so every delivered response, including non-200 ones,
        // leaves its code in the log.
        GLog.i("LMJB", "获取附近正在跑黎亲列表成功：${response.code}")
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Only delivered non-200 codes reach here; thrown errors take the onError path.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
