/*
 * Feeds the ExtendedLife detail list response, a BaseResponse wrapping a TotalResponse of
 * ExtendedLifeDetailVO items, into a LiveData. Only code 200 posts it, and everything else posts
 * null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.ExtendedLifeDetailVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * 查询延长周期详情列表
 *
 * @property resultLiveData
 * @constructor
 * @param callback
 */
class ExtendedLifeDetailListSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    /**
     * A call here only means a response arrived. response.code still decides whether observers get
     * data or null.
     */
    protected override fun onSuccess(response: BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>) {
        // 200 成功
        if (response.code == 200) {
            // A 200 response is posted as is, even when its list is empty.
            resultLiveData.postValue(response)
        } else {
            // Null is posted before the error handling, so observers see the failure whatever
            // errorCallback does.
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }

}
