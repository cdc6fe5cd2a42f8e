/*
 * Delivers the ExtendedLife list response, a BaseResponse around a TotalResponse of
 * ExtendedLifeVO, into a LiveData. Code 200 posts it, and other codes or errors post null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.ExtendedLifeVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * 查询延长周期列表
 *
 * @property resultLiveData
 * @constructor
 */
class ExtendedLifeListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeVO>>>?>,
callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<TotalResponse<List<ExtendedLifeVO>>>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    /**
     * Receiving a response is not success in itself. Only code 200 posts data.
     */
    protected override fun onSuccess(response: BaseResponse<TotalResponse<List<ExtendedLifeVO>>>) {
        // 200 成功
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Example: code 403 posts null and passes the code and message to
            // NetUtils.errorCallback.
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
